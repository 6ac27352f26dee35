/*
 * Holds references to the error dialog's close icon, action button, header, icon, message and a
 * plain View named view3, all inside a ConstraintLayout root. inflate produces the root and passes
 * it to bind, which resolves six children by ID. errorDialogRoot is taken from the root itself
 * rather than looked up. The holder is constructed only once every lookup succeeds, so callers can
 * use any field without null checks.
 */
package pl.norririo.treespot.componentMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.componentMap.R;

public final class DialogErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final MaterialButton dialogButton;

  /**
   * Refers to the same object as the root returned by getRoot, exposed under its own field name.
   */
  @NonNull
  public final ConstraintLayout errorDialogRoot;

  @NonNull
  public final TextView errorHeader;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final View view3;

  private DialogErrorBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeButton,
      @NonNull MaterialButton dialogButton, @NonNull ConstraintLayout errorDialogRoot,
      @NonNull TextView errorHeader, @NonNull ImageView errorIcon, @NonNull TextView errorMessage,
      @NonNull View view3) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.dialogButton = dialogButton;
    this.errorDialogRoot = errorDialogRoot;
    this.errorHeader = errorHeader;
    this.errorIcon = errorIcon;
    this.errorMessage = errorMessage;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_error, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dialog_button;
      MaterialButton dialogButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogButton == null) {
        break missingId;
      }

      // This view is the root rather than a descendant, so it is obtained by a cast instead of a
      // lookup, and this step never breaks out of the block.
      ConstraintLayout errorDialogRoot = (ConstraintLayout) rootView;

      id = R.id.error_header;
      TextView errorHeader = ViewBindings.findChildViewById(rootView, id);
      if (errorHeader == null) {
        break missingId;
      }

      id = R.id.error_icon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.view3;
      // view3 is looked up as a plain View, so any widget type at that ID satisfies the check.
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // rootView and errorDialogRoot are passed as the same object, filling two fields with one
      // view.
      return new DialogErrorBinding((ConstraintLayout) rootView, closeButton, dialogButton,
          errorDialogRoot, errorHeader, errorIcon, errorMessage, view3);
    }
    // id was last set just before the failed lookup. For example, when only the header is missing,
    // the resource name ends in error_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
