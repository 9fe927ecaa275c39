/*
 * Computes MD5 digests as 32-character lowercase hex strings, from UTF-8 text or raw bytes.
 */
package com.syvitia.common;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {
	public static String md5String(String input) {
		if(input == null){
			return null;
		}
		try {
			// 创建一个提供信息摘要算法的对象，初始化为md5算法对象
			MessageDigest md = MessageDigest.getInstance("MD5");

			// 计算后获得字节数组,这就是那128位了
			byte[] bs = md.digest(input.getBytes(Charset.forName("UTF-8")));

			// 把数组每一字节（一个字节占八位）换成16进制连成md5字符串
			StringBuilder hexValue = new StringBuilder();
			for (int i = 0; i < bs.length; i++) {
				// Masking turns the signed byte into 0..255; values under 16 get a leading "0", so
				// 0x0a gives "0a".
				int val = (bs[i]) & 0xff;
				if (val < 16) {
					hexValue.append("0");
				}
				hexValue.append(Integer.toHexString(val));
			}
			return hexValue.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// A digest failure yields "", while null input yields null.
		return "";
	}

	/**
	 * 计算byte[]的md5值
	 */
	public static String md5Hex(byte[] bytes) {
		String md5 = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] result = digest.digest(bytes);
			for (int i = 0; i < result.length; i++) {
				// Adding 0x100 forces three hex digits and substring(1) drops the leading "1",
				// e.g. 10 → 266 → "10a" → "0a".
				md5 += Integer.toString((result[i] & 0xff) + 0x100, 16).substring(1);
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5;
	}
}
