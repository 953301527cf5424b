/*
 * Checks the license on each request, then uses the excluded Ant patterns to decide whether the
 * request is tenant-scoped. For such requests it reads the "tenant" header and rejects a blank one
 * when the tenant config flag is "true". Otherwise it runs the rest of the chain between the
 * before and after hooks of every TenantRequestService bean. Rejections are written straight to
 * the response as JSON errors, and the chain does not continue.
 */
package com.dorlerex.commons.tenant.filter;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.dorlerex.common.core.common.core.domain.AjaxResult;
import com.dorlerex.common.core.framework.config.DorlerexConfig;
import com.dorlerex.common.core.framework.config.LicenseConfig;
import com.dorlerex.common.core.util.spring.SpringUtils;
import com.dorlerex.commons.tenant.service.TenantRequestService;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.AntPathMatcher;

public class TenantFilter implements Filter{

	private static final Logger log = LoggerFactory.getLogger(TenantFilter.class);

	/**
	 * 放行资源
	 */
	private String[] excludedUris;

	/**
	 * 基于Spring框架的路径规则
	 */
	private final AntPathMatcher antPathMatcher = new AntPathMatcher();

	@Override
	public void init(FilterConfig filterConfig) {
		String uris = filterConfig.getInitParameter("excludedUris");
		if (StrUtil.isNotBlank(uris)) {
			// Entries are split on commas without trimming, so a pattern with surrounding spaces
			// would never match.
			excludedUris = uris.split(",");
		}
	}

	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse response, FilterChain chain) throws IOException, ServletException {

		// A failed license ends the request before any path or tenant check.
		if(!LicenseConfig.checkLicense()){
			writeResult(response ,AjaxResult.error("license 验证不通过！"));
			return;
		}
		HttpServletRequest request = (HttpServletRequest) servletRequest;
		boolean isTenantApi = true;
		for (String uri : excludedUris) {
			boolean match = antPathMatcher.match(uri, request.getRequestURI());
			if (match) {
				isTenantApi = false;
			}
		}
		if (isTenantApi) {
			String tenant = request.getHeader("tenant");
			//项目配置文件
			DorlerexConfig dorlerexConfig = SpringUtils.getBean(DorlerexConfig.class);
			//校验是否为独立数据库项目
			if (dorlerexConfig.getTenant().equals("true") && StrUtil.isBlank(tenant)) {
				writeResult(response ,AjaxResult.error("租户信息不能为空！"));
				return;
			}
			// A non-blank header triggers the hooks even when the flag is not "true". All before
			// hooks finish before the chain runs, and the after hooks run once it returns.
			if (StrUtil.isNotBlank(tenant)) {
				List<TenantRequestService> list = SpringUtils.getBeans(TenantRequestService.class);
				for(TenantRequestService service : list){
					service.beforeTenantRequest(tenant);
				}
				chain.doFilter(request, response);
				for(TenantRequestService service : list){
					service.afterTenantRequest(tenant);
				}

			} else {
				// 非独立数据库不需要租户，直接放行
				chain.doFilter(request, response);
			}
		}else {
			chain.doFilter(request, response);
		}

	}

	@Override
	public void destroy() {

	}

	/**
	 * Sends the result as a UTF-8 JSON body and closes the writer, so nothing more is written to
	 * this response.
	 */
	private void writeResult(ServletResponse response, AjaxResult ajaxResult) throws IOException {
		response.setCharacterEncoding("UTF-8");
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		writer.write(JSONObject.toJSONString(ajaxResult));
		writer.flush();
		writer.close();
	}
}
