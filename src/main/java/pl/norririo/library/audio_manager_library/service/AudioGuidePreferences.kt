package pl.norririo.library.audio_manager_library.service

import androidx.lifecycle.MutableLiveData
import pl.norririo.library.audio_manager_library.model.AudioPlace
import pl.norririo.library.lifecycledObject.LifecycledObject

/**
 * The audio place reached last, posted by whatever finds the user at one.
 */
object AudioGuidePreferences {
    val newAudioPlace = MutableLiveData<AudioPlace>()
    val newAudioPlaceEvent = MutableLiveData<LifecycledObject<AudioPlace>>()
}
