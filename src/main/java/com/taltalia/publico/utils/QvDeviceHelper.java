package com.taltalia.publico.utils;

public class QvDeviceHelper {
}
