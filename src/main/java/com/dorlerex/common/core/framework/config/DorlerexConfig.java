/*
 * Binds the dorlerex.* properties into one Spring bean that other code reads through the getters.
 * The tenant field is a string, not a boolean, and TenantTest changes it at runtime through its
 * setter to switch modes.
 */
package com.dorlerex.common.core.framework.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 项目配置，读取 dorlerex.* 配置项
 */
@Component
@ConfigurationProperties(prefix = "dorlerex")
public class DorlerexConfig {

    //应用标识，作为定时任务服务的分组
    private String appKey;

    //"true" 表示每个租户独立数据库
    private String tenant;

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
}
