/*
 * View binding for da_activity_add_device_by_uid with the same inflate-then-bind flow: bind looks
 * up its four required views in order and builds the binding when all exist; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.taltalia.eye.device.add.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.add.R;
import com.taltalia.eye.publico.widget.MyButtonEditText;

public final class DaActivityAddDeviceByUidBinding implements ViewBinding {
  /**
   * Root cast to ConstraintLayout by bind and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button deviceBtNext;

  /**
   * A MyButtonEditText, not a stock EditText, so callers get that widget's own API.
   */
  @NonNull
  public final MyButtonEditText deviceEtUid;

  @NonNull
  public final TextView deviceTvAddDevTip;

  @NonNull
  public final TextView tvDeviceIpAdd;

  private DaActivityAddDeviceByUidBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button deviceBtNext, @NonNull MyButtonEditText deviceEtUid,
      @NonNull TextView deviceTvAddDevTip, @NonNull TextView tvDeviceIpAdd) {
    this.rootView = rootView;
    this.deviceBtNext = deviceBtNext;
    this.deviceEtUid = deviceEtUid;
    this.deviceTvAddDevTip = deviceTvAddDevTip;
    this.tvDeviceIpAdd = tvDeviceIpAdd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DaActivityAddDeviceByUidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DaActivityAddDeviceByUidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent by hand after inflating it unattached; parent must not be null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.da_activity_add_device_by_uid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DaActivityAddDeviceByUidBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still holding the failed id, which the message below reads.
    missingId: {
      id = R.id.device_bt_next;
      Button deviceBtNext = rootView.findViewById(id);
      if (deviceBtNext == null) {
        break missingId;
      }

      id = R.id.device_et_uid;
      MyButtonEditText deviceEtUid = rootView.findViewById(id);
      if (deviceEtUid == null) {
        break missingId;
      }

      id = R.id.device_tv_add_dev_tip;
      TextView deviceTvAddDevTip = rootView.findViewById(id);
      if (deviceTvAddDevTip == null) {
        break missingId;
      }

      id = R.id.tv_device_ip_add;
      TextView tvDeviceIpAdd = rootView.findViewById(id);
      if (tvDeviceIpAdd == null) {
        break missingId;
      }

      // Reached only when all four views were found; rootView must be a ConstraintLayout for the
      // cast to succeed.
      return new DaActivityAddDeviceByUidBinding((ConstraintLayout) rootView, deviceBtNext,
          deviceEtUid, deviceTvAddDevTip, tvDeviceIpAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric id into the resource name shown in the exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
