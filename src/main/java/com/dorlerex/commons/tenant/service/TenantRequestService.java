/*
 * Callbacks that run before and after a tenant-scoped request is handled.
 */
package com.dorlerex.commons.tenant.service;

public interface TenantRequestService {

	void beforeTenantRequest(String tenant);

	void afterTenantRequest(String tenant);

}
