/*
 * Binds ricerca_prezzi_layout, a ScrollView root holding an image, an ad container, two
 * auto-complete text fields (parte and arriv) and two buttons (button1 and inverti). bind looks up
 * the six child IDs in the order Image, ad_layout, arriv, button1, inverti, parte, and throws at
 * the first one that is absent. scrollView1 is the root itself.
 */
package com.belretix.trasporti.arsttrasporti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belretix.trasporti.arsttrasporti.R;

public final class RicercaPrezziLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView Image;

  @NonNull
  public final LinearLayout adLayout;

  @NonNull
  public final AutoCompleteTextView arriv;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button inverti;

  @NonNull
  public final AutoCompleteTextView parte;

  @NonNull
  public final ScrollView scrollView1;

  /**
   * Called only from bind once all six children are found; scrollView1 receives the same object as
   * rootView.
   */
  private RicercaPrezziLayoutBinding(@NonNull ScrollView rootView, @NonNull ImageView Image,
      @NonNull LinearLayout adLayout, @NonNull AutoCompleteTextView arriv,
      @NonNull Button button1, @NonNull Button inverti, @NonNull AutoCompleteTextView parte,
      @NonNull ScrollView scrollView1) {
    this.rootView = rootView;
    this.Image = Image;
    this.adLayout = adLayout;
    this.arriv = arriv;
    this.button1 = button1;
    this.inverti = inverti;
    this.parte = parte;
    this.scrollView1 = scrollView1;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RicercaPrezziLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RicercaPrezziLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the ScrollView is attached by hand below, and only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.ricerca_prezzi_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RicercaPrezziLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Worked case: if only parte is missing, the first five lookups succeed, id ends as
      // R.id.parte, and the message names parte; the cast to ScrollView further down is never
      // reached for a layout that fails here.
      id = R.id.Image;
      ImageView Image = ViewBindings.findChildViewById(rootView, R.id.Image);
      if (Image == null) {
        break missingId;
      }

      id = R.id.ad_layout;
      LinearLayout adLayout = ViewBindings.findChildViewById(rootView, R.id.ad_layout);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.arriv;
      AutoCompleteTextView arriv = ViewBindings.findChildViewById(rootView, R.id.arriv);
      if (arriv == null) {
        break missingId;
      }

      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, R.id.button1);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.inverti;
      Button inverti = ViewBindings.findChildViewById(rootView, R.id.inverti);
      if (inverti == null) {
        break missingId;
      }

      id = R.id.parte;
      AutoCompleteTextView parte = ViewBindings.findChildViewById(rootView, R.id.parte);
      if (parte == null) {
        break missingId;
      }

      // The root ID is not reachable through the child search, so the root is cast directly; a
      // non-ScrollView root throws ClassCastException.
      ScrollView scrollView1 = (ScrollView) rootView;

      return new RicercaPrezziLayoutBinding((ScrollView) rootView, Image, adLayout, arriv, button1,
          inverti, parte, scrollView1);
    }
    // id here is the last ID assigned before the break, so the message names exactly the lookup
    // that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
