/*
 * Decides once per process whether the CPU can run the player and caches the answer in static
 * flags. An x86 primary ABI passes at once. Otherwise the device needs API level 8 or higher, an
 * armeabi-v7a primary ABI, NEON among the /proc/cpuinfo features, and a cpu0 maximum frequency of
 * at least 800 MHz, which is also left in cpuFreqMhz.
 */
package com.youku.player.url;

import android.os.Build;

import com.baseproject.utils.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CpuCapability {

	private static String tag = "MediaPlayerProxyUtil";
	/**
	 * Set before any check runs, so every later call returns the first result, even when that
	 * first run stopped early.
	 */
	private static boolean checked = false;
	private static boolean supported = false;
	/**
	 * Stays 0 on x86, below API 8, or when the frequency file cannot be read.
	 */
	public static int cpuFreqMhz = 0; // 最高频率, 单位为Mhz

	public static boolean isSupported() {
		if (checked)
			return supported;

		checked = true;

		// 输出
		Logger.info(tag, "--------------------------------------------");
		Logger.info(tag, "CPU_ABI: " + android.os.Build.CPU_ABI);
		Logger.info(tag, "CPU_ABI2: " + android.os.Build.CPU_ABI2);

		if (Build.CPU_ABI.toLowerCase().equals("x86")) {
			supported = true;
			return supported;
		}

		boolean isArmV7 = false;
		if (Build.CPU_ABI.toLowerCase().equals("armeabi-v7a")) {
			isArmV7 = true;
		}
		int api;

		try {
			// Build.VERSION.SDK is a string; an unparsable value maps to 0 and fails the API
			// check.
			api = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			api = 0;
		}

		if (api >= 8) {
			boolean isNeon = false;
			String output = "";
			int freq = 0; // 频率，单位为kHz

			try {
				BufferedReader cpuInfoReader = new BufferedReader(new FileReader("/proc/cpuinfo"));

				String line;
				while ((line = cpuInfoReader.readLine()) != null) {
					output += line + "\n";
					line = line.toUpperCase();
					// Lines are uppercased first, so "Features" matches; only the text after the
					// colon is searched, and a later features line overwrites an earlier result.
					if (line.startsWith("FEATURES")) {
						int index = -1;
						index = line.indexOf(':');
						if (index != -1) {
							line = line.substring(index + 1);
							isNeon = (line.indexOf("NEON") != -1);
						}
					}
				}
				cpuInfoReader.close();

				// The file holds kHz; a non-numeric value makes parseInt throw
				// NumberFormatException, which the IOException catch does not handle.
				BufferedReader freqReader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
				String freqStr = "";
				freqStr = freqReader.readLine();
				if (freqStr != null) {
					freqStr = freqStr.trim();
					freq = Integer.parseInt(freqStr);
					output += "cpu0 max frequency: " + freqStr;
				}
				freqReader.close();

			} catch (IOException e) {
			}

			Logger.info(tag, output);

			// Rounds kHz up to MHz: 1512000 gives (1512000+999)/1000 = 1512, and 799001 gives 800,
			// which meets the 800 threshold.
			cpuFreqMhz = (freq + 999) / 1000;
			
			supported = (cpuFreqMhz >= 800 && isArmV7 && isNeon);
			return supported;
		} else {
			Logger.info(tag, "Android version is less than 2.2, not supported by Uplayer!!");
		}

		return supported;
	}

	
	
}
