/*
 * Binds the ricnews layout, a LinearLayout root with an ad container, a ProgressBar and a WebView.
 * bind checks ad_layout, progressBar and sito in that order and returns a holder once all three
 * are found. The main2 layout shares the ad_layout and sito IDs, but has a loading layout where
 * this one has a progress bar.
 */
package com.belretix.trasporti.arsttrasporti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belretix.trasporti.arsttrasporti.R;

public final class RicnewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView sito;

  private RicnewsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout adLayout,
      @NonNull ProgressBar progressBar, @NonNull WebView sito) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.progressBar = progressBar;
    this.sito = sito;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RicnewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RicnewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching returns the layout's LinearLayout root, which bind casts;
    // attaching follows only if requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.ricnews, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RicnewsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id tracks the current lookup so the exception after a break names the first missing view;
      // with both progressBar and sito absent, progressBar is reported.
      id = R.id.ad_layout;
      LinearLayout adLayout = ViewBindings.findChildViewById(rootView, R.id.ad_layout);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sito;
      WebView sito = ViewBindings.findChildViewById(rootView, R.id.sito);
      if (sito == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all three lookups succeed, so a layout that is
      // missing a view reports that view rather than failing on the root's type.
      return new RicnewsBinding((LinearLayout) rootView, adLayout, progressBar, sito);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
