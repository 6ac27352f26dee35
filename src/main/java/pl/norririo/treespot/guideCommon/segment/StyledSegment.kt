package pl.norririo.treespot.guideCommon.segment

import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle
import pl.norririo.treespot.guideCommon.segment.attribute.SegmentAttribute

/**
 * A segment with the styles it is drawn in.
 */
data class StyledSegment(
    override val id: SegmentIdentifier,
    val segment: MapSegment,
    val attribute: SegmentAttribute,
    val styles: List<SegmentStyle>
) : MapSegment by segment
