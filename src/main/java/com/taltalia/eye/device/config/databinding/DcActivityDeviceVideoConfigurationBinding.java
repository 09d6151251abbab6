/*
 * Holds typed references to the views of the video configuration screen so callers do not repeat
 * view lookups. Both inflate overloads build the view tree from the layout resource and pass its
 * root to bind. bind finds each required child by ID, wraps the included title bar in its own
 * binding, and calls the private constructor only when every lookup has succeeded. After that the
 * object never changes, because every field is final and is set once.
 */
package com.taltalia.eye.device.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.config.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

public final class DcActivityDeviceVideoConfigurationBinding implements ViewBinding {
  /**
   * The layout root is private and is reached only through getRoot; bind casts the root to
   * ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final MyOptionView ovVideoAudioformat;

  @NonNull
  public final MyOptionView ovVideoBitrate;

  @NonNull
  public final MyOptionView ovVideoBitrateMode;

  @NonNull
  public final MyOptionView ovVideoBitrateRange;

  @NonNull
  public final MyOptionView ovVideoBitratecontrol;

  @NonNull
  public final MyOptionView ovVideoChannel;

  @NonNull
  public final MyOptionView ovVideoEncodeCompression;

  @NonNull
  public final MyOptionView ovVideoEncodeEncodingcomplexity;

  @NonNull
  public final MyOptionView ovVideoEncodeFps;

  @NonNull
  public final MyOptionView ovVideoEncodeResolution;

  @NonNull
  public final MyOptionView ovVideoGop;

  @NonNull
  public final MyOptionView ovVideoH264plus;

  @NonNull
  public final MyOptionView ovVideoImageQuality;

  @NonNull
  public final MyOptionView ovVideoStreamType;

  @NonNull
  public final MyOptionView ovVideoVideoformat;

  /**
   * Stores the include's own binding rather than a raw View, so the title bar's children are
   * reached through this object's fields.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final ScrollView soView;

  /**
   * Private so that bind is the only way to create instances, which means every argument has
   * already been found in the tree; the constructor stores the references without checking them
   * again.
   */
  private DcActivityDeviceVideoConfigurationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSave, @NonNull MyOptionView ovVideoAudioformat,
      @NonNull MyOptionView ovVideoBitrate, @NonNull MyOptionView ovVideoBitrateMode,
      @NonNull MyOptionView ovVideoBitrateRange, @NonNull MyOptionView ovVideoBitratecontrol,
      @NonNull MyOptionView ovVideoChannel, @NonNull MyOptionView ovVideoEncodeCompression,
      @NonNull MyOptionView ovVideoEncodeEncodingcomplexity,
      @NonNull MyOptionView ovVideoEncodeFps, @NonNull MyOptionView ovVideoEncodeResolution,
      @NonNull MyOptionView ovVideoGop, @NonNull MyOptionView ovVideoH264plus,
      @NonNull MyOptionView ovVideoImageQuality, @NonNull MyOptionView ovVideoStreamType,
      @NonNull MyOptionView ovVideoVideoformat, @NonNull PublicoIncludeTitleBinding publicoTitlebar,
      @NonNull ScrollView soView) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.ovVideoAudioformat = ovVideoAudioformat;
    this.ovVideoBitrate = ovVideoBitrate;
    this.ovVideoBitrateMode = ovVideoBitrateMode;
    this.ovVideoBitrateRange = ovVideoBitrateRange;
    this.ovVideoBitratecontrol = ovVideoBitratecontrol;
    this.ovVideoChannel = ovVideoChannel;
    this.ovVideoEncodeCompression = ovVideoEncodeCompression;
    this.ovVideoEncodeEncodingcomplexity = ovVideoEncodeEncodingcomplexity;
    this.ovVideoEncodeFps = ovVideoEncodeFps;
    this.ovVideoEncodeResolution = ovVideoEncodeResolution;
    this.ovVideoGop = ovVideoGop;
    this.ovVideoH264plus = ovVideoH264plus;
    this.ovVideoImageQuality = ovVideoImageQuality;
    this.ovVideoStreamType = ovVideoStreamType;
    this.ovVideoVideoformat = ovVideoVideoformat;
    this.publicoTitlebar = publicoTitlebar;
    this.soView = soView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view that was passed to bind, which is the top of the bound tree.
    return rootView;
  }

  @NonNull
  public static DcActivityDeviceVideoConfigurationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater builds no layout params for the root; the caller must add
    // the returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityDeviceVideoConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and passes parent only so the inflater can build
    // layout params for the root. Attaching is done by hand below so that bind receives the
    // layout's own root; an attached inflate would return the parent instead.
    View root = inflater.inflate(R.layout.dc_activity_device_video_configuration, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds every required child in a fixed order. It throws NullPointerException naming the first
   * ID it cannot find, or ClassCastException if a view has an unexpected type or the root is not a
   * ConstraintLayout.
   */
  @NonNull
  public static DcActivityDeviceVideoConfigurationBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    // id always holds the last ID tried, so after a break it names the missing view. For example,
    // if btn_save is found but ov_video_audioformat is not, id is R.id.ov_video_audioformat and no
    // later view is looked up.
    missingId: {
      id = R.id.btn_save;
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.ov_video_audioformat;
      MyOptionView ovVideoAudioformat = rootView.findViewById(id);
      if (ovVideoAudioformat == null) {
        break missingId;
      }

      id = R.id.ov_video_bitrate;
      MyOptionView ovVideoBitrate = rootView.findViewById(id);
      if (ovVideoBitrate == null) {
        break missingId;
      }

      id = R.id.ov_video_bitrate_mode;
      MyOptionView ovVideoBitrateMode = rootView.findViewById(id);
      if (ovVideoBitrateMode == null) {
        break missingId;
      }

      id = R.id.ov_video_bitrate_range;
      MyOptionView ovVideoBitrateRange = rootView.findViewById(id);
      if (ovVideoBitrateRange == null) {
        break missingId;
      }

      id = R.id.ov_video_bitratecontrol;
      MyOptionView ovVideoBitratecontrol = rootView.findViewById(id);
      if (ovVideoBitratecontrol == null) {
        break missingId;
      }

      id = R.id.ov_video_channel;
      MyOptionView ovVideoChannel = rootView.findViewById(id);
      if (ovVideoChannel == null) {
        break missingId;
      }

      id = R.id.ov_video_encode_compression;
      MyOptionView ovVideoEncodeCompression = rootView.findViewById(id);
      if (ovVideoEncodeCompression == null) {
        break missingId;
      }

      id = R.id.ov_video_encode_encodingcomplexity;
      MyOptionView ovVideoEncodeEncodingcomplexity = rootView.findViewById(id);
      if (ovVideoEncodeEncodingcomplexity == null) {
        break missingId;
      }

      id = R.id.ov_video_encode_fps;
      MyOptionView ovVideoEncodeFps = rootView.findViewById(id);
      if (ovVideoEncodeFps == null) {
        break missingId;
      }

      id = R.id.ov_video_encode_resolution;
      MyOptionView ovVideoEncodeResolution = rootView.findViewById(id);
      if (ovVideoEncodeResolution == null) {
        break missingId;
      }

      id = R.id.ov_video_gop;
      MyOptionView ovVideoGop = rootView.findViewById(id);
      if (ovVideoGop == null) {
        break missingId;
      }

      id = R.id.ov_video_h264plus;
      MyOptionView ovVideoH264plus = rootView.findViewById(id);
      if (ovVideoH264plus == null) {
        break missingId;
      }

      id = R.id.ov_video_imageQuality;
      MyOptionView ovVideoImageQuality = rootView.findViewById(id);
      if (ovVideoImageQuality == null) {
        break missingId;
      }

      id = R.id.ov_video_stream_type;
      MyOptionView ovVideoStreamType = rootView.findViewById(id);
      if (ovVideoStreamType == null) {
        break missingId;
      }

      id = R.id.ov_video_videoformat;
      MyOptionView ovVideoVideoformat = rootView.findViewById(id);
      if (ovVideoVideoformat == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      // Looked up as a plain View because the field stores the include's binding, not the view
      // itself.
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // Runs only after the include was found; any exception from the title bar's own bind passes
      // through unchanged, since nothing here catches it.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.so_view;
      ScrollView soView = rootView.findViewById(id);
      if (soView == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded.
      return new DcActivityDeviceVideoConfigurationBinding((ConstraintLayout) rootView, btnSave,
          ovVideoAudioformat, ovVideoBitrate, ovVideoBitrateMode, ovVideoBitrateRange,
          ovVideoBitratecontrol, ovVideoChannel, ovVideoEncodeCompression,
          ovVideoEncodeEncodingcomplexity, ovVideoEncodeFps, ovVideoEncodeResolution, ovVideoGop,
          ovVideoH264plus, ovVideoImageQuality, ovVideoStreamType, ovVideoVideoformat,
          binding_publicoTitlebar, soView);
    }
    // Turns the numeric ID into its full resource name in package:type/entry form, so the message
    // reads, for example, "...:id/ov_video_gop" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
