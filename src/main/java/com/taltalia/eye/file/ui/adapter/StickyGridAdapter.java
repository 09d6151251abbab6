/*
 * Feeds a sticky-header grid of media thumbnails, grouping items under date headers by section
 * and, in Edit mode, letting the user tick items. The selection is a list of file paths shared by
 * getView's click handlers, handleClick and selectAll. Each change reports the count and that same
 * list to the optional listener. getView redraws ticks and filters from the list on every bind, so
 * notifyDataSetChanged refreshes them. The constructor registers the adapter as the grid's scroll
 * listener, and loadImages feeds loaded bitmaps into views tagged with their path.
 */
package com.taltalia.eye.file.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.eye.file.R;
import com.taltalia.eye.file.entity.MediaGridItem;
import com.taltalia.eye.publico.entity.Mode;
import com.taltalia.eye.publico.listener.OnItemSelectorListener;
import com.taltalia.eye.publico.util.ImageLoaderUtils;
import com.taltalia.eye.publico.util.NativeImageLoader;
import com.taltalia.eye.publico.util.PersianCalendarUtil;
import com.taltalia.eye.publico.util.Utils;
import com.taltalia.eye.publico.widget.MyImageView;
import com.taltalia.eye.publico.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;
import com.taltalia.eye.publico.widget.stickygridheaders.StickyGridHeadersGridView;
import com.taltalia.eye.publico.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class StickyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter,
        AbsListView.OnScrollListener {
    private Context context;
    private List<MediaGridItem> list;
    private LayoutInflater mInflater;
    private StickyGridHeadersGridView mGridView;
    /**
     * Paths, not positions, identify a selection, so two items with the same path are ticked
     * together.
     */
    private List<String> mSelectedFilePathList = new ArrayList<>();
    private Mode mode;
    private OnItemSelectorListener listener;
    private Point mPoint = new Point(0, 0);//用来封装ImageView的宽和高的对象
    private int mFirstVisibleItem;
    private int mVisibleItemCount;

    public StickyGridAdapter(Context context, List<MediaGridItem> list, StickyGridHeadersGridView mGridView, Mode mode) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        this.mGridView = mGridView;
        this.mode = mode;
        this.mGridView.setOnScrollListener(this);
    }

    /**
     * Empties the selection without refreshing the grid or notifying the listener; ticks on screen
     * change on the next rebind.
     */
    public void clearSelected() {
        mSelectedFilePathList.clear();
    }

    /**
     * 获取Item总数
     */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MediaGridItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取header的id（一般和title是一样的（下一个id和上一个id不一样的时候才会调用）），然后获取header view是内部根据id判断是否调用
     */
    @Override
    public long getHeaderId(int position) {
        // Consecutive items with equal sections share one header; for example, sections 3, 3, 4
        // produce two headers, the second starting at the third item.
        return list.get(position).getSection();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.file_grid_item_header, parent, false);
            holder.mTextView = convertView.findViewById(R.id.header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // The header text is the time string of the item at this position, formatted by
        // PersianCalendarUtil.
        String dateStr = PersianCalendarUtil.INSTANCE.toMatchDateStr(list.get(position).getTime());
        holder.mTextView.setText(dateStr);
        return convertView;
    }

    public static class HeaderViewHolder {
        public TextView mTextView;
    }

    public static class ViewHolder {
        public MyImageView mImageView;
        public ImageView mSelectIv;
        public ImageView mIcon;
    }

    public List<String> getSelectedFilePathList() {
        if (mSelectedFilePathList == null) {
            mSelectedFilePathList = new ArrayList<>();
        }
        return mSelectedFilePathList;
    }

    /**
     * 刷图片
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.file_grid_item, parent, false);
            holder.mImageView = (MyImageView) convertView.findViewById(R.id.grid_item);
            holder.mSelectIv = convertView.findViewById(R.id.iv_item_select);
            holder.mIcon = convertView.findViewById(R.id.iv_video_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MediaGridItem item = list.get(position);
        // In Edit mode the click listener is attached on every bind and captures this item's path
        // and holder, so a recycled cell always toggles the item it currently shows.
        if (mode == Mode.Edit) {
            final String path = item.getPath();
            holder.mSelectIv.setVisibility(View.VISIBLE);
            final ViewHolder mViewHolder = holder;
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectedFilePathList.contains(path)) {
                        mSelectedFilePathList.remove(path);
                        mViewHolder.mSelectIv.setImageResource(R.drawable.picture_unselected);
                        mViewHolder.mImageView.clearColorFilter();
                    } else {
                        mSelectedFilePathList.add(path);
                        mViewHolder.mSelectIv.setImageResource(R.drawable.pictures_selected_blue);
                        setColorFilter(mViewHolder.mImageView);
                    }
                    if (listener != null) {
                        listener.onItemSelected(mSelectedFilePathList.size(), mSelectedFilePathList);
                    }
                }
            });
            // The tick and filter are set from the selection list rather than left over from the
            // previous item, because the cell may be recycled.
            if (mSelectedFilePathList.contains(path)) {
                holder.mSelectIv.setImageResource(R.drawable.pictures_selected_blue);
                setColorFilter(holder.mImageView);
            } else {
                holder.mSelectIv.setImageResource(R.drawable.picture_unselected);
                holder.mImageView.clearColorFilter();
            }
        } else {
            holder.mSelectIv.setVisibility(View.GONE); //非编辑模式隐藏勾选框
            holder.mImageView.clearColorFilter();
            // setOnClickListener makes the view clickable again, so switching back to Edit
            // restores tapping after this disables it.
            holder.mImageView.setClickable(false);
        }

        String path = item.getPath();
        // Thumbnails load for every item in both modes; the video badge shows only for TYPE_VIDEO.
        ImageLoaderUtils.loadThumb(context, path, holder.mImageView);
        holder.mIcon.setVisibility(item.getType() == MediaGridItem.TYPE_VIDEO ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * Toggles the item's selection: a present path is removed, an absent one is appended.
     */
    public void handleClick(int position) {
        String filePath = getItem(position).getPath();
        // Relies on remove reporting whether the path was present, so one call decides both
        // branches.
        if (!mSelectedFilePathList.remove(filePath)) {
            mSelectedFilePathList.add(filePath);
        }
        // The refresh makes getView redraw the tick and filter; the listener receives the
        // selection list itself, not a copy.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemSelected(mSelectedFilePathList.size(), mSelectedFilePathList);
        }
    }

    /**
     * Adds or removes every path in the current list; the contains checks keep the selection free
     * of duplicates and leave paths from outside the list untouched. For example, selecting all
     * over three items with one already ticked adds two.
     */
    public void selectAll(boolean isCheck) {
        for (MediaGridItem mediaFileItem : list) {
            String path = mediaFileItem.getPath();
            if (isCheck) {
                if (!mSelectedFilePathList.contains(path)) {
                    mSelectedFilePathList.add(path);
                }
            } else {
                if (mSelectedFilePathList.contains(path)) {
                    mSelectedFilePathList.remove(path);
                }
            }
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemSelected(mSelectedFilePathList.size(), mSelectedFilePathList);
        }
    }

    public void setColorFilter(ImageView holder) {
        // The matrix comes from Utils with a factor of -0.5 and marks ticked thumbnails;
        // clearColorFilter removes it.
        ColorMatrix cm = Utils.setContrastScaleOnly(-0.5f);
        holder.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    /**
     * Only swaps the reference; the grid shows the new items after the next notifyDataSetChanged.
     */
    public void setList(List<MediaGridItem> list) {
        this.list = list;
    }

    /**
     * Refreshes at once, because getView decides tick visibility and clickability from the mode.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setOnItemSelectorListener(OnItemSelectorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mFirstVisibleItem = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;
    }

    private void loadImage(Bitmap bitmap, String path, ImageView... imageViews) {
        // The image view is found by a tag equal to path, so a bitmap that arrives after the cell
        // was reused for another file finds no view and is dropped.
        ImageView imageByTag = mGridView.findViewWithTag(path);
        if (bitmap != null && imageByTag != null) {
            Utils.setImageBitmap(imageByTag, bitmap, false);
            // The first extra view, when given, is the video badge, shown when Utils reports the
            // path as a video.
            if (imageViews == null || imageViews.length == 0) {
                return;
            }
            if (Utils.isVideoFileUri(path)) {
                imageViews[0].setVisibility(View.VISIBLE);
            } else {
                imageViews[0].setVisibility(View.GONE);
            }
        }
    }

    @Deprecated
    public void loadImages(AbsListView view, final int firstVisibleItem, final int visibleItemCount) {
        StickyGridHeadersGridView gridView = (StickyGridHeadersGridView) view;
        StickyGridHeadersBaseAdapterWrapper adapterWrapper = gridView.getAdapterWrapper();
        for (int i = 0; i < visibleItemCount; i++) {
            // Grid positions include header cells, so positionMap turns each visible grid position
            // into an item index. Negative entries are skipped and an index equal to the list size
            // ends the loop.
            Integer integer = adapterWrapper.positionMap.get(firstVisibleItem + i);
            if (integer < 0) {
                continue;
            }
            int size = list.size();
            if (integer == size) {
                break;
            }
            final String path = getItem(integer).getPath();
            int type = getItem(integer).getType();
            // Child index i counts from the first visible cell, matching firstVisibleItem + i
            // above.
            View childAt = gridView.getChildAt(i);
            if (childAt == null) {
                continue;
            }
            final ImageView icon = childAt.findViewById(R.id.iv_video_bg);
            if (icon == null) {
                continue;
            }
            // A bitmap returned directly is applied at once, and one delivered through the
            // callback is applied when it arrives. loadImage ignores null, so a pending load
            // changes nothing here.
            Bitmap bitmap = NativeImageLoader.getInstance(context.getApplicationContext()).loadNativeImage(type, path, mPoint,
                    new NativeImageLoader.NativeImageCallBack() {
                        @Override
                        public void onImageLoader(Bitmap bitmap, String path) {
                            loadImage(bitmap, path, icon);
                        }
                    });
            loadImage(bitmap, path, icon);
        }
    }

}
