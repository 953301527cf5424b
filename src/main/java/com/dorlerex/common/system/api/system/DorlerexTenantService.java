/*
 * Looks up the connection details of one tenant's database for one application.
 */
package com.dorlerex.common.system.api.system;

import com.dorlerex.common.system.domain.datasource.DatasourceResponse;

/**
 * 系统服务 RPC 接口：租户数据源
 */
public interface DorlerexTenantService {

	DatasourceResponse getDataSourceByTenant(String tenant, String appKey);

}
