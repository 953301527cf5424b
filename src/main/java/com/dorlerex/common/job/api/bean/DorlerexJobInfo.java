/*
 * Serializable description of one scheduled job, passed between the scheduler and this service.
 * The key selects the job, while tenant and params travel with each run; name and appKey describe
 * the job when it is listed.
 */
package com.dorlerex.common.job.api.bean;

import java.io.Serializable;

/**
 * 定时任务信息，经 dubbo 传输
 */
public class DorlerexJobInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;

    private String name;

    /**
     * Group of the job; for the sample jobs the tests expect example.
     */
    private String appKey;

    //执行时的租户
    private String tenant;

    //执行参数
    private String params;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
