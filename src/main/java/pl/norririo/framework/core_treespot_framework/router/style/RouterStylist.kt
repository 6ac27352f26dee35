package pl.norririo.framework.core_treespot_framework.router.style

import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle
import pl.norririo.treespot.guideCommon.segment.SegmentIdentifier

/**
 * How each segment is drawn.
 */
sealed class RouterStylist {
    abstract fun stylesOf(segment: MapSegment): List<SegmentStyle>

    /**
     * The styles given for a segment's id, or the default one.
     */
    class PredefinedStylist(private val stylesById: Map<SegmentIdentifier, List<SegmentStyle>>, private val default: SegmentStyle) :
        RouterStylist() {
        override fun stylesOf(segment: MapSegment) = stylesById[SegmentIdentifier.from(segment.id)] ?: listOf(default)
    }
}
