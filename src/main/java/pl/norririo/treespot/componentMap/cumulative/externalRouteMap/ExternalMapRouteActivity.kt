/*
 * Screen that shows a single route handed over in its launch intent. onCreate reads a serialized
 * ExternalMapRouteProvider from the extras and finishes at once if there is none. Otherwise
 * loadRoute runs the provider's load in a lifecycle-bound coroutine, passing a route to
 * MapRouteViewModel or showing an error dialog that closes the screen on dismiss. The activity
 * also acts as the navigation, insets and route-detail provider for the content it hosts,
 * forwarding navigation starts to the same view model.
 */
package pl.norririo.treespot.componentMap.cumulative.externalRouteMap

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.view_utils_library.insets.Insets
import pl.norririo.library.view_utils_library.insets.InsetsProvider
import pl.norririo.library.view_utils_library.insets.ViewInsetsProvider
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.cumulative.externalRouteMap.errorDialog.ErrorData
import pl.norririo.treespot.componentMap.cumulative.externalRouteMap.errorDialog.ErrorDialog
import pl.norririo.treespot.componentMap.cumulative.map.MapRouteDetailPort
import pl.norririo.treespot.componentMap.cumulative.routeDetail.MapRouteViewModel
import pl.norririo.treespot.componentMap.cumulative.routeDetail.navigation.NavigationPort
import pl.norririo.treespot.componentMap.mapRoute.MapRoute
import pl.norririo.treespot.coretreespotbridge.extensions.getKotlinSerializable
import pl.norririo.treespot.mapServices.routeFinder.HttpRouteFinder
import pl.norririo.treespot.commonModel.app.AppNavigationFactory

internal class ExternalMapRouteActivity : AppCompatActivity(R.layout.activity_external_map_route), AppNavigationProvider, MapRouteDetailPort, InsetsProvider, NavigationPort {

    private val routeDetailViewModel : MapRouteViewModel by viewModel()

    private val navFactory: AppNavigationFactory by inject()

    /**
     * Lazy, so fromContext runs on first access, when the activity already exists.
     */
    override val appNavigation: AppNavigation by lazy { navFactory.fromContext(this@ExternalMapRouteActivity) }

    /**
     * Uses the first child of the content frame, the root of the layout inflated during
     * super.onCreate. Accessing this before that point finds no view, and checkNotNull throws
     * IllegalStateException.
     */
    override val insetsLiveData: LiveData<Insets> by lazy {
        val contentView = findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)
        checkNotNull(contentView)

        ViewInsetsProvider(contentView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reads the provider stored under the key "loader", decoded with its generated kotlinx
        // serializer.
        val externalMapRouteProvider = intent.extras?.getKotlinSerializable<ExternalMapRouteProvider>("loader", ExternalMapRouteProvider.serializer())
        if (externalMapRouteProvider != null) {
            loadRoute(externalMapRouteProvider)
        } else finish()
    }

    private fun loadRoute(externalMapRouteProvider: ExternalMapRouteProvider) {
        // The coroutine runs only while the lifecycle is at least CREATED and is cancelled when it
        // is destroyed.
        lifecycleScope.launchWhenCreated {
            externalMapRouteProvider.load()
                .onSuccess { route -> showMapRoute(route) }
                .onFailure { error -> showErrorDialog(externalMapRouteProvider, error) }
        }
    }

    private fun showErrorDialog(externalMapRouteProvider: ExternalMapRouteProvider, error: HttpRouteFinder.Error) {
        // Only Http errors carry details for the dialog; every other error gets the generic data.
        val errorData = when (error) {
            is HttpRouteFinder.Error.Http -> ErrorData.from(httpError = error.httpError)
            else -> ErrorData.unknown()
        }
        ErrorDialog().apply {
            // Dismissing the dialog closes the screen, since there is no route to show.
            onDismiss = { finish() }
        }.show(this, errorData)
    }

    private fun showMapRoute(mapRoute: MapRoute) {
        // Displaying the route is left to the shared view model.
        routeDetailViewModel.mapRouteSelected(mapRoute)
    }

    override fun startNavigation(navigation: Navigation) {
        routeDetailViewModel.startNavigation(navigation)
    }

    /**
     * Stopping navigation, following the user's location and deselecting a trip have no effect on
     * this screen.
     */
    override fun stopNavigation() {

    }

    override fun followUserLocation() {

    }

    override fun stopFollowingUserLocation() {

    }

    override fun deselectTrip() {

    }
}
