package com.taltalia.publico.entity;

/**
 * An invitation to share a device, as the share API creates it.
 */
public class QvShareInviteInfo {
}
