/*
 * Binds the map_activity layout: a RelativeLayout root with four text views and a nested
 * sliding_up layout. bind looks up line, name, sliding_up, time and tipe in that order, stops at
 * the first that is absent and throws with its resource name. The mapactivityprin field is the
 * root itself, so getRoot and mapactivityprin return one object.
 */
package com.belretix.trasporti.arsttrasporti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belretix.trasporti.arsttrasporti.R;

public final class MapActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView line;

  @NonNull
  public final RelativeLayout mapactivityprin;

  @NonNull
  public final TextView name;

  @NonNull
  public final RelativeLayout slidingUp;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tipe;

  private MapActivityBinding(@NonNull RelativeLayout rootView, @NonNull TextView line,
      @NonNull RelativeLayout mapactivityprin, @NonNull TextView name,
      @NonNull RelativeLayout slidingUp, @NonNull TextView time, @NonNull TextView tipe) {
    this.rootView = rootView;
    this.line = line;
    this.mapactivityprin = mapactivityprin;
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
  public static MapActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching below keeps root pointing at the layout's top view, which
    // bind casts to RelativeLayout.
    View root = inflater.inflate(R.layout.map_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Worked case: if name and time are both absent, the lookup of line passes, id becomes
      // R.id.name, name is null, and the break leaves id there, so the message names name, not
      // time.
      id = R.id.line;
      TextView line = ViewBindings.findChildViewById(rootView, R.id.line);
      if (line == null) {
        break missingId;
      }

      // Taken from the root, since the child search cannot return it; it sits between lookups and
      // leaves id alone, so a missing name still reports name.
      RelativeLayout mapactivityprin = (RelativeLayout) rootView;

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

      return new MapActivityBinding((RelativeLayout) rootView, line, mapactivityprin, name,
          slidingUp, time, tipe);
    }
    // getResourceName turns the integer ID into a string of the form package:type/entry for the
    // message; the failure surfaces as a NullPointerException, not a dedicated exception type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
