/*
 * Shows recommended places in a horizontal list inside the given view, with items snapping to the
 * start edge, and sends user actions to the recommended-place port. The constructor wires up the
 * list, row taps and the see-more button. Data arrives only after startListening observes
 * Widget2Model's placesLiveData. Each emission replaces the list contents and shows or hides the
 * whole view depending on whether any places came back.
 */
package pl.norririo.treespot.timeMachine.ui.home.widgets.widget2

import android.view.Gravity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.google.android.material.button.MaterialButton
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonModel.model.place.AppPlace
import pl.norririo.treespot.commonModel.model.place.AppPlaceList
import pl.norririo.treespot.guideModel.place.recommended.RecommendedPlaceListPort
import pl.norririo.treespot.guideUi.place.recommended.ThumbnailPlaceViewHolderManager
import pl.norririo.treespot.timeMachine.R
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback

class Widget2(
    val view: View,
    private val widget2Model: Widget2Model,
    private val recommendedPlacePort: RecommendedPlaceListPort
) {
    init {
        // The list is set up once here, so every later submitList in startListening feeds an
        // already configured list.
        view.findViewById<AppPlaceList>(R.id.recommended_places_list).initialize(
            viewHolderManager = ThumbnailPlaceViewHolderManager(),
            layoutManager = LinearLayoutManager(
                view.context,
                LinearLayoutManager.HORIZONTAL,
                false
            ),
            snapHelper = GravitySnapHelper(Gravity.START),
            listItemCallback = NamedItemCallback()
        )

        // Only the tapped place's id is passed to the port for detail navigation.
        view.findViewById<AppPlaceList>(R.id.recommended_places_list).onRowClickedListener { place: AppPlace ->
            recommendedPlacePort.navigateToPlaceDetail(place.id)
        }

        view.findViewById<MaterialButton>(R.id.recommended_list_see_more_button).onClick {
            // Passes the same category id that Widget2Model filters on, and that model's query
            // caps the widget at 20 places.
            recommendedPlacePort.openPlaces(AppConstants.gettoWarszawskieCategoryId)
        }
    }

    fun startListening(lifecycleOwner: LifecycleOwner) {
        widget2Model.placesLiveData.observeSkipNull(lifecycleOwner) { places ->
            view.findViewById<AppPlaceList>(R.id.recommended_places_list).submitList(places.toMutableList())

            // Visibility applies to the whole widget view. Zero places hides it entirely, and a
            // later emission with results shows it again.
            if (places.isNotEmpty()) {
                view.showView()
            } else {
                view.hideView()
            }
        }
    }

}
