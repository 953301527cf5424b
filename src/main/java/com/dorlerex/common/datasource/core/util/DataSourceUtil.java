/*
 * Holds two process-wide values: the default connection details and a Hikari pool built from them.
 * resetDataSource rebuilds the pool from whatever default is set at that moment, and getDataSource
 * returns the latest pool.
 */
package com.dorlerex.common.datasource.core.util;

import com.dorlerex.common.system.domain.datasource.DatasourceResponse;
import com.zaxxer.hikari.HikariDataSource;

import javax.sql.DataSource;

/**
 * 默认数据源及当前使用的数据源
 */
public class DataSourceUtil {

	private static DatasourceResponse defaultDataSource;

	private static HikariDataSource dataSource;

	public static void setDefaultDataSource(DatasourceResponse datasource) {
		defaultDataSource = datasource;
	}

	public static DatasourceResponse getDefaultDataSource() {
		return defaultDataSource;
	}

	/**
	 * 按默认数据源新建当前数据源，并关闭旧的
	 */
	public static synchronized void resetDataSource() {
		// Keeps the old pool so it is closed only after the field already refers to the new one;
		// on the first call there is nothing to close.
		HikariDataSource old = dataSource;
		dataSource = new HikariDataSource();
		dataSource.setJdbcUrl(defaultDataSource.getUrl());
		dataSource.setUsername(defaultDataSource.getUsername());
		dataSource.setPassword(defaultDataSource.getPassword());
		if (old != null) {
			old.close();
		}
	}

	public static DataSource getDataSource() {
		return dataSource;
	}

}
