/*
 * Binds the find-route panel layout, whose root is a ConstraintLayout, to typed fields: start and
 * end images and labels, four numbered additional stops each with an image, label and delete view,
 * an add-point image, a global search view, a menu button, the result state view and layout
 * helpers. inflate creates the layout, optionally adds it to a parent, and passes the layout's own
 * root to bind. bind checks the required ids one after another and either builds the binding or
 * throws with the resource name of the first missing id. The root is stored twice, as rootView and
 * as findRoutePannelRoot.
 */
package pl.norririo.library.findRoutePanelUiLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import pl.norririo.library.findRoutePanelUiLibrary.R;
import pl.norririo.library.findRoutePanelUiLibrary.queryLabel.FindRouteQueryLabelView;
import pl.norririo.library.findRoutePanelUiLibrary.status.FindRoutePanelStateView;
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.searchView.NavigationGlobalSearchView;

public final class FragmentFindRoutePannelBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot can return the concrete type; bind casts the root it is
   * given to fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView findRouteAddPoint;

  @NonNull
  public final ImageView findRouteAdditionalDelete1;

  @NonNull
  public final ImageView findRouteAdditionalDelete2;

  @NonNull
  public final ImageView findRouteAdditionalDelete3;

  @NonNull
  public final ImageView findRouteAdditionalDelete4;

  @NonNull
  public final ImageView findRouteAdditionalImage1;

  @NonNull
  public final ImageView findRouteAdditionalImage2;

  @NonNull
  public final ImageView findRouteAdditionalImage3;

  @NonNull
  public final ImageView findRouteAdditionalImage4;

  @NonNull
  public final FindRouteQueryLabelView findRouteAdditionalLabel1;

  @NonNull
  public final FindRouteQueryLabelView findRouteAdditionalLabel2;

  @NonNull
  public final FindRouteQueryLabelView findRouteAdditionalLabel3;

  @NonNull
  public final FindRouteQueryLabelView findRouteAdditionalLabel4;

  @NonNull
  public final ImageView findRouteEndImage;

  @NonNull
  public final FindRouteQueryLabelView findRouteEndLabel;

  /**
   * Not looked up by id: bind sets it to the same object as the root, so it and getRoot always
   * refer to one view.
   */
  @NonNull
  public final ConstraintLayout findRoutePannelRoot;

  /**
   * Barrier, Guideline and Flow are ConstraintLayout helper views; they are found by id like any
   * other view and must exist in the layout for bind to succeed.
   */
  @NonNull
  public final Barrier findRouteStartBarrier;

  @NonNull
  public final ImageView findRouteStartImage;

  @NonNull
  public final FindRouteQueryLabelView findRouteStartLabel;

  @NonNull
  public final View findRouteTopPanelBackground;

  @NonNull
  public final NavigationGlobalSearchView globalSearch;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final View resultDivider;

  @NonNull
  public final FindRoutePanelStateView resultPanelState;

  @NonNull
  public final Flow searchFlow;

  @NonNull
  public final Guideline topGuideLine;

  private FragmentFindRoutePannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView findRouteAddPoint, @NonNull ImageView findRouteAdditionalDelete1,
      @NonNull ImageView findRouteAdditionalDelete2, @NonNull ImageView findRouteAdditionalDelete3,
      @NonNull ImageView findRouteAdditionalDelete4, @NonNull ImageView findRouteAdditionalImage1,
      @NonNull ImageView findRouteAdditionalImage2, @NonNull ImageView findRouteAdditionalImage3,
      @NonNull ImageView findRouteAdditionalImage4,
      @NonNull FindRouteQueryLabelView findRouteAdditionalLabel1,
      @NonNull FindRouteQueryLabelView findRouteAdditionalLabel2,
      @NonNull FindRouteQueryLabelView findRouteAdditionalLabel3,
      @NonNull FindRouteQueryLabelView findRouteAdditionalLabel4, @NonNull ImageView findRouteEndImage,
      @NonNull FindRouteQueryLabelView findRouteEndLabel,
      @NonNull ConstraintLayout findRoutePannelRoot, @NonNull Barrier findRouteStartBarrier,
      @NonNull ImageView findRouteStartImage, @NonNull FindRouteQueryLabelView findRouteStartLabel,
      @NonNull View findRouteTopPanelBackground, @NonNull NavigationGlobalSearchView globalSearch,
      @NonNull Guideline guideline, @NonNull ImageView menuButton, @NonNull View resultDivider,
      @NonNull FindRoutePanelStateView resultPanelState, @NonNull Flow searchFlow,
      @NonNull Guideline topGuideLine) {
    this.rootView = rootView;
    this.findRouteAddPoint = findRouteAddPoint;
    this.findRouteAdditionalDelete1 = findRouteAdditionalDelete1;
    this.findRouteAdditionalDelete2 = findRouteAdditionalDelete2;
    this.findRouteAdditionalDelete3 = findRouteAdditionalDelete3;
    this.findRouteAdditionalDelete4 = findRouteAdditionalDelete4;
    this.findRouteAdditionalImage1 = findRouteAdditionalImage1;
    this.findRouteAdditionalImage2 = findRouteAdditionalImage2;
    this.findRouteAdditionalImage3 = findRouteAdditionalImage3;
    this.findRouteAdditionalImage4 = findRouteAdditionalImage4;
    this.findRouteAdditionalLabel1 = findRouteAdditionalLabel1;
    this.findRouteAdditionalLabel2 = findRouteAdditionalLabel2;
    this.findRouteAdditionalLabel3 = findRouteAdditionalLabel3;
    this.findRouteAdditionalLabel4 = findRouteAdditionalLabel4;
    this.findRouteEndImage = findRouteEndImage;
    this.findRouteEndLabel = findRouteEndLabel;
    this.findRoutePannelRoot = findRoutePannelRoot;
    this.findRouteStartBarrier = findRouteStartBarrier;
    this.findRouteStartImage = findRouteStartImage;
    this.findRouteStartLabel = findRouteStartLabel;
    this.findRouteTopPanelBackground = findRouteTopPanelBackground;
    this.globalSearch = globalSearch;
    this.guideline = guideline;
    this.menuButton = menuButton;
    this.resultDivider = resultDivider;
    this.resultPanelState = resultPanelState;
    this.searchFlow = searchFlow;
    this.topGuideLine = topGuideLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout parameters from the XML are not applied and
   * the root is attached to nothing.
   */
  @NonNull
  public static FragmentFindRoutePannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFindRoutePannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for the root from
    // parent while leaving the adding to the step below.
    View root = inflater.inflate(R.layout.fragment_find_route_pannel, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly; when false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // The layout root is bound here, unlike the status and label bindings, which bind the parent
    // they inflate into.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the cast below fails with ClassCastException instead
   * of the missing-id exception.
   */
  @NonNull
  public static FragmentFindRoutePannelBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up so the exception after the block can name it.
    int id;
    // Each failed lookup breaks out of this labelled block; only when all twenty-six lookups
    // succeed is the constructor reached and its result returned.
    missingId: {
      id = R.id.find_route_add_point;
      ImageView findRouteAddPoint = rootView.findViewById(id);
      if (findRouteAddPoint == null) {
        break missingId;
      }

      id = R.id.find_route_additional_delete_1;
      ImageView findRouteAdditionalDelete1 = rootView.findViewById(id);
      if (findRouteAdditionalDelete1 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_delete_2;
      ImageView findRouteAdditionalDelete2 = rootView.findViewById(id);
      if (findRouteAdditionalDelete2 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_delete_3;
      ImageView findRouteAdditionalDelete3 = rootView.findViewById(id);
      if (findRouteAdditionalDelete3 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_delete_4;
      ImageView findRouteAdditionalDelete4 = rootView.findViewById(id);
      if (findRouteAdditionalDelete4 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_image_1;
      ImageView findRouteAdditionalImage1 = rootView.findViewById(id);
      if (findRouteAdditionalImage1 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_image_2;
      ImageView findRouteAdditionalImage2 = rootView.findViewById(id);
      if (findRouteAdditionalImage2 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_image_3;
      ImageView findRouteAdditionalImage3 = rootView.findViewById(id);
      if (findRouteAdditionalImage3 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_image_4;
      ImageView findRouteAdditionalImage4 = rootView.findViewById(id);
      if (findRouteAdditionalImage4 == null) {
        break missingId;
      }

      // The additional stop views come in four numbered sets of delete, image and label, all
      // required, so bind fails on a layout that lacks any of the four.
      id = R.id.find_route_additional_label_1;
      FindRouteQueryLabelView findRouteAdditionalLabel1 = rootView.findViewById(id);
      if (findRouteAdditionalLabel1 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_label_2;
      FindRouteQueryLabelView findRouteAdditionalLabel2 = rootView.findViewById(id);
      if (findRouteAdditionalLabel2 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_label_3;
      FindRouteQueryLabelView findRouteAdditionalLabel3 = rootView.findViewById(id);
      if (findRouteAdditionalLabel3 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_label_4;
      FindRouteQueryLabelView findRouteAdditionalLabel4 = rootView.findViewById(id);
      if (findRouteAdditionalLabel4 == null) {
        break missingId;
      }

      id = R.id.find_route_end_image;
      ImageView findRouteEndImage = rootView.findViewById(id);
      if (findRouteEndImage == null) {
        break missingId;
      }

      id = R.id.find_route_end_label;
      FindRouteQueryLabelView findRouteEndLabel = rootView.findViewById(id);
      if (findRouteEndLabel == null) {
        break missingId;
      }

      // The root itself is taken as findRoutePannelRoot without a lookup, and id is not changed
      // here, so this step cannot break out of the block.
      ConstraintLayout findRoutePannelRoot = (ConstraintLayout) rootView;

      id = R.id.find_route_start_barrier;
      Barrier findRouteStartBarrier = rootView.findViewById(id);
      if (findRouteStartBarrier == null) {
        break missingId;
      }

      id = R.id.find_route_start_image;
      ImageView findRouteStartImage = rootView.findViewById(id);
      if (findRouteStartImage == null) {
        break missingId;
      }

      id = R.id.find_route_start_label;
      FindRouteQueryLabelView findRouteStartLabel = rootView.findViewById(id);
      if (findRouteStartLabel == null) {
        break missingId;
      }

      id = R.id.find_route_top_panel_background;
      // Found as a plain View, so any view class carrying this id satisfies the check.
      View findRouteTopPanelBackground = rootView.findViewById(id);
      if (findRouteTopPanelBackground == null) {
        break missingId;
      }

      id = R.id.global_search;
      // findViewById is generic, so a view with this id but of another class fails with
      // ClassCastException at this assignment rather than at the null check.
      NavigationGlobalSearchView globalSearch = rootView.findViewById(id);
      if (globalSearch == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.menu_button;
      ImageView menuButton = rootView.findViewById(id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.result_divider;
      View resultDivider = rootView.findViewById(id);
      if (resultDivider == null) {
        break missingId;
      }

      id = R.id.result_panel_state;
      FindRoutePanelStateView resultPanelState = rootView.findViewById(id);
      if (resultPanelState == null) {
        break missingId;
      }

      id = R.id.search_flow;
      Flow searchFlow = rootView.findViewById(id);
      if (searchFlow == null) {
        break missingId;
      }

      id = R.id.top_guide_line;
      Guideline topGuideLine = rootView.findViewById(id);
      if (topGuideLine == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as findRoutePannelRoot, matching the
      // two constructor parameters.
      return new FragmentFindRoutePannelBinding((ConstraintLayout) rootView, findRouteAddPoint,
          findRouteAdditionalDelete1, findRouteAdditionalDelete2, findRouteAdditionalDelete3,
          findRouteAdditionalDelete4, findRouteAdditionalImage1, findRouteAdditionalImage2,
          findRouteAdditionalImage3, findRouteAdditionalImage4, findRouteAdditionalLabel1,
          findRouteAdditionalLabel2, findRouteAdditionalLabel3, findRouteAdditionalLabel4,
          findRouteEndImage, findRouteEndLabel, findRoutePannelRoot, findRouteStartBarrier,
          findRouteStartImage, findRouteStartLabel, findRouteTopPanelBackground, globalSearch,
          guideline, menuButton, resultDivider, resultPanelState, searchFlow, topGuideLine);
    }
    // The first id in lookup order that was absent is reported; if both global_search and
    // menu_button were missing, only global_search appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Every failed lookup ends in this exception, so a caller gets either a binding with every
    // field set or no binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
