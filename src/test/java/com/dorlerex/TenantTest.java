/*
 * Exercises tenant support in a running app. HTTP requests are all answered with the license
 * error. beforeTenantRequest and afterTenantRequest set and clear the thread's tenant and point
 * DataSourceUtil's pool at that tenant's database. When config tenant is false, only the tenant is
 * set. createTenant moves the default to a new database and migrates it. The tests change global
 * state that later tests also see: the default data source, the pool and the config.
 */
package com.dorlerex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.dorlerex.common.core.common.holder.TenantHolder;
import com.dorlerex.common.core.framework.config.DorlerexConfig;
import com.dorlerex.common.datasource.core.util.DataSourceUtil;
import com.dorlerex.common.system.domain.datasource.DatasourceResponse;
import com.dorlerex.commons.tenant.service.impl.DefaultTenantServiceImpl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/**
 * 租户过滤器、按租户切换数据源、创建租户
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class TenantTest {

    @Autowired
    TestRestTemplate rest;

    @Autowired
    DefaultTenantServiceImpl tenantService;

    @Autowired
    DorlerexConfig config;

    @Test
    void licenceRefusesEveryRequest() {
        HttpHeaders headers = new HttpHeaders();
        // Even with a tenant header, a login path and an ordinary path both get the license
        // failure with code 500.
        headers.set("tenant", "t1");
        for (String uri : new String[] {"/login", "/orders"}) {
            String body = rest.exchange(uri, HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody();
            JSONObject json = JSONObject.parseObject(body);
            assertEquals("license 验证不通过！", json.getString("msg"));
            assertEquals(500, json.getIntValue("code"));
        }
    }

    /**
     * Reads the URL the current pool really connects to, opening and closing one connection.
     */
    private String databaseUrl() throws Exception {
        try (Connection connection = DataSourceUtil.getDataSource().getConnection()) {
            return connection.getMetaData().getURL();
        }
    }

    @Test
    void switchesToTenantDataSourceAndClears() throws Exception {
        tenantService.beforeTenantRequest("t1");
        assertEquals("t1", TenantHolder.getTenant());
        // Tenant t1 with app key example is expected to yield a URL containing t1_example.
        assertTrue(databaseUrl().contains("t1_example"));
        tenantService.afterTenantRequest("t1");
        assertNull(TenantHolder.getTenant());

        tenantService.beforeTenantRequest("t2");
        assertTrue(databaseUrl().contains("t2_example"));
        tenantService.afterTenantRequest("t2");
    }

    @Test
    void sharedDatabaseModeOnlySetsTenant() {
        // Makes sure a pool exists and records it, so the check below can show that shared mode
        // leaves it untouched.
        tenantService.beforeTenantRequest("t0");
        DataSource before = DataSourceUtil.getDataSource();
        config.setTenant("false");
        try {
            tenantService.beforeTenantRequest("t3");
            assertEquals("t3", TenantHolder.getTenant());
            assertSame(before, DataSourceUtil.getDataSource());
        } finally {
            // Restores per-tenant mode and clears the tenant even when an assertion fails, since
            // the config and the thread-local outlive this test.
            config.setTenant("true");
            tenantService.afterTenantRequest("t3");
        }
    }

    private boolean hasTenantInfoTable() throws Exception {
        // Connects with DriverManager to the current default instead of the pool, so it sees the
        // database createTenant just pointed at.
        DatasourceResponse datasource = DataSourceUtil.getDefaultDataSource();
        try (Connection connection = DriverManager.getConnection(datasource.getUrl(), datasource.getUsername(), datasource.getPassword());
                ResultSet tables = connection.getMetaData().getTables(null, null, "TENANT_INFO", null)) {
            return tables.next();
        }
    }

    @Test
    void createTenantMigratesItsOwnDatabase() throws Exception {
        // createTenant is expected to point the default at a1's crm database and migrate it, so
        // TENANT_INFO exists there; a second tenant must get a different URL and its own migrated
        // tables.
        tenantService.createTenant("a1", "crm");
        String first = DataSourceUtil.getDefaultDataSource().getUrl();
        assertTrue(first.contains("a1_crm"));
        assertTrue(hasTenantInfoTable());
        tenantService.createTenant("a2", "crm");
        assertNotEquals(first, DataSourceUtil.getDefaultDataSource().getUrl());
        assertTrue(hasTenantInfoTable());
    }
}
