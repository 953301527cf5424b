package com.dorlerex.common.core.framework.config;

/**
 * 替身（stub）：代替厂商的 license 校验，该校验无法获得，故始终不通过。
 */
public class LicenseConfig {

    /**
     * Always returns false here, so the license check always fails.
     */
    public static boolean checkLicense() {
        return false;
    }
}
