package pl.norririo.treespot.guideCommon.segment.tag

/**
 * A tag of a trail's segment with its value.
 */
data class RouteSegmentTagValue(val tag: String, val value: String)
