package pl.norririo.library.android_utils_library

import android.content.Context
import androidx.annotation.StringRes
import kotlinx.serialization.Serializable

/**
 * A text given as a string resource or as a plain string.
 */
@Serializable
sealed class Text {
    @Serializable
    data class Resource(@StringRes val resource: Int) : Text()

    @Serializable
    data class String(val text: kotlin.String) : Text()

    fun getText(context: Context): kotlin.String = when (this) {
        is Resource -> context.getString(resource)
        is String -> text
    }
}
