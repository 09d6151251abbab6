package com.taltalia.publico.entity;

/**
 * A device share of the no-login share API.
 */
public class QvDeviceShareInfo {
}
