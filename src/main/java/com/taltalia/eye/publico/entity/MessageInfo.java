package com.taltalia.eye.publico.entity;

import java.io.Serializable;

/**
 * The alarm message handed to playback with an alarm jump.
 */
public class MessageInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
