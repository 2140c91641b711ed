package com.youku.player.url;

/**
 * 字符串工具类.
 */
public class StringUtil {

	/**
	 * 判断字符串是否为空
	 * @param str 待判断的字符串
	 * @return 为null或长度为0时返回true
	 */
	public static boolean isEmpty(String str)
	{
		// length() is never negative, so this matches only null or the empty string.
		return (str == null || str.length() <= 0);
	}

}
