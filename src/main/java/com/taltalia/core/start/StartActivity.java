/*
 * Runs the launch screen, deciding whether to proceed and then collecting the prerequisites the
 * presenter needs before leaving. onPreStart lets the screen continue only as task root, then
 * initView and each onStart measure the screen and request storage permission, feeding the result
 * into the presenter. The presenter calls back through showPwdProtectDialog when a password must
 * be entered and showLoadingComplete when startup may move on. A login-change event from the event
 * bus is forwarded to the presenter, which re-checks its start conditions.
 */
package com.taltalia.core.start;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.taltalia.core.R;
import com.taltalia.core.databinding.MainActivityStartBinding;
import com.taltalia.eye.publico.base.BaseActivity;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.event.MessageLoginChangeEvent;
import com.taltalia.eye.publico.manager.AppStatusManager;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.eye.push.entity.AlarmMessageInfo;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartActivity extends BaseActivity<MainActivityStartBinding, StartPresenter> implements StartContract.View {

    /**
     * Cached so createPresenter returns the same presenter however many times it is called.
     */
    private StartPresenter loadingPresenter = null;
    private MyDialog2 dialogPwd;
    /**
     * Non-null while a permission settings dialog is showing; the failure callbacks use it to
     * avoid stacking a second dialog.
     */
    private AlertDialog dialogPermission;
	private AlarmMessageInfo alarmMessageInfo = null;

	@Override
	protected MainActivityStartBinding getViewBinding() {
		return MainActivityStartBinding.inflate(getInflater());
	}

	/**
	 * Marks the start screen as active in the shared AppVariate flag, then creates the presenter
	 * before deciding whether the screen should continue.
	 */
	@Override
	protected boolean onPreStart() {
		super.onPreStart();
		AppVariate.isInStart = true;
		mPresenter = createPresenter();
		// Only continue when this is the task root and not brought to front
		if (isTaskRoot() && ((getIntent().getFlags() & 4194304) == 0)) {
			AppStatusManager.getInstance().setAppStatus(0);
			return true;
		} else {
			finish();
			return false;
		}
	}

    @Override
    public void initView(Bundle savedInstanceState) {
        checkPermission();
    }


    @Override
    public void processLogic() {

    }

    @Override
    public void setListener() {
	    binding.mainLlLayout.setOnClickListener(this::onMainLayoutClick);
    }

    /**
     * Dismisses and clears the permission dialog so the next onStart can show a fresh one if
     * permission is still missing.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i("onStop");
        if (dialogPermission != null) {
            dialogPermission.dismiss();
            dialogPermission = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.i("onStart");
        // While an alarm message is held, the permission check and the presenter start it triggers
        // are skipped on return to the foreground.
        if (alarmMessageInfo != null) return;
        checkPermission();
    }

    /**
     * Each call first schedules a screen-size measurement and then requests storage permission; on
     * success the presenter's flag is set before start so its start conditions can pass.
     */
    private void checkPermission() {
        checkPhoneScreenSize();
        QvPermissionUtils.externalStorage(this, new QvPermissionUtils.RequestPermission() {
            @Override
            public void onRequestPermissionSuccess() {
				getP().setGetStoragePermission(true);
				getP().start();
			}

            private void retryCheckPermission() {
                checkPermission();
            }
            private void retryCheckPermissionNeverAskAgain() {
                checkPermission();
            }

            // Both failure paths show the same settings dialog and retry the whole check; the null
            // test stops a second dialog while one is open.
            @Override
            public void onRequestPermissionFailure(List<String> permissions) {
                if (dialogPermission == null) {
                    dialogPermission = QvPermissionUtils.showSettingDialog2(mContext, this::retryCheckPermission);
                }
            }

            @Override
            public void onRequestPermissionFailureWithNeverAskAgain(List<String> permissions) {
                if (dialogPermission == null) {
                    dialogPermission = QvPermissionUtils.showSettingDialog2(mContext, this::retryCheckPermissionNeverAskAgain);
                }
            }
        });
    }


    @Override
    public StartPresenter createPresenter() {
        if (loadingPresenter == null) {
            loadingPresenter = new StartPresenter(new StartModel(), this);
        }
        return loadingPresenter;
    }

    @Override
    protected void onDestroy() {
	    hideNavigationBar(null);
        super.onDestroy();
	    AppVariate.isInStart = false;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Posted to the layout so the measurement runs after the view is attached and laid out rather
     * than during initView.
     */
    private void checkPhoneScreenSize() {
		binding.mainLlLayout.post(this::hideNavigationAndSaveScreenSize);
    }

    /**
     * The larger of bottom and right is stored as the long side, so orientation does not matter: a
     * frame with bottom 2340 and right 1080 stores 2340 and 1080 either way. A side of zero is not
     * written, leaving any earlier stored value.
     */
    private void saveScreenSize() {
		Rect outRect = new Rect();
		binding.mainLlLayout.getWindowVisibleDisplayFrame(outRect);
		LogUtil.i("high = " + outRect.bottom + " width = " + outRect.right);
		int high = Math.max(outRect.bottom, outRect.right);
		int width = Math.min(outRect.bottom, outRect.right);
		if (high > 0) {
			SpUtil.getInstance().setScreenLongSideLength(high);
		}
		if (width > 0) {
			SpUtil.getInstance().setScreenShortSideLength(width);
		}
	}

	private void hideNavigationAndSaveScreenSize() {
		// Hides the navigation bar first and passes saveScreenSize as the callback, so the frame
		// is measured after hiding.
		hideNavigationBar(this::saveScreenSize);
	}

    private void onMainLayoutClick(View view) {
        checkPermission();
    }

    /**
     * A dialog already showing is dismissed before a new one replaces it, so at most one password
     * prompt is open. It cannot be cancelled by back or outside touches; only the two buttons
     * close it.
     */
    private void showPasswordDialog() {
        if (dialogPwd != null && dialogPwd.isShowing()) {
            dialogPwd.dismiss();
        }
        dialogPwd = new MyDialog2(mContext);
        dialogPwd.setMessage(R.string.enter_pass);
        dialogPwd.setEditHintText(R.string.pwd_register);
        dialogPwd.setEtInputMaxBytes(60);
        dialogPwd.setEtInputFilterRegex("[<>]");
        dialogPwd.setEditPwd(true);
        dialogPwd.setCancelable(false);
        dialogPwd.setPositiveClickListener(R.string.general_confirm, this::onPasswordConfirm);
        dialogPwd.setNegativeClickListener(R.string.cancel, this::onPasswordCancel);
        dialogPwd.show();
    }

    /**
     * Declining the password ends the start screen.
     */
    private void onPasswordCancel() {
        dialogPwd.dismiss();
        finish();
    }

    /**
     * Input is trimmed before checking; a wrong password shows an error and keeps the dialog open,
     * while a correct one has already triggered the presenter's start inside checkPwd before the
     * dialog closes.
     */
    private void onPasswordConfirm() {
        String password = dialogPwd.getEditText().trim();
        if (!getP().checkPwd(password)) {
            showMessage(R.string.PASS_ERROR);
            return;
        }
        dialogPwd.dismiss();
    }

    @Override
    public void showPwdProtectDialog() {
	    // Posted to the layout so the dialog is shown on the UI thread once the view is ready,
	    // whatever thread the presenter calls from.
	    binding.mainLlLayout.post(this::showPasswordDialog);
    }

	@Override
	public void showLoadingComplete(boolean isStarted) {
		// When other activities sit below this one in the task it simply finishes; as task root it
		// hands over through backToMain.
		if (!isTaskRoot()) {
			finish();
		} else {
			backToMain();
		}
	}

	/**
	 * Delivered on the main thread because the presenter may go on to update the view.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageReceive(MessageLoginChangeEvent event) {
		LogUtil.i("onMessageReceive");
		getP().onLoginStateChange(AppVariate.isLoginSuccess());
	}

}
