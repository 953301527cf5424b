/*
 * Lets code outside Spring injection fetch beans. Spring hands its context to this bean once at
 * startup, and the static lookups below read that shared field.
 */
package com.dorlerex.common.core.util.spring;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 从运行中的 Spring 容器获取 bean
 */
@Component
public class SpringUtils implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        SpringUtils.applicationContext = applicationContext;
    }

    /**
     * Called before the context is set, this throws NullPointerException; Spring itself throws
     * when no bean, or more than one, matches.
     */
    public static <T> T getBean(Class<T> clazz) {
        return applicationContext.getBean(clazz);
    }

    //该类型的所有 bean
    public static <T> List<T> getBeans(Class<T> clazz) {
        return new ArrayList<>(applicationContext.getBeansOfType(clazz).values());
    }
}
