/*
 * Loads and saves local media for the file manager. getFileList runs on an io thread and fills one
 * list from the album folder, the video folder or both, depending on the type filter. It then
 * sorts the list with YMComparator and numbers each item's section by its time value.
 * saveFilesToLocal hands every path to QvMediaStoreUtil.SaveFile and reports one combined boolean
 * on the main thread. getFileList sets no observer thread, so callers pick it, as
 * FileManagePresenter does with the main thread.
 */
package com.taltalia.eye.file.ui.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.eye.file.entity.MediaGridItem;
import com.taltalia.eye.file.ui.contract.FileManageContract;
import com.taltalia.eye.file.util.LocalFileUtil;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.YMComparator;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.QvMediaStoreUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileManageModel extends BaseModel implements FileManageContract.Model {

    @Override
    public Observable<List<MediaGridItem>> getFileList(final String objId, final String type, final String time) {
        // The scan runs inside subscribe, so nothing touches the disk until someone subscribes,
        // and then the work happens on the io scheduler set below.
        return Observable.create(new ObservableOnSubscribe<List<MediaGridItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MediaGridItem>> emitter) throws Exception {
                List<MediaGridItem> localPhotoList = new ArrayList<>();
                String path = AppVariate.getAlbumPath();
                String pathMOV = AppVariate.getVideoPath();
                File imgFolder = new File(path);
                File videoFolder = new File(pathMOV);
                // If neither folder exists, or the type matches no case, an empty list is still
                // emitted followed by onComplete, so the caller always gets exactly one onNext.
                if (imgFolder.exists() || videoFolder.exists()) {
                    switch (type) {
                        // "All Types" scans both folders into the same list, while "PIC" searches
                        // only the album folder for jpg and "MOV" searches only the video folder
                        // for mp4.
                        case "All Types":
                            LocalFileUtil.searchImageAndVideo(path, localPhotoList, objId, "All Types", time);
                            LocalFileUtil.searchImageAndVideo(pathMOV, localPhotoList, objId, "All Types", time);
                            break;
                        case "PIC":
                            LocalFileUtil.searchImageAndVideo(path, localPhotoList, objId, "jpg", time);
                            break;
                        case "MOV":
                            LocalFileUtil.searchImageAndVideo(pathMOV, localPhotoList, objId, "mp4", time);
                            break;
                        default:
                            break;
                    }
                    // Sections are numbered in order of first appearance after this sort, so the
                    // sort order decides which time group gets section 1.
                    Collections.sort(localPhotoList, new YMComparator());
                    // Maps each distinct getTime value to its section number, so an item whose
                    // time was already seen reuses that group's number, even if it is not
                    // adjacent.
                    Map<String, Integer> map = new HashMap<>();
                    // Numbering starts at 1. For sorted times A, A, B, A the sections come out as
                    // 1, 1, 2, 1.
                    int section = 1;
                    for (MediaGridItem photo : localPhotoList) {
                        String key = photo.getTime();
                        if (!map.containsKey(key)) {
                            photo.setSection(section);
                            map.put(key, section);
                            section++;
                        } else {
                            photo.setSection(map.get(key));
                        }
                    }
                }
                emitter.onNext(localPhotoList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Boolean> saveFilesToLocal(final List<String> fileList) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Stays true only if every SaveFile call succeeds. One failure makes it false but
                // the loop still tries the remaining files, and an empty list yields true.
                boolean flag = true;
                for (int i = 0; i < fileList.size(); i++) {
                    File file = new File(fileList.get(i));
                    if (!QvMediaStoreUtil.SaveFile(QvBaseApp.getInstance(), file)) {
                        flag = false;
                    }
                }
                emitter.onNext(flag);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
