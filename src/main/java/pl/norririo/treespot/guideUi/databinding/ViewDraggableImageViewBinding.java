/*
 * Inflates or binds a range-picker handle: a LinearLayout root holding the date TextView. inflate
 * creates the view tree and then passes it to bind, which finds the required child.
 */
package pl.norririo.treespot.guideUi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.guideUi.R;

/**
 * Holds the views of R.layout.view_draggable_image_view: a handle of the range picker.
 */
public final class ViewDraggableImageViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateText;

  private ViewDraggableImageViewBinding(@NonNull LinearLayout rootView, @NonNull TextView dateText) {
    this.rootView = rootView;
    this.dateText = dateText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDraggableImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the view is added separately, and only if
    // attachToParent is set. Passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_draggable_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDraggableImageViewBinding bind(@NonNull View rootView) {
    int id = R.id.date_text;
    TextView dateText = ViewBindings.findChildViewById(rootView, id);
    // A missing date_text view makes bind throw NullPointerException with the resource name.
    if (dateText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast fails if the root is not a LinearLayout.
    return new ViewDraggableImageViewBinding((LinearLayout) rootView, dateText);
  }
}
