/*
 * Local registry entry that ties a job to the bean instance and the reflected Method to invoke on
 * it. Name and key can only be set here; only the bean and the method can be read back.
 */
package com.dorlerex.common.job.api.bean;

import java.lang.reflect.Method;

/**
 * 定时任务方法及其所在 bean
 */
public class DorlerexJobMetaInfo {

    private String name;

    private String key;

    private Object bean;

    private Method method;

    public void setName(String name) {
        this.name = name;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getBean() {
        return bean;
    }

    public void setBean(Object bean) {
        this.bean = bean;
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }
}
