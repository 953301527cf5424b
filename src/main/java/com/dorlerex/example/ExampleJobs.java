/*
 * Two sample jobs registered through @DorlerexJob: echo returns its parameter, and tenant reports
 * the tenant of the current thread.
 */
package com.dorlerex.example;

import com.dorlerex.common.core.common.holder.TenantHolder;
import com.dorlerex.commons.job.client.annotation.DorlerexJob;

import org.springframework.stereotype.Component;

/**
 * 示例定时任务
 */
@Component
public class ExampleJobs {

    @DorlerexJob(name = "回显参数", key = "echo")
    public String echo(String params) {
        // A null params value is printed as null, giving echo:null.
        return "echo:" + params;
    }

    @DorlerexJob(name = "当前租户", key = "tenant")
    public String tenant() {
        return "tenant:" + TenantHolder.getTenant();
    }
}
