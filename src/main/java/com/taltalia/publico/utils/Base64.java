package com.taltalia.publico.utils;

import java.nio.charset.StandardCharsets;

/**
 * Standard Base64 (RFC 4648) of the SDK's keys and ids.
 */
public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return java.util.Base64.getDecoder().decode(text.trim().getBytes(StandardCharsets.US_ASCII));
    }
}
