/*
 * Builds and drives the bottom control bar of the live preview screen. It is a child fragment that
 * forwards each tap to the parent PreviewFragmentQv and its PreviewPresenterQv, and it reflects
 * their state back through a SimpleOperationListener that it registers with the parent.
 * onCreateView inflates the layout, looks up the views, hands several layouts to the parent,
 * attaches listeners and sizes the horizontally scrolling row of items. showSecondMenuView
 * switches the secondary panels (window split, stream, PTZ, smart light), and the PTZ checkboxes
 * open one popup at a time for zoom, focus, aperture or preset control. The refresh methods set
 * radio selections with their listeners detached, so state pushed from the presenter is not sent
 * back to it.
 */
package com.taltalia.eye.play.ui.view.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.listener.impl.SimpleOperationListener;
import com.taltalia.eye.play.publico.widget.PresetPicker;
import com.taltalia.eye.play.ui.contract.BottomMenuContract;
import com.taltalia.eye.play.ui.presenter.PreviewPresenterQv;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.subDevices.SubDevice;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.listener.OnMenuScrollListener;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.widget.MenuScrollPanel;
import com.taltalia.eye.publico.widget.picker.PresetNumberPicker;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvnet.device.entity.QvAlarmOut;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Several listener interfaces are implemented by this one object: clicks, press-and-hold touches
 * on popup buttons, the one-time layout pass of the scroll row, scroll offsets from
 * MenuScrollPanel and preset picker scrolling all arrive here.
 */
public class BottomMenuPanel extends Fragment implements BottomMenuContract.View, ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, View.OnTouchListener, OnMenuScrollListener, PresetNumberPicker.OnScrollListener {

    /**
     * Type codes for showSecondMenuView. Each one shows exactly one of the four secondary panels,
     * and any other value hides all four.
     */
    public static final int MENU_TYPE_WINDOW = 0;//窗口分割
    public static final int MENU_TYPE_STREAM = 1;//码流切换
    public static final int MENU_TYPE_PTZ = 2;//云台
    public static final int MENU_TYPE_SMART_LIGHT = 3;//智能灯
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    /**
     * Item count of the scroll row used by measureChild; one more item is added when the PTZ
     * button is moved into the bar.
     */
    private static final int MENU_ITEM_DEFAULT_COUNT = 11;
    /**
     * Command codes passed as a byte, together with presetPos, to execPtzPresetCmd by the three
     * preset buttons in onClick.
     */
    private static final int PTZ_CMD_SET_PRESET = 9;/*设置预置位*/
    private static final int PTZ_CMD_DELETE_PRESET = 10;/*清除预置位*/
    private static final int PTZ_CMD_GOTO_PRESET = 11;/*调用预置位*/
    /**
     * Starts at 4, the same split as the button checked by default in addListener.
     */
    public static int lastWndNum = 4;

    private RelativeLayout functionLayout;
    private MenuScrollPanel hsView;
    private LinearLayout llMenuSecondLight;
    private LinearLayout llStreamGroup;
    public String cId = "";
    private View mView;
    private ImageView leftPull, rightPull;
    private int contentWidth; //the content width of hscroll
    /**
     * Visible width of the scroll view, captured together with contentWidth in onGlobalLayout.
     * onScroll compares the scroll offset against contentWidth minus this width to detect the far
     * end.
     */
    private int hsWidth;
    private RadioButton rbOne, rbFour, rbNine, rbSixteen;
    private RadioGroup rgWindow;
    private RadioButton rbMainStream, rbSubStream, rbThirdStream;
    private RadioGroup rgStreamGroup;
    private RadioButton rbAutoLight, rbOpenLight, rbCloseLight;
    private RadioGroup rgLightGroup;
    private ImageView ivCapture, ivFaceRecognition, ivCollect, ivPtz;
    public ImageView ivStream, ivAlarmOutput, ivLight, ivMic, ivSound, ivRecord, ivRealTimeOrFluent, ivCorridor;
    private View secondMenu;
    private SimpleOperationListener operationListener;
    LinearLayout llCloudGroup;
    private LinearLayout windowGroup;
    private CheckBox ivFocalLength;
    private CheckBox ivNearfocus;
    private CheckBox ivAperture;
    private CheckBox ivPreset;
    View popView;

    private Button tvAllPlay;
    private Button tvAllStop;
    private ImageView ivAdd;
    private ImageView ivReduce;
    private Button btnPresetDele;
    private Button btnPresetSet;
    private Button btnPresetGoto;
    @Deprecated
    private boolean isAllPlay = false;
    /**
     * Holds only the most recent popup; initPopupWindow dismisses the previous one before
     * replacing this reference.
     */
    private PopupWindow mPopWindow;
    private int currentStream = 0;

    private PreviewFragmentQv parentFragment;//父fragment
    /**
     * Filled by getParentP on first use and reused on every later call.
     */
    private PreviewPresenterQv parentPresenter;
    private ViewTreeObserver vto;
    private ImageView ivSelectChannel;
    /**
     * Ten dp converted to pixels in onCreateView. onScroll treats offsets within this margin of
     * either end as being at that end.
     */
    private int PADDING_10;
    /**
     * Assigned when the preset popup layout is inflated; onScrollCompleted reads its number into
     * presetPos.
     */
    private PresetPicker presetPicker;

    /**
     * Maps the four split buttons to window counts 1, 4, 9 and 16. It acts only when the reported
     * button is actually checked.
     */
    public RadioGroup.OnCheckedChangeListener windowNumChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
            if (checkId == R.id.bt_one) {
                if (rbOne.isChecked()) {
                    getParentP().windowNumChangeSwitch(1);
                }
            } else if (checkId == R.id.bt_four) {
                if (rbFour.isChecked()) {
                    getParentP().windowNumChangeSwitch(4);
                }
            } else if (checkId == R.id.bt_nine) {
                if (rbNine.isChecked()) {
                    getParentP().windowNumChangeSwitch(9);
                }
            } else if (checkId == R.id.bt_sixteen) {
                if (rbSixteen.isChecked()) {
                    getParentP().windowNumChangeSwitch(16);
                }
            }
        }
    };

    /**
     * Stream ids 1, 2 and 3 follow the main, sub and third buttons, whose labels initView sets to
     * the high, middle and low stream strings. The highlight color is updated before the presenter
     * is told.
     */
    public RadioGroup.OnCheckedChangeListener streamChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
            if (checkId == R.id.preview_rb_main_stream) {
                setRbStatusColor(1);
                getParentP().streamSwitch(1);
            } else if (checkId == R.id.preview_rb_sub_stream) {
                setRbStatusColor(2);
                getParentP().streamSwitch(2);
            } else if (checkId == R.id.preview_rb_third_stream) {
                setRbStatusColor(3);
                getParentP().streamSwitch(3);
            }
        }
    };

    /**
     * Light modes are 0 close, 1 open and 2 auto, the same codes operateLight maps to icons. The
     * light group receives this listener only in refreshSecondMenuLight, after that method's
     * programmatic check.
     */
    public RadioGroup.OnCheckedChangeListener lightChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
            if (checkId == R.id.preview_rb_close_light) {
                getParentP().smartLightSwitch(0);
            } else if (checkId == R.id.preview_rb_open_light) {
                getParentP().smartLightSwitch(1);
            } else if (checkId == R.id.preview_rb_auto_light) {
                getParentP().smartLightSwitch(2);
            }
        }
    };

    /**
     * Keeps the four PTZ checkboxes mutually exclusive: checking one opens its popup layout and
     * unchecks the other three. Unchecking does nothing here, so a popup stays open until
     * something else dismisses it.
     */
    public CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {

        @SuppressLint("InflateParams")
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (compoundButton == ivFocalLength) {
                if (ivFocalLength.isChecked()) {
                    showPopupWindow(R.layout.play_pop_focus_length);
                    ivNearfocus.setChecked(false);
                    ivAperture.setChecked(false);
                    ivPreset.setChecked(false);
                }
            } else if (compoundButton == ivNearfocus) {
                if (ivNearfocus.isChecked()) {
                    showPopupWindow(R.layout.play_pop_nearfocus);
                    ivFocalLength.setChecked(false);
                    ivAperture.setChecked(false);
                    ivPreset.setChecked(false);
                }
            } else if (compoundButton == ivAperture) {
                if (ivAperture.isChecked()) {
                    showPopupWindow(R.layout.play_pop_aperture);
                    ivFocalLength.setChecked(false);
                    ivNearfocus.setChecked(false);
                    ivPreset.setChecked(false);
                }
            } else if (compoundButton == ivPreset) {
                if (ivPreset.isChecked()) {
                    showPopupWindow(R.layout.play_pop_preset);
                    ivFocalLength.setChecked(false);
                    ivNearfocus.setChecked(false);
                    ivAperture.setChecked(false);
                }
            }
        }
    };
    /**
     * Preset number sent with the preset commands. It is reset to 0 whenever the preset popup is
     * built and updated when the picker stops scrolling.
     */
    private int presetPos = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance hides itself at once with its own transaction, so after recreation
        // the bar starts out hidden.
        if (savedInstanceState != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.hide(this);
            ft.commit();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.play_bottom_menu, container, false);
        // getParentP is called only to fill the presenter cache early. The root layout is handed
        // to the parent here and again in initView.
        PreviewFragmentQv parent = getParent();
        getParentP();
        parent.setBottomLayout((RelativeLayout) mView);
        // For example, at a density of 3 this is 30 pixels.
        PADDING_10 = ConvertUtils.dp2px(getActivity(), 10f);

        // initView must run first, because addListener sets listeners on buttons that initView
        // looks up, such as tvAllPlay and tvAllStop.
        initView();
        addListener();
        // The global layout callback removes itself after the first pass and records the real
        // widths that onScroll needs.
        vto = hsView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(this);
        // Callbacks the parent uses to push playback state into the bar: the selected split, the
        // stream icon, the enabled state of the light and alarm buttons, and the icons for sound,
        // talk, record, light, corridor and PTZ modes.
        operationListener = new SimpleOperationListener() {
            @Override
            public void operateWhichCheck(int which) {
                // Checking a split button here goes through the attached windowNumChangeListener,
                // so the presenter is also asked to switch. refreshWndNum detaches that listener
                // to avoid this.
                switch (which) {
                    case 1:
                        rbOne.setChecked(true);
                        break;
                    case 4:
                        rbFour.setChecked(true);
                        break;
                    case 9:
                        rbNine.setChecked(true);
                        break;
                    case 16:
                        rbSixteen.setChecked(true);
                        break;
                }
            }

            @Override
            public void operateStreamType(int type) {
                // Codes 1 to 3 match the stream ids in streamChangeListener; any other value keeps
                // the current icon.
                switch (type) {
                    case 1:
                        ivStream.setImageResource(R.drawable.play_selector_playback_btn_stream);
                        break;
                    case 2:
                        ivStream.setImageResource(R.drawable.play_selector_playback_btn_sub_stream);
                        break;
                    case 3:
                        ivStream.setImageResource(R.drawable.play_selector_playback_btn_third_stream);
                        break;
                }
            }

            @Override
            public void enableSmartLight(boolean state) {
                ivLight.setEnabled(state);
            }

            @Override
            public void enableAlarmOut(boolean state) {
                ivAlarmOutput.setEnabled(state);
            }

            @Override
            public void operateSound(boolean isPlaying) {
                if (isPlaying) {
                    ivSound.setImageResource(R.drawable.live_btn_listen_pre);
                } else {
                    ivSound.setImageResource(R.drawable.play_selector_bottom_sound);
                }
            }

            @Override
            public void operateMic(boolean isPlaying) {
                if (isPlaying) {
                    ivMic.setImageResource(R.drawable.live_btn_talk_pre);
                } else {
                    ivMic.setImageResource(R.drawable.play_selector_playback_btn_talk);
                }
            }

            @Override
            public void operateRecord(boolean isPlaying) {
                if (isPlaying) {
                    ivRecord.setImageResource(R.drawable.live_btn_record_pre);
                } else {
                    ivRecord.setImageResource(R.drawable.play_selector_playback_btn_record);
                }
            }

            @Override
            public void operateLight(int msg) {
                switch (msg) {
                    case 0:
                        ivLight.setImageResource(R.drawable.play_selector_bottom_light_close);
                        break;
                    case 1:
                        ivLight.setImageResource(R.drawable.play_selector_bottom_light_manual);
                        break;
                    case 2:
                        ivLight.setImageResource(R.drawable.play_selector_bottom_light_auto);
                        break;
                }
            }

            @Override
            public void operateSetAlarmOutMode(QvAlarmOut msg) {
                // Passes the alarm output setting straight to the presenter.
                getParentP().setAlarmOutConfig(msg);
            }

            @Override
            public void operateCloseOrPlay(boolean isClosePress) {
                // When isClosePress is true, the stop-all button shows and play-all hides;
                // otherwise the reverse.
                if (isClosePress) {
                    tvAllStop.setVisibility(View.VISIBLE);
                    tvAllPlay.setVisibility(View.GONE);
                } else {
                    tvAllPlay.setVisibility(View.VISIBLE);
                    tvAllStop.setVisibility(View.GONE);
                }
            }

            @Override
            public void operateCorridorMode(boolean isTileMode) {
                if (isTileMode) {
                    ivCorridor.setImageResource(R.drawable.play_selector_bottom_corridormode);
                } else {
                    ivCorridor.setImageResource(R.drawable.play_selector_bottom_tilemode);
                }
            }

            @Override
            public void operateCloudMode(boolean isCloudMode) {
                // The icon is the inverse of the flag: outside cloud mode it shows the normal PTZ
                // selector, and in cloud mode it shows the pressed zoom icon.
                if (!isCloudMode) {
                    ivPtz.setImageResource(R.drawable.play_selector_bottom_cloud);
                } else {
                    ivPtz.setImageResource(R.drawable.live_btn_zoom_pre);
                }
            }
        };

        // Registered here as well because addListener ran before operationListener was assigned.
        getParent().setOperationListener(operationListener);
        initMenu();
        measureChild(); //dynamic calculation width of sub view in hscrollview
        // Read right after the width is set through layout params. It can still be zero, and in
        // that case the right-to-left start scroll is skipped.
        contentWidth = hsView.getChildAt(0).getMeasuredWidth();
        // In right-to-left layouts the row is scrolled to its far end. The scroll is posted so
        // that it runs after the pending layout.
        if (ScreenUtils.isRTL() && contentWidth != 0){
            hsView.post(new Runnable() {
                @Override
                public void run() {
                    hsView.scrollTo(contentWidth, 0);
                }
            });
        }
        return mView;
    }

    /**
     * Looks up the views and registers the click handler on the collect, playback, face, PTZ,
     * focus, aperture, preset and channel buttons. The bottom toolbar buttons are wired in
     * addListener.
     */
    private void initView() {
        rbMainStream = mView.findViewById(R.id.preview_rb_main_stream);
        rbSubStream = mView.findViewById(R.id.preview_rb_sub_stream);
        rbThirdStream = mView.findViewById(R.id.preview_rb_third_stream);
        rgStreamGroup = mView.findViewById(R.id.preview_rg_stream_group);
        llStreamGroup = mView.findViewById(R.id.preview_ll_menu_second_stream);
        ivCollect = mView.findViewById(R.id.preview_iv_menu_collect);

        rbAutoLight = mView.findViewById(R.id.preview_rb_auto_light);
        rbOpenLight = mView.findViewById(R.id.preview_rb_open_light);
        rbCloseLight = mView.findViewById(R.id.preview_rb_close_light);
        rgLightGroup = mView.findViewById(R.id.preview_rg_smart_light_group);
        llMenuSecondLight = mView.findViewById(R.id.preview_ll_menu_second_smart_light);
        ivFaceRecognition = mView.findViewById(R.id.preview_iv_menu_face_recognition);
        ivPtz = mView.findViewById(R.id.menu_ptz);
        ivCollect.setOnClickListener(this);
        mView.findViewById(R.id.preview_btn_menu_jump_playback).setOnClickListener(this);
        ivFaceRecognition.setOnClickListener(this);
        ivPtz.setOnClickListener(this);

        hsView = mView.findViewById(R.id.hscroll_layout);
        leftPull = mView.findViewById(R.id.leftpull);
        rightPull = mView.findViewById(R.id.rightpull);
        ivCapture = mView.findViewById(R.id.menu_capture);
        ivRecord = mView.findViewById(R.id.menu_record);
        ivSound = mView.findViewById(R.id.menu_sound);
        ivMic = mView.findViewById(R.id.menu_mic);
        ivStream = mView.findViewById(R.id.menu_stream);
        ivLight = mView.findViewById(R.id.menu_smartLight);
        ivAlarmOutput = mView.findViewById(R.id.menu_alarmOutput);
        ivRealTimeOrFluent = mView.findViewById(R.id.menu_realtime_or_fluent);
        ivCorridor = mView.findViewById(R.id.menu_corridorMode);
        windowGroup = mView.findViewById(R.id.menu_second_home);
        ivFocalLength = mView.findViewById(R.id.bt_focal_length);
        ivFocalLength.setOnClickListener(this);
        ivNearfocus = mView.findViewById(R.id.bt_nearfocus);
        ivNearfocus.setOnClickListener(this);
        ivAperture = mView.findViewById(R.id.bt_large_aperture);
        ivAperture.setOnClickListener(this);
        ivPreset = mView.findViewById(R.id.bt_preset);
        ivPreset.setOnClickListener(this);
        llCloudGroup = mView.findViewById(R.id.menu_second_direction);
        tvAllPlay = mView.findViewById(R.id.bt_all_play);
        // The bar starts with play-all hidden and stop-all shown; operateCloseOrPlay swaps them
        // later.
        tvAllPlay.setVisibility(View.GONE);
        tvAllStop = mView.findViewById(R.id.bt_all_close);
        functionLayout = mView.findViewById(R.id.parent_function_layout);

        // Gives the parent the window split, direction, root and function layouts through its
        // setters.
        getParent().setWindowLayout(windowGroup);
        getParent().setDirectionLayout(llCloudGroup);
        getParent().setBottomLayout((RelativeLayout) mView);
        getParent().setFunctionLayout(functionLayout);

        // Face recognition is always hidden here. The PTZ button appears only when AppConfig moves
        // it into the bottom bar, and that same flag adds an item in measureChild.
        ivFaceRecognition.setVisibility(View.GONE);
        ivPtz.setVisibility(AppConfig.IS_MOVE_PTZ_BTN_TO_BOTTOM ? View.VISIBLE : View.GONE);
        ivSelectChannel = mView.findViewById(R.id.menu_select_channel);
        ivSelectChannel.setOnClickListener(this);

        rbMainStream.setText(getString(R.string.key_hight_code_stream));
        rbSubStream.setText(getString(R.string.key_middle_code_stream));
        rbThirdStream.setText(getString(R.string.key_low_code_stream));
    }

    /**
     * Casts and caches the parent fragment on the first call. A parent that is not a
     * PreviewFragmentQv throws ClassCastException, and a missing parent stays null and is looked
     * up again on the next call.
     */
    private PreviewFragmentQv getParent() {
        if (parentFragment == null) {
            parentFragment = (PreviewFragmentQv) getParentFragment();
        }
        return parentFragment;
    }

    /**
     * Fetches the presenter from the parent once and caches it. It throws NullPointerException if
     * it is called while there is no parent.
     */
    private PreviewPresenterQv getParentP() {
        if (parentPresenter == null) {
            parentPresenter = getParent().getP();
        }
        return parentPresenter;
    }

    private void addListener() {
        rbOne = mView.findViewById(R.id.bt_one);
        rbFour = mView.findViewById(R.id.bt_four);
        // The four-window split is checked before the group listener is attached, so this default
        // does not trigger a switch.
        rbFour.setChecked(true);
        rbNine = mView.findViewById(R.id.bt_nine);
        rbSixteen = mView.findViewById(R.id.bt_sixteen);
        rgWindow = mView.findViewById(R.id.window_group);
        rgWindow.setOnCheckedChangeListener(windowNumChangeListener);
        tvAllPlay.setOnClickListener(this);
        tvAllStop.setOnClickListener(this);
        hsView.setScrollListener(this);
        ivCapture.setOnClickListener(this);
        ivRecord.setOnClickListener(this);
        ivMic.setOnClickListener(this);
        ivSound.setOnClickListener(this);
        ivLight.setOnClickListener(this);
        ivStream.setOnClickListener(this);
        ivAlarmOutput.setOnClickListener(this);
        ivRealTimeOrFluent.setOnClickListener(this);
        ivCorridor.setOnClickListener(this);
        if (getParent() == null) {
            parentFragment = (PreviewFragmentQv) getParentFragment();
        }
        getParent().setOperationListener(operationListener);
        rgStreamGroup.setOnCheckedChangeListener(streamChangeListener);
    }

    /**
     * True only while a popup exists and is on screen.
     */
    private boolean isShowPopWindow() {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Dismisses the open popup and unchecks all four PTZ checkboxes. When nothing is showing, the
     * checkboxes are left as they are.
     */
    public void dismissPopupWindow() {
        if (isShowPopWindow()) {
            mPopWindow.dismiss();
            ivFocalLength.setChecked(false);
            ivNearfocus.setChecked(false);
            ivAperture.setChecked(false);
            ivPreset.setChecked(false);
        }
    }

    /**
     * Inflating with a null parent means the XML root layout params are not applied; the popup
     * size comes from the PopupWindow constructor instead.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initPopupWindow(int layout) {
        popView = LayoutInflater.from(getActivity()).inflate(layout, null);
        // Each zoom, focus or aperture layout provides its own plus and minus button ids, which
        // are kept in ivAdd and ivReduce.
        if (layout == R.layout.play_pop_focus_length) {
            ivAdd = popView.findViewById(R.id.add_focal_length);
            ivReduce = popView.findViewById(R.id.reduce_focal_length);
        } else if (layout == R.layout.play_pop_nearfocus) {
            ivAdd = popView.findViewById(R.id.add_focus);
            ivReduce = popView.findViewById(R.id.reduce_focus);
        } else if (layout == R.layout.play_pop_aperture) {
            ivAdd = popView.findViewById(R.id.add_aperture);
            ivReduce = popView.findViewById(R.id.reduce_aperture);
        } else if (layout == R.layout.play_pop_preset) {
            presetPicker = popView.findViewById(R.id.presetPicker);
            btnPresetDele = popView.findViewById(R.id.btn_presetDete);
            btnPresetSet = popView.findViewById(R.id.btn_presetSet);
            btnPresetGoto = popView.findViewById(R.id.btn_presetGoto);
        }
        // The plus and minus buttons use touch rather than click, so a command lasts for as long
        // as they are held.
        if (ivAdd != null && ivReduce != null) {
            ivAdd.setOnTouchListener(this);
            ivReduce.setOnTouchListener(this);
        }

        // The preset buttons report through onClick, which sends presetPos with the matching
        // command code.
        if (presetPicker != null && btnPresetDele != null && btnPresetGoto != null && btnPresetSet != null) {
            presetPicker.setOnScrollListener(this);
            // The picker always starts at "000", and presetPos starts at 0 to match it.
            presetPicker.setNumber("000");
            presetPos = 0;
            btnPresetSet.setOnClickListener(this);
            btnPresetDele.setOnClickListener(this);
            btnPresetGoto.setOnClickListener(this);
        }

        // Any earlier window is dismissed before the reference is replaced, so no popup is left on
        // screen without a handle.
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
        int width = 0;
        // For example, on a screen 1080 pixels wide the preset popup is 540 pixels wide and the
        // others are 675.
        if (layout == R.layout.play_pop_preset) {
            width = (int) ((4f * AppVariate.getScreenWidth()) / 8f);
        } else {
            width = (int) ((5f * AppVariate.getScreenWidth()) / 8f);
        }
        // The height wraps the content. The window is not shown until showPopupWindow places it.
        mPopWindow = new PopupWindow(popView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Highlights the chosen stream label and paints the other two white; values outside 1 to 3
     * leave the colors unchanged.
     */
    private void setRbStatusColor(int stream) {
        if (stream == 1) {
            rbMainStream.setTextColor(getResources().getColor(R.color.playback_top_indicator_selected_color));
            rbSubStream.setTextColor(getResources().getColor(R.color.white));
            rbThirdStream.setTextColor(getResources().getColor(R.color.white));
        } else if (stream == 2) {
            rbMainStream.setTextColor(getResources().getColor(R.color.white));
            rbSubStream.setTextColor(getResources().getColor(R.color.playback_top_indicator_selected_color));
            rbThirdStream.setTextColor(getResources().getColor(R.color.white));
        } else if (stream == 3) {
            rbMainStream.setTextColor(getResources().getColor(R.color.white));
            rbSubStream.setTextColor(getResources().getColor(R.color.white));
            rbThirdStream.setTextColor(getResources().getColor(R.color.playback_top_indicator_selected_color));
        }
    }

    private void initMenu() {
    }

    /**
     * Rebuilds the popup for the given layout on every call, then shows it at the top of the decor
     * view, offset upward from Constants.gridBottomPos.
     */
    public void showPopupWindow(int layout) {
        initPopupWindow(layout);
        if (isShowPopWindow()) {
            mPopWindow.dismiss();
        }
        // Alpha 100 of 255 makes the background partly see-through. The preset popup sits 160dp
        // above the grid bottom and the others sit 80dp above it.
        if (layout == R.layout.play_pop_preset) {
            popView.getBackground().setAlpha(100);
            mPopWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP, 0, Constants.gridBottomPos - ConvertUtils.dp2px(getActivity(), 160f));
        } else {
            popView.getBackground().setAlpha(100);
            mPopWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP, 0, Constants.gridBottomPos - ConvertUtils.dp2px(getActivity(), 80f));
        }
    }

    /**
     * Sizes the row. In portrait each item is a fifth of the screen and the row scrolls; in
     * landscape the screen is split evenly among all items. Example: portrait at 1080 pixels gives
     * 216 per item, so 11 items make a 2376 pixel row. Landscape at 1920 pixels with 12 items
     * gives 160 each. Integer division can leave a few pixels unused: 1920 / 11 = 174, which gives
     * 1914.
     */
    private void measureChild() {
        int screenWidth = ScreenUtils.getScreenWidth(getContext());

        int itemCount;
        if (AppConfig.IS_MOVE_PTZ_BTN_TO_BOTTOM) {
            itemCount = MENU_ITEM_DEFAULT_COUNT + 1;
        } else {
            itemCount = MENU_ITEM_DEFAULT_COUNT;
        }
        LogUtil.i("screen  is portrait: " + ScreenUtils.isPortrait(getActivity()));
        int itemWidth = 0;
        if (ScreenUtils.isPortrait(getActivity())) {
            itemWidth = screenWidth / 5;
        } else {
            itemWidth = screenWidth / itemCount;
        }
        int totalWidth = itemCount * itemWidth;

        LogUtil.i("screen  prewidth: " + itemWidth + "  totalwidth: " + totalWidth);

        // Sets the inner container width first, then gives every child the same item width,
        // whatever the child count is.
        ViewGroup parent = (ViewGroup) hsView.getChildAt(0);
        ViewGroup.LayoutParams layout = parent.getLayoutParams();
        layout.width = totalWidth;
        parent.setLayoutParams(layout);
        int children = parent.getChildCount();
        for (int i = 0; i < children; i++) {
            View child = parent.getChildAt(i);
            ViewGroup.LayoutParams childLP = child.getLayoutParams();
            childLP.width = itemWidth;
            child.setLayoutParams(childLP);
        }
    }

    /**
     * Snapshot callback passed to snapshotSwitch. It shows the picture through the parent, using
     * the shared listener from PlayWindowBaseFragmentQv.
     */
    private void showSnapshotPic(String pic) {
        getParent().showPicDialog(pic, PlayWindowBaseFragmentQv.listener);
    }

    /**
     * Unchecks the PTZ buttons only if a popup is open, then dismisses any popup so that none
     * outlives the visible fragment.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (isShowPopWindow()) {
            resetPtzButtonState();
        }
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
    }

    @Override
    public void onScrollStateChange(PresetNumberPicker view, int scrollState) {

    }

    @Override
    public void onScrollCompleted() {
        // Parses the picker text as a decimal number, so "007" becomes 7. Text that is not a
        // number throws NumberFormatException.
        presetPos = Integer.valueOf(presetPicker.getNumber());
    }

    /**
     * Runs once: it unregisters itself on the first layout pass, using the older method name below
     * API 16, and stores the real row and viewport widths for onScroll.
     */
    @Override
    @SuppressLint({"NewApi", "ObsoleteSdkInt"})
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT < 16) {
            hsView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            hsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        contentWidth = hsView.getChildAt(0).getWidth();
        hsWidth = hsView.getWidth();
    }

    /**
     * Sets the visibility of the scroll arrows from the row offset. measureChild runs again on
     * each call, so item widths follow the current orientation.
     */
    @Override
    public void onScroll(int actualPadding) {
        measureChild();//dynamically set width
        // In landscape, both arrows are hidden in right-to-left layouts. In left-to-right layouts
        // the right arrow shows within PADDING_10 of the start, and the left arrow shows
        // otherwise.
        if (!ScreenUtils.isPortrait(getActivity())) {
            if (ScreenUtils.isRTL()){
                leftPull.setVisibility(View.GONE);
                rightPull.setVisibility(View.GONE);
            }else {
                if (actualPadding < PADDING_10) {
                    leftPull.setVisibility(View.GONE);
                    rightPull.setVisibility(View.VISIBLE);
                } else {
                    leftPull.setVisibility(View.VISIBLE);
                    rightPull.setVisibility(View.GONE);
                }
            }
        } else {
            // In portrait left-to-right, only the right arrow shows near the start, only the left
            // arrow near the end, and both in between. Example: with contentWidth 2376, hsWidth
            // 1080 and PADDING_10 of 30, offsets from 30 to 1266 show both arrows.
            if (!ScreenUtils.isRTL()) {
                if (actualPadding < PADDING_10) {
                    leftPull.setVisibility(View.GONE);
                    rightPull.setVisibility(View.VISIBLE);
                } else if (actualPadding >= PADDING_10 && actualPadding <= contentWidth - hsWidth - PADDING_10) {
                    leftPull.setVisibility(View.VISIBLE);
                    rightPull.setVisibility(View.VISIBLE);
                } else if (actualPadding > contentWidth - hsWidth - PADDING_10) {
                    leftPull.setVisibility(View.VISIBLE);
                    rightPull.setVisibility(View.GONE);
                }
            } else {
                // Portrait right-to-left mirrors this. An offset below the margin with both widths
                // still zero means no layout has been recorded yet, so it falls back to showing
                // only the right arrow.
                if (actualPadding < PADDING_10) {
                    if (actualPadding == 0 && contentWidth == 0 && hsWidth == 0) {
                        leftPull.setVisibility(View.GONE);
                        rightPull.setVisibility(View.VISIBLE);
                    } else {
                        leftPull.setVisibility(View.VISIBLE);
                        rightPull.setVisibility(View.GONE);
                    }
                } else if (actualPadding >= PADDING_10 && actualPadding <= contentWidth - hsWidth - PADDING_10) {
                    leftPull.setVisibility(View.VISIBLE);
                    rightPull.setVisibility(View.VISIBLE);
                } else if (actualPadding > contentWidth - hsWidth - PADDING_10) {
                    leftPull.setVisibility(View.GONE);
                    rightPull.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Every click first calls refreshDelay on the parent. The four PTZ checkboxes are handled
     * first and return early, so they bypass ClickFilter. Their checked state is already toggled
     * by the time onClick runs, so isChecked gives the new state.
     */
    @Override
    public void onClick(View v) {
        getParent().refreshDelay();
        int i = v.getId();
        if (i == R.id.bt_focal_length) {
            if (ivFocalLength.isChecked()) {
                showPopupWindow(R.layout.play_pop_focus_length);
                ivNearfocus.setChecked(false);
                ivAperture.setChecked(false);
                ivPreset.setChecked(false);
            } else if (isShowPopWindow()) {
                dismissPopupWindow();
            }
            return;

        } else if (i == R.id.bt_nearfocus) {
            if (ivNearfocus.isChecked()) {
                showPopupWindow(R.layout.play_pop_nearfocus);
                ivFocalLength.setChecked(false);
                ivAperture.setChecked(false);
                ivPreset.setChecked(false);
            } else if (isShowPopWindow()) {
                dismissPopupWindow();
            }
            return;

        } else if (i == R.id.bt_large_aperture) {
            if (ivAperture.isChecked()) {
                showPopupWindow(R.layout.play_pop_aperture);
                ivFocalLength.setChecked(false);
                ivNearfocus.setChecked(false);
                ivPreset.setChecked(false);
            } else if (isShowPopWindow()) {
                dismissPopupWindow();
            }
            return;

        } else if (i == R.id.bt_preset) {
            // The device behind the selected window decides how the preset button behaves; when
            // there is no device the click is ignored.
            Device device = getParentP().getVideoPlayer().getDevice(getPlayWindow().getCurrentPosition());
            if (device == null) {
                return;
            }
            boolean isIotDevice = device.isIotDevice();
            if (ivPreset.isChecked()) {
                // For IoT devices the parent switches to its PTZ mode view instead of opening the
                // preset popup, both when checking and when unchecking.
                if (isIotDevice) {
                    getParent().switchPtzModeView();
                } else {
                    showPopupWindow(R.layout.play_pop_preset);
                }
                ivFocalLength.setChecked(false);
                ivNearfocus.setChecked(false);
                ivAperture.setChecked(false);
            } else {
                if (isIotDevice) {
                    getParent().switchPtzModeView();
                    ivFocalLength.setChecked(false);
                    ivNearfocus.setChecked(false);
                    ivAperture.setChecked(false);
                    ivPreset.setChecked(false);
                } else if (isShowPopWindow()) {
                    dismissPopupWindow();
                }
            }
            return;
        }

        // Clicks that ClickFilter rejects are dropped. A rejected capture while the current window
        // is playing also shows the operation-too-frequent message.
        if (ClickFilter.filter(v.getId())) {
            if (v.getId() == R.id.menu_capture) {
                if (getParentP().currentPcIsPlaying()) {
                    getParent().showMessage(R.string.operation_frequent);
                }
            }
            return;
        }

        int id = v.getId();
        // Capture and record act on the device whose id is held in cId; if DeviceManager has no
        // such device, nothing happens.
        if (id == R.id.menu_capture) {
            Device device = DeviceManager.getDevice(cId);
            if (device != null) {
                getParentP().snapshotSwitch(device.getCid(), this::showSnapshotPic);
            }
        } else if (id == R.id.menu_record) {
            Device device = DeviceManager.getDevice(cId);
            if (device != null) {
                getParentP().recordSwitch(device.getCid());
            }
        } else if (id == R.id.menu_stream) {
            getParentP().streamMenuSwitch();
        } else if (id == R.id.menu_sound) {
            getParentP().audioSwitch();
        } else if (id == R.id.menu_mic) {
            getParentP().talkSwitch();
        } else if (id == R.id.menu_smartLight) {
            getParentP().smartLightMenuSwitch();
        } else if (id == R.id.menu_alarmOutput) {
            getParentP().alarmOutputSwitch();
        } else if (id == R.id.menu_corridorMode) {
            getParentP().corridorModeSwitch();
        } else if (id == R.id.bt_all_close) {
            getParentP().allStopSwitch(true, false);
        } else if (id == R.id.bt_all_play) {
            getParentP().allPlaySwitch();
        } else if (id == R.id.btn_presetDete) {
            getParentP().execPtzPresetCmd((byte) PTZ_CMD_DELETE_PRESET, presetPos);
        } else if (id == R.id.btn_presetSet) {
            getParentP().execPtzPresetCmd((byte) PTZ_CMD_SET_PRESET, presetPos);
        } else if (id == R.id.btn_presetGoto) {
            getParentP().execPtzPresetCmd((byte) PTZ_CMD_GOTO_PRESET, presetPos);
        } else if (id == R.id.preview_iv_menu_collect) {
            getParentP().collectSwitch();
        } else if (id == R.id.preview_btn_menu_jump_playback) {
            getParentP().previewJumpPlaybackSwitch();
        } else if (id == R.id.preview_iv_menu_face_recognition) {
            getParentP().faceMenuSwitch();
        } else if (id == R.id.menu_ptz) {
            getParentP().ptzModeSwitch();
        } else if (id == R.id.menu_select_channel) {
            // Opens channel selection in single-choice mode.
            getParent().jumpToSelectChannelView(ChoiceMode.SINGLE);
        } else if (id == R.id.menu_realtime_or_fluent) {
            // Switches the playback mode for the parent's current window.
            getParentP().switchPlaybackMode(getParent().getCurrentPc());
        }
    }

    /**
     * Here, attached means only that a parent fragment was found.
     */
    private boolean isParentAttached() {
        return getParent() != null;
    }

    /**
     * Reports false while no parent is attached, without calling PlayWindowHelper.
     */
    public boolean isDigitalZoomMode() {
        return isParentAttached() && PlayWindowHelper.isDigitalZoomMode(getPlayWindow());
    }

    public boolean isPtzMode() {
        return isParentAttached() && PlayWindowHelper.isPtzMode(getPlayWindow());
    }

    /**
     * Null while no parent is attached; otherwise the presenter's current play window.
     */
    public PlayWindow getPlayWindow() {
        return !isParentAttached() ? null : getParent().getP().getPlayWindow();
    }

    /**
     * Press-and-hold control for the popup plus and minus buttons: the parent runs the command
     * with false on press and with true on release or cancel. Returning true consumes the event,
     * so the view keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (getParent() == null) {
            parentFragment = (PreviewFragmentQv) getParentFragment();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().executeCommand(view, false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().executeCommand(view, true);
                break;
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Each panel is shown only when its type matches, so a single call also hides the other three.
     */
    @Override
    public void showSecondMenuView(int type) {
        int state = (type == MENU_TYPE_WINDOW) ? View.VISIBLE : View.GONE;
        windowGroup.setVisibility(state);
        state = (type == MENU_TYPE_STREAM) ? View.VISIBLE : View.GONE;
        llStreamGroup.setVisibility(state);
        state = (type == MENU_TYPE_PTZ) ? View.VISIBLE : View.GONE;
        llCloudGroup.setVisibility(state);
        state = (type == MENU_TYPE_SMART_LIGHT) ? View.VISIBLE : View.GONE;
        llMenuSecondLight.setVisibility(state);
        //对云台子菜单点击时需要设置图标状态
        if (type == MENU_TYPE_PTZ) {
            // For the PTZ panel, button enablement comes from the device of the current window. If
            // the window is not in PTZ mode, or no channel or device is found, the buttons keep
            // their earlier state.
            PlayWindow playWindow = getParentP().getPlayWindow();
            if (!playWindow.isPtzMode()) {
                return;
            }
            int windowPosition = playWindow.getCurrentPosition();

            SubDevice channel = getParentP().getVideoPlayer().getChannel(windowPosition);
            if (channel == null) {
                return;
            }
            Device device = DeviceManager.getDevice(channel.getCid());
            if (device == null) return;
            boolean isSingleChannelDevice = device.isQvSingleChannelDevice();
            boolean isIotDevice = device.isIotDevice();
            // Zoom, aperture and focus are disabled for IoT devices. Presets follow the device
            // ability on single-channel devices and are always enabled otherwise.
            ivFocalLength.setEnabled(!isIotDevice);
            ivAperture.setEnabled(!isIotDevice);
            ivNearfocus.setEnabled(!isIotDevice);

            if (isSingleChannelDevice) {
                boolean mSupportPreset = device.getDeviceAbility().isSupportPreset();
                ivPreset.setEnabled(mSupportPreset);
            } else {
                ivPreset.setEnabled(true);
            }

        }
    }

    /**
     * Selects the split button that matches p with the group listener removed, so the presenter is
     * not asked to switch again. Values other than 1, 4, 9 and 16 leave the selection unchanged.
     */
    public void refreshWndNum(int p) {
        rgWindow.setOnCheckedChangeListener(null);
        switch (p) {
            case 1:
                rbOne.setChecked(true);
                break;
            case 4:
                rbFour.setChecked(true);
                break;
            case 9:
                rbNine.setChecked(true);
                break;
            case 16:
                rbSixteen.setChecked(true);
                break;
        }
        rgWindow.setOnCheckedChangeListener(windowNumChangeListener);
    }

    /**
     * Same pattern for the stream group, with the label colors refreshed too; the listener is put
     * back afterwards.
     */
    @Override
    public void refreshSecondMenuStream(int stream) {
        rgStreamGroup.setOnCheckedChangeListener(null);
        switch (stream) {
            case 1:
                rbMainStream.setChecked(true);
                setRbStatusColor(1);
                break;
            case 2:
                rbSubStream.setChecked(true);
                setRbStatusColor(2);
                break;
            case 3:
                rbThirdStream.setChecked(true);
                setRbStatusColor(3);
                break;
        }
        rgStreamGroup.setOnCheckedChangeListener(streamChangeListener);
    }

    /**
     * Checks the light mode button with no listener attached, then attaches lightChangeListener so
     * that later user taps reach the presenter.
     */
    @Override
    public void refreshSecondMenuLight(final int lightType) {
        rgLightGroup.setOnCheckedChangeListener(null);
        switch (lightType) {
            case 2:
                rbAutoLight.setChecked(true);
                break;
            case 1:
                rbOpenLight.setChecked(true);
                break;
            case 0:
                rbCloseLight.setChecked(true);
                break;
        }
        rgLightGroup.setOnCheckedChangeListener(lightChangeListener);
    }

    /**
     * Requires a popup to have been built first, because mPopWindow is null until then. Setting a
     * background drawable together with outside touch lets taps outside the window dismiss it.
     */
    public void setOutSideDimiss() {
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MenuType {

    }

    /**
     * Unchecks the four PTZ checkboxes without dismissing any popup.
     */
    public void resetPtzButtonState() {
        ivFocalLength.setChecked(false);
        ivNearfocus.setChecked(false);
        ivAperture.setChecked(false);
        ivPreset.setChecked(false);
    }
}
