/*
 * Registers the tenant filter for every path, passing it comma-separated Ant-style paths that skip
 * tenant handling.
 */
package com.dorlerex.commons.tenant.config;

import com.dorlerex.commons.tenant.filter.TenantFilter;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 租户过滤器 配置
 **/
@Configuration
public class TenantConfig {

	/**
	 * 租户过滤器
	 */
	@Bean
	public FilterRegistrationBean tenantFilterRegistration() {
		FilterRegistrationBean registration = new FilterRegistrationBean();
		registration.setFilter(new TenantFilter());
		registration.addUrlPatterns("/*");
		registration.setName("tenantFilter");
		// Integer.MIN_VALUE is the highest precedence in Spring ordering, so the license and
		// tenant checks run before the other ordered filters.
		registration.setOrder(Integer.MIN_VALUE);
		// 放行URL，多个用逗号分隔
		registration.addInitParameter("excludedUris", "/login,/captchaImage,/U-user/login,/U-user/receive/logout,/U-user/receive/userUpdate,/systemActuator/**,"
				+ "/bpmn/third/processDefinitionCallBack," +
				"/bpmn/third/getDepartByToken," +
				"/bpmn/third/getRoleByToken," +
				"/bpmn/third/getUserByRoleId," +
				"/bpmn/third/findUserByToken," +
				"/bpmn/third/getRoleByDepartId," +
				"/bpmn/third/getUserByDepartRoleId," +
				"/bpmn/third/get-aLL-role-list," +
				"/systemActuator");
		return registration;
	}


}
