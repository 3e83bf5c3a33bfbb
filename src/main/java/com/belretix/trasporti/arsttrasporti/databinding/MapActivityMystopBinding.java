/*
 * Binds map_activity_mystop, which adds a button and an idfermata text view to the same line,
 * name, sliding_up, time and tipe views that map_activity has. bind checks seven child IDs in
 * declaration order and builds nothing unless all of them are present. maplayout is the
 * RelativeLayout root itself. Because the search runs only inside the given root, IDs shared with
 * other layouts, such as line, name and time, resolve to this screen's views.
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

public final class MapActivityMystopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonSet;

  @NonNull
  public final TextView idfermata;

  @NonNull
  public final TextView line;

  @NonNull
  public final RelativeLayout maplayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final RelativeLayout slidingUp;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tipe;

  /**
   * Arguments follow the field order; bind passes the same object as rootView and maplayout.
   */
  private MapActivityMystopBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonSet,
      @NonNull TextView idfermata, @NonNull TextView line, @NonNull RelativeLayout maplayout,
      @NonNull TextView name, @NonNull RelativeLayout slidingUp, @NonNull TextView time,
      @NonNull TextView tipe) {
    this.rootView = rootView;
    this.buttonSet = buttonSet;
    this.idfermata = idfermata;
    this.line = line;
    this.maplayout = maplayout;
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
  public static MapActivityMystopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapActivityMystopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below, so the returned view is the layout root that bind
    // casts; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.map_activity_mystop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapActivityMystopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The button is checked first, so a layout lacking it reports buttonSet even if text views
      // are also missing.
      id = R.id.buttonSet;
      Button buttonSet = ViewBindings.findChildViewById(rootView, R.id.buttonSet);
      if (buttonSet == null) {
        break missingId;
      }

      id = R.id.idfermata;
      TextView idfermata = ViewBindings.findChildViewById(rootView, R.id.idfermata);
      if (idfermata == null) {
        break missingId;
      }

      id = R.id.line;
      TextView line = ViewBindings.findChildViewById(rootView, R.id.line);
      if (line == null) {
        break missingId;
      }

      // The root's own ID cannot be found by the child search, so the root is cast directly; this
      // happens only after buttonSet, idfermata and line have been found.
      RelativeLayout maplayout = (RelativeLayout) rootView;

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

      return new MapActivityMystopBinding((RelativeLayout) rootView, buttonSet, idfermata, line,
          maplayout, name, slidingUp, time, tipe);
    }
    // Reached only through a break; id then holds the last ID assigned, which is the one whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
