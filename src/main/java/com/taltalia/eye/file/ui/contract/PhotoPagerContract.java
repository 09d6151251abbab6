package com.taltalia.eye.file.ui.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.file.entity.MediaGridItem;

import io.reactivex.Observable;

import java.util.List;

/**
 * Contract of the photo pager: one local photo or video a page, deleted or saved one at a time.
 */
public interface PhotoPagerContract {
    interface Model extends IModel {
        Observable<Boolean> saveFileToLocal(String filePath);
    }

    interface View extends IView {
        void showPhotoPagerView(List<? extends android.view.View> photoViewList);

        void showDeleteSucceed();
    }

    interface Presenter extends IPresenter {
        void deleteFile(String filePath);

        void loadPhotoPagerView(List<MediaGridItem> fileList);

        void saveFileToLocal(String filePath);
    }
}
