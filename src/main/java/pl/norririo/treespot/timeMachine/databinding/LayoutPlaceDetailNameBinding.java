/*
 * Holds typed references to the five required children of the layout_place_detail_name layout and
 * to its ConstraintLayout root. Besides being inflated alone, it is built by
 * FragmentPlaceDetailBinding.bind on the view found under title_layout, and that outer holder
 * stores it as titleLayout. bind resolves each child by id and throws on the first one that is
 * missing.
 */
package pl.norririo.treespot.timeMachine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.commonUi.LocationView;
import pl.norririo.treespot.timeMachine.R;

public final class LayoutPlaceDetailNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView categoryImage;

  @NonNull
  public final TextView itemAddress;

  @NonNull
  public final LocationView locationInfo;

  /**
   * Typed as AppCompatTextView, not plain TextView, so the view under name must be that class or a
   * subclass of it.
   */
  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final LinearLayout textLayout;

  private LayoutPlaceDetailNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView categoryImage, @NonNull TextView itemAddress,
      @NonNull LocationView locationInfo, @NonNull AppCompatTextView name,
      @NonNull LinearLayout textLayout) {
    this.rootView = rootView;
    this.categoryImage = categoryImage;
    this.itemAddress = itemAddress;
    this.locationInfo = locationInfo;
    this.name = name;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlaceDetailNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the root is attached by the addView
   * call and not during inflation.
   */
  @NonNull
  public static LayoutPlaceDetailNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_place_detail_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * When reached through FragmentPlaceDetailBinding, the view passed in must itself be a
   * ConstraintLayout holding these children, since it becomes this holder's root.
   */
  @NonNull
  public static LayoutPlaceDetailNameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.category_image;
      ImageView categoryImage = ViewBindings.findChildViewById(rootView, id);
      if (categoryImage == null) {
        break missingId;
      }

      id = R.id.item_address;
      TextView itemAddress = ViewBindings.findChildViewById(rootView, id);
      if (itemAddress == null) {
        break missingId;
      }

      id = R.id.location_info;
      LocationView locationInfo = ViewBindings.findChildViewById(rootView, id);
      if (locationInfo == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.text_layout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes after all children are found, so a root of the wrong
      // type fails here and not through the missing-id path.
      return new LayoutPlaceDetailNameBinding((ConstraintLayout) rootView, categoryImage,
          itemAddress, locationInfo, name, textLayout);
    }
    // A failure here propagates out of the outer FragmentPlaceDetailBinding.bind as well, naming
    // this inner id rather than title_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
