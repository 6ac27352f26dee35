// Stand-in for the camera's code scanner, a device: the text it reads next is supplied by the
// caller (a test), and scanning hands it on at once; with nothing to read it hands on nothing.
package pl.norririo.stubs.qrScanner

object QrScanner {
    /** The code in front of the camera. */
    var codeInView: String? = null

    fun scan(onScanned: (String) -> Unit) {
        codeInView?.let(onScanned)
    }
}
