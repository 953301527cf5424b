/*
 * Thin wrapper over Hutool's StrUtil: it returns true only for a string that is non-null and
 * non-empty.
 */
package com.dorlerex.common.core.util;

import cn.hutool.core.util.StrUtil;

/**
 * 字符串工具类
 */
public class StringUtils {

    public static boolean isNotEmpty(String str) {
        return StrUtil.isNotEmpty(str);
    }
}
