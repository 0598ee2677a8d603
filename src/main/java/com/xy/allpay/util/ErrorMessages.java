/*
 * Maps the error codes 101 to 106 to fixed message strings through a static table. getMessage
 * returns a generic unknown-error text for any other code.
 */
package com.xy.allpay.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 内部错误码转成字符串
 *
 */
public class ErrorMessages {

	private static Map<Integer, String> MESSAGES = new HashMap<Integer, String>();
	
	static{
		MESSAGES.put(101, "init unfinished,please reinitialize!");
		MESSAGES.put(102, "pid道具号错误请检查pid是否正确");
		MESSAGES.put(103, "计费文件有误,请检查计费文件");
		MESSAGES.put(104, "无通道");
		MESSAGES.put(105, "sim卡不存在");
		MESSAGES.put(106, "没有可用通道");
	}
	
	/**
	 * 获取错误信息,通过错误码
	 * @param code
	 * @return
	 */
	public static String getMessage(int code) {
		if (MESSAGES == null || !MESSAGES.containsKey(code)) {
			return "未知错误";
		}
		return MESSAGES.get(code);
	}	
        
}
