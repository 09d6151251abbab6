/*
 * Controls the photo pager and its actions. loadPhotoPagerView inflates one page per non-null
 * media item. Each page gets a thumbnail from NativeImageLoader, plus either a video play button
 * or photo zoom handling. deleteFile waits for the storage permission callback, deletes the file,
 * then sets a result on the activity and closes it. saveFileToLocal reports success or failure as
 * a message using the model's main-thread result.
 */
package com.taltalia.eye.file.ui.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.eye.file.R;
import com.taltalia.eye.file.entity.MediaGridItem;
import com.taltalia.eye.file.ui.contract.PhotoPagerContract;
import com.taltalia.eye.file.ui.view.PhotoPagerActivity;
import com.taltalia.eye.file.ui.view.PlayLocalVideoActivityQv;
import com.taltalia.eye.publico.util.NativeImageLoader;
import com.taltalia.eye.publico.widget.photoview.PhotoViewAttacher;
import com.taltalia.qvlib.util.QvPermissionUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoPagerPresenter extends BasePresenter<PhotoPagerContract.Model, PhotoPagerContract.View>
        implements PhotoPagerContract.Presenter {

    public PhotoPagerPresenter(PhotoPagerContract.Model model, PhotoPagerContract.View view) {
        super(model, view);
    }

    @Override
    public void deleteFile(String filePath) {
        // An empty or null path returns before any permission request.
        if (TextUtils.isEmpty(filePath)) return;
        QvPermissionUtils.externalStorage(getV().getActivity(), () -> {
            deleteFileAndFinish(filePath);
        });

    }

    private void deleteFileAndFinish(String filePath) {
        File f = new File(filePath);
        f.delete();

        // The result and finish happen only when the view is still attached. The file is deleted
        // either way.
        if (isViewAttached()) {
            Intent intent = new Intent();
            intent.putExtra("key", "value");
            getV().getActivity().setResult(200, intent);
            getV().getActivity().finish();
        }
    }

    /**
     * 加载文件预览图
     */
    @Override
    public void loadPhotoPagerView(List<MediaGridItem> fileList) {
        if (fileList == null) return;

        List<View> showViewList = new ArrayList<>();
        // Pages are built in list order, and null items are skipped, so showViewList can hold
        // fewer entries than fileList.
        for (int i = 0; i < fileList.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.file_pager_item_photo, null);
            final ImageView ivPhoto = view.findViewById(R.id.iv_file_photo);
            ImageView videoSignView = view.findViewById(R.id.iv_file_video_sign);
            final MediaGridItem item = fileList.get(i);
            if (item == null) {
                continue;
            }
            // The image can arrive in two ways. A bitmap returned at once is set right away below,
            // and the callback sets one later when it is delivered with a non-null image.
            Bitmap bitMap = NativeImageLoader.getInstance(getContext()).loadNativeImage(item.getType(), item.getPath(), null,
                    new NativeImageLoader.NativeImageCallBack() {
                        @Override
                        public void onImageLoader(Bitmap img, String path) {
                            if (img != null) ivPhoto.setImageBitmap(img);
                        }
                    });
            if (bitMap != null) ivPhoto.setImageBitmap(bitMap);
            // Type 1 gets a visible play sign that opens the video player, and type 0 hides the
            // sign and gets zoom handling. Any other type keeps the layout's default sign
            // visibility and no extra handling.
            if (item.getType() == 1) {// video
                videoSignView.setVisibility(View.VISIBLE);
                videoSignView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the file name, the current height of the photo view and, when the
                        // host is a PhotoPagerActivity, its title to PlayLocalVideoActivityQv.
                        Intent showVideoIntent = new Intent(
                                getContext(),
                                PlayLocalVideoActivityQv.class);
                        showVideoIntent.putExtra("fileName", item.getFileName());
                        showVideoIntent.putExtra("imageHeight", ivPhoto.getHeight());
                        if (getV().getActivity() instanceof PhotoPagerActivity) {
                            String title = ((PhotoPagerActivity) getV().getActivity()).getTitleName();
                            showVideoIntent.putExtra("title", title);
                        }
                        getV().getActivity().startActivity(showVideoIntent);
                    }
                });
            } else if (item.getType() == 0) {// bmp
                videoSignView.setVisibility(View.GONE);
                // Wraps the ImageView in a PhotoViewAttacher with FIT_CENTER scaling so a still
                // photo can be zoomed inside its page.
                new PhotoViewAttacher(ivPhoto).setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            showViewList.add(view);
        }
        // The whole page list goes to the view in one call, after every item is processed.
        if (isViewAttached()) getV().showPhotoPagerView(showViewList);
    }

    @Override
    public void saveFileToLocal(String filePath) {
        // The model emits on the main thread, so onNext can update the view directly. A true
        // result shows operation_success and false shows operation_fail.
        getM().saveFileToLocal(filePath).subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {
                getDisposable().add(d);
            }

            @Override
            public void onNext(Boolean result) {
                if (isViewAttached())
                    getV().showMessage(getContext().getString(result ? R.string.operation_success : R.string.operation_fail));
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
