/*
 * ARouter provider that plays the local video at filePath; FileDownloadListFragment calls it from
 * onPlay.
 */
package com.taltalia.core.export.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface LocalFileManageService extends IProvider {

    void playVideo(Context context, String filePath, String title);
}
