package com.taltalia.publico.entity;

public class QvAlarmConfig {
}
