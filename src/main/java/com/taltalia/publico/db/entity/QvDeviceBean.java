package com.taltalia.publico.db.entity;

public class QvDeviceBean {
}
