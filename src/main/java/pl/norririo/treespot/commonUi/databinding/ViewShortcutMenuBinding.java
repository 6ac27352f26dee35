/*
 * Binds the arrow icon, main icon and name label of a shortcut menu entry whose views are inflated
 * straight into a caller-supplied parent. Unlike the other inflate paths shown, the parent itself
 * becomes the binding's root. After inflation, bind is given the parent and searches it for the
 * three IDs.
 */
package pl.norririo.treespot.commonUi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.commonUi.R;

public final class ViewShortcutMenuBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever container the views were inflated into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView shortcutArrow;

  @NonNull
  public final ImageView shortcutIcon;

  @NonNull
  public final TextView shortcutName;

  private ViewShortcutMenuBinding(@NonNull View rootView, @NonNull ImageView shortcutArrow,
      @NonNull ImageView shortcutIcon, @NonNull TextView shortcutName) {
    this.rootView = rootView;
    this.shortcutArrow = shortcutArrow;
    this.shortcutIcon = shortcutIcon;
    this.shortcutName = shortcutName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShortcutMenuBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Failing fast here gives a clear message; with a null parent there would be no root for bind
    // to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated views to parent. Its return value is ignored
    // because the lookups run against parent.
    inflater.inflate(R.layout.view_shortcut_menu, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewShortcutMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.shortcut_arrow;
      ImageView shortcutArrow = ViewBindings.findChildViewById(rootView, id);
      if (shortcutArrow == null) {
        break missingId;
      }

      id = R.id.shortcut_icon;
      ImageView shortcutIcon = ViewBindings.findChildViewById(rootView, id);
      if (shortcutIcon == null) {
        break missingId;
      }

      id = R.id.shortcut_name;
      TextView shortcutName = ViewBindings.findChildViewById(rootView, id);
      if (shortcutName == null) {
        break missingId;
      }

      // No cast is needed since the root is kept as a plain View, so any container type is
      // accepted as long as the three children exist.
      return new ViewShortcutMenuBinding(rootView, shortcutArrow, shortcutIcon, shortcutName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
