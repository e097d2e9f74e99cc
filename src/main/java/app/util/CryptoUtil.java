/*
 * Provides MD5 hex hashing and DES encryption with Base64 text on both sides, using one digest and
 * one key built in the static block. md5Hex shares the single digest instance. desEncrypt and
 * desDecrypt use the same fixed key, so each reverses the other, and both return null on any
 * failure.
 */
package app.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

	public static MessageDigest md5Digest;

	public static SecretKey desKey;

	static {

		try {
			md5Digest = MessageDigest.getInstance("MD5");
		} catch (Exception ex) {

			ex.printStackTrace();
		}

		try {

			byte[] desKeyByte = "6cGDH63lEyY=".getBytes();
			// The key text is Base64-decoded into raw key bytes. If this throws, desKey stays
			// null, and every later encrypt or decrypt call fails inside its catch and returns
			// null.
			desKeyByte = android.util.Base64.decode(desKeyByte, android.util.Base64.DEFAULT);

			desKey = new SecretKeySpec(desKeyByte, 0, desKeyByte.length, "DES");

		} catch (Exception ex) {
		}
	}

	/**
	 * Synchronized because every caller shares md5Digest. digest() also resets it for the next
	 * call.
	 */
	public static synchronized String md5Hex(String in) {

		byte[] src = md5Digest.digest(in.getBytes());

		char[] md5Mapper = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

		StringBuilder sb = new StringBuilder();

		for (byte b : src) {

			// Each byte becomes two lowercase hex digits, high nibble first; for example, 0xA5
			// gives "a5". A 16-byte MD5 therefore always yields 32 characters, and the mask keeps
			// the sign bits of negative bytes out of the index.
			int hi = (b >>> 4) & 0x0F;
			int lo = b & 0x0F;

			char[] t = new char[2];
			t[0] = md5Mapper[hi];
			t[1] = md5Mapper[lo];

			sb.append(t);
		}

		return sb.toString();
	}

	public static String desDecrypt(String encrypted) {

		try {

			byte[] encryptedBytes = android.util.Base64.decode(encrypted, android.util.Base64.DEFAULT);

			Cipher ecipher = Cipher.getInstance("DES");

			ecipher.init(Cipher.DECRYPT_MODE, desKey);

			byte[] obj = ecipher.doFinal(encryptedBytes);

			return new String(obj, "utf-8");

		} catch (Exception ex) {

			ex.printStackTrace();
		}

		return null;
	}

	public static String desEncrypt(String clearText) {

		try {

			Cipher c = Cipher.getInstance("DES");
			c.init(Cipher.ENCRYPT_MODE, desKey);

			// getBytes() uses the platform default charset while desDecrypt decodes as UTF-8.
			// Base64.DEFAULT output may contain line breaks, which Base64.decode accepts.
			byte[] encBytes = c.doFinal(clearText.getBytes());

			return android.util.Base64.encodeToString(encBytes, android.util.Base64.DEFAULT);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

}
