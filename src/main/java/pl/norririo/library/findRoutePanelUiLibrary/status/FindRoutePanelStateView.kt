/*
 * Shows the route-finding panel's status and redraws it from a FindRoutePanelState. Success shows
 * a message, a ready button and one chip for each navigation type the state offers. Error shows a
 * message and a retry button, and Loading shows a message with a progress indicator. Callers set
 * the three callback properties, which are read only when a click happens. Selecting a type tints
 * its chip with colorSecondary and resets the other four to colorOnPrimary, and only those reset
 * chips get click handlers that report a new type.
 */
package pl.norririo.library.findRoutePanelUiLibrary.status

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import pl.norririo.library.findRoutePanelUiLibrary.R
import pl.norririo.library.findRoutePanelUiLibrary.databinding.FindRoutePanelStatusViewBinding
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.view_utils_library.getLayoutInflater
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.setTextColorAttrResource
import pl.norririo.library.view_utils_library.getAttrColorRes
import pl.norririo.treespot.mapServices.routeFinder.navigationType.trekkingBike
import pl.norririo.treespot.mapServices.routeFinder.navigationType.testBike
import pl.norririo.treespot.mapServices.routeFinder.navigationType.mtbBike

class FindRoutePanelStateView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Inflating with attachToRoot true adds the layout's views as children of this view, and the
     * binding then looks them up by id.
     */
    private val binding: FindRoutePanelStatusViewBinding =
        FindRoutePanelStatusViewBinding.bind(
            getLayoutInflater().inflate(R.layout.find_route_panel_status_view, this, true)
        )

    /**
     * These are nullable and called with ?., so a click does nothing while its callback is unset.
     */
    var onRetryClicked: (() -> Unit)? = null
    var onReadyClicked: (() -> Unit)? = null
    var onNavigationTypeChanged: ((NavigationType) -> Unit)? = null

    /**
     * Each branch sets the visibility of the text, button and progress views itself, so switching
     * states does not leave views from the previous state showing.
     */
    fun render(state: FindRoutePanelState) {
        when (state) {
            is FindRoutePanelState.Success -> {
                // The same button serves both ready and retry, so each branch that shows it
                // assigns its own handler.
                binding.stateButton.onClick {
                    onReadyClicked?.invoke()
                }
                binding.stateText.text = state.text.getText(context)
                binding.stateButton.text = state.readyText.getText(context)
                binding.stateButton.showView()
                binding.stateProgress.hideView()
                binding.stateText.showView()

                // A chip is shown only when allTypes contains its type. For example, allTypes of
                // [foot, bike] passes true for walkType and bikeCity and false for the other
                // three.
                val touristBike = state.allTypes.contains(NavigationTypes.trekkingBike)
                val testBike = state.allTypes.contains(NavigationTypes.testBike)
                val cityBike = state.allTypes.contains(NavigationTypes.bike)
                val terrainBike = state.allTypes.contains(NavigationTypes.mtbBike)
                val walkType = state.allTypes.contains(NavigationTypes.foot)
                binding.walkType.setVisibilityBoolean(walkType)
                binding.bikeTourist.setVisibilityBoolean(touristBike)
                binding.bikeTest.setVisibilityBoolean(testBike)
                binding.bikeCity.setVisibilityBoolean(cityBike)
                binding.bikeTerrain.setVisibilityBoolean(terrainBike)
                // This runs after the visibility calls above, so an unrecognised selected type can
                // still hide every chip that was just shown.
                selectCurrentType(state.selectedType)
            }

            is FindRoutePanelState.Error -> {
                // The chips are left as they were, so chips from an earlier Success stay in their
                // last state.
                binding.stateText.text = state.errorText.getText(context)
                binding.stateButton.text = state.retryText.getText(context)
                binding.stateButton.onClick {
                    onRetryClicked?.invoke()
                }
                binding.stateText.showView()
                binding.stateButton.showView()
                binding.stateProgress.hideView()
            }

            is FindRoutePanelState.Loading -> {
                // Hiding the button means its ready or retry handler cannot be reached while
                // loading.
                binding.stateText.text = state.loadingText.getText(context)
                binding.stateText.showView()
                binding.stateProgress.showView()
                binding.stateButton.hideView()
            }
        }
    }

    private fun selectCurrentType(selectedType: NavigationType) {
        // Types are matched by rawType rather than by instance, so any NavigationType with the
        // same rawType as one of these constants selects that chip.
        when (selectedType.rawType) {
            NavigationTypes.foot.rawType -> {
                selectWalk()
            }

            NavigationTypes.trekkingBike.rawType -> {
                selectTouristBike()
            }

            NavigationTypes.testBike.rawType -> {
                selectTestBike()
            }

            NavigationTypes.bike.rawType -> {
                selectCityBike()
            }

            NavigationTypes.mtbBike.rawType -> {
                selectMtbBike()
            }

            else -> {
                // An unknown rawType hides all five chips, overriding the visibility that render
                // has just set from allTypes.
                binding.walkType.hideView()
                binding.bikeTourist.hideView()
                binding.bikeTest.hideView()
                binding.bikeCity.hideView()
                binding.bikeTerrain.hideView()
            }
        }
    }

    /**
     * Each select method tints one chip and then resets the other four, and resetting them also
     * gives each of them a click handler.
     */
    private fun selectWalk() {
        binding.walkType.setIconTintResource(
            context.getAttrColorRes(R.attr.colorSecondary)
        )
        binding.walkType.setTextColorAttrResource(R.attr.colorSecondary)

        unselectTouristBike()
        unselectTestBike()
        unselectCityBike()
        unselectTerrainBike()
    }

    private fun selectTouristBike() {
        binding.bikeTourist.setIconTintResource(
            context.getAttrColorRes(R.attr.colorSecondary)
        )
        binding.bikeTourist.setTextColorAttrResource(R.attr.colorSecondary)
        unselectWalkType()
        unselectTestBike()
        unselectCityBike()
        unselectTerrainBike()
    }

    private fun selectTestBike() {
        binding.bikeTest.setIconTintResource(
            context.getAttrColorRes(R.attr.colorSecondary)
        )
        binding.bikeTest.setTextColorAttrResource(R.attr.colorSecondary)
        unselectWalkType()
        unselectTouristBike()
        unselectCityBike()
        unselectTerrainBike()
    }

    private fun selectCityBike() {
        binding.bikeCity.setIconTintResource(
            context.getAttrColorRes(R.attr.colorSecondary)
        )
        binding.bikeCity.setTextColorAttrResource(R.attr.colorSecondary)
        unselectWalkType()
        unselectTouristBike()
        unselectTestBike()
        unselectTerrainBike()
    }

    private fun selectMtbBike() {
        binding.bikeTerrain.setIconTintResource(
            context.getAttrColorRes(R.attr.colorSecondary)
        )
        binding.bikeTerrain.setTextColorAttrResource(R.attr.colorSecondary)
        unselectWalkType()
        unselectTouristBike()
        unselectTestBike()
        unselectCityBike()
    }

    /**
     * Each unselect method dims its chip and installs a handler. That handler first passes the
     * type to onNavigationTypeChanged and then selects the chip locally, without waiting for a new
     * render.
     */
    private fun unselectWalkType() {
        binding.walkType.setIconTintResource(
            context.getAttrColorRes(R.attr.colorOnPrimary)
        )
        binding.walkType.setTextColorAttrResource(R.attr.colorOnPrimary)
        binding.walkType.onClick {
            onNavigationTypeChanged?.invoke(NavigationTypes.foot)
            selectWalk()
        }
    }
    /**
     * Clicking the terrain chip reports NavigationTypes.mtbBike.
     */
    private fun unselectTerrainBike() {
        binding.bikeTerrain.setIconTintResource(
            context.getAttrColorRes(R.attr.colorOnPrimary)
        )
        binding.bikeTerrain.setTextColorAttrResource(R.attr.colorOnPrimary)
        binding.bikeTerrain.onClick {
            onNavigationTypeChanged?.invoke(NavigationTypes.mtbBike)
            selectMtbBike()
        }
    }

    /**
     * Clicking the tourist chip reports NavigationTypes.trekkingBike.
     */
    private fun unselectTouristBike() {
        binding.bikeTourist.setIconTintResource(
            context.getAttrColorRes(R.attr.colorOnPrimary)
        )
        binding.bikeTourist.setTextColorAttrResource(R.attr.colorOnPrimary)
        binding.bikeTourist.onClick {
            onNavigationTypeChanged?.invoke(NavigationTypes.trekkingBike)
            selectTouristBike()
        }
    }

    /**
     * Clicking the test chip reports NavigationTypes.testBike.
     */
    private fun unselectTestBike() {
        binding.bikeTest.setIconTintResource(
            context.getAttrColorRes(R.attr.colorOnPrimary)
        )
        binding.bikeTest.setTextColorAttrResource(R.attr.colorOnPrimary)
        binding.bikeTest.onClick {
            onNavigationTypeChanged?.invoke(NavigationTypes.testBike)
            selectTestBike()
        }
    }

    /**
     * Clicking the city chip reports NavigationTypes.bike, the same constant selectCurrentType
     * matches to this chip.
     */
    private fun unselectCityBike() {
        binding.bikeCity.setIconTintResource(
            context.getAttrColorRes(R.attr.colorOnPrimary)
        )
        binding.bikeCity.setTextColorAttrResource(R.attr.colorOnPrimary)
        binding.bikeCity.onClick {
            onNavigationTypeChanged?.invoke(NavigationTypes.bike)
            selectCityBike()
        }
    }
}
