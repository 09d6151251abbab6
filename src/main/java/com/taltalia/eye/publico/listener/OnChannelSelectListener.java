package com.taltalia.eye.publico.listener;

import com.taltalia.eye.publico.entity.subDevices.SubChannel;

/**
 * Told when a channel is checked or unchecked in a channel list; onChannelSelected returns false
 * to refuse the selection.
 */
public interface OnChannelSelectListener {
    boolean onChannelSelected(SubChannel channel);

    void onChannelUnselected(SubChannel channel);
}
