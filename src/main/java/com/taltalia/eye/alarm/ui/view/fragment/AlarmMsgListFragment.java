/*
 * Shows alarm messages in a sticky-header list that supports pull-to-refresh and load-more through
 * XRefreshView. The shared mMsgFilter is passed to the presenter's queryAlarmMsgList, with true
 * for a fresh query and false for the next page. The presenter then calls back into
 * showAlarmMsgListView, which hands the rows to the adapter and stops the refresh indicator.
 * Tapping a row marks it read and opens a detail dialog whose buttons lead to preview or playback
 * through mainService, after device, channel and permission checks. Long press deletes one
 * message, the title bar button deletes all of them, and the search icon picks a new filter in
 * another activity. initView must run before setListener, because setListener uses the views,
 * mMode and mMsgFilter that initView sets.
 */
package com.taltalia.eye.alarm.ui.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.taltalia.core.export.service.MainService;
import com.taltalia.eye.alarm.R;
import com.taltalia.eye.alarm.databinding.AlarmFragmentAlarmMsgListBinding;
import com.taltalia.eye.alarm.entity.AlarmInfo;
import com.taltalia.eye.alarm.entity.AlarmMsgFilter;
import com.taltalia.eye.alarm.ui.adapter.AlarmInfoAdapter;
import com.taltalia.eye.alarm.ui.contract.AlarmMsgListContract;
import com.taltalia.eye.alarm.ui.model.AlarmMsgListModel;
import com.taltalia.eye.alarm.ui.presenter.AlarmMsgListPresenter;
import com.taltalia.eye.alarm.ui.view.SelectAlarmMsgFilterActivity;
import com.taltalia.eye.alarm.ui.view.SelectAlarmSettingChannelActivity;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.publico.base.TitlebarBaseFragment;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.Mode;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.event.AlarmPushEvent;
import com.taltalia.eye.publico.helper.AlarmHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.NetworkUtils;
import com.taltalia.eye.publico.widget.XRefreshView.XRefreshView;
import com.taltalia.eye.publico.widget.XRefreshView.listener.OnBottomLoadMoreTime;
import com.taltalia.eye.publico.widget.XRefreshView.listener.OnTopRefreshTime;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.eye.publico.widget.stickyListHeaders.StickyListHeadersListView;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/alarm/alarmList")
public class AlarmMsgListFragment extends TitlebarBaseFragment<AlarmFragmentAlarmMsgListBinding, AlarmMsgListPresenter>
										implements AlarmMsgListContract.View, View.OnClickListener {
	/**
	 * Set by the ARouter injector and may stay null, so every use is guarded.
	 */
	@Autowired
	MainService mainService;
	// 本地定义的请求号
	private final static int REQUEST_CODE_MSG_FILTER = 0xca;

	/** 下拉刷新 */
	private XRefreshView outRefreshView;
	/** 展示报警信息列表的切换 */
	private StickyListHeadersListView lvAlarmInfo;
	/** 报警设置 */
	private ImageView ivAlarmSetting;
	private ImageView ivSearch;
	private AlarmInfoAdapter mAdapter;
	/**
	 * Handed to the adapter when it is built and changed later by setMode.
	 */
	public Mode mMode;
	/**
	 * Holds the most recently shown detail dialog. The dialog's button handlers dismiss it; they
	 * can only fire once showAlarmMsgDetailDialog has assigned it.
	 */
	private Dialog alertDialog;

	/**
	 * The adapter receives this list in setListener; later query results reach the adapter through
	 * setData in showAlarmMsgListView.
	 */
	private List<AlarmInfo> mAlarmInfoList = new ArrayList<>();
	private AlarmMsgFilter mMsgFilter;
	private Date startTimeStr;
	private Date endTimeStr;
	/**
	 * Kept current by the list's onScroll callback and read by the bottom check for load-more.
	 */
	private int mTotalItemCount; // Listview的总数据条数
	private boolean noStop = false;
	private boolean isAllSelected = false;

	@Override
	public AlarmMsgListPresenter createPresenter() {
		// The presenter gets both the model and this view, so query results come back through the
		// View contract methods below.
		return new AlarmMsgListPresenter(new AlarmMsgListModel(), this);
	}

	@Override
	protected AlarmFragmentAlarmMsgListBinding getViewBinding(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
		return AlarmFragmentAlarmMsgListBinding.inflate(inflater, container, false);
	}

	private void onPreviewClick(AlarmInfo alarmInfo, View view) {
		// Returns early when ClickFilter.filter rejects a click on this view id, so the dialog is
		// not dismissed and the jump does not run.
		if (ClickFilter.filter(view.getId())) return;
		alertDialog.dismiss();
		jumpToPreviewView(alarmInfo);
	}

	private void onPlaybackConfirmed(AlarmInfo alarmInfo) {
		jumpToPlaybackView(alarmInfo);
	}

	private void onPlaybackClick(AlarmInfo alarmInfo, View view) {
		if (ClickFilter.filter(view.getId())) return;
		alertDialog.dismiss();
		// The dialog closes at once, but playback starts only when QvPermissionUtils runs the
		// callback for storage permission.
		QvPermissionUtils.externalStorage(getActivity(), () -> onPlaybackConfirmed(alarmInfo));
	}

	private void onCancelClick(View view) {
		if (ClickFilter.filter(view.getId())) return;
		alertDialog.dismiss();
	}

	/**
	 * Fills the detail dialog for one alarm with a title, the alarm time and the channel with its
	 * type. The button listeners capture alarmInfo, so they act on the tapped alarm.
	 */
	private void initDialogView(View alarminfoView, String type, AlarmInfo alarmInfo) {
		TextView tvTitle = alarminfoView.findViewById(R.id.tv_dialog_alarm_title);
		TextView tvAlarmType = alarminfoView.findViewById(R.id.tv_dialog_alarmInfo);
		TextView previewBtn = alarminfoView.findViewById(R.id.tv_dialog_alarm_previewFrg);
		TextView playBackBtn = alarminfoView.findViewById(R.id.tv_dialog_alarm_playBackFrg);
		TextView exitBtn = alarminfoView.findViewById(R.id.tv_dialog_alarm_cancel);
		TextView tvTime = alarminfoView.findViewById(R.id.tv_dialog_alarmTime);
		tvTime.setVisibility(View.VISIBLE);

		tvTitle.setText(getString(R.string.alarmmanager_menu));
		tvTime.setText(alarmInfo.getTime());
		
		boolean inOrProbe = AlarmHelper.getInstance().isAlarmInOrProbeEvent(alarmInfo.getEvent());
		// For example, a channel named "Cam1" with type "Motion" shows as "Cam1 [Motion]".
		tvAlarmType.setText(alarmInfo.getChName() + " [" + type + "]");
		if (inOrProbe) {// 在 防盗 环境探测 的情况下没有预览和回放两个按钮
			previewBtn.setVisibility(View.GONE);
			playBackBtn.setVisibility(View.GONE);
		} else {
			previewBtn.setVisibility(View.VISIBLE);
			playBackBtn.setVisibility(View.VISIBLE);
		}

		previewBtn.setOnClickListener(v -> onPreviewClick(alarmInfo, v));
		playBackBtn.setOnClickListener(v -> onPlaybackClick(alarmInfo, v));
		exitBtn.setOnClickListener(this::onCancelClick);
	}

	private void onMenuClick(View view) {
		if (mainService != null) mainService.toggleDrawer();
	}

	/**
	 * Saves the view's last refresh time into AppVariate, which setListener restores when the view
	 * is set up again. Load-more is stopped only while a pull-load is in progress.
	 */
	private void stopRefresh() {
		LogUtil.e("stopRefresh");
		outRefreshView.clearOffset();
		outRefreshView.stopRefresh();
		AppVariate.alarmInfoLastRefreshTime = outRefreshView.getLastRefreshTime();
		if (outRefreshView.mPullLoading) {
			outRefreshView.stopLoadMore();
		}
	}

	/**
	 * Creates an empty filter on first access, so callers never get null.
	 */
	public AlarmMsgFilter getmMsgFilter() {
		if (mMsgFilter == null) {
			mMsgFilter = new AlarmMsgFilter();
		}
		return mMsgFilter;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		outRefreshView = (XRefreshView) rootView.findViewById(R.id.out_refreshview);
		lvAlarmInfo = (StickyListHeadersListView) rootView.findViewById(R.id.lv_alarm);
		ivAlarmSetting = rootView.findViewById(R.id.iv_alarm_setting);
		ivSearch = rootView.findViewById(R.id.iv_search);

		setTitlebar(getString(R.string.alarmmanager_menu),
				R.drawable.selector_title_menu, this::onMenuClick);
		// Asks for confirmation before the presenter deletes every message; cancel only closes the
		// dialog.
		setTitlebarRightBtn(R.drawable.selector_delete_all, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final MyDialog2 myDialog = new MyDialog2(mContext);
				myDialog.setMessage(R.string.resure_delete_all);
				myDialog.setPositiveClickListener(R.string.ok, new MyDialog2.onPositiveClickListener() {
					@Override
					public void onClick() {
						myDialog.dismiss();
						getP().deleteAllAlarmMsg();
					}
				});
				myDialog.setNegativeClickListener(R.string.cancel,
						new MyDialog2.onNegativeClickListener() {
							@Override
							public void onClick() {
								myDialog.dismiss();
							}
						});
				myDialog.show();
			}
		});

		// Both values must exist before setListener builds the adapter and the refresh listener.
		mMode = Mode.Normal;
		mMsgFilter = new AlarmMsgFilter();
	}

	@Override
	public void processLogic() {
	}

	/**
	 * Checks in order: device exists, sub-channel exists, playback allowed. A missing sub-channel
	 * on a sub-share device reports no permission; otherwise it reports the device missing. The
	 * alarm time is passed to the playback screen along with a single ChannelCard.
	 */
	@Override
	public void jumpToPlaybackView(AlarmInfo alarmInfo) {
		if (alarmInfo == null) return;
		if (mainService == null) return;
		String deviceId = alarmInfo.getDevId();
		Device device = DeviceManager.getDevice(deviceId);
		if (device == null) {
			showMessage(R.string.sdk_device_no_exist);
			return;
		}
		SubChannel subChannel = DeviceManager.getSubChannel(deviceId, alarmInfo.getChNum());
		if (subChannel == null) {
			if (device.isSubShareDevice()) {
				showMessage(R.string.sdk_err_share_no_permission);
			} else {
				showMessage(R.string.sdk_device_no_exist);
			}
			return;
		}
		if (!subChannel.getSubDevicePermissionInfo().allowPlayback()) {
			showMessage(R.string.sdk_err_share_no_permission);
			return;
		}
		List<ChannelCard> cards = new ArrayList<>(1);
		cards.add(new ChannelCard(subChannel));
		mainService.switchPlaybackFragment(cards, null, alarmInfo.getTime());
	}

	/**
	 * Runs the same checks as playback but tests allowPreview. AppVariate.isFromAlarmOrDeviceFrg
	 * is set only when switchPreviewFragment returns true.
	 */
	@Override
	public void jumpToPreviewView(AlarmInfo alarmInfo) {
		if (alarmInfo == null) return;
		if (mainService == null) return;

		String deviceId = alarmInfo.getDevId();
		Device device = DeviceManager.getDevice(deviceId);
		if (device == null) {
			showMessage(R.string.sdk_device_no_exist);
			return;
		}
		SubChannel subChannel = DeviceManager.getSubChannel(deviceId, alarmInfo.getChNum());
		if (subChannel == null) {
			if (device.isSubShareDevice()) {
				showMessage(R.string.sdk_err_share_no_permission);
			} else {
				showMessage(R.string.sdk_device_no_exist);
			}
			return;
		}
		if (!subChannel.getSubDevicePermissionInfo().allowPreview()) {
			showMessage(R.string.sdk_err_share_no_permission);
			return;
		}
		List<ChannelCard> cards = new ArrayList<>(1);
		cards.add(new ChannelCard(subChannel));
		if (mainService.switchPreviewFragment(cards)) {
			AppVariate.isFromAlarmOrDeviceFrg = true;
		}
	}

	@Override
	public void jumpToSelectAlarmMsgFilterView() {
		// Sends the current filter in single-choice mode; the result comes back in
		// onActivityResult under REQUEST_CODE_MSG_FILTER.
		Intent intent = new Intent(getActivity(), SelectAlarmMsgFilterActivity.class);
		intent.putExtra("choiceMode", ChoiceMode.SINGLE);
		intent.putExtra("isFromAlarm", true);
		intent.putExtra("alarmMsgFilter", (Serializable) mMsgFilter);
		startActivityForResult(intent, REQUEST_CODE_MSG_FILTER);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with data replaces the filter. The indicator starts before the
		// first-page query runs with the returned filter.
		if (requestCode == REQUEST_CODE_MSG_FILTER && resultCode == Activity.RESULT_OK && data != null) {
			noStop = true;
			outRefreshView.startRefresh(false);
			mMsgFilter = data.getParcelableExtra("alarmMsgFilter");
			getP().queryAlarmMsgList(true, mMsgFilter);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == ivAlarmSetting) {
			startActivity(new Intent(getActivity(), SelectAlarmSettingChannelActivity.class));
		} else if (v == ivSearch) {
			jumpToSelectAlarmMsgFilterView();
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			this.onPause();
		} else {
			mMsgFilter.reset();
			mMsgFilter.setQvDevIdList(DeviceManager.getQvP2pDeviceUidList());
			outRefreshView.startRefresh(false);
			getP().queryAlarmMsgList(true, mMsgFilter);
			this.onResume();
		}
	}

	@Override
	public void setAlarmMsgList(List<AlarmInfo> alarmInfoList) {
		this.mAlarmInfoList = alarmInfoList;
	}

	@Override
	public void setListViewLoadMoreEnable(boolean loadMoreEnable) {
		// Disabling load-more also tells the user there is no more data.
		outRefreshView.setPullLoadEnable(loadMoreEnable);
		if (!loadMoreEnable) {
			showMessage(R.string.general_no_more_data);
		}
	}

	@Override
	public void setListener() {
		mAdapter = new AlarmInfoAdapter(getActivity(), mAlarmInfoList, mMode);

		mAdapter.setOnItemSelectorListener(new AlarmInfoAdapter.OnItemSelectClickListener() {
			@Override
			public void onItemSelected(int position, String alarmType, AlarmInfo alarmInfo) {
				// Marks the row read by position before showing its detail dialog.
				getP().setReadMessage(position);
				showAlarmMsgDetailDialog(alarmType, alarmInfo);
			}
		});
		lvAlarmInfo.setAdapter(mAdapter);
		lvAlarmInfo.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				final MyDialog2 myDialog = new MyDialog2(mContext);
				myDialog.setMessage(R.string.resure_delete);
				myDialog.setPositiveClickListener(R.string.ok, new MyDialog2.onPositiveClickListener() {
					@Override
					public void onClick() {
						myDialog.dismiss();
						getP().deleteAlarmMsg(position);
					}
				});
				myDialog.setNegativeClickListener(R.string.cancel,
						new MyDialog2.onNegativeClickListener() {
							@Override
							public void onClick() {
								myDialog.dismiss();
							}
						});
				myDialog.show();
				return true;
			}
		});
		lvAlarmInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
					getP().setReadMessage(position);
			}
		});
		lvAlarmInfo.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mTotalItemCount = totalItemCount;
			}
		});
		// Load-more stays off until a first-page result enables it in showAlarmMsgListView.
		outRefreshView.setPullLoadEnable(false);
		outRefreshView.restoreLastRefreshTime(AppVariate.alarmInfoLastRefreshTime);
		outRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull refresh discards any search filter chosen earlier and queries all current
				// P2P devices from the first page.
				mMsgFilter.reset();
				mMsgFilter.setQvDevIdList(DeviceManager.getQvP2pDeviceUidList());
				getP().queryAlarmMsgList(true, mMsgFilter);
			}

			@Override
			public void onLoadMore() {
				// Load-more keeps the current filter and asks for the next page.
				getP().queryAlarmMsgList(false, mMsgFilter);
			}
		});
		outRefreshView.setOnTopRefreshTime(new OnTopRefreshTime() {
			@Override
			public boolean isTop() {
				// Pull-to-refresh is allowed only when the first row is visible.
				return (lvAlarmInfo.getFirstVisiblePosition() == 0);
			}
		});
		outRefreshView.setOnBottomLoadMoreTime(new OnBottomLoadMoreTime() {
			@Override
			public boolean isBottom() {
				// With 20 rows, load-more triggers when the last visible position is 19.
				return (lvAlarmInfo.getLastVisiblePosition() == (mTotalItemCount - 1));
			}
		});
		outRefreshView.setAutoRefresh(true);

		ivAlarmSetting.setOnClickListener(this);
		ivSearch.setOnClickListener(this);
	}

	/**
	 * Normal mode clears the adapter and shows the icons; edit mode hides them. The adapter must
	 * already exist, so call this only after setListener.
	 */
	public void setMode(Mode mMode) {
		this.mMode = mMode;
		if (mMode == Mode.Normal) {
			mAdapter.clear();
			showNormalMode();
		} else {
			showEditMode();
		}
		mAdapter.setMode(mMode);
	}

	public void setmMsgFilter(AlarmMsgFilter mMsgFilter) {
		this.mMsgFilter = mMsgFilter;
	}

	@Override
	public void showAlarmMsgDetailDialog(String alarmType, AlarmInfo alarmInfo) {
		// Inflated with no parent, so the dialog becomes the layout's only container.
		LinearLayout alarmInfoView = (LinearLayout) getInflater().inflate(
				R.layout.alarm_info_select_type_dialog, null);
		initDialogView(alarmInfoView, alarmType, alarmInfo);
		alertDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);

		alertDialog.setContentView(alarmInfoView);
		Window window = alertDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		// 设置对话框的大小
		WindowManager.LayoutParams lp = window.getAttributes();
		// On a 1080×1920 screen the dialog is 810 wide and 640 high.
		lp.width = AppVariate.getScreenWidth() * 3 / 4;
		lp.height = AppVariate.getScreenHeight() / 3;
		window.setAttributes(lp);
		alertDialog.show();
	}

	@Override
	public void showAlarmMsgListView(int mode, List<AlarmInfo> alarmInfoList) {
		// The empty-list message appears only when the network is up, but the adapter gets the
		// list either way.
		if (NetworkUtils.isNetworkAvailable(QvBaseApp.getInstance())) {
			if (alarmInfoList.size() < 1) {
				showMessage(R.string.nodataerro);
			}
		}
		mAdapter.setData(alarmInfoList);
		// Mode 1 stops refreshing and enables load-more only for a full page. For example, 12 rows
		// disables it and 15 enables it. Mode 2 only stops refreshing. Any other mode sets the
		// data but leaves the indicator running.
		switch (mode) {
		case 1:
			stopRefresh();
			int pageValue = 15;
			outRefreshView.setPullLoadEnable(alarmInfoList.size() < pageValue ? false : true);
			EventBus.getDefault().post(new AlarmPushEvent(false));// 获取到消息数据之后才更新消息盒子的消息内容
			break;
		case 2:
			stopRefresh();
			break;
		}
	}

	/**
	 * Edit mode hides the setting and search icons.
	 */
	public void showEditMode() {
		ivAlarmSetting.setVisibility(View.GONE);
		ivSearch.setVisibility(View.GONE);
	}

	public void showNormalMode() {
		ivAlarmSetting.setVisibility(View.VISIBLE);
		ivSearch.setVisibility(View.VISIBLE);
	}
}
