/*
 * Binds the mainn layout, a FrameLayout root holding a GridView. bind needs only that grid to
 * exist, so there is one lookup and one possible missing-ID failure, and the root field is the
 * same FrameLayout that getRoot returns.
 */
package com.belretix.trasporti.arsttrasporti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belretix.trasporti.arsttrasporti.R;

public final class MainnBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GridView gridView1;

  @NonNull
  public final FrameLayout root;

  private MainnBinding(@NonNull FrameLayout rootView, @NonNull GridView gridView1,
      @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.gridView1 = gridView1;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // From the one-argument overload, parent is null, so the view gets no layout params from a
    // parent; with attachToParent true, the caller must supply a parent.
    View root = inflater.inflate(R.layout.mainn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainnBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gridView1;
      GridView gridView1 = ViewBindings.findChildViewById(rootView, R.id.gridView1);
      if (gridView1 == null) {
        break missingId;
      }

      // Cast, not searched, because the child search does not see the root's own ID; this cast and
      // the one below fail the same way if the layout's top view is not a FrameLayout.
      FrameLayout root = (FrameLayout) rootView;

      return new MainnBinding((FrameLayout) rootView, gridView1, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
