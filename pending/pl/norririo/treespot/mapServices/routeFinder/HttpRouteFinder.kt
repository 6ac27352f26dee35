// Build placeholder for the route finder's client, which the routes issue (#9) writes.
package pl.norririo.treespot.mapServices.routeFinder

import io.ktor.client.HttpClient

class HttpRouteFinder(url: String, client: HttpClient) {
    sealed class Error
}
