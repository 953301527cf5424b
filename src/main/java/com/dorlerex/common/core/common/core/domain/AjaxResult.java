/*
 * A response body built as a plain map, so its entries come out as top-level fields such as code
 * and msg.
 */
package com.dorlerex.common.core.common.core.domain;

import java.util.HashMap;

/**
 * 接口返回结果
 */
public class AjaxResult extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	/**
	 * Error reply: code is fixed at 500 and msg carries the given text.
	 */
	public static AjaxResult error(String msg) {
		AjaxResult result = new AjaxResult();
		result.put("code", 500);
		result.put("msg", msg);
		return result;
	}
}
