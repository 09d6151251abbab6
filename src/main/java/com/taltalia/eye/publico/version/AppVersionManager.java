package com.taltalia.eye.publico.version;

public class AppVersionManager {
}
