package com.taltalia.eye.publico.util;

/**
 * Format checks of account input.
 */
public class InputCheckUtil {

    /** A password of visible ASCII characters only: letters, digits and symbols, no space. */
    public static boolean checkPassword(String password) {
        return password != null && password.matches("[\\x21-\\x7E]+");
    }
}
