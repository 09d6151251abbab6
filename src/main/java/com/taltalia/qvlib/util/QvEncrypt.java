package com.taltalia.qvlib.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests in lower-case hex, used to build file names.
 */
public class QvEncrypt {

    /**
     * The middle 16 hex digits of the MD5 (the short form of MD5).
     */
    public static String getCompressMD5(String str) {
        return digest("MD5", str).substring(8, 24);
    }

    public static String sha256(String str) {
        return digest("SHA-256", str);
    }

    private static String digest(String algorithm, String str) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            return QvDataUtil.bytesToHex(md.digest(String.valueOf(str).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
