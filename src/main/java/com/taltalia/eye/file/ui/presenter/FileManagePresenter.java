/*
 * Drives the file manager screen. Each disk action (listing, deleting) runs only after the
 * external storage permission callback from QvPermissionUtils. Loading shows a spinner, subscribes
 * to the model's list on the main thread, stores the result and passes it to the view. Deleting
 * removes the chosen paths and then reloads with the view's current device, resource type and time
 * filters. The grid's view mode is kept here and pushed to the view on each switch.
 */
package com.taltalia.eye.file.ui.presenter;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.eye.file.R;
import com.taltalia.eye.file.entity.MediaGridItem;
import com.taltalia.eye.file.ui.contract.FileManageContract;
import com.taltalia.eye.publico.entity.Mode;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.yanzhenjie.permission.Action;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

public class FileManagePresenter extends BasePresenter<FileManageContract.Model, FileManageContract.View>
        implements FileManageContract.Presenter {

    public boolean isPermissionDeniedBack = false;
    /**
     * Set true when a permission request is started through requestPermissionWithFilePage, and
     * reset to false once the delete permission callback runs.
     */
    public boolean isPermissionGranting = false;

    /**
     * Holds the most recent list delivered to the view. It is replaced only when the view is
     * attached at delivery time.
     */
    private List<MediaGridItem> mFileList = null;
    /**
     * Starts as Normal. getPhotoViewMode also falls back to Normal if this was set to null.
     */
    private Mode mode = Mode.Normal;

    public FileManagePresenter(FileManageContract.Model model, FileManageContract.View view) {
        super(model, view);
    }

    @Override
    public void deleteFiles(final List<String> fileList) {
        // Null or empty input returns before any permission prompt is shown.
        if (fileList == null || fileList.isEmpty()) {
            return;
        }
        QvPermissionUtils.externalStorage(getV().getActivity(), new QvPermissionUtils.CheckCallBack() {
            @Override
            public void onRequestSuccess() {
                isPermissionGranting = false;
                if (isViewAttached()) getV().showLoading();
                // Any exception stops the loop, so paths after the failing one are not deleted.
                // The failure is only logged, and the title reset and reload below still run.
                try {
                    for (String filePath : fileList) {
                        File file = new File(filePath);
                        file.delete();
                        notifyMediaList(filePath);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "delete file failed");
                }

                if (isViewAttached()) {
                    // Resets the selection count shown in the title to zero, because the deleted
                    // items leave the selection empty.
                    getV().showTitleName(getContext().getString(R.string.filemanager_menu) + "(0)");
                }
                // Rebuilds the grid from disk with the view's current filters, so deleted files
                // drop out of the displayed list.
                getFileList(getV().getDeviceType(), getV().getResourceType(), getV().getTime());
            }
        });
    }

    @Override
    public Mode getPhotoViewMode() {

        if (mode == null) {
            mode = Mode.Normal;
        }
        return mode;
    }

    @Override
    public void requestFileList(String objId, String type, String time) {
        // The list loads only inside the permission success callback, so nothing is loaded while
        // permission is not granted.
        QvPermissionUtils.externalStorage(getV().getActivity(), () -> loadFileList(objId, type, time));

    }

    @Override
    public void saveFilesToLocal(List<String> fileList) {
        if (fileList != null && fileList.size() > 0) {
            // The model already moves delivery to the main thread, so the view call in onNext
            // needs no extra thread switch. The subscription is added to the presenter's
            // disposables.
            getM().saveFilesToLocal(fileList).subscribe(new Observer<Boolean>() {

                @Override
                public void onSubscribe(Disposable d) {
                    getDisposable().add(d);
                }

                @Override
                public void onNext(Boolean result) {
                    if (isViewAttached()) getV().showSaveFileResultView(result);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @Override
    public void switchPhotoViewMode(Mode mode) {
        // The mode is stored before the view is told, so getPhotoViewMode returns the new value
        // even when no view is attached.
        setPhotoViewMode(mode);
        if (isViewAttached()) {
            getV().showPhotoViewMode(mode);
        }
    }

    private void setPhotoViewMode(Mode mode) {
        this.mode = mode;
    }

    private void loadFileList(String objId, String type, String time) {
        getFileList(objId, type, time);
    }

    private void getFileList(String objId, String type, String time) {
        // The spinner is shown before subscribing and hidden in onNext or onError.
        if (isViewAttached()) getV().showLoading();
        // The model only sets subscribeOn(io), so observeOn(main) here is what lets the observer
        // touch the view.
        getM().getFileList(objId, type, time)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MediaGridItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposable().add(d);
                    }

                    @Override
                    public void onNext(List<MediaGridItem> localPhotoList) {
                        // If the view has detached, the list is dropped and mFileList keeps its
                        // previous value.
                        if (isViewAttached()) {
                            getV().hideLoading();
                            mFileList = localPhotoList;
                            getV().showPhotoGridView(localPhotoList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("requestFileList：e = " + e.getMessage());
                        if (isViewAttached()) getV().hideLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void requestPermissionWithFilePage(Action<List<String>> listener) {
        isPermissionGranting = true;
        QvPermissionUtils.externalStorage(getV().getActivity(), () -> {
        });
    }

    private void notifyMediaList(String path) {
    }
}
