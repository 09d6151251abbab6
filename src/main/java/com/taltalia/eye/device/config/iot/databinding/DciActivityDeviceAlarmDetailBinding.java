/*
 * Wraps dci_activity_device_alarm_detail, the largest layout here, with eighteen stored
 * references. These are the root, seventeen looked-up children, and a nested title-bar binding in
 * place of the include's view. inflate builds the tree and hands its root to bind. bind walks the
 * IDs in alphabetical order of their names and stops at the first one missing. The include is
 * bound midway, so its own checks run before the views after it are looked up. A new view added to
 * the layout only becomes a field here once it is added to the fields, the constructor and bind
 * together.
 */
package com.taltalia.eye.device.config.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.publico.widget.MotionDetectionSensitivitySeekbar;
import com.taltalia.eye.publico.widget.item.MyOptionView;

/**
 * View binding for dci_activity_device_alarm_detail. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DciActivityDeviceAlarmDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clDate;

  @NonNull
  public final CardView cvDate;

  @NonNull
  public final CardView cvRecordTime;

  @NonNull
  public final CardView cvSensitivity;

  @NonNull
  public final ImageView ivDateArrow;

  @NonNull
  public final ImageView ivRecordTime;

  @NonNull
  public final MyOptionView movEnable;

  @NonNull
  public final MyOptionView movInterval;

  @NonNull
  public final MyOptionView movPeds;

  @NonNull
  public final MyOptionView movTrack;

  @NonNull
  public final MyOptionView movVehc;

  @NonNull
  public final MyOptionView movZone;

  /**
   * Holds the nested binding that bind creates from the view found under publico_titlebar, not
   * that view itself.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final RecyclerView rvDateList;

  @NonNull
  public final MotionDetectionSensitivitySeekbar ssRecordTime;

  @NonNull
  public final MotionDetectionSensitivitySeekbar ssSensitivity;

  @NonNull
  public final ScrollView svMain;

  /**
   * The constructor takes eighteen parameters, several sharing a type: three CardViews, two
   * ImageViews, six MyOptionViews and two seekbars. The order in bind must match this list
   * exactly, because swapping two of the same type compiles and binds each field to the other's
   * view.
   */
  private DciActivityDeviceAlarmDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clDate, @NonNull CardView cvDate, @NonNull CardView cvRecordTime,
      @NonNull CardView cvSensitivity, @NonNull ImageView ivDateArrow,
      @NonNull ImageView ivRecordTime, @NonNull MyOptionView movEnable,
      @NonNull MyOptionView movInterval, @NonNull MyOptionView movPeds,
      @NonNull MyOptionView movTrack, @NonNull MyOptionView movVehc, @NonNull MyOptionView movZone,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar, @NonNull RecyclerView rvDateList,
      @NonNull MotionDetectionSensitivitySeekbar ssRecordTime,
      @NonNull MotionDetectionSensitivitySeekbar ssSensitivity, @NonNull ScrollView svMain) {
    this.rootView = rootView;
    this.clDate = clDate;
    this.cvDate = cvDate;
    this.cvRecordTime = cvRecordTime;
    this.cvSensitivity = cvSensitivity;
    this.ivDateArrow = ivDateArrow;
    this.ivRecordTime = ivRecordTime;
    this.movEnable = movEnable;
    this.movInterval = movInterval;
    this.movPeds = movPeds;
    this.movTrack = movTrack;
    this.movVehc = movVehc;
    this.movZone = movZone;
    this.publicoTitlebar = publicoTitlebar;
    this.rvDateList = rvDateList;
    this.ssRecordTime = ssRecordTime;
    this.ssSensitivity = ssSensitivity;
    this.svMain = svMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DciActivityDeviceAlarmDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DciActivityDeviceAlarmDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout params, and the addView below does the attaching.
    // attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.dci_activity_device_alarm_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DciActivityDeviceAlarmDetailBinding bind(@NonNull View rootView) {
    int id;
    // The sixteen plain lookups and the include follow alphabetical order of ID name. The first
    // null exits this block with id on that ID. For example, if mov_zone and sv_main are both
    // missing, the lookups through mov_track succeed, id becomes mov_zone, and that name alone is
    // reported.
    missingId: {
      id = R.id.cl_date;
      ConstraintLayout clDate = rootView.findViewById(id);
      if (clDate == null) {
        break missingId;
      }

      id = R.id.cv_date;
      CardView cvDate = rootView.findViewById(id);
      if (cvDate == null) {
        break missingId;
      }

      id = R.id.cv_record_time;
      CardView cvRecordTime = rootView.findViewById(id);
      if (cvRecordTime == null) {
        break missingId;
      }

      id = R.id.cv_sensitivity;
      CardView cvSensitivity = rootView.findViewById(id);
      if (cvSensitivity == null) {
        break missingId;
      }

      id = R.id.iv_date_arrow;
      ImageView ivDateArrow = rootView.findViewById(id);
      if (ivDateArrow == null) {
        break missingId;
      }

      id = R.id.iv_record_time;
      ImageView ivRecordTime = rootView.findViewById(id);
      if (ivRecordTime == null) {
        break missingId;
      }

      id = R.id.mov_enable;
      MyOptionView movEnable = rootView.findViewById(id);
      if (movEnable == null) {
        break missingId;
      }

      id = R.id.mov_interval;
      MyOptionView movInterval = rootView.findViewById(id);
      if (movInterval == null) {
        break missingId;
      }

      id = R.id.mov_peds;
      MyOptionView movPeds = rootView.findViewById(id);
      if (movPeds == null) {
        break missingId;
      }

      id = R.id.mov_track;
      MyOptionView movTrack = rootView.findViewById(id);
      if (movTrack == null) {
        break missingId;
      }

      id = R.id.mov_vehc;
      MyOptionView movVehc = rootView.findViewById(id);
      if (movVehc == null) {
        break missingId;
      }

      id = R.id.mov_zone;
      MyOptionView movZone = rootView.findViewById(id);
      if (movZone == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      // Found as a plain View so that a missing include takes the same path as the other missing
      // children.
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // This nested bind runs in the middle of the sequence. If it throws, the exception leaves
      // the method before rv_date_list and the later views are checked, and it bypasses the
      // missing-view message.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.rv_date_list;
      RecyclerView rvDateList = rootView.findViewById(id);
      if (rvDateList == null) {
        break missingId;
      }

      id = R.id.ss_record_time;
      MotionDetectionSensitivitySeekbar ssRecordTime = rootView.findViewById(id);
      if (ssRecordTime == null) {
        break missingId;
      }

      id = R.id.ss_sensitivity;
      MotionDetectionSensitivitySeekbar ssSensitivity = rootView.findViewById(id);
      if (ssSensitivity == null) {
        break missingId;
      }

      id = R.id.sv_main;
      ScrollView svMain = rootView.findViewById(id);
      if (svMain == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed. A root that is not a LinearLayout
      // therefore fails here with ClassCastException, never with the missing-view error.
      return new DciActivityDeviceAlarmDetailBinding((LinearLayout) rootView, clDate, cvDate,
          cvRecordTime, cvSensitivity, ivDateArrow, ivRecordTime, movEnable, movInterval, movPeds,
          movTrack, movVehc, movZone, binding_publicoTitlebar, rvDateList, ssRecordTime,
          ssSensitivity, svMain);
    }
    // Only the break reaches this line, so id holds the first of the seventeen IDs whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
