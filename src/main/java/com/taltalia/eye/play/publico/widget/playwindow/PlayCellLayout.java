/*
 * Hosts a play container that receives a video surface view, a preview image or an add button, and
 * each is later found again by its fixed view id to be resized or removed. setPlayContainer stores
 * the container and resizes it at once. That sizing passes mPlayWindow to the helper and reads its
 * window count, so setPlayWindow should come first. setPosition must come before attachAddButton,
 * whose click tag is the stored position. setPosition also compares that position with the
 * selected index to pick the first child's background.
 */
package com.taltalia.eye.play.publico.widget.playwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.listener.OnPagedGridLayoutLoadListener;
import com.taltalia.eye.play.ui.view.fragment.PlayWindowBaseFragmentQv;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.entity.ItemPosition;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

/**
 * 多媒体窗口容器
 * 
 */
public class PlayCellLayout extends RelativeLayout{

	private PlayWindowBaseFragmentQv mFragContext;
	private RelativeLayout rlPlayContainer;
	private ImageView mBtAdd;
	private ImageView mPreViewImage;
	
	private int pageIndex;
	private int itemIndex;
	private ItemPosition mPosition;
	private PlayWindow mPlayWindow;
	private MyGLSurfaceView mSurfaceView;

	private OnPagedGridLayoutLoadListener mListener;
	
	/**
	 * Resizing runs here immediately, so the play window must already be set.
	 */
	public void setPlayContainer(RelativeLayout rlPlayContainer) {
		this.rlPlayContainer = rlPlayContainer;
		refreshPlayCellLayoutParams(rlPlayContainer);
	}

	public void setPlayWindow(PlayWindow mPlayWindow) {
		this.mPlayWindow = mPlayWindow;
	}
	
	public PlayCellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Clicks that ClickFilter rejects for this view id are ignored. Otherwise the Integer tag set
	 * in attachAddButton is the position passed to the fragment; a missing or non-Integer tag
	 * would fail the cast.
	 */
	private void onChannelViewClick(View view) {
		if (ClickFilter.filter(view.getId())) return;
		if(mFragContext != null) {
			int position = (Integer) view.getTag();
			mFragContext.selectSingleChannel(position);
		}
	}

	/**
	 * Needs both setPosition and setPlayContainer first, because mPosition and rlPlayContainer are
	 * used without null checks. The adddeviceid id lets refreshPlayCellLayoutParams find and
	 * resize this button.
	 */
	public void attachAddButton() {
		mBtAdd = new ImageView(getContext());
		mBtAdd.setId(R.id.adddeviceid);
		mBtAdd.setImageResource(R.drawable.play_selector_btn_addcam2);
		mBtAdd.setLayoutParams(PlayWindowHelper.createPlayStateIconLayoutParams(getContext(), mPlayWindow));
		mBtAdd.setTag(Integer.valueOf(mPosition.position));
		mBtAdd.setOnClickListener(view -> onChannelViewClick(view));
		rlPlayContainer.addView(mBtAdd);
	}

	/**
	 * The fixed play_surface_view id is how getSurfaceView, removeSurfaceView and
	 * refreshPlayCellLayoutParams find this view later. Without a container, the view is still
	 * configured but not attached.
	 */
	public void addSurfaceView(MyGLSurfaceView surfaceView) {
		surfaceView.setId(R.id.play_surface_view);
		if(rlPlayContainer != null){
			rlPlayContainer.addView(surfaceView);
		}
		// -1 is MATCH_PARENT, so the surface fills the container.
		LayoutParams layoutParams = new LayoutParams(-1, -1);
		surfaceView.setLayoutParams(layoutParams);
		if(AppConfig.IS_CUSTOM_PLAY_WINDOW_BG) {
			surfaceView.setBackgroundResource(AppConfig.IS_CUSTOM_PLAY_WINDOW_BG_IDLE ? R.drawable.mobil_bg_logo_idle : R.drawable.mobil_bg_logo_transparent);
		}
	}
	
	/**
	 * 重新布局图标大小和视频视图的大小
	 * @param container
	 */
	public void refreshPlayCellLayoutParams(RelativeLayout container) {

		// The container must already carry RelativeLayout params, or the cast fails. Width and
		// height from the helper, in that order, are written into the existing params object.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
		int[] layoutParamsSize = PlayWindowHelper.calculatePlayContainerSize(getContext(), mPlayWindow);
		layoutParams.width = layoutParamsSize[0];
		layoutParams.height = layoutParamsSize[1];

		MyGLSurfaceView surfaceView = (MyGLSurfaceView) container.findViewById(R.id.play_surface_view);
		if(surfaceView != null) {
			if(AppConfig.IS_CUSTOM_PLAY_WINDOW_BG) {
				// On refresh the background is always the transparent one, even when
				// addSurfaceView picked the idle drawable.
				surfaceView.setBackgroundResource(R.drawable.mobil_bg_logo_transparent);
			}
			surfaceView.setParentParams();
		}

		// Status icons are sized from the container's shorter side. For example, 600x400 gives
		// 400, so icons become 66 px in single-window mode and 133 px otherwise.
		int rightBottomLength = Math.min(layoutParamsSize[0], layoutParamsSize[1]);

		ImageView vv = container.findViewById(R.id.adddeviceid);

		if (vv != null) {
			refreshStateIconLayoutParams(rightBottomLength, vv.getLayoutParams());
		}

		ProgressBar progressBar = container.findViewById(R.id.progressbarid);
		if (progressBar != null) {
			refreshStateIconLayoutParams(rightBottomLength, progressBar.getLayoutParams());
		}

		ImageView img = container.findViewById(R.id.refreshid);
		if (img != null) {
			refreshStateIconLayoutParams(rightBottomLength, img.getLayoutParams());
		}

		// 当前窗口上面的状态栏
		ViewGroup ll = (ViewGroup) ((RelativeLayout) container.getParent()).findViewById(R.id.rl_state_bar);
		// The state bar is searched in the container's parent, which must be a RelativeLayout. It
		// is matched to the container's width, with a fixed dimension for its height.
		if (ll != null) {
			RelativeLayout.LayoutParams ll_lp = (RelativeLayout.LayoutParams) ll.getLayoutParams();
			int state_bar_height = getResources().getDimensionPixelSize(R.dimen.play_play_cell_state_bar_height);
			ll_lp.width = layoutParams.width;
			ll_lp.height = state_bar_height;
		}
		// The params were changed in place rather than set again, so a layout pass is requested
		// explicitly.
		requestLayout();
	}

	/**
	 * Leaves the params untouched when the size is not positive or no params exist. Integer
	 * division truncates, so 100 gives 16 in single-window mode and 33 otherwise.
	 */
	private void refreshStateIconLayoutParams(final int rbl, ViewGroup.LayoutParams layoutParams) {
		if (rbl <= 0 || layoutParams == null) return;
		if (mPlayWindow.getWindowNum() == 1) {
			layoutParams.width = rbl / 6;
			layoutParams.height = rbl / 6;
		} else {
			layoutParams.width = rbl / 3;
			layoutParams.height = rbl / 3;
		}
	}
	
	public void setFragmentContext(PlayWindowBaseFragmentQv fragContext) {
		mFragContext = fragContext;
	}

	/**
	 * Removes only the first view with the progress bar id, and does nothing without a container.
	 */
	public void removeProgressBar() {
		if (rlPlayContainer != null) {
			ProgressBar progressBar = rlPlayContainer.findViewById(R.id.progressbarid);
			if (progressBar != null) {
				rlPlayContainer.removeView(progressBar);
			}
		}
	}

	public ItemPosition getPosition() {
		return mPosition;
	}

	/**
	 * The cell counts as selected when its position equals multiNum. Its background is only
	 * changed if the first child is a RelativeLayout. The two AppConfig flags choose between the
	 * default, custom and custom idle drawables.
	 */
	public void setPosition(ItemPosition position, int multiNum) {
		mPosition = position;
		pageIndex = position.pageIndex;
		itemIndex = position.itemIndex;
		if(position.position == multiNum)
		{
			if (getChildAt(0) instanceof RelativeLayout) {
				RelativeLayout relativeLayout = (RelativeLayout) getChildAt(0);
				relativeLayout.setBackgroundResource(AppConfig.IS_CUSTOM_PLAY_WINDOW_BG ? (AppConfig.IS_CUSTOM_PLAY_WINDOW_BG_IDLE ? R.drawable.play_sharp_round_rect_selected_window_custom_bg_idle : R.drawable.play_sharp_round_rect_selected_window_custom_bg) : R.drawable.play_sharp_round_rect_selected_window);
			}
		}
		else
		{
			if (getChildAt(0) instanceof RelativeLayout) {
				RelativeLayout relativeLayout = (RelativeLayout) getChildAt(0);
				relativeLayout.setBackgroundResource(AppConfig.IS_CUSTOM_PLAY_WINDOW_BG ? (AppConfig.IS_CUSTOM_PLAY_WINDOW_BG_IDLE ? R.drawable.play_sharp_round_rect_unselected_window_custom_bg_idle : R.drawable.play_sharp_round_rect_unselected_window_custom_bg) : R.drawable.play_sharp_round_rect_unselected_window);
			}
		}
	}
		
	public RelativeLayout getPlayContainer() {
		return rlPlayContainer;
	}
	
	/**
	 * Returns true only when a surface view was found and removed.
	 */
	public boolean removeSurfaceView() {
		if(rlPlayContainer != null) {
			MyGLSurfaceView surfaceView = getSurfaceView();
			if(surfaceView != null) {
				rlPlayContainer.removeView(surfaceView);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns null when there is no container or no view with the surface id.
	 */
	public MyGLSurfaceView getSurfaceView() {
		if(rlPlayContainer!= null) {
			return (MyGLSurfaceView) rlPlayContainer.findViewById(R.id.play_surface_view);
		}
		return null;
	}

	public void clear() {
	}

	/**
	 * Mirrors addSurfaceView for the preview image, using its own id so it can coexist with the
	 * surface.
	 */
	public void addIvPlayView(ImageView imageView) {
		imageView.setId(R.id.preview_image_id);
		if(rlPlayContainer != null){
			rlPlayContainer.addView(imageView);
		}
		LayoutParams layoutParams = new LayoutParams(-1, -1);
		imageView.setLayoutParams(layoutParams);
		if(AppConfig.IS_CUSTOM_PLAY_WINDOW_BG) {
			imageView.setBackgroundResource(R.drawable.mobil_bg_logo_transparent);
		}
	}
	
}
