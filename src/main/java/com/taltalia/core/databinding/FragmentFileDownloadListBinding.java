/*
 * Binding for a layout whose root is the list itself. bind runs no findViewById and only casts the
 * view it is given. FileDownloadListFragment inflates it and sets a layout manager and an adapter
 * on rvList.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.R;

/**
 * Typed references for fragment_file_download_list. rvList and getRoot return the same
 * RecyclerView.
 */
public final class FragmentFileDownloadListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvList;

  private FragmentFileDownloadListBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFileDownloadListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFileDownloadListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_file_download_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFileDownloadListBinding bind(@NonNull View rootView) {
    // The annotation does not stop Java callers from passing null. This check fails with an
    // exception named rootView before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException when the given view is not a RecyclerView.
    RecyclerView rvList = (RecyclerView) rootView;
    return new FragmentFileDownloadListBinding(rvList, rvList);
  }
}
