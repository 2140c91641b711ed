/*
 * Stores strings in files and reads them back. writeEncrypted encrypts content with
 * DeviceUtils.aesEncryptToBytes and the class key, then overwrites the file; readDecrypted reads
 * the whole file and decrypts it with the same key, so the two methods must share that key.
 * appendText adds plain text to the end of a file instead. Failures are printed and reported as
 * false or null rather than thrown.
 */
package com.youku.cache;

import com.youku.analytics.core.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;

/**
 * 缓存到文件的方法封装
 * 
 * 
 */
public class FileStore {
	/**
	 * 这个配置是用于考虑文件存储的安全
	 * 
	 */
	private static String secretKey = "1234567887654321";

	/**
	 * 将要存储的json字符串经过加密之后保存到文件中
	 * 
	 * @param file
	 * @param content
	 * @return
	 */
	public static boolean writeEncrypted(File file, String content) {
		// The file is created first, so a creation failure returns false before any encryption is
		// done.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				Logger.debug(file.getAbsolutePath() + " create fail!");
				e.printStackTrace();
				return false;
			}
		}

		// Null bytes mean encryption failed; nothing is written and the method returns false.
		byte[] bytes = DeviceUtils.aesEncryptToBytes(secretKey, content);
		if (bytes != null) {
			FileOutputStream fos = null;
			try {
				// Opening without append truncates the file, so each call replaces all earlier
				// contents.
				fos = new FileOutputStream(file);
				fos.write(bytes);
				fos.flush();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return false;
	}

	/**
	 * 存文本到文件
	 * <p>
	 * 续写方式，大小超过2M，删除旧文件
	 * 
	 * @param file
	 * @param content
	 * @return
	 */
	public static boolean appendText(File file, String content) {
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e1) {
				Logger.debug(file.getAbsolutePath() + " create fail!");
				e1.printStackTrace();
				return false;
			}
		}
		// 2097152 bytes is 2 MiB; once the file passes it, the old text is deleted, not rotated,
		// and appending starts again on an empty file.
		if (file.length() > 2097152L) {
			file.delete();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The content is copied in 1024-char chunks; the true flag opens the FileWriter in append
		// mode, so earlier text stays.
		try (BufferedReader reader = new BufferedReader(new StringReader(content));
				BufferedWriter writer = new BufferedWriter(new FileWriter(file, true))) {
			char buf[] = new char[1024];
			int numread;
			while ((numread = reader.read(buf)) != -1) {
				writer.write(buf, 0, numread);
			}
			writer.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 读取数据并进行解码
	 * 
	 * @param file
	 * @return
	 */
	public static String readDecrypted(File file) {
		// Stays null when the file is missing or the read throws.
		String content = null;
		// 如果文件不存在，返回null
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				// The buffer is sized by available() and filled by a single read, then decrypted
				// with the same key writeEncrypted uses.
				byte[] bytes = new byte[fis.available()];
				fis.read(bytes);
				// 读取的时候进行解码
				 content = DeviceUtils.aesDecrypt(bytes, secretKey);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return content;
	}
}
