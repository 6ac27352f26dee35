package pl.norririo.treespot.guideCommon.segment

import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.guideCommon.segment.attribute.SegmentAttribute

/**
 * A segment with its place in a route; it is drawn as the segment itself.
 */
class SegmentWithAttribute(val segment: MapSegment, val attribute: SegmentAttribute) : MapSegment by segment
