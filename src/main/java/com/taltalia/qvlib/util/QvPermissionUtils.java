package com.taltalia.qvlib.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taltalia.qvlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. Permissions already granted answer at once; the others are asked through a
 * headless fragment of the given FragmentActivity (any other context counts as a refusal). A
 * CheckCallBack hears only of success; on refusal from an activity the settings dialog offers the
 * settings page or another try.
 */
public class QvPermissionUtils {

    public interface CheckCallBack {
        void onRequestSuccess();
    }

    public interface RequestPermission {
        void onRequestPermissionSuccess();

        void onRequestPermissionFailure(List<String> permissions);

        void onRequestPermissionFailureWithNeverAskAgain(List<String> permissions);
    }

    /**
     * Refusals from an activity show the settings dialog; only success is left to the subclass.
     */
    public abstract static class SimpleRequestPermission implements RequestPermission {
        private final Context context;

        public SimpleRequestPermission(Context context) {
            this.context = context;
        }

        @Override
        public void onRequestPermissionFailure(List<String> permissions) {
            if (context instanceof Activity) showSettingDialog2(context, null);
        }

        @Override
        public void onRequestPermissionFailureWithNeverAskAgain(List<String> permissions) {
            if (context instanceof Activity) showSettingDialog2(context, null);
        }
    }

    /**
     * Storage permission is needed only before Android 10; from then on the app uses its own
     * folders and MediaStore.
     */
    public static void externalStorage(Activity activity, RequestPermission callBack) {
        requestPermission(activity, callBack, storagePermissions());
    }

    public static void externalStorage(Activity activity, CheckCallBack callBack) {
        check(activity, callBack, storagePermissions());
    }

    public static void location(Context context, CheckCallBack callBack) {
        check(context, callBack, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void recordAudio(Activity activity, CheckCallBack callBack) {
        check(activity, callBack, Manifest.permission.RECORD_AUDIO);
    }

    public static void launchCamera(Activity activity, CheckCallBack callBack) {
        check(activity, callBack, Manifest.permission.CAMERA);
    }

    public static void requestPermission(Context context, RequestPermission callBack, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callBack.onRequestPermissionSuccess();
        } else if (context instanceof FragmentActivity && !((FragmentActivity) context).isFinishing()) {
            PermissionFragment fragment = new PermissionFragment();
            fragment.permissions = denied.toArray(new String[0]);
            fragment.callBack = callBack;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, PermissionFragment.class.getName()).commitAllowingStateLoss();
        } else {
            callBack.onRequestPermissionFailure(denied);
        }
    }

    /**
     * The dialog sends the user to this app's settings page; the other button runs retry (if any).
     */
    public static AlertDialog showSettingDialog2(Context context, Runnable retry) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.qvlib_permission_title)
                .setMessage(R.string.qvlib_permission_message)
                .setCancelable(false)
                .setPositiveButton(R.string.qvlib_permission_setting, (d, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                })
                .setNegativeButton(R.string.qvlib_permission_retry, (d, which) -> {
                    if (retry != null) retry.run();
                })
                .create();
        dialog.show();
        return dialog;
    }

    private static String[] storagePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new String[0]
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    private static void check(Context context, CheckCallBack callBack, String... permissions) {
        requestPermission(context, new RequestPermission() {
            @Override
            public void onRequestPermissionSuccess() {
                callBack.onRequestSuccess();
            }

            @Override
            public void onRequestPermissionFailure(List<String> denied) {
                if (context instanceof Activity) showSettingDialog2(context, () -> check(context, callBack, permissions));
            }

            @Override
            public void onRequestPermissionFailureWithNeverAskAgain(List<String> denied) {
                if (context instanceof Activity) showSettingDialog2(context, () -> check(context, callBack, permissions));
            }
        }, permissions);
    }

    /**
     * Asks once and removes itself. One restored after the activity was recreated has lost its
     * callback and goes away without asking.
     */
    public static class PermissionFragment extends Fragment {
        private static final int REQUEST_CODE = 0x51;
        private String[] permissions;
        private RequestPermission callBack;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callBack == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            if (requestCode != REQUEST_CODE || callBack == null) return;
            List<String> denied = new ArrayList<>();
            boolean neverAskAgain = false;
            for (int i = 0; i < names.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(names[i]);
                    if (!shouldShowRequestPermissionRationale(names[i])) neverAskAgain = true;
                }
            }
            if (names.length == 0) denied.addAll(java.util.Arrays.asList(permissions));
            RequestPermission result = callBack;
            callBack = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) result.onRequestPermissionSuccess();
            else if (neverAskAgain) result.onRequestPermissionFailureWithNeverAskAgain(denied);
            else result.onRequestPermissionFailure(denied);
        }
    }
}
