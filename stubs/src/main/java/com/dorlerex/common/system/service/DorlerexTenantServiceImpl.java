package com.dorlerex.common.system.service;

import com.dorlerex.common.system.api.system.DorlerexTenantService;
import com.dorlerex.common.system.domain.datasource.DatasourceResponse;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Value;

/**
 * 替身（stub）：代替系统服务，按配置的 url 模板（租户、应用两个占位符）给出租户的数据源。
 */
@DubboService
public class DorlerexTenantServiceImpl implements DorlerexTenantService {

    @Value("${stub.datasource.url}")
    String url;

    @Value("${stub.datasource.username}")
    String username;

    @Value("${stub.datasource.password}")
    String password;

    /**
     * Fills the URL template with tenant, then appKey; every tenant gets the same credentials.
     */
    @Override
    public DatasourceResponse getDataSourceByTenant(String tenant, String appKey) {
        DatasourceResponse datasource = new DatasourceResponse();
        datasource.setUrl(String.format(url, tenant, appKey));
        datasource.setUsername(username);
        datasource.setPassword(password);
        return datasource;
    }
}
