/*
 * Binds map_activity_search, which has the line, name, sliding_up, time and tipe views of the
 * other map layouts plus a button, but no idfermata field. bind checks six child IDs in order and
 * wraps them, together with the root, in one holder whose fields are final and set once. The root
 * is exposed both through getRoot and as maplayoutprin.
 */
package com.belretix.trasporti.arsttrasporti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belretix.trasporti.arsttrasporti.R;

public final class MapActivitySearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonSet;

  @NonNull
  public final TextView line;

  @NonNull
  public final RelativeLayout maplayoutprin;

  @NonNull
  public final TextView name;

  @NonNull
  public final RelativeLayout slidingUp;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tipe;

  /**
   * Only bind calls this, with rootView and maplayoutprin being the same RelativeLayout.
   */
  private MapActivitySearchBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonSet,
      @NonNull TextView line, @NonNull RelativeLayout maplayoutprin, @NonNull TextView name,
      @NonNull RelativeLayout slidingUp, @NonNull TextView time, @NonNull TextView tipe) {
    this.rootView = rootView;
    this.buttonSet = buttonSet;
    this.line = line;
    this.maplayoutprin = maplayoutprin;
    this.name = name;
    this.slidingUp = slidingUp;
    this.time = time;
    this.tipe = tipe;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching happens below so that root stays
    // the layout's top view for bind.
    View root = inflater.inflate(R.layout.map_activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of these blocks decides which ID is reported: with buttonSet and tipe both
      // missing, id is R.id.buttonSet at the break and the later checks never run.
      id = R.id.buttonSet;
      Button buttonSet = ViewBindings.findChildViewById(rootView, R.id.buttonSet);
      if (buttonSet == null) {
        break missingId;
      }

      id = R.id.line;
      TextView line = ViewBindings.findChildViewById(rootView, R.id.line);
      if (line == null) {
        break missingId;
      }

      // Cast from the root rather than looked up, since the child search excludes the root itself;
      // a non-RelativeLayout root throws ClassCastException here.
      RelativeLayout maplayoutprin = (RelativeLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        break missingId;
      }

      id = R.id.sliding_up;
      RelativeLayout slidingUp = ViewBindings.findChildViewById(rootView, R.id.sliding_up);
      if (slidingUp == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, R.id.time);
      if (time == null) {
        break missingId;
      }

      id = R.id.tipe;
      TextView tipe = ViewBindings.findChildViewById(rootView, R.id.tipe);
      if (tipe == null) {
        break missingId;
      }

      return new MapActivitySearchBinding((RelativeLayout) rootView, buttonSet, line,
          maplayoutprin, name, slidingUp, time, tipe);
    }
    // The message is built from the resource name of id; a view found under the right ID but of
    // the wrong class would fail with a cast error inside the lookup, not here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
