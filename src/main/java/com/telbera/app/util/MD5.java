/*
 * Hashes text with MessageDigest and renders the digest as hex of a fixed width.
 */
package com.telbera.app.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	/**
	 * The MD5 of the text's UTF-8 bytes, as 32 lowercase hex digits.
	 */
	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			// Signum 1 makes BigInteger read the bytes as unsigned, and %032x pads with zeros, so
			// a digest that starts with a zero byte still gives 32 digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
