/*
 * Implements both tenant services on top of the thread-bound TenantHolder. Before a request, the
 * tenant is stored in the holder. When the tenant flag is "true", that tenant's data source for
 * this application's key is also fetched over Dubbo RPC and installed. After the request, the
 * holder is cleared. createTenant fetches the data source for a named application and runs Flyway
 * migrations against it.
 */
package com.dorlerex.commons.tenant.service.impl;

import cn.hutool.core.util.StrUtil;

import com.dorlerex.common.core.common.holder.TenantHolder;
import com.dorlerex.common.core.framework.config.DorlerexConfig;
import com.dorlerex.common.core.util.FlyWayMigrate;
import com.dorlerex.common.datasource.core.util.DataSourceUtil;
import com.dorlerex.common.system.api.system.DorlerexTenantService;
import com.dorlerex.common.system.domain.datasource.DatasourceResponse;
import com.dorlerex.commons.tenant.service.TenantCreateService;
import com.dorlerex.commons.tenant.service.TenantRequestService;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 默认租户服务
 */
@Service
public class DefaultTenantServiceImpl implements TenantCreateService, TenantRequestService {

	//RPC接口 获取租户数据源
	@DubboReference
	DorlerexTenantService dorlerexTenantService;
	@Autowired
	FlyWayMigrate flyWayMigrate;
	@Autowired
	private DorlerexConfig dorlerexConfig;

	@Override
	public void beforeTenantRequest(String tenant) {
		// A blank tenant leaves both the holder and the data source untouched.
		if(!StrUtil.isBlank(tenant)){
			TenantHolder.putTenant(tenant);
			if (dorlerexConfig.getTenant().equals("true")){
				//正常服务使用--从rpc获取租户信息
				DatasourceResponse datasource = dorlerexTenantService.getDataSourceByTenant(tenant,dorlerexConfig.getAppKey());

                DataSourceUtil.setDefaultDataSource(datasource);
                DataSourceUtil.resetDataSource();
			}
		}
	}

	@Override
	public void afterTenantRequest(String tenant) {
		// Clears the holder without checking the tenant argument.
		TenantHolder.clearTenant();
	}

	@Override
	public void createTenant(String tenant ,String application) {
		TenantHolder.putTenant(tenant);
		// The tenant is held only for the migration. The finally block clears it even when the RPC
		// or the migration throws, so the thread does not keep this tenant.
		try {
			//从rpc获取租户在该应用下的数据源信息
			DatasourceResponse datasource = dorlerexTenantService.getDataSourceByTenant(tenant,application);
			DataSourceUtil.setDefaultDataSource(datasource);
			flyWayMigrate.migrate();
		} finally {
			TenantHolder.clearTenant();
		}
	}

}
