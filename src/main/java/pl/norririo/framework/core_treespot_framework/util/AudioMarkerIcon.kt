/*
 * Marker icon choice for audio; its only variant holds a drawable resource.
 */
package pl.norririo.framework.core_treespot_framework.util

import androidx.annotation.DrawableRes

sealed class AudioMarkerIcon {
    data class Icon(@DrawableRes val resource: Int) : AudioMarkerIcon()
}
