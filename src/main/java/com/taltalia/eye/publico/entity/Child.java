package com.taltalia.eye.publico.entity;

import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.listener.OnChannelSelectListener;

/**
 * A channel row under a device Group in the channel pickers, with its check state. Checking with
 * notify asks the select listener first: a refused select leaves the row unchecked. The group's
 * selected count follows every change.
 */
public class Child {
    private final SubChannel subChannel;
    private Group parent;
    private boolean checked;
    private OnChannelSelectListener channelSelectListener;

    public Child(SubChannel subChannel) {
        this.subChannel = subChannel;
    }

    public SubChannel getSubChannel() {
        return subChannel;
    }

    public void addParent(Group parent) {
        this.parent = parent;
    }

    /** The device of the group this row belongs to, or null before it is added to one. */
    public Device getParentDevice() {
        return parent != null ? parent.getDevice() : null;
    }

    public OnChannelSelectListener getChannelSelectListener() {
        return channelSelectListener;
    }

    public void setChannelSelectListener(OnChannelSelectListener channelSelectListener) {
        this.channelSelectListener = channelSelectListener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked, boolean notify) {
        if (this.checked == checked) return;
        if (notify && channelSelectListener != null) {
            if (checked) {
                if (!channelSelectListener.onChannelSelected(subChannel)) return;
            } else {
                channelSelectListener.onChannelUnselected(subChannel);
            }
        }
        this.checked = checked;
        if (parent != null) {
            parent.onChildCheckChanged(checked);
        }
    }

    /** Flips the check state with notify; returns the new state. */
    public boolean toggle() {
        setChecked(!checked, true);
        return checked;
    }
}
