/*
 * Serializable JDBC connection details that are passed over RPC and held as the default by
 * DataSourceUtil.
 */
package com.dorlerex.common.system.domain.datasource;

import java.io.Serializable;

/**
 * 数据源信息
 */
public class DatasourceResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * JDBC URL; in the tenant tests it contains the tenant and app, as in t1_example.
	 */
	private String url;

	private String username;

	private String password;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
