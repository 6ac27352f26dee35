package pl.norririo.treespot.coretreespotbridge.router.segment

import pl.norririo.library.view_utils_library.color.ColorValue

enum class LineType { DASHED, NORMAL }

/**
 * How a segment's line is drawn: its colour, its width in dp and whether it is dashed.
 */
data class SegmentStyle(
    val color: ColorValue,
    val width: Float = 4f,
    val lineType: LineType = LineType.NORMAL
)
