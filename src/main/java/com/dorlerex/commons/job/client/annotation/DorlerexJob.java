package com.dorlerex.commons.job.client.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解类
 * 方法注解类，用来标注定时任务的方法
 *
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DorlerexJob {

    /**
     * 定时器名称
     * @return
     */
    String name();

    /**
     * 定时器key
     * @return
     */
    String key();
}
