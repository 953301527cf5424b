/*
 * Checks the job client from end to end: registration in DorlerexJobAnnotationHandle, listing and
 * running jobs through a Dubbo consumer, tenant scoping on each run, unknown keys and duplicate
 * keys. The consumer connects directly to the local provider in group example with retries off, so
 * a failed call surfaces once.
 */
package com.dorlerex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dorlerex.common.job.api.bean.DorlerexJobInfo;
import com.dorlerex.common.job.api.service.DorlerexScheduleTaskService;
import com.dorlerex.commons.job.client.annotation.DorlerexJob;
import com.dorlerex.commons.job.client.config.DorlerexJobAnnotationHandle;
import com.dorlerex.example.ExampleJobs;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.apache.dubbo.config.ReferenceConfig;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * 任务客户端：经 127.0.0.1 上的 dubbo 消费者列出并执行示例任务
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class DorlerexJobTest {

    /**
     * Static because JUnit creates a new test instance for each method, while the proxy should be
     * built only once.
     */
    private static DorlerexScheduleTaskService remote;

    @Autowired
    DorlerexJobAnnotationHandle handle;

    @Autowired
    ExampleJobs exampleJobs;

    @Autowired
    DorlerexScheduleTaskService taskService;

    /**
     * A direct URL connects to the local provider without any registry; the group must match the
     * group the service is exported under.
     */
    private DorlerexScheduleTaskService remote() {
        if (remote == null) {
            ReferenceConfig<DorlerexScheduleTaskService> reference = new ReferenceConfig<>();
            reference.setInterface(DorlerexScheduleTaskService.class);
            reference.setUrl("dubbo://127.0.0.1:20880");
            reference.setGroup("example");
            reference.setRetries(0);
            remote = reference.get();
        }
        return remote;
    }

    /**
     * Runs a job remotely with only key, params and tenant set; name and appKey stay null.
     */
    private Object execute(String key, String params, String tenant) throws Exception {
        DorlerexJobInfo jobInfo = new DorlerexJobInfo();
        jobInfo.setKey(key);
        jobInfo.setParams(params);
        jobInfo.setTenant(tenant);
        return remote().execute(jobInfo);
    }

    @Test
    void registersAndListsJobsRemotely() throws Exception {
        Method echo = ExampleJobs.class.getMethod("echo", String.class);
        // Registration is checked locally: the handler must hold the very ExampleJobs bean and the
        // echo Method.
        assertSame(exampleJobs, DorlerexJobAnnotationHandle.getJob("echo").getBean());
        assertEquals(echo, DorlerexJobAnnotationHandle.getJob("echo").getMethod());

        List<DorlerexJobInfo> list = remote().getJobList();
        DorlerexJobInfo tenant = list.stream().filter(job -> job.getKey().equals("tenant")).findFirst().get();
        assertEquals("当前租户", tenant.getName());
        assertEquals("example", tenant.getAppKey());
        Map<String, DorlerexJobInfo> map = remote().getJobInfoMap();
        assertEquals("回显参数", map.get("echo").getName());
        assertEquals("example", map.get("echo").getAppKey());
    }

    @Test
    void executesWithParamsAndTenant() throws Exception {
        // Traces: hello gives echo:hello; empty params reach the job as null, giving echo:null; a
        // null tenant leaves TenantHolder empty; a tenant sent with the run is set before the job
        // reads it, whatever the params are.
        assertEquals("echo:hello", execute("echo", "hello", null));
        assertEquals("echo:null", execute("echo", "", null));
        assertEquals("tenant:null", execute("tenant", null, null));
        assertEquals("tenant:acme", execute("tenant", "ignored", "acme"));
    }

    @Test
    void tenantDoesNotCarryToNextJobOnSameThread() throws Exception {
        DorlerexJobInfo jobInfo = new DorlerexJobInfo();
        jobInfo.setKey("tenant");
        jobInfo.setTenant("acme");
        // Called in-process on the test thread, so the second run shows that acme was cleared from
        // the thread-local and not carried over.
        assertEquals("tenant:acme", taskService.execute(jobInfo));
        jobInfo.setTenant(null);
        assertEquals("tenant:null", taskService.execute(jobInfo));
    }

    @Test
    void unknownJobFailsAtCaller() {
        // The remote failure for an unknown key reaches the caller as an IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> execute("missing", null, null));
    }

    /**
     * Two methods that share the key duplicate and are registered by hand below.
     */
    @DorlerexJob(name = "first", key = "duplicate")
    public void first() {
    }

    @DorlerexJob(name = "second", key = "duplicate")
    public void second() {
    }

    @Test
    void sameKeyReplacesEarlierJob() throws Exception {
        Method first = getClass().getMethod("first");
        Method second = getClass().getMethod("second");
        handle.registJobHandler(first.getAnnotation(DorlerexJob.class), this, first);
        handle.registJobHandler(second.getAnnotation(DorlerexJob.class), this, second);
        // The later registration wins, both in the local registry and in the info map served
        // remotely.
        assertEquals(second, DorlerexJobAnnotationHandle.getJob("duplicate").getMethod());
        assertEquals("second", remote().getJobInfoMap().get("duplicate").getName());
    }
}
