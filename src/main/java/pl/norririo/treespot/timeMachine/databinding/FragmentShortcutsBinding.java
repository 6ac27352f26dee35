/*
 * Holds typed references to the two required children of the fragment_shortcuts layout, a label
 * and a linear container, and to its ConstraintLayout root. The inflate overloads pass a fresh
 * tree to bind, which checks both children and throws with the name of the first one that is
 * missing.
 */
package pl.norririo.treespot.timeMachine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.timeMachine.R;

public final class FragmentShortcutsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView shortcutLabel;

  @NonNull
  public final LinearLayout shortcutLayout;

  private FragmentShortcutsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView shortcutLabel, @NonNull LinearLayout shortcutLayout) {
    this.rootView = rootView;
    this.shortcutLabel = shortcutLabel;
    this.shortcutLayout = shortcutLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShortcutsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent. The parent supplies layout params during
   * inflation, and the root is then attached through addView.
   */
  @NonNull
  public static FragmentShortcutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_shortcuts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only two children are required. If shortcut_label is missing, shortcut_layout is never looked
   * up and the message names shortcut_label.
   */
  @NonNull
  public static FragmentShortcutsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.shortcut_label;
      TextView shortcutLabel = ViewBindings.findChildViewById(rootView, id);
      if (shortcutLabel == null) {
        break missingId;
      }

      id = R.id.shortcut_layout;
      LinearLayout shortcutLayout = ViewBindings.findChildViewById(rootView, id);
      if (shortcutLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; it runs only after both
      // children are found.
      return new FragmentShortcutsBinding((ConstraintLayout) rootView, shortcutLabel,
          shortcutLayout);
    }
    // getResourceName converts the failing int id into its package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
