/*
 * Reads, sets or clears one bit by its offset from the low end, and writes bytes as two lower-case
 * hex digits each.
 */
package com.taltalia.qvlib.util;

/**
 * Bit flags packed into int and long fields, and hex text of bytes.
 */
public class QvDataUtil {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String bytesToHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops the sign bits that the shift copies in for negative bytes: 0xF3 (-13)
            // >> 4 is -1, and & 0x0f makes it 15, giving 'f'.
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(chars);
    }

    public static boolean getLongState(long value, int offset) {
        return ((value >> offset) & 1L) == 1L;
    }

    public static long setLongState(long value, int offset, boolean state) {
        // Example: value 5 (101b) with offset 1 and true gives 7; with offset 0 and false it gives
        // 4.
        return state ? value | (1L << offset) : value & ~(1L << offset);
    }

    public static int setIntState(int value, int offset, boolean state) {
        return state ? value | (1 << offset) : value & ~(1 << offset);
    }
}
