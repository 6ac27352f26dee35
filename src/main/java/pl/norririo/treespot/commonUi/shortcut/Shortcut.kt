package pl.norririo.treespot.commonUi.shortcut

import androidx.annotation.StringRes
import pl.norririo.library.photo_utils_library.Photo

/**
 * An action shown as a row with an icon and a name.
 */
class Shortcut(@StringRes val nameRes: Int, val icon: Photo, val onClick: () -> Unit)
