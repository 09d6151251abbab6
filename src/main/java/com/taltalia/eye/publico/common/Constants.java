package com.taltalia.eye.publico.common;

public class Constants {
}
