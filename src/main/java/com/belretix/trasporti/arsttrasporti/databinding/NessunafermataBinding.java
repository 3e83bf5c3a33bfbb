/*
 * Binds the nessunafermata layout, a FrameLayout root with an ad container and one text view. bind
 * requires both children and checks ad_layout before testo. If either is missing, it throws a
 * NullPointerException naming that ID. The root is exposed only through getRoot, with no separate
 * field for it.
 */
package com.belretix.trasporti.arsttrasporti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belretix.trasporti.arsttrasporti.R;

public final class NessunafermataBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout adLayout;

  @NonNull
  public final TextView testo;

  private NessunafermataBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout adLayout,
      @NonNull TextView testo) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.testo = testo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NessunafermataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NessunafermataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflated FrameLayout is returned unattached, and the caller
    // adds it to a parent later.
    View root = inflater.inflate(R.layout.nessunafermata, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NessunafermataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so the error after a break names the view that was missing;
      // with both absent, ad_layout is reported.
      id = R.id.ad_layout;
      LinearLayout adLayout = ViewBindings.findChildViewById(rootView, R.id.ad_layout);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.testo;
      TextView testo = ViewBindings.findChildViewById(rootView, R.id.testo);
      if (testo == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a FrameLayout; a different type fails with
      // ClassCastException only after both lookups have passed.
      return new NessunafermataBinding((FrameLayout) rootView, adLayout, testo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
