/*
 * Creates a tenant, given its identifier and an application name.
 */
package com.dorlerex.commons.tenant.service;

/**
 * 创建租户服务
 */
public interface TenantCreateService {

	void createTenant(String tenant, String application);

}
