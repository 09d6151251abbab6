package com.taltalia.publico.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes and encodings of passwords sent to the cloud and to devices.
 */
public class QvEncrypt {
    /** Lower-case hex SHA-256 of the UTF-8 text (account passwords). */
    public static String sha256(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A device password (auth code) as it is sent to the cloud and to the device: the SHA-256 hex
     * of the text, so that the plain password never leaves the phone.
     */
    public static String EncodeDevicePassword(String password) {
        return password == null ? null : sha256(password);
    }
}
