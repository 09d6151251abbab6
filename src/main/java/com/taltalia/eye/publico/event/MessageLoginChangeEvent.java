package com.taltalia.eye.publico.event;

/**
 * Posted after a login, a logout or a finished start-up login attempt. It carries no state: the
 * receivers read the login state from AppVariate.
 */
public class MessageLoginChangeEvent {
}
