package pl.norririo.treespot.guideCommon.segment.attribute

/**
 * A segment's place in a route: whether it is on the route's main path, its order there and
 * whether the route goes through it backwards.
 */
data class SegmentAttribute(
    val segmentId: Int,
    val inMainPathOrRoute: Boolean,
    val order: Int,
    val isReversed: Boolean
) {
    companion object {
        /**
         * On the main path, first, forwards.
         */
        fun createEmpty(id: Int) = SegmentAttribute(id, inMainPathOrRoute = true, order = 0, isReversed = false)
    }
}
