package com.taltalia.eye.alarm.entity;

/**
 * One event type of a channel's alarm push setting: its code (AlarmHelper names it) and whether
 * it is pushed. The push setting keeps the pushed events as bits (1 << code) of its detail.
 */
public class AlarmEvent {
    private final int type;
    private boolean checked;

    public AlarmEvent(int type, boolean checked) {
        this.type = type;
        this.checked = checked;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
