package com.taltalia.eye.file.ui.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.file.entity.MediaGridItem;
import com.taltalia.eye.publico.entity.Mode;

import io.reactivex.Observable;

import java.util.List;

/**
 * Contract of the local file manager: the snapshots and recordings on the phone, filtered by
 * device, type and day, deleted, shared or saved to the media store.
 */
public interface FileManageContract {
    interface Model extends IModel {
        /**
         * @param objId a device cid, or "All Devices"
         * @param type  "All Types", "PIC" or "MOV"
         * @param time  a day as yyyyMMdd, or "All Days"
         */
        Observable<List<MediaGridItem>> getFileList(String objId, String type, String time);

        Observable<Boolean> saveFilesToLocal(List<String> fileList);
    }

    interface View extends IView {
        void showTitleName(String title);

        void showPhotoGridView(List<MediaGridItem> fileList);

        void showPhotoViewMode(Mode mode);

        void showSaveFileResultView(boolean saved);

        String getDeviceType();

        String getResourceType();

        String getTime();
    }

    interface Presenter extends IPresenter {
        void deleteFiles(List<String> fileList);

        Mode getPhotoViewMode();

        void requestFileList(String objId, String type, String time);

        void saveFilesToLocal(List<String> fileList);

        void switchPhotoViewMode(Mode mode);
    }
}
