package pl.norririo.framework.core_treespot_framework.database

/**
 * The databases the app keeps; the guide has one.
 */
enum class TreespotDatabase {
    TREESPOT
}
