/*
 * Hashes text with MD5 and writes the digest as hex.
 */
package com.tellevel.tellevel.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
	/** MD5 of the UTF-8 bytes, as 32 lowercase hex digits. */
	public static String md5Encrypt(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// High nibble first, then low, so byte 0x0f gives "0f". Leading zeros are kept, so
				// 16 bytes always give 32 digits.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide MD5, so this exception is wrapped unchecked
			// rather than declared.
			throw new RuntimeException(e);
		}
	}
}
