/*
 * Builds an encoded id from the Encoder seed, one random digit from 0 to 9 and a salt.
 */
package com.youku.player.url;

import com.baseproject.utils.Encoder;
import com.youku.analytics.payload.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class IdGenerator {

	public static Map cache = new HashMap();
	private static boolean idFresh = false;
	public static String cachedId ;
	public static String generateId() {

		idFresh = true;
		return cachedId = Encoder.encode(Encoder.getSeed() + Integer.toString(randomDigit()) + AppConfig.salt);
	}

	public static int randomDigit() {
		return (int) (Math.random() * 10D);
	}

	// 刚调用过generateId()时直接返回其结果, 否则重新生成
	public static String getId() {

		if(!idFresh)
			cachedId = generateId();
		// Clearing the flag means a second getId in a row generates a new id instead of returning
		// the same one.
		idFresh = false;
		return cachedId;
	}
}
