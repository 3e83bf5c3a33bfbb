/*
 * Binds the pref layout, a LinearLayout root with a ListView and an ad container. bind checks
 * ListView1 and then ad_layout, and exposes the root twice, through getRoot and as rootpref. Field
 * names keep the spelling of the resource IDs, so the capitalized ListView1 field matches
 * R.id.ListView1.
 */
package com.belretix.trasporti.arsttrasporti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belretix.trasporti.arsttrasporti.R;

public final class PrefBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView ListView1;

  @NonNull
  public final LinearLayout adLayout;

  @NonNull
  public final LinearLayout rootpref;

  private PrefBinding(@NonNull LinearLayout rootView, @NonNull ListView ListView1,
      @NonNull LinearLayout adLayout, @NonNull LinearLayout rootpref) {
    this.rootView = rootView;
    this.ListView1 = ListView1;
    this.adLayout = adLayout;
    this.rootpref = rootpref;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrefBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrefBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches, so root is always the pref layout's LinearLayout; attaching is
    // done by hand only when requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.pref, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrefBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ListView1 is checked first; if it and ad_layout are both missing, the message names
      // ListView1.
      id = R.id.ListView1;
      ListView ListView1 = ViewBindings.findChildViewById(rootView, R.id.ListView1);
      if (ListView1 == null) {
        break missingId;
      }

      id = R.id.ad_layout;
      LinearLayout adLayout = ViewBindings.findChildViewById(rootView, R.id.ad_layout);
      if (adLayout == null) {
        break missingId;
      }

      // Taken from the root because the child search skips it; rootpref and getRoot therefore
      // refer to one view.
      LinearLayout rootpref = (LinearLayout) rootView;

      return new PrefBinding((LinearLayout) rootView, ListView1, adLayout, rootpref);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
