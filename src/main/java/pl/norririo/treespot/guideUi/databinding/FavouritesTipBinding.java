/*
 * Binds the favourites tip layout. Its root must be a LinearLayout, and the layout must contain a
 * MaterialButton with the id close_button.
 */
package pl.norririo.treespot.guideUi.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.guideUi.R;

/**
 * Holds the views of R.layout.favourites_tip.
 */
public final class FavouritesTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton closeButton;

  private FavouritesTipBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton closeButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavouritesTipBinding bind(@NonNull View rootView) {
    int id = R.id.close_button;
    // The button is looked up among the root's descendants; if it is absent, an exception is
    // thrown that names the missing resource.
    MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
    if (closeButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast throws ClassCastException if the layout's root is not a LinearLayout.
    return new FavouritesTipBinding((LinearLayout) rootView, closeButton);
  }
}
