/*
 * Saves one file through QvMediaStoreUtil.SaveFile on an io thread and emits its boolean result on
 * the Android main thread, so the presenter can update the view directly.
 */
package com.taltalia.eye.file.ui.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.eye.file.ui.contract.PhotoPagerContract;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.QvMediaStoreUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class PhotoPagerModel extends BaseModel implements PhotoPagerContract.Model {

    @Override
    public Observable<Boolean> saveFileToLocal(String filePath) {
        return Observable.<Boolean>create(emitter -> {
            File file = new File(filePath);
            emitter.onNext(QvMediaStoreUtil.SaveFile(QvBaseApp.getInstance(), file));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
