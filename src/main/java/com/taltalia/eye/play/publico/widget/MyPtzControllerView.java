/*
 * Holds two panes that showMode swaps by presetMode: the wheel, whose touches go straight to the
 * listener set through setCircleClickListener, and a three-column RecyclerView of presets with add
 * and delete buttons. The screen feeds presets in with showPTZPresetGrid and confirms deletions
 * with showPTZPresetDelete; the panel changes its list only in those two calls. deleteMode and
 * picked describe a selection in progress, and every mode change clears picked so no stale choice
 * survives. Taps and mode changes go out through OnItemClickListener, and each call is skipped
 * when no listener is set.
 */
package com.taltalia.eye.play.publico.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.eye.play.databinding.PlayPublicoPtzControllerBinding;
import com.taltalia.eye.publico.entity.PTZPresetBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The PTZ panel of the preview: the direction wheel, and the presets of the device as a grid of
 * their pictures. A tap on a preset goes to it; in delete mode taps pick presets, and the delete
 * button deletes the picked ones.
 */
public class MyPtzControllerView extends FrameLayout {

    /** What the panel asks of the screen. */
    public interface OnItemClickListener {
        /** the preset list is shown (true) or the wheel (false) */
        void onPresetModeChanged(boolean isPresetMode);

        void onPresetClick(PTZPresetBean bean);

        void onPresetAdd();

        void onPresetDelete(List<PTZPresetBean> beans);
    }

    private final PlayPublicoPtzControllerBinding binding;
    private final List<PTZPresetBean> presets = new ArrayList<>();
    /**
     * Presets chosen in delete mode, kept a subset of presets by retainAll in showPTZPresetGrid;
     * contains, remove and retainAll all match by the bean's equals.
     */
    private final List<PTZPresetBean> picked = new ArrayList<>();
    private final PresetAdapter presetAdapter = new PresetAdapter();
    private OnItemClickListener onItemClickListener;
    private boolean presetMode;
    /**
     * Set only by the delete button, which shows only in preset mode; every path that leaves
     * preset mode resets it.
     */
    private boolean deleteMode;

    public MyPtzControllerView(Context context) {
        this(context, null);
    }

    public MyPtzControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = PlayPublicoPtzControllerBinding.inflate(LayoutInflater.from(context), this, true);
        binding.listPtzPresetImage.setLayoutManager(new GridLayoutManager(context, 3));
        binding.listPtzPresetImage.setAdapter(presetAdapter);
        binding.ivPtzPreset.setOnClickListener(v -> switchPtzMode());
        binding.ivAdd.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onPresetAdd();
        });
        binding.ivDelete.setOnClickListener(v -> {
            // The first tap only starts delete mode. A tap with picks asks the listener to delete
            // a copy, so later picking cannot alter the list it holds, and delete mode lasts until
            // showPTZPresetDelete. A tap with nothing picked, or with no listener, just leaves
            // delete mode.
            if (!deleteMode) {
                deleteMode = true;
                picked.clear();
                presetAdapter.notifyDataSetChanged();
            } else if (!picked.isEmpty() && onItemClickListener != null) {
                onItemClickListener.onPresetDelete(new ArrayList<>(picked));
            } else {
                exitPresetMode();
            }
        });
        // presetMode starts false, so the panel opens on the wheel with the spinner hidden.
        setLoading(false);
        showMode();
    }

    public void setCircleClickListener(CircleWheelView.CircleClickListener listener) {
        binding.circleWheel.setCircleClickListener(listener);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setLoading(boolean isLoading) {
        binding.pbLoad.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /** Shows the device's presets. */
    public void showPTZPresetGrid(List<PTZPresetBean> list) {
        presets.clear();
        presets.addAll(list);
        // Example: with A and B picked and a new list of A and C, B is dropped, so it cannot be
        // deleted after leaving the grid.
        picked.retainAll(presets);
        presetAdapter.notifyDataSetChanged();
    }

    /** The presets were deleted: they leave the grid and delete mode ends. */
    public void showPTZPresetDelete(List<PTZPresetBean> list) {
        // presetMode stays on, so the grid remains and only the deleted items and the picks go.
        presets.removeAll(list);
        exitPresetMode();
    }

    /** whether the device has presets at all: the preset button shows only then */
    public void setHavePreset(boolean havePreset) {
        binding.ivPtzPreset.setVisibility(havePreset ? View.VISIBLE : View.GONE);
        // Hiding the button while the presets show returns to the wheel through switchPtzMode, so
        // the listener hears of the change.
        if (!havePreset && presetMode) switchPtzMode();
    }

    /** whether the wheel has its middle button */
    public void setHaveMiddleBtn(boolean haveMiddleBtn) {
        binding.vCutLinePtz.setVisibility(haveMiddleBtn ? View.VISIBLE : View.GONE);
    }

    /** Shows the wheel (true) or the presets (false). */
    public void setPtzMode(boolean ptzMode) {
        // Equal flags mean the other pane is showing: ptzMode true with presetMode true switches
        // to the wheel. When the asked pane already shows, nothing happens and the listener is not
        // called.
        if (presetMode == ptzMode) {
            switchPtzMode();
        }
    }

    /** the recorder's functions: zoom, focus and iris */
    public void setShowVsuFunction(boolean isShow) {
        binding.llFunction.setVisibility(isShow ? View.VISIBLE : View.GONE);
        binding.ivZoom.setVisibility(isShow ? View.VISIBLE : View.GONE);
        binding.ivReduce.setVisibility(isShow ? View.VISIBLE : View.GONE);
        binding.ivFocus.setVisibility(isShow ? View.VISIBLE : View.GONE);
        binding.ivIris.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /** Ends delete mode. */
    public void exitPresetMode() {
        deleteMode = false;
        picked.clear();
        presetAdapter.notifyDataSetChanged();
    }

    /** Goes from the wheel to the presets or back. */
    public void switchPtzMode() {
        presetMode = !presetMode;
        deleteMode = false;
        picked.clear();
        showMode();
        // Reported after showMode, so the listener sees the panes already swapped.
        if (onItemClickListener != null) onItemClickListener.onPresetModeChanged(presetMode);
    }

    /** The preset pictures changed. */
    public void dataChange() {
        presetAdapter.notifyDataSetChanged();
    }

    /** Back to the wheel, nothing loading. */
    public void resetStatus() {
        // Unlike switchPtzMode, this does not call onPresetModeChanged.
        presetMode = false;
        deleteMode = false;
        picked.clear();
        setLoading(false);
        showMode();
    }

    private void showMode() {
        binding.circleWheel.setVisibility(presetMode ? View.GONE : View.VISIBLE);
        binding.listPtzPresetImage.setVisibility(presetMode ? View.VISIBLE : View.GONE);
        binding.ivAdd.setVisibility(presetMode ? View.VISIBLE : View.GONE);
        binding.ivDelete.setVisibility(presetMode ? View.VISIBLE : View.GONE);
        binding.tvPresetHint.setVisibility(presetMode ? View.VISIBLE : View.GONE);
        binding.tvPtzHint.setVisibility(presetMode ? View.GONE : View.VISIBLE);
        presetAdapter.notifyDataSetChanged();
    }

    private class PresetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout item = new LinearLayout(parent.getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setPadding(8, 8, 8, 8);
            ImageView image = new ImageView(parent.getContext());
            // Sizes and padding here are raw pixels, not dp, so the picture height does not follow
            // screen density.
            image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 160));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.DKGRAY);
            item.addView(image);
            TextView name = new TextView(parent.getContext());
            item.addView(name);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PTZPresetBean bean = presets.get(position);
            LinearLayout item = (LinearLayout) holder.itemView;
            ImageView image = (ImageView) item.getChildAt(0);
            TextView name = (TextView) item.getChildAt(1);
            // The file is decoded at every bind; a null path, or a file decodeFile cannot read,
            // leaves no picture over the dark grey background.
            image.setImageBitmap(bean.getPhotoPath() == null ? null : BitmapFactory.decodeFile(bean.getPhotoPath()));
            name.setText(bean.getPresetName());
            item.setBackgroundColor(picked.contains(bean) ? Color.rgb(0x1E, 0x88, 0xE5) : Color.TRANSPARENT);
            item.setOnClickListener(v -> {
                if (deleteMode) {
                    // remove returns false when the bean was not picked, so this one line toggles
                    // the pick.
                    if (!picked.remove(bean)) picked.add(bean);
                    // getAdapterPosition gives the row's current place, since the bound position
                    // may have changed by the time of the tap.
                    notifyItemChanged(holder.getAdapterPosition());
                } else if (onItemClickListener != null) {
                    onItemClickListener.onPresetClick(bean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return presets.size();
        }
    }
}
