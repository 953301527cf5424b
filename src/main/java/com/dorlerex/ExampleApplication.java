/*
 * Boots the Spring application context with auto-configuration, scanning com.dorlerex and every
 * package below it.
 */
package com.dorlerex;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 示例服务：扫描 com.dorlerex 并启动任务客户端与租户组件
 */
@SpringBootApplication
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
