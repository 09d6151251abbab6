package com.taltalia.eye.publico.util;

public class InputCheckUtil {
}
