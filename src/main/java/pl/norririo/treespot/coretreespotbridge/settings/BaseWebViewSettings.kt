package pl.norririo.treespot.coretreespotbridge.settings

/**
 * The app's settings of its web pages.
 */
interface BaseWebViewSettings
