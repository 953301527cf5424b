/*
 * Keeps the tenant per thread; clear it after each task, or a reused thread keeps the old tenant.
 */
package com.dorlerex.common.core.common.holder;

/**
 * 当前线程的租户
 */
public class TenantHolder {

    private static final ThreadLocal<String> TENANT = new ThreadLocal<>();

    public static void putTenant(String tenant) {
        TENANT.set(tenant);
    }

    public static String getTenant() {
        return TENANT.get();
    }

    public static void clearTenant() {
        TENANT.remove();
    }
}
