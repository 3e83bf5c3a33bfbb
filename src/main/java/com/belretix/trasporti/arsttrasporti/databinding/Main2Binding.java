/*
 * Wraps the main2 layout by inflating it or taking an already inflated tree, then finding the ad
 * container, the loading layout and the WebView by ID and keeping them in final fields so callers
 * reach them without repeated lookups. Both inflate overloads end in bind, which is the only place
 * where the required views are checked. A missing view aborts construction with an exception that
 * names its resource.
 */
package com.belretix.trasporti.arsttrasporti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belretix.trasporti.arsttrasporti.R;

public final class Main2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adLayout;

  @NonNull
  public final LinearLayout layoutCaricamento;

  @NonNull
  public final WebView sito;

  /**
   * Private and called only from bind, after every lookup has returned non-null, so each field is
   * set exactly once to a real view.
   */
  private Main2Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout adLayout,
      @NonNull LinearLayout layoutCaricamento, @NonNull WebView sito) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.layoutCaricamento = layoutCaricamento;
    this.sito = sito;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Main2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Main2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed so the inflater can build layout params from it, but attaching is done
    // by hand below; when attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.main2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Main2Binding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that, after a break, it holds the ID that was not found;
    // lookups run in field order, so if several views are missing, the first one checked is the
    // one reported.
    missingId: {
      id = R.id.ad_layout;
      LinearLayout adLayout = ViewBindings.findChildViewById(rootView, R.id.ad_layout);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.layoutCaricamento;
      LinearLayout layoutCaricamento = ViewBindings.findChildViewById(rootView, R.id.layoutCaricamento);
      if (layoutCaricamento == null) {
        break missingId;
      }

      id = R.id.sito;
      WebView sito = ViewBindings.findChildViewById(rootView, R.id.sito);
      if (sito == null) {
        break missingId;
      }

      return new Main2Binding((LinearLayout) rootView, adLayout, layoutCaricamento, sito);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
