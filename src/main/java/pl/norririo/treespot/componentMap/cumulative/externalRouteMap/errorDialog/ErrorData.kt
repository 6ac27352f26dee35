/*
 * Turns failures into the header, message, icon and optional button that an error dialog shows.
 * from sorts an HttpError into one of four presets: permission errors, server errors and timeouts,
 * lost connectivity, and everything else. Only the server and no-internet presets keep the
 * caller's button. The permission, unknown and route-not-found presets always set it to null, so
 * the dialog can only be closed.
 */
package pl.norririo.treespot.componentMap.cumulative.externalRouteMap.errorDialog

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.componentMap.R

/**
 * A null button makes the dialog hide its action button.
 */
data class ErrorData(
    val header: Text,
    val message: Text,
    val icon: Photo,
    val button: ErrorButton?,
) {

    companion object {

        /**
         * Forbidden and Unauthorized must stay above the general Client branch, because when takes
         * the first branch that matches. If they were lower, they would fall into unknown. The
         * errorButton argument is dropped in every case except Server, Timeout and NoInternet.
         */
        fun from(httpError: HttpError, errorButton: ErrorButton? = null): ErrorData = when (httpError) {
            is HttpError.Client.Forbidden -> unauthorized()
            is HttpError.Client.Unauthorized -> unauthorized()
            is HttpError.Client -> unknown()
            is HttpError.Server -> serverIssue(errorButton)
            is HttpError.Redirect -> unknown()
            is HttpError.Other -> unknown()
            is HttpError.Timeout -> serverIssue(errorButton)
            is HttpError.Unknown -> unknown()
            is HttpError.NoInternet -> noInternet(errorButton)
        }

        /**
         * Used for both Server errors and Timeout.
         */
        fun serverIssue(errorButton: ErrorButton?): ErrorData = ErrorData(
            header = Text.String("Błąd serwera"),
            message = Text.String("Przepraszamy, wygląda na to, że nasz serwer złapał zadyszkę, spróbuj ponownie"),
            icon = Photo.Resource(R.drawable.ic_cloud_off),
            button = errorButton,
        )

        fun noInternet(errorButton: ErrorButton?): ErrorData = ErrorData(
            header = Text.String("Brak internetu"),
            message = Text.String("Wygląda na to, że straciłeś połączenie z Internetem. Spróbuj ponownie"),
            icon = Photo.Resource(R.drawable.ic_cloud_off),
            button = errorButton,
        )

        fun unauthorized(): ErrorData = ErrorData(
            header = Text.String("Brak uprawnień"),
            message = Text.String("Wygląda na to, że nie masz uprawnień do tej akcji"),
            icon = Photo.Resource(R.drawable.ic_key_off),
            button = null,
        )

        /**
         * Fallback for Redirect, Other, Unknown and every Client error other than the two
         * permission errors.
         */
        fun unknown(): ErrorData = ErrorData(
            header = Text.String("Wystąpił błąd"),
            message = Text.String("Wystąpił nieznany błąd. Spróbujemy go naprawić jak najszybciej"),
            icon = Photo.Resource(R.drawable.ic_bug),
            button = null,
        )

        /**
         * No route through the points: there is only the close button.
         */
        fun routeNotFound(): ErrorData = ErrorData(
            header = Text.Resource(R.string.route_not_found),
            message = Text.Resource(R.string.route_not_found_message),
            icon = Photo.Resource(R.drawable.ic_navigate),
            button = null,
        )
    }
}
