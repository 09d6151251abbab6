/*
 * Turns the device-add config layout into typed references. Both inflate overloads inflate the
 * layout and pass its root to bind, which fetches nine views by id in a fixed order and hands
 * them, with the root, to the private constructor. The title bar is an included layout, so it
 * becomes a nested binding. clBackground is the root view itself rather than a child.
 */
package com.taltalia.eye.device.add.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.add.R;
import com.taltalia.eye.publico.widget.MyClearEditView;

/**
 * View binding for da_activity_device_add_config. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DaActivityDeviceAddConfigBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btBack;

  @NonNull
  public final Button btBed;

  @NonNull
  public final Button btFront;

  @NonNull
  public final Button btGarden;

  @NonNull
  public final Button btLiving;

  @NonNull
  public final Button btOffice;

  @NonNull
  public final Button btSave;

  @NonNull
  public final ConstraintLayout clBackground;

  @NonNull
  public final MyClearEditView etName;

  /**
   * A nested binding, not a view, because the title bar is an included layout; its own views are
   * reached through it.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private DaActivityDeviceAddConfigBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btBack, @NonNull Button btBed, @NonNull Button btFront,
      @NonNull Button btGarden, @NonNull Button btLiving, @NonNull Button btOffice,
      @NonNull Button btSave, @NonNull ConstraintLayout clBackground,
      @NonNull MyClearEditView etName, @NonNull PublicoIncludeTitleBinding publicoTitlebar) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.btBed = btBed;
    this.btFront = btFront;
    this.btGarden = btGarden;
    this.btLiving = btLiving;
    this.btOffice = btOffice;
    this.btSave = btSave;
    this.clBackground = clBackground;
    this.etName = etName;
    this.publicoTitlebar = publicoTitlebar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root starts detached and without parent-made layout params, as
   * setContentView expects.
   */
  @NonNull
  public static DaActivityDeviceAddConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DaActivityDeviceAddConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attachment is off so inflate returns the layout's own
    // root instead of the parent; attaching is done by hand next.
    View root = inflater.inflate(R.layout.da_activity_device_add_config, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DaActivityDeviceAddConfigBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a failed lookup it still names the missing view.
    int id;
    // A failed lookup breaks out of this labelled block, skipping the return and reaching the
    // exception below.
    missingId: {
      id = R.id.bt_back;
      Button btBack = rootView.findViewById(id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.bt_bed;
      Button btBed = rootView.findViewById(id);
      if (btBed == null) {
        break missingId;
      }

      id = R.id.bt_front;
      Button btFront = rootView.findViewById(id);
      if (btFront == null) {
        break missingId;
      }

      id = R.id.bt_garden;
      Button btGarden = rootView.findViewById(id);
      if (btGarden == null) {
        break missingId;
      }

      id = R.id.bt_living;
      Button btLiving = rootView.findViewById(id);
      if (btLiving == null) {
        break missingId;
      }

      id = R.id.bt_office;
      Button btOffice = rootView.findViewById(id);
      if (btOffice == null) {
        break missingId;
      }

      id = R.id.bt_save;
      Button btSave = rootView.findViewById(id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.et_name;
      MyClearEditView etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      // There is no lookup here: the background is the root, so clBackground and getRoot() give
      // the same object. The cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout clBackground = (ConstraintLayout) rootView;

      return new DaActivityDeviceAddConfigBinding((ConstraintLayout) rootView, btBack, btBed,
          btFront, btGarden, btLiving, btOffice, btSave, clBackground, etName,
          binding_publicoTitlebar);
    }
    // Turns the numeric id into its full resource name, such as one ending in id/bt_save, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing in bind means a layout out of step with this class fails when the screen is created,
    // not on first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
