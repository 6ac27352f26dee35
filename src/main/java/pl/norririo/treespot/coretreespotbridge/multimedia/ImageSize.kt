package pl.norririo.treespot.coretreespotbridge.multimedia

/**
 * The sizes the content server scales pictures to, by their longer side in pixels.
 */
enum class ImageSize(val pixels: Int) {
    MEDIUM(320),
    XLARGE(1280),
}
