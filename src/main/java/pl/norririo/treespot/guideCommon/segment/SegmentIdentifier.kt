package pl.norririo.treespot.guideCommon.segment

/**
 * The identity of a segment, whatever type of id its source gives it.
 */
data class SegmentIdentifier(val rawValue: String) {
    companion object {
        fun from(id: Any): SegmentIdentifier = id as? SegmentIdentifier ?: SegmentIdentifier(id.toString())
    }
}
