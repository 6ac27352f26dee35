/*
 * Outcomes of reading the location: a fix, none known, no permission, or every provider off.
 */
package pl.norririo.library.coroutineLocation.state

import android.location.Location

sealed class LocationState {
    data class Success(val location: Location) : LocationState()

    /**
     * No location is known yet.
     */
    object NoLocation : LocationState()

    object NoPermission : LocationState()

    object LocationDisabled : LocationState()
}
