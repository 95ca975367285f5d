package platform

/** Platform helpers that CommonUtils calls. */
class PlatformSupport {
    fun addSuppressed(cause: Throwable, exception: Throwable) = cause.addSuppressed(exception)

    companion object {
        val instance = PlatformSupport()
    }
}
