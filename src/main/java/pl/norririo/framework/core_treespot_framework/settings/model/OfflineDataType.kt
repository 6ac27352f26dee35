/*
 * Offline data kinds; SynchronizationPreferences stores each one's flag under its constant name.
 */
package pl.norririo.framework.core_treespot_framework.settings.model

enum class OfflineDataType {
    PHOTOS,
    QUEST_MULTIMEDIA,
    AUDIO_GUIDE_MULTIMEDIA,
    PANORAMAS,
    MAP
}
