/*
 * Holds typed references to each id-bearing view in the dm_activity_device_info1 layout, whose
 * root is a ScrollView. inflate creates the layout, optionally adds it to a parent, and passes the
 * root to bind. bind looks up each id in turn and fails fast on the first missing one, naming it.
 * Only then does it call the private constructor, so every field of a built instance refers to a
 * view that was found. The title bar is held as its own PublicoIncludeTitleBinding rather than as
 * a raw View.
 */
package com.taltalia.eye.device.manage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.manage.R;
import com.taltalia.eye.publico.widget.ClearEditText;

/**
 * Implementing ViewBinding lets this class fill a type slot bounded by ViewBinding, such as the T
 * of BaseDeviceActivity.
 */
public final class DmActivityDeviceInfo1Binding implements ViewBinding {
    /**
     * This is the inflated root, exposed only through getRoot; bind casts it to ScrollView, so a
     * layout with any other root type throws ClassCastException there.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button deviceBtSave;

    @NonNull
    public final ConstraintLayout deviceLlAuthCode;

    @NonNull
    public final ConstraintLayout deviceLlPassword;

    @NonNull
    public final ConstraintLayout deviceLlUid;

    @NonNull
    public final ConstraintLayout deviceLlUserAndPwd;

    /**
     * This field is declared as ClearEditText, so bind casts the found view; a view of another
     * type at this id would throw ClassCastException instead of the missing-id error.
     */
    @NonNull
    public final ClearEditText deviceTvAuthCode;

    /**
     * TextView and Button fields take findViewById's generic return type directly, without an
     * explicit cast.
     */
    @NonNull
    public final TextView deviceTvChannelName;

    @NonNull
    public final ClearEditText deviceTvDevName;

    @NonNull
    public final ClearEditText deviceTvPassword;

    @NonNull
    public final TextView deviceTvUid;

    @NonNull
    public final ClearEditText deviceTvUsername;

    @NonNull
    public final ConstraintLayout llDeviceHttpPort;

    @NonNull
    public final ConstraintLayout llDeviceHttpsPort;

    @NonNull
    public final ConstraintLayout llDevicePort;

    @NonNull
    public final ConstraintLayout llIpDevice;

    /**
     * This is a nested binding rather than a View, built by PublicoIncludeTitleBinding.bind from
     * the view at publico_titlebar, so the title bar's children are reached through it.
     */
    @NonNull
    public final PublicoIncludeTitleBinding publicoTitlebar;

    @NonNull
    public final TextView tvAuthCode;

    @NonNull
    public final TextView tvChannelName;

    @NonNull
    public final TextView tvDevName;

    @NonNull
    public final ClearEditText tvDeviceHttpPort;

    @NonNull
    public final ClearEditText tvDeviceHttpsPort;

    @NonNull
    public final ClearEditText tvDeviceIp;

    @NonNull
    public final ClearEditText tvDevicePort;

    @NonNull
    public final TextView tvIp;

    @NonNull
    public final TextView tvMediaPort;

    @NonNull
    public final TextView tvNumber;

    @NonNull
    public final TextView tvPassword;

    @NonNull
    public final TextView tvPort;

    @NonNull
    public final TextView tvPorts;

    @NonNull
    public final TextView tvUsername;

    /**
     * The constructor is private, so instances come only from bind, which has checked each
     * argument for null. Argument order must match the call in bind, because many neighbouring
     * parameters share a type and a swapped pair would still compile.
     */
    private DmActivityDeviceInfo1Binding(@NonNull ScrollView rootView, @NonNull Button deviceBtSave,
            @NonNull ConstraintLayout deviceLlAuthCode, @NonNull ConstraintLayout deviceLlPassword,
            @NonNull ConstraintLayout deviceLlUid, @NonNull ConstraintLayout deviceLlUserAndPwd,
            @NonNull ClearEditText deviceTvAuthCode, @NonNull TextView deviceTvChannelName,
            @NonNull ClearEditText deviceTvDevName, @NonNull ClearEditText deviceTvPassword,
            @NonNull TextView deviceTvUid, @NonNull ClearEditText deviceTvUsername,
            @NonNull ConstraintLayout llDeviceHttpPort, @NonNull ConstraintLayout llDeviceHttpsPort,
            @NonNull ConstraintLayout llDevicePort, @NonNull ConstraintLayout llIpDevice,
            @NonNull PublicoIncludeTitleBinding publicoTitlebar, @NonNull TextView tvAuthCode,
            @NonNull TextView tvChannelName, @NonNull TextView tvDevName,
            @NonNull ClearEditText tvDeviceHttpPort, @NonNull ClearEditText tvDeviceHttpsPort,
            @NonNull ClearEditText tvDeviceIp, @NonNull ClearEditText tvDevicePort,
            @NonNull TextView tvIp, @NonNull TextView tvMediaPort, @NonNull TextView tvNumber,
            @NonNull TextView tvPassword, @NonNull TextView tvPort, @NonNull TextView tvPorts,
            @NonNull TextView tvUsername) {
        this.rootView = rootView;
        this.deviceBtSave = deviceBtSave;
        this.deviceLlAuthCode = deviceLlAuthCode;
        this.deviceLlPassword = deviceLlPassword;
        this.deviceLlUid = deviceLlUid;
        this.deviceLlUserAndPwd = deviceLlUserAndPwd;
        this.deviceTvAuthCode = deviceTvAuthCode;
        this.deviceTvChannelName = deviceTvChannelName;
        this.deviceTvDevName = deviceTvDevName;
        this.deviceTvPassword = deviceTvPassword;
        this.deviceTvUid = deviceTvUid;
        this.deviceTvUsername = deviceTvUsername;
        this.llDeviceHttpPort = llDeviceHttpPort;
        this.llDeviceHttpsPort = llDeviceHttpsPort;
        this.llDevicePort = llDevicePort;
        this.llIpDevice = llIpDevice;
        this.publicoTitlebar = publicoTitlebar;
        this.tvAuthCode = tvAuthCode;
        this.tvChannelName = tvChannelName;
        this.tvDevName = tvDevName;
        this.tvDeviceHttpPort = tvDeviceHttpPort;
        this.tvDeviceHttpsPort = tvDeviceHttpsPort;
        this.tvDeviceIp = tvDeviceIp;
        this.tvDevicePort = tvDevicePort;
        this.tvIp = tvIp;
        this.tvMediaPort = tvMediaPort;
        this.tvNumber = tvNumber;
        this.tvPassword = tvPassword;
        this.tvPort = tvPort;
        this.tvPorts = tvPorts;
        this.tvUsername = tvUsername;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        // This returns the same ScrollView for the whole life of the binding.
        return rootView;
    }

    @NonNull
    public static DmActivityDeviceInfo1Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with no parent means the root's layout parameters are not resolved against a
        // container and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DmActivityDeviceInfo1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here and attaching is done by addView below, so bind always
        // gets the layout root rather than the parent that LayoutInflater returns when it attaches
        // itself.
        View root = inflater.inflate(R.layout.dm_activity_device_info1, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding from the fresh root means a binding whose views are missing never reaches the
        // caller; the exception from bind propagates out of inflate instead.
        return bind(root);
    }

    @NonNull
    public static DmActivityDeviceInfo1Binding bind(@NonNull View rootView) {
        // id holds the id being checked, so after a break it still names the view that was not
        // found.
        int id;
        // In this labeled block, any break skips the constructor call and falls through to the
        // exception, so the first missing id ends the search and later ids go unchecked.
        missingId: {
            // Lookups run in a fixed order, and findViewById searches rootView and its
            // descendants, returning null when no view carries the id.
            id = R.id.device_bt_save;
            Button deviceBtSave = rootView.findViewById(id);
            if (deviceBtSave == null) {
                break missingId;
            }

            id = R.id.device_ll_auth_code;
            ConstraintLayout deviceLlAuthCode = (ConstraintLayout) rootView.findViewById(id);
            if (deviceLlAuthCode == null) {
                break missingId;
            }

            id = R.id.device_ll_password;
            ConstraintLayout deviceLlPassword = (ConstraintLayout) rootView.findViewById(id);
            if (deviceLlPassword == null) {
                break missingId;
            }

            id = R.id.device_ll_uid;
            ConstraintLayout deviceLlUid = (ConstraintLayout) rootView.findViewById(id);
            if (deviceLlUid == null) {
                break missingId;
            }

            id = R.id.device_ll_user_and_pwd;
            ConstraintLayout deviceLlUserAndPwd = (ConstraintLayout) rootView.findViewById(id);
            if (deviceLlUserAndPwd == null) {
                break missingId;
            }

            id = R.id.device_tv_auth_code;
            ClearEditText deviceTvAuthCode = (ClearEditText) rootView.findViewById(id);
            if (deviceTvAuthCode == null) {
                break missingId;
            }

            id = R.id.device_tv_channel_name;
            TextView deviceTvChannelName = rootView.findViewById(id);
            if (deviceTvChannelName == null) {
                break missingId;
            }

            id = R.id.device_tv_dev_name;
            ClearEditText deviceTvDevName = (ClearEditText) rootView.findViewById(id);
            if (deviceTvDevName == null) {
                break missingId;
            }

            id = R.id.device_tv_password;
            ClearEditText deviceTvPassword = (ClearEditText) rootView.findViewById(id);
            if (deviceTvPassword == null) {
                break missingId;
            }

            id = R.id.device_tv_uid;
            TextView deviceTvUid = rootView.findViewById(id);
            if (deviceTvUid == null) {
                break missingId;
            }

            id = R.id.device_tv_username;
            ClearEditText deviceTvUsername = (ClearEditText) rootView.findViewById(id);
            if (deviceTvUsername == null) {
                break missingId;
            }

            id = R.id.ll_device_http_port;
            ConstraintLayout llDeviceHttpPort = (ConstraintLayout) rootView.findViewById(id);
            if (llDeviceHttpPort == null) {
                break missingId;
            }

            id = R.id.ll_device_https_port;
            ConstraintLayout llDeviceHttpsPort = (ConstraintLayout) rootView.findViewById(id);
            if (llDeviceHttpsPort == null) {
                break missingId;
            }

            id = R.id.ll_device_port;
            ConstraintLayout llDevicePort = (ConstraintLayout) rootView.findViewById(id);
            if (llDevicePort == null) {
                break missingId;
            }

            id = R.id.ll_ip_device;
            ConstraintLayout llIpDevice = (ConstraintLayout) rootView.findViewById(id);
            if (llIpDevice == null) {
                break missingId;
            }

            // The include's root is fetched as a plain View, because only its presence is checked
            // here before it is bound.
            id = R.id.publico_titlebar;
            View publicoTitlebar = rootView.findViewById(id);
            if (publicoTitlebar == null) {
                break missingId;
            }
            // The null check above means PublicoIncludeTitleBinding.bind is only ever handed a
            // found view.
            PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

            id = R.id.tv_auth_code;
            TextView tvAuthCode = rootView.findViewById(id);
            if (tvAuthCode == null) {
                break missingId;
            }

            id = R.id.tv_channel_name;
            TextView tvChannelName = rootView.findViewById(id);
            if (tvChannelName == null) {
                break missingId;
            }

            id = R.id.tv_dev_name;
            TextView tvDevName = rootView.findViewById(id);
            if (tvDevName == null) {
                break missingId;
            }

            id = R.id.tv_device_http_port;
            ClearEditText tvDeviceHttpPort = (ClearEditText) rootView.findViewById(id);
            if (tvDeviceHttpPort == null) {
                break missingId;
            }

            id = R.id.tv_device_https_port;
            ClearEditText tvDeviceHttpsPort = (ClearEditText) rootView.findViewById(id);
            if (tvDeviceHttpsPort == null) {
                break missingId;
            }

            id = R.id.tv_device_ip;
            ClearEditText tvDeviceIp = (ClearEditText) rootView.findViewById(id);
            if (tvDeviceIp == null) {
                break missingId;
            }

            id = R.id.tv_device_port;
            ClearEditText tvDevicePort = (ClearEditText) rootView.findViewById(id);
            if (tvDevicePort == null) {
                break missingId;
            }

            id = R.id.tv_ip;
            TextView tvIp = rootView.findViewById(id);
            if (tvIp == null) {
                break missingId;
            }

            id = R.id.tv_media_port;
            TextView tvMediaPort = rootView.findViewById(id);
            if (tvMediaPort == null) {
                break missingId;
            }

            id = R.id.tv_number;
            TextView tvNumber = rootView.findViewById(id);
            if (tvNumber == null) {
                break missingId;
            }

            id = R.id.tv_password;
            TextView tvPassword = rootView.findViewById(id);
            if (tvPassword == null) {
                break missingId;
            }

            id = R.id.tv_port;
            TextView tvPort = rootView.findViewById(id);
            if (tvPort == null) {
                break missingId;
            }

            id = R.id.tv_ports;
            TextView tvPorts = rootView.findViewById(id);
            if (tvPorts == null) {
                break missingId;
            }

            id = R.id.tv_username;
            TextView tvUsername = rootView.findViewById(id);
            if (tvUsername == null) {
                break missingId;
            }

            // This point is reached only when every lookup succeeded; the ScrollView cast assumes
            // the layout root's type, which getRoot's return type relies on.
            return new DmActivityDeviceInfo1Binding((ScrollView) rootView, deviceBtSave,
                    deviceLlAuthCode, deviceLlPassword, deviceLlUid, deviceLlUserAndPwd,
                    deviceTvAuthCode, deviceTvChannelName, deviceTvDevName, deviceTvPassword,
                    deviceTvUid, deviceTvUsername, llDeviceHttpPort, llDeviceHttpsPort, llDevicePort,
                    llIpDevice, binding_publicoTitlebar, tvAuthCode, tvChannelName, tvDevName,
                    tvDeviceHttpPort, tvDeviceHttpsPort, tvDeviceIp, tvDevicePort, tvIp, tvMediaPort,
                    tvNumber, tvPassword, tvPort, tvPorts, tvUsername);
        }
        // getResourceName turns the int id into its full package:type/entry name, so the message
        // says which view is missing rather than giving a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers of bind or inflate get this exception in place of a binding; no partly filled
        // binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
