package pl.norririo.library.android_utils_library

/**
 * 5 gives "05"; numbers of two digits or more stay as they are.
 */
fun Int.add0IfSingleNumber(): String = if (this in 0..9) "0$this" else toString()
