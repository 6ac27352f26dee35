package pl.norririo.library.navigationViewLibrary

import android.content.Context
import pl.norririo.library.navigationEngine.navigation.NavigationCommand

/**
 * What the navigation says of the command: how far ahead the next point of the route is.
 */
fun NavigationCommand.generateTextToSpeech(context: Context): String =
    context.getString(R.string.navigation_command, distance.toStringKmMetres())
