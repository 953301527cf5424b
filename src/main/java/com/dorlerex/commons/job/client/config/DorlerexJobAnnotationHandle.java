/*
 * Finds every singleton bean method carrying @DorlerexJob once all singletons exist, records each
 * job by its key in two static maps, then exports DorlerexScheduleTaskServiceImpl over Dubbo
 * grouped by the configured appKey. Spring sets the static context first through
 * setApplicationContext, and afterSingletonsInstantiated then fills the maps and exports the
 * service. The metadata map lets DorlerexJobExecutor find the bean and method to call, while the
 * info map is what the remote service lists.
 */
package com.dorlerex.commons.job.client.config;

import com.dorlerex.common.core.framework.config.DorlerexConfig;
import com.dorlerex.common.core.util.spring.SpringUtils;
import com.dorlerex.common.job.api.bean.DorlerexJobInfo;
import com.dorlerex.common.job.api.bean.DorlerexJobMetaInfo;
import com.dorlerex.common.job.api.service.DorlerexScheduleTaskService;
import com.dorlerex.commons.job.client.annotation.DorlerexJob;
import com.dorlerex.commons.job.client.service.impl.DorlerexScheduleTaskServiceImpl;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.dubbo.config.ServiceConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.MethodIntrospector;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.stereotype.Component;

@Component
public class DorlerexJobAnnotationHandle implements ApplicationContextAware,
        SmartInitializingSingleton {

    private static final Logger logger = LoggerFactory
            .getLogger(DorlerexJobAnnotationHandle.class);

    /**
     * Static so initJob and the static getters share one context; it is set by
     * setApplicationContext, which Spring calls during this bean's initialization, before
     * afterSingletonsInstantiated runs.
     */
    private static ApplicationContext applicationContext;

    /**
     * Keyed by DorlerexJob.key(); a later method with the same key replaces the earlier entry here
     * and in dorlerexJobInfoMap.
     */
    private static Map<String, DorlerexJobMetaInfo> dorlerexJobMetaInfoMap = new HashMap<>();

    /**
     * Uses the same keys as dorlerexJobMetaInfoMap but holds only key, name and appKey, without
     * the bean or Method; this is the map the Dubbo service hands out.
     */
    private static Map<String, DorlerexJobInfo> dorlerexJobInfoMap = new HashMap<>();

    //项目配置信息
    @Autowired
    DorlerexConfig config;

    //dubbo注册中心
    @Value("${dubbo.registry.address}")
    String dubboRegistryAddress;

    /**
     * Order matters: jobs are registered before the service is exported, so remote calls arriving
     * after export find both maps already filled.
     */
    @Override
    public void afterSingletonsInstantiated() {
        // init
        initJob();
        // init service
        initDubboService();
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext)
            throws BeansException {
        DorlerexJobAnnotationHandle.applicationContext = applicationContext;
    }

    //获取所有的bean，遍历带@DorlerexJob注解的方法并把任务信息存入dorlerexJobMetaInfoMap和dorlerexJobInfoMap中
    public void initJob() {
        // Asks only for singleton bean names (includeNonSingletons is false) and allows eager
        // init, so getBean below may create lazy singletons.
        String[] beanDefinitionNames = applicationContext
                .getBeanNamesForType(Object.class, false, true);
        for (String beanDefinitionName : beanDefinitionNames) {
            // get bean
            Object bean = applicationContext.getBean(beanDefinitionName);

            // methods
            Map<Method, DorlerexJob> annotatedMethods = null;
            try {
                // Scans the bean's runtime class; the result maps each matching Method to its
                // merged annotation.
                annotatedMethods = MethodIntrospector.selectMethods(
                        bean.getClass(),
                        new MethodIntrospector.MetadataLookup<DorlerexJob>() {
                            @Override
                            public DorlerexJob inspect(Method method) {
                                // Also matches @DorlerexJob used as a meta-annotation; null leaves
                                // the method out of the result.
                                return AnnotatedElementUtils
                                        .findMergedAnnotation(method, DorlerexJob.class);
                            }
                        });
            } catch (Throwable ex) {
                // A failed scan leaves annotatedMethods null, so this bean is logged and skipped
                // below instead of stopping startup.
                logger.error("ipaas定时任务解析异常，类名[" + beanDefinitionName + "].", ex);
            }
            if (annotatedMethods == null || annotatedMethods.isEmpty()) {
                continue;
            }

            // Each annotated method becomes one job; when two methods share a key, only the one
            // registered last remains.
            for (Map.Entry<Method, DorlerexJob> methodJobEntry : annotatedMethods.entrySet()) {
                Method executeMethod = methodJobEntry.getKey();
                DorlerexJob job = methodJobEntry.getValue();
                registJobHandler(job, bean, executeMethod);
            }

        }

    }

    //初始化dubbo服务
    public void initDubboService() {
        //dubbo注册
        ServiceConfig<DorlerexScheduleTaskServiceImpl> scheduleTaskService = new ServiceConfig<>();
        // 声明需要暴露的服务接口
        scheduleTaskService.setInterface(DorlerexScheduleTaskService.class);
        // 暴露服务实现类
        scheduleTaskService.setRef(SpringUtils.getBean(DorlerexScheduleTaskServiceImpl.class));
        // 以appKey作为服务分组
        scheduleTaskService.setGroup(config.getAppKey());
        // 服务id
        scheduleTaskService.setId("DorlerexScheduleTaskService");
        // 暴露服务
        scheduleTaskService.export();
        // Reached only if export() returned without throwing.
        logger.info("子系统定时任务服务注册成功！");
    }

    /**
     * 定时任务注册
     *
     * @param job           注解实体信息
     * @param bean          定时任务所在bean实例
     * @param executeMethod Job方法
     */
    public void registJobHandler(DorlerexJob job, Object bean, Method executeMethod) {

        //componet job meta info
        DorlerexJobMetaInfo jobMetaInfo = new DorlerexJobMetaInfo();
        // Meta info keeps the bean instance and Method so DorlerexJobExecutor can invoke the job
        // locally by key.
        jobMetaInfo.setName(job.name());
        jobMetaInfo.setKey(job.key());
        jobMetaInfo.setBean(bean);
        jobMetaInfo.setMethod(executeMethod);
        dorlerexJobMetaInfoMap.put(job.key(), jobMetaInfo);

        //init job info
        DorlerexJobInfo jobInfo = new DorlerexJobInfo();
        jobInfo.setKey(job.key());
        jobInfo.setName(job.name());
        // appKey is the same value used as the Dubbo group in initDubboService, so a caller can
        // tell which service group runs this job.
        jobInfo.setAppKey(config.getAppKey());
        dorlerexJobInfoMap.put(job.key(), jobInfo);

    }

    /**
     * 获取定时任务方法的MetaInfo
     *
     * @return
     */
    public static Map<String, DorlerexJobMetaInfo> getJobMetaInfoMap() {
        // Returns the static map itself, not a copy, so callers see and can change the registry
        // directly.
        return dorlerexJobMetaInfoMap;
    }

    public static Map<String, DorlerexJobInfo> getJobInfoMap() {
        return dorlerexJobInfoMap;
    }


    /**
     * Gives null for an unknown key; DorlerexJobExecutor turns that into IllegalArgumentException.
     */
    public static DorlerexJobMetaInfo getJob(String jobKey) {
        return dorlerexJobMetaInfoMap.get(jobKey);
    }


}
