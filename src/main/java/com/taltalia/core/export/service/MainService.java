package com.taltalia.core.export.service;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.publico.entity.MessageInfo;

import java.util.List;

/**
 * The main screen, as the other modules reach it: its drawer, its function tabs, and the preview
 * and playback pages.
 */
public interface MainService extends IProvider {

    /**
     * Returns to the main screen with the intent's extras.
     */
    void backMain(Context context, Intent intent);

    /**
     * Hands a result (e.g. a newly added device) to the main screen.
     */
    void handlePush(Context context, Intent intent);

    void toggleDrawer();

    boolean isDrawerOpen();

    void setDrawerGestureSwipeEnable(boolean enable);

    /**
     * Shows the function page whose fragment tag is given (AppVariate.fragmentTag*).
     */
    void switchFunction(String fragmentTag);

    /**
     * Opens the preview page playing these channels; false when it could not be opened.
     */
    boolean switchPreviewFragment(List<ChannelCard> cards);

    /**
     * Opens the playback page on these channels, searching from the alarm time if one is given.
     */
    void switchPlaybackFragment(List<ChannelCard> cards, MessageInfo messageInfo, String alarmTime);

    void hideNavigationBar();

    void showNavigationBar();

    void showNetworkChangeDialog();
}
