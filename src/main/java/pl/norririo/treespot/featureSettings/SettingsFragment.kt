/*
 * Hosts the settings screen, which shows database sync state and offline photos and holds the
 * wifi-only, high-contrast, language and link controls. In onViewStateRestored it creates the
 * database binder, subscribes to view state and one-shot effects from two view models shared
 * through Koin, and only then starts both models. Database state drives the loading, error or info
 * panel. A Synchronize effect from either model is packed into a Bundle and handed to the
 * background task executor. The switches write straight to preferences: high contrast reloads the
 * app, and a language button reopens this screen.
 */
package pl.norririo.treespot.featureSettings

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionManager
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.LoadingType
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsDatabaseViewEffect
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsDatabaseViewModel
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsViewState
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineDataViewEffect
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.commonModel.ApplicationPreferences
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonUi.prepareBarColor
import pl.norririo.treespot.featureSettings.binder.DatabaseViewBinder
import pl.norririo.treespot.featureSettings.databinding.FragmentSettingsBinding
import pl.norririo.treespot.featureSettings.map_area.MapAreaScreen
import pl.norririo.treespot.featureSettings.moduleConfiguration.SettingsSettings
import pl.norririo.treespot.featureSettings.viewModels.OfflinePhotosViewModel

class SettingsFragment : Fragment() {

    /**
     * Inflated on first access through lazyFragment, and onCreateView returns its root.
     */
    private val viewBinding: FragmentSettingsBinding by lazyFragment { FragmentSettingsBinding.inflate(layoutInflater) }

    /**
     * Must be assigned before the view-state observer can fire, because onNewDatabaseResponse
     * reads this field with no initialization check.
     */
    private lateinit var databaseViewBinder: DatabaseViewBinder

    private val synchronizationPreferences: SynchronizationPreferences by inject()

    /**
     * Koin's sharedViewModel scopes this to the host activity rather than to this fragment.
     */
    private val databaseViewModel: SettingsDatabaseViewModel by sharedViewModel()

    private val offlinePhotosDataViewModel: OfflinePhotosViewModel by sharedViewModel()

    private val backgroundTaskExecutor: BackgroundTaskExecutor by inject()

    /**
     * Resolved from the parent activity through ParentActivityDelegate.
     */
    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Created before any observer is registered so that onNewDatabaseResponse always finds it
        // set.
        databaseViewBinder = DatabaseViewBinder(viewBinding.settingsLayout)

        databaseViewModel.viewStateData
            .observeSkipNull(viewLifecycleOwner) { onNewDatabaseResponse(it) }

        viewBinding.offlinePhotos.bindViewModel(offlinePhotosDataViewModel, viewLifecycleOwner)

        databaseViewModel.viewEffectData
            .observeEvent(viewLifecycleOwner, ::onNewSettingsDatabaseViewEffect)

        offlinePhotosDataViewModel.viewEffectData
            .observeEvent(viewLifecycleOwner, ::onNewOfflineDataViewEffect)

        // Both models are started only after their observers are attached, so state and effects
        // produced by start have a receiver.
        databaseViewModel.start()
        offlinePhotosDataViewModel.start()
        // Both checked states are set before their listeners are attached below, so restoring them
        // does not write preferences back or trigger reloadApp.
        viewBinding.overWifi.isChecked = synchronizationPreferences.synchronizeOverWifiOnly()
        viewBinding.highContrast.isChecked = ApplicationPreferences().highContrastEnabled
        prepareApplicationVersion(Core.APP_VERSION)

        viewBinding.aboutApp.onClick(::navigateToAboutApp)
        viewBinding.policyPrivacy.onClick(::navigateToPolicyPrivacy)
        viewBinding.accessibilityStatement.onClick(::navigateToAccessibilityStatement)
        viewBinding.accessibilitySettings.onClick { openAccessibilitySettings() }

        viewBinding.overWifi.setOnCheckedChangeListener { _, isChecked ->
            synchronizationPreferences.putSynchronizeOverWifi(isChecked)
        }

        // Every toggle saves the flag and reloads the whole app so the new contrast setting is
        // applied.
        viewBinding.highContrast.setOnCheckedChangeListener { _, isChecked ->
            ApplicationPreferences().highContrastEnabled = isChecked
            appNavigationProvider.appNavigation.reloadApp()
        }

        // Keep the content below the status bar
        viewBinding.root.setOnApplyWindowInsetsListener { _, insets ->
            viewBinding.root.run {
                // The top margin follows the top system inset, and the insets are returned
                // unconsumed so child views still receive them.
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = insets.systemWindowInsetTop
                layoutParams = params
            }
            insets
        }

        // Assumes the host activity is an AppCompatActivity, since the cast has no fallback.
        val languageManager = LanguageManager(activity as AppCompatActivity)

        // Each language button stores its code ("pl" or "en") and then reopens this screen.
        viewBinding.languagePl.onClick {
            languageManager.setLanguage(requireContext(), "pl")
            recreateFragment()
        }
        viewBinding.languageEn.onClick {
            languageManager.setLanguage(requireContext(), "en")
            recreateFragment()
        }

        prepareBottomAppBar()
    }

    private fun prepareBottomAppBar() {
        viewBinding.bottomAppBar.setNavigationOnClickListener {
            val context = context
            // The menu opens only when the context implements DrawerMenuView, and otherwise the
            // click does nothing.
            if (context is DrawerMenuView) {
                context.openMenu()
            }
        }

        viewBinding.bottomAppBar.prepareBarColor()
    }

    private fun navigateToPolicyPrivacy(view: View) {
        appNavigationProvider.appNavigation.openPolicyPrivacy()
    }

    private fun navigateToAccessibilityStatement(view: View) {
        appNavigationProvider.appNavigation.openAccessibilityStatement()
    }

    private fun navigateToAboutApp(view: View) {
        appNavigationProvider.appNavigation.openAboutApp()
    }

    private fun openAccessibilitySettings() {
        val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
        // NEW_TASK makes the system accessibility settings open in their own task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    // Reopens this screen so that a changed language is shown
    private fun recreateFragment() {
        // Pops this destination first and then navigates to it again, so only one settings entry
        // stays on the back stack. All four transitions use the same bottom slide.
        findNavController().popBackStack()
        val options = NavOptions.Builder()
            .setEnterAnim(R.anim.slide_in_bottom)
            .setExitAnim(R.anim.slide_out_bottom)
            .setPopEnterAnim(R.anim.slide_in_bottom)
            .setPopExitAnim(R.anim.slide_out_bottom)
            .build()
        findNavController().navigate(R.id.feature_settings, null, options)
    }

    private fun onNewDatabaseResponse(viewState: SettingsViewState) {
        // Animates the visibility changes the binder makes below.
        TransitionManager.beginDelayedTransition(viewBinding.root)

        // Loading takes precedence over error, and error over info. For example, a state with a
        // loading type and showError true shows only the loading view, with the error hidden.
        if (viewState.loadingType != LoadingType.NONE) {
            databaseViewBinder.hideError()
            databaseViewBinder.showLoading(viewState.loadingType)
        } else {
            if (viewState.showError) {
                databaseViewBinder.hideLoading()
                // The error view's retry action asks the model to check the update time again.
                databaseViewBinder.showError(viewState.error) { databaseViewModel.checkUpdateTime() }
            } else {
                databaseViewBinder.hideLoading()
                databaseViewBinder.hideError()
                // The update action is passed in with the up-to-date flag so the binder can offer
                // a database update.
                databaseViewBinder.showDbInfo(viewState.isDatabaseUpToDate) { databaseViewModel.onUpdateDatabaseClicked() }
            }
        }
    }

    private fun onNewSettingsDatabaseViewEffect(settingsDatabaseViewEffect: SettingsDatabaseViewEffect) {
        // Synchronize is the only effect handled here, and its tasks go to the background
        // executor.
        when (settingsDatabaseViewEffect) {
            is SettingsDatabaseViewEffect.Synchronize -> startBgService(settingsDatabaseViewEffect.tasks)
        }
    }

    private fun onNewOfflineDataViewEffect(offlineDataViewEffect: OfflineDataViewEffect) {
        when (offlineDataViewEffect) {
            is OfflineDataViewEffect.Synchronize -> startBgService(offlineDataViewEffect.tasks)
            // Reports a missing connection with a long toast, and nothing else happens.
            OfflineDataViewEffect.NoInternetError -> {
                Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_LONG).show()
            }
            OfflineDataViewEffect.MapCreator -> {
                // Opens the map-area picker, limited to the offline zoom range from
                // SettingsSettings and launched against the host activity.
                MapAreaScreen(
                    SettingsSettings.minOfflineMapsZoom,
                    SettingsSettings.maxOfflineMapsZoom
                ).start(requireActivity())
            }
        }
    }

    private fun prepareApplicationVersion(version: String) {
        // The text is the localized label, a colon, then the version passed in, which comes from
        // Core.APP_VERSION.
        viewBinding.applicationVersion.text = "${getString(R.string.application_version)}: $version"
    }

    /**
     * Each pair holds a ServiceTask and the priority it is stored with in the bundle.
     */
    private fun startBgService(tasks: List<Pair<ServiceTask, Int>>) {
        val bundle = Bundle()
        // Each task is stored in the bundle with its paired priority. An empty list still sends an
        // empty bundle to the executor.
        tasks.forEach { (task, priority) -> bundle.putServiceTask(task, priority) }
        backgroundTaskExecutor.execute(bundle)
    }
}
