/*
 * Runs Flyway against whatever connection details DataSourceUtil holds as the default when this is
 * called. Flyway looks in its default classpath:db/migration location, so callers that change the
 * default first migrate that new database.
 */
package com.dorlerex.common.core.util;

import com.dorlerex.common.datasource.core.util.DataSourceUtil;
import com.dorlerex.common.system.domain.datasource.DatasourceResponse;

import org.flywaydb.core.Flyway;
import org.springframework.stereotype.Component;

/**
 * 在默认数据源上执行 Flyway 迁移（classpath:db/migration）
 */
@Component
public class FlyWayMigrate {

	public void migrate() {
		// This is null until setDefaultDataSource has run, and the next line then throws
		// NullPointerException.
		DatasourceResponse datasource = DataSourceUtil.getDefaultDataSource();
		Flyway.configure()
				.dataSource(datasource.getUrl(), datasource.getUsername(), datasource.getPassword())
				.load()
				.migrate();
	}

}
