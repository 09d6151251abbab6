/*
 * Supplies the pages of a swipeable viewer over a list of media items. instantiateItem inflates
 * one page and shows rotate buttons for images or a play badge for videos. It then starts an
 * asynchronous image load whose callback installs the drawable and a PhotoViewAttacher. The rotate
 * buttons read the page's current rotation and write the new angle back through picRotate. Each
 * page's root view is the key object returned to the pager, so isViewFromObject compares by
 * identity and destroyItem removes that same view.
 */
package com.taltalia.eye.file.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.taltalia.eye.file.R;
import com.taltalia.eye.file.entity.MediaGridItem;
import com.taltalia.eye.file.ui.view.PhotoPagerActivity;
import com.taltalia.eye.file.ui.view.PlayLocalVideoActivityQv;
import com.taltalia.eye.publico.util.ImageLoaderUtils;
import com.taltalia.eye.publico.widget.photoview.PhotoViewAttacher;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

    /**
     * Replaced each time any page's image finishes loading, so it refers to the most recently
     * loaded page.
     */
    PhotoViewAttacher attacher = null;
    private List<MediaGridItem> mList;
    private Context mContext;
    private int width;
    private int height;
    private int pageIndex;
    /**
     * Angle last applied. Each press starts from that page's current image rotation, adds or
     * subtracts 90 and applies the result. For example, two right presses then one left give 90.
     */
    private int mRotate;

    public PhotoPagerAdapter(Context context, List<MediaGridItem> mediaFileItems) {
        mContext = context;
        mList = mediaFileItems;
    }

    private void rotateCounterClockwise(ImageView photo, View view) {
        mRotate = (int) photo.getRotation() - 90;
        picRotate(photo);
    }

    private void rotateClockwise(ImageView photo, View view) {
        mRotate = (int) photo.getRotation() + 90;
        picRotate(photo);
    }

    private boolean attachPhotoView(ImageView photo, boolean isImage, Drawable res) {
        photo.setImageDrawable(res);
        attacher = new PhotoViewAttacher(photo);
        // Zooming is enabled only for images; video pages keep an attacher but cannot be zoomed.
        attacher.setZoomable(isImage);
        attacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return true;
    }

    private void picRotate(ImageView photo) {
        // The pivot is set to the view centre, using integer halves of the current size, so the
        // image turns about its middle rather than its top-left corner.
        photo.setPivotX(photo.getWidth() / 2);
        photo.setPivotY(photo.getHeight() / 2);
        photo.setRotation(mRotate);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public int getRoll(int position) {
        // Maps the position in a repeating cycle: 0 gives 90, 5 gives 180 because 5 % 4 is 1, and
        // 3 gives 0. A negative position leaves a negative remainder, matches no case and returns
        // 360.
        switch (position % 4) {
            case 0:
                return 90;
            case 1:
                return 180;
            case 2:
                return 270;
            case 3:
                return 0;
        }
        return 360;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.file_pager_item_photo, null);
        ImageView photo = view.findViewById(R.id.iv_file_photo);
        ImageView videoSign = view.findViewById(R.id.iv_file_video_sign);
        FrameLayout bottomLayout = view.findViewById(R.id.fl_bottom);
        ImageView mLeftRotate = view.findViewById(R.id.iv_left_rotate);
        ImageView mRightRotate = view.findViewById(R.id.iv_right_rotate);
        MediaGridItem item = mList.get(position);
        boolean isImage = item.getType() == MediaGridItem.TYPE_IMAGE;

        mLeftRotate.setOnClickListener(v -> rotateCounterClockwise(photo, v));
        mRightRotate.setOnClickListener(v -> rotateClockwise(photo, v));
        videoSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PlayLocalVideoActivityQv.class);
                // The play screen receives the file path and the photo view's height measured at
                // click time. It gets a title only when the context is a PhotoPagerActivity.
                intent.putExtra("filePath", item.getPath());
                intent.putExtra("imageHeight", photo.getHeight());
                if (mContext instanceof PhotoPagerActivity) {
                    intent.putExtra("title", ((PhotoPagerActivity) mContext).getTitleName());
                }
                mContext.startActivity(intent);
            }
        });
        videoSign.setVisibility(isImage ? View.GONE : View.VISIBLE);
        bottomLayout.setVisibility(isImage ? View.VISIBLE : View.GONE);
        ImageLoaderUtils.loadImage(mContext, item.getPath(), photo, res -> attachPhotoView(photo, isImage, res));
        container.addView(view);
        return view;
    }

}
