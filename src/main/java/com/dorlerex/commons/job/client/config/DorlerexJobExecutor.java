/*
 * Runs a registered job on this node: it looks up the bean and Method by key from
 * DorlerexJobAnnotationHandle, sets the tenant for the call, and invokes the method reflectively.
 */
package com.dorlerex.commons.job.client.config;

import com.dorlerex.common.core.common.holder.TenantHolder;
import com.dorlerex.common.core.util.StringUtils;
import com.dorlerex.common.job.api.bean.DorlerexJobInfo;
import com.dorlerex.common.job.api.bean.DorlerexJobMetaInfo;

import java.lang.reflect.Method;

import org.springframework.stereotype.Component;

/**
 * JOB 执行
 *
 */
@Component
public class DorlerexJobExecutor {


    public Object invoke(DorlerexJobInfo jobInfo) throws Exception {

        // An unknown key fails here, before any tenant is set.
        DorlerexJobMetaInfo jobMetaInfo = DorlerexJobAnnotationHandle.getJob(jobInfo.getKey());
        if (jobMetaInfo == null) {
            throw new IllegalArgumentException("定时任务不存在：" + jobInfo.getKey());
        }

        Method method = jobMetaInfo.getMethod();
        Object target = jobMetaInfo.getBean();
        Class<?>[] paramTypes = jobMetaInfo.getMethod().getParameterTypes();

        // Tenant is set only when given; the holder is cleared once the job returns or throws.
        if (StringUtils.isNotEmpty(jobInfo.getTenant())) {
            TenantHolder.putTenant(jobInfo.getTenant());
        }

        try {
            // A method with parameters gets params as its single argument, e.g. params "a=1"
            // becomes method.invoke(target, "a=1"); null or empty params pass one null through new
            // Object[1].
            if (paramTypes.length > 0) {
                if (StringUtils.isNotEmpty(jobInfo.getParams())) {
                    return method.invoke(target, jobInfo.getParams());
                } else {
                    return method.invoke(target, new Object[1]);
                }
            } else {
                return method.invoke(target);
            }
        } finally {
            TenantHolder.clearTenant();
        }

    }


}
