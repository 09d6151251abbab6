/*
 * Encrypts strings with AES/CBC into hex and decrypts them back, using one process-wide key and
 * one pair of static ciphers. initAes loads the hex key from SpUtil, or generates and stores a
 * random 16-byte key, and passes it to initAesKey, which builds both ciphers and sets isInit.
 * Until that succeeds, both conversion methods return their input unchanged, and on any failure
 * they also fall back to the input.
 */
package com.taltalia.qvweb.publico.utils;

import android.text.TextUtils;

import com.taltalia.publico.utils.LogUtil;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {

	public static final String CHARSET = "utf-8";

	private static final String AES = "AES";
	private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS7Padding";
	private static Cipher aesEncodeCipher;
	private static Cipher aesDecodeCipher;
	private static boolean isInit = false;
	private static IvParameterSpec ivParameterSpec;

	/**
	 * Empty input gives "". A length that is not a multiple of 32 hex characters (one 16-byte
	 * block) is treated as unencrypted and returned as is: a 20-character string comes back
	 * unchanged, while a 64-character one is decrypted as two blocks.
	 */
	public static String decodeWithAes(String str) throws NullPointerException {
		if (!isInit) {
			return str;
		}
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		if (str.length() % 32 != 0) {
			LogUtil.i("string size error : " + str.length());
			return str;
		}
		try {
			byte[] bytesStr = DataUtil.hextoBytes(str);
			byte[] decryptBytes = aesDecodeCipher.doFinal(bytesStr);
			return new String(decryptBytes, CHARSET);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return str;
	}

	/**
	 * With PKCS7 padding the output is always whole blocks: a 5-byte UTF-8 string becomes 16
	 * bytes, or 32 hex characters, and a 16-byte string gains a full padding block, giving 64,
	 * which matches the length check in decodeWithAes.
	 */
	public static String encodeWithAes(String str) throws NullPointerException {
		if (!isInit) {
			return str;
		}
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		try {
			byte[] byte_str = str.getBytes(CHARSET);
			byte[] encodeByte = aesEncodeCipher.doFinal(byte_str);
			return DataUtil.bytesToHex(encodeByte);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return str;
	}

	public static void initAes() {
		LogUtil.i("init encrypt self");
		String aesKey = SpUtil.getInstance().getMyKey();
		if (TextUtils.isEmpty(aesKey)) {
			// Two longs from a random UUID fill 16 bytes, a 128-bit key that is stored as 32 hex
			// characters.
			ByteBuffer keyByteS = ByteBuffer.allocate(16);
			UUID uuid = UUID.randomUUID();
			keyByteS.putLong(uuid.getMostSignificantBits());
			keyByteS.putLong(uuid.getLeastSignificantBits());
			aesKey = DataUtil.bytesToHex(keyByteS.array());
			SpUtil.getInstance().setMyKey(aesKey);
		}
		LogUtil.i("init encrypt");
		initAesKey(DataUtil.hextoBytes(aesKey));
	}

	public static void initAesKey(byte[] keyBytes) {
		SecretKeySpec key = new SecretKeySpec(keyBytes, AES);
		// Both ciphers use the same fixed IV, so the hex string needs no IV stored alongside it to
		// be decoded.
		byte[] ivArr = new byte[16];
		Arrays.fill(ivArr, (byte) 0);
		ivParameterSpec = new IvParameterSpec(ivArr);
		try {
			aesEncodeCipher = Cipher.getInstance(CIPHER_ALGORITHM);
			aesEncodeCipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec);
			aesDecodeCipher = Cipher.getInstance(CIPHER_ALGORITHM);
			aesDecodeCipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);
			// isInit is set only after both ciphers initialise; if either throws, the flag keeps
			// its previous value.
			isInit = true;
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	public static boolean isIsInit() {
		return isInit;
	}
}
