package com.taltalia.qvlib.util;

import android.util.Base64;

public class QvBase64 {

    /**
     * Standard Base64 on one line.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
