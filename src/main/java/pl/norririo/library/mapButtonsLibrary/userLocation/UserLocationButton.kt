package pl.norririo.library.mapButtonsLibrary.userLocation

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

/**
 * The map's button that finds the user: it is selected while the map follows the location, and
 * activated while it also turns with the user.
 */
class UserLocationButton(context: Context, attrs: AttributeSet?) : AppCompatImageButton(context, attrs) {

    fun setState(state: UserLocationButtonState) {
        isSelected = state != UserLocationButtonState.IDLE
        isActivated = state == UserLocationButtonState.FOLLOW_ROTATION
    }
}
