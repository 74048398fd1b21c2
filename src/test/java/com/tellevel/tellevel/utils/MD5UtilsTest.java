/*
 * Checks that MD5Utils.md5Encrypt gives 32 lowercase hex digits, including for the empty string
 * and for non-ASCII text.
 */
package com.tellevel.tellevel.utils;

import static org.junit.Assert.assertEquals;

import com.tellevel.tellevel.AppTest;

import org.junit.Test;

public class MD5UtilsTest extends AppTest {

	@Test
	public void md5GivesTheLoginsPasswordFieldAsLowercaseHex() {
		login("13800000002", "654321");
		assertEquals(BaseApplication.password, MD5Utils.md5Encrypt("654321"));
		assertEquals("c33367701511b4f6020ec61ded352059", MD5Utils.md5Encrypt("654321"));
		assertEquals("00411460f7c92d2124a67ea0f4cb5f85", MD5Utils.md5Encrypt("363"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Utils.md5Encrypt(""));
		assertEquals("a8105204604a0b11e916f3879aae3b0b", MD5Utils.md5Encrypt("密码"));
	}
}
