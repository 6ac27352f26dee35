/*
 * Stores one old photo in a bundle under a single fixed key and reads it back, getting null when
 * the key is absent.
 */
package pl.norririo.library.old_photo_library

import android.os.Bundle
import pl.norririo.library.old_photo_library.model.OldPhoto

private const val OLD_PHOTO = "OLD_PHOTO"

fun Bundle.putOldPhoto(oldPhoto: OldPhoto) = putParcelable(OLD_PHOTO, oldPhoto)

@Suppress("DEPRECATION")
fun Bundle.getOldPhoto(): OldPhoto? = getParcelable(OLD_PHOTO)
