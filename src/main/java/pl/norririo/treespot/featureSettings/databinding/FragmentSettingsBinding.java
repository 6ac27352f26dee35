/*
 * Gives the settings screen typed references to the views it works with, all under a
 * CoordinatorLayout root. These include text labels, icons, two switches, an action button, a
 * bottom app bar, a progress bar, an offline photos view and nested layouts. inflate creates the
 * tree from the settings layout and passes it to bind, which looks up each ID below the root in
 * turn. The binding is built only when every lookup finds a view, so each public field is non-null
 * for the life of the instance. The first missing ID aborts construction with an exception naming
 * it.
 */
package pl.norririo.treespot.featureSettings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import pl.norririo.treespot.featureSettings.R;
import pl.norririo.treespot.featureSettings.view.OfflinePhotosDataView;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * The CoordinatorLayout returned by getRoot; it is a separate view from rootLayout and
   * settingsLayout, which are found below it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView aboutApp;

  @NonNull
  public final ImageView aboutAppArrow;

  @NonNull
  public final TextView accessibilityHeaderText;

  @NonNull
  public final ImageView accessibilityIc;

  @NonNull
  public final TextView accessibilitySettings;

  @NonNull
  public final TextView accessibilityStatement;

  @NonNull
  public final ImageView accessibilityStatementArrow;

  @NonNull
  public final TextView accessibilityText;

  @NonNull
  public final ImageView accessibiltyIcon;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ImageView additionalInfoIc;

  @NonNull
  public final TextView additionalInfoText;

  @NonNull
  public final TextView applicationVersion;

  @NonNull
  public final BottomAppBar bottomAppBar;

  /**
   * Declared as plain View, so any view class at bottom_bar_1 is accepted and callers need their
   * own cast for anything beyond View methods; the same holds for bottomBar2 and bottomBar3.
   */
  @NonNull
  public final View bottomBar1;

  @NonNull
  public final View bottomBar2;

  @NonNull
  public final View bottomBar3;

  @NonNull
  public final ImageView databaseIc;

  @NonNull
  public final TextView databaseText;

  /**
   * Typed as SwitchMaterial, so the layout must declare that class or a subclass at high_contrast,
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final SwitchMaterial highContrast;

  @NonNull
  public final TextView highContrastMode;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ImageView languageEn;

  @NonNull
  public final ImageView languageHeader;

  @NonNull
  public final TextView languageInfoText;

  @NonNull
  public final ImageView languagePl;

  @NonNull
  public final ImageView offlineDataIc;

  @NonNull
  public final TextView offlineDataInfo;

  @NonNull
  public final TextView offlineDataText;

  /**
   * A project view type; bind only succeeds if the view at offline_photos is an
   * OfflinePhotosDataView.
   */
  @NonNull
  public final OfflinePhotosDataView offlinePhotos;

  @NonNull
  public final SwitchMaterial overWifi;

  @NonNull
  public final TextView policyPrivacy;

  @NonNull
  public final ImageView policyPrivacyArrow;

  @NonNull
  public final ProgressBar progressView;

  /**
   * Found by ID among the root's descendants, so it is never the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout settingsLayout;

  @NonNull
  public final TextView synchronizeWifiText;

  /**
   * Private, so bind is the only way to build an instance, and bind calls this only after
   * confirming every view exists.
   */
  private FragmentSettingsBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView aboutApp,
      @NonNull ImageView aboutAppArrow, @NonNull TextView accessibilityHeaderText,
      @NonNull ImageView accessibilityIc, @NonNull TextView accessibilitySettings,
      @NonNull TextView accessibilityStatement, @NonNull ImageView accessibilityStatementArrow,
      @NonNull TextView accessibilityText, @NonNull ImageView accessibiltyIcon,
      @NonNull MaterialButton actionButton, @NonNull ImageView additionalInfoIc,
      @NonNull TextView additionalInfoText, @NonNull TextView applicationVersion,
      @NonNull BottomAppBar bottomAppBar, @NonNull View bottomBar1, @NonNull View bottomBar2,
      @NonNull View bottomBar3, @NonNull ImageView databaseIc, @NonNull TextView databaseText,
      @NonNull SwitchMaterial highContrast, @NonNull TextView highContrastMode,
      @NonNull TextView infoText, @NonNull ImageView languageEn, @NonNull ImageView languageHeader,
      @NonNull TextView languageInfoText, @NonNull ImageView languagePl,
      @NonNull ImageView offlineDataIc, @NonNull TextView offlineDataInfo,
      @NonNull TextView offlineDataText, @NonNull OfflinePhotosDataView offlinePhotos,
      @NonNull SwitchMaterial overWifi, @NonNull TextView policyPrivacy,
      @NonNull ImageView policyPrivacyArrow, @NonNull ProgressBar progressView,
      @NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout settingsLayout,
      @NonNull TextView synchronizeWifiText) {
    // Fields are final and assigned once here; nothing in this class reassigns them.
    this.rootView = rootView;
    this.aboutApp = aboutApp;
    this.aboutAppArrow = aboutAppArrow;
    this.accessibilityHeaderText = accessibilityHeaderText;
    this.accessibilityIc = accessibilityIc;
    this.accessibilitySettings = accessibilitySettings;
    this.accessibilityStatement = accessibilityStatement;
    this.accessibilityStatementArrow = accessibilityStatementArrow;
    this.accessibilityText = accessibilityText;
    this.accessibiltyIcon = accessibiltyIcon;
    this.actionButton = actionButton;
    this.additionalInfoIc = additionalInfoIc;
    this.additionalInfoText = additionalInfoText;
    this.applicationVersion = applicationVersion;
    this.bottomAppBar = bottomAppBar;
    this.bottomBar1 = bottomBar1;
    this.bottomBar2 = bottomBar2;
    this.bottomBar3 = bottomBar3;
    this.databaseIc = databaseIc;
    this.databaseText = databaseText;
    this.highContrast = highContrast;
    this.highContrastMode = highContrastMode;
    this.infoText = infoText;
    this.languageEn = languageEn;
    this.languageHeader = languageHeader;
    this.languageInfoText = languageInfoText;
    this.languagePl = languagePl;
    this.offlineDataIc = offlineDataIc;
    this.offlineDataInfo = offlineDataInfo;
    this.offlineDataText = offlineDataText;
    this.offlinePhotos = offlinePhotos;
    this.overWifi = overWifi;
    this.policyPrivacy = policyPrivacy;
    this.policyPrivacyArrow = policyPrivacyArrow;
    this.progressView = progressView;
    this.rootLayout = rootLayout;
    this.settingsLayout = settingsLayout;
    this.synchronizeWifiText = synchronizeWifiText;
  }

  /**
   * Returns the same CoordinatorLayout on every call; the narrower return type spares callers a
   * cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without parent-built layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself instead of parent;
    // parent, if given, only shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this throws NullPointerException.
      parent.addView(root);
    }
    // Attaching first does not change what bind finds, because bind only searches below root.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere from the same layout, as long as rootView is a
   * CoordinatorLayout and every listed ID sits below it.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this block to the throw after it, leaving id set to the ID
    // that failed; the constructor call at the block's end is reached only when none failed.
    missingId: {
      id = R.id.about_app;
      // ViewBindings.findChildViewById searches the root's descendants and returns null, not an
      // exception, when the ID is absent.
      TextView aboutApp = ViewBindings.findChildViewById(rootView, id);
      if (aboutApp == null) {
        break missingId;
      }

      id = R.id.about_app_arrow;
      ImageView aboutAppArrow = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppArrow == null) {
        break missingId;
      }

      id = R.id.accessibility_header_text;
      TextView accessibilityHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityHeaderText == null) {
        break missingId;
      }

      id = R.id.accessibility_ic;
      ImageView accessibilityIc = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityIc == null) {
        break missingId;
      }

      id = R.id.accessibility_settings;
      TextView accessibilitySettings = ViewBindings.findChildViewById(rootView, id);
      if (accessibilitySettings == null) {
        break missingId;
      }

      id = R.id.accessibility_statement;
      TextView accessibilityStatement = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityStatement == null) {
        break missingId;
      }

      id = R.id.accessibility_statement_arrow;
      ImageView accessibilityStatementArrow = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityStatementArrow == null) {
        break missingId;
      }

      id = R.id.accessibility_text;
      TextView accessibilityText = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityText == null) {
        break missingId;
      }

      // Lookups follow the ID names in alphabetical order, so accessibility_text is checked before
      // accessibilty_icon and, if both are missing, accessibility_text is the one reported.
      id = R.id.accessibilty_icon;
      ImageView accessibiltyIcon = ViewBindings.findChildViewById(rootView, id);
      if (accessibiltyIcon == null) {
        break missingId;
      }

      id = R.id.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        // Checking stops at the first absence; later IDs, such as additional_info_ic after
        // action_button, are never looked up in that case.
        break missingId;
      }

      id = R.id.additional_info_ic;
      ImageView additionalInfoIc = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfoIc == null) {
        break missingId;
      }

      id = R.id.additional_info_text;
      TextView additionalInfoText = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfoText == null) {
        break missingId;
      }

      id = R.id.application_version;
      TextView applicationVersion = ViewBindings.findChildViewById(rootView, id);
      if (applicationVersion == null) {
        break missingId;
      }

      id = R.id.bottom_app_bar;
      BottomAppBar bottomAppBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.bottom_bar_1;
      // A plain View lookup matches whatever view carries bottom_bar_1, so only its absence can
      // fail here.
      View bottomBar1 = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar1 == null) {
        break missingId;
      }

      id = R.id.bottom_bar_2;
      View bottomBar2 = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar2 == null) {
        break missingId;
      }

      id = R.id.bottom_bar_3;
      View bottomBar3 = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar3 == null) {
        break missingId;
      }

      id = R.id.database_ic;
      ImageView databaseIc = ViewBindings.findChildViewById(rootView, id);
      if (databaseIc == null) {
        break missingId;
      }

      id = R.id.database_text;
      TextView databaseText = ViewBindings.findChildViewById(rootView, id);
      if (databaseText == null) {
        break missingId;
      }

      id = R.id.high_contrast;
      // The result is cast to SwitchMaterial on assignment. A view of another class at this ID
      // throws ClassCastException here instead of taking the missing-ID path.
      SwitchMaterial highContrast = ViewBindings.findChildViewById(rootView, id);
      if (highContrast == null) {
        break missingId;
      }

      id = R.id.high_contrast_mode;
      TextView highContrastMode = ViewBindings.findChildViewById(rootView, id);
      if (highContrastMode == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.language_en;
      ImageView languageEn = ViewBindings.findChildViewById(rootView, id);
      if (languageEn == null) {
        break missingId;
      }

      id = R.id.language_header;
      ImageView languageHeader = ViewBindings.findChildViewById(rootView, id);
      if (languageHeader == null) {
        break missingId;
      }

      id = R.id.language_info_text;
      TextView languageInfoText = ViewBindings.findChildViewById(rootView, id);
      if (languageInfoText == null) {
        break missingId;
      }

      id = R.id.language_pl;
      ImageView languagePl = ViewBindings.findChildViewById(rootView, id);
      if (languagePl == null) {
        break missingId;
      }

      id = R.id.offline_data_ic;
      ImageView offlineDataIc = ViewBindings.findChildViewById(rootView, id);
      if (offlineDataIc == null) {
        break missingId;
      }

      id = R.id.offline_data_info;
      TextView offlineDataInfo = ViewBindings.findChildViewById(rootView, id);
      if (offlineDataInfo == null) {
        break missingId;
      }

      id = R.id.offline_data_text;
      TextView offlineDataText = ViewBindings.findChildViewById(rootView, id);
      if (offlineDataText == null) {
        break missingId;
      }

      id = R.id.offline_photos;
      // Like every lookup here, the null check only tests presence; the class check happens in the
      // assignment's cast.
      OfflinePhotosDataView offlinePhotos = ViewBindings.findChildViewById(rootView, id);
      if (offlinePhotos == null) {
        break missingId;
      }

      id = R.id.over_wifi;
      SwitchMaterial overWifi = ViewBindings.findChildViewById(rootView, id);
      if (overWifi == null) {
        break missingId;
      }

      id = R.id.policy_privacy;
      TextView policyPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (policyPrivacy == null) {
        break missingId;
      }

      id = R.id.policy_privacy_arrow;
      ImageView policyPrivacyArrow = ViewBindings.findChildViewById(rootView, id);
      if (policyPrivacyArrow == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.root_layout;
      // root_layout must sit below the root. If it were the ID of the root itself, this lookup
      // would return null and bind would throw.
      ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.settings_layout;
      ConstraintLayout settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }

      id = R.id.synchronize_wifi_text;
      TextView synchronizeWifiText = ViewBindings.findChildViewById(rootView, id);
      if (synchronizeWifiText == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after all lookups succeed, so a missing view is
      // reported before a wrong root type, which throws ClassCastException.
      return new FragmentSettingsBinding((CoordinatorLayout) rootView, aboutApp, aboutAppArrow,
          accessibilityHeaderText, accessibilityIc, accessibilitySettings, accessibilityStatement,
          accessibilityStatementArrow, accessibilityText, accessibiltyIcon, actionButton,
          additionalInfoIc, additionalInfoText, applicationVersion, bottomAppBar, bottomBar1,
          bottomBar2, bottomBar3, databaseIc, databaseText, highContrast, highContrastMode, infoText,
          languageEn, languageHeader, languageInfoText, languagePl, offlineDataIc, offlineDataInfo,
          offlineDataText, offlinePhotos, overWifi, policyPrivacy, policyPrivacyArrow, progressView,
          rootLayout, settingsLayout, synchronizeWifiText);
    }
    // getResourceName yields a package:type/entry name, so a missing action_button gives a message
    // ending in id/action_button.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException so that no partially filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
