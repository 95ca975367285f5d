package i5

abstract class c_2 : a_2 {

    @Transient
    var intercepted: g5.a_2<Any?>? = null

    val context: g5.c_2?

    constructor(expected: g5.a_2<Any?>?, context: g5.c_2?) : super(expected) {
        this.context = context
    }

    // Always fails
    constructor() : super(null) {
        throw NullPointerException()
    }

    /**
     * A null context given to the first constructor makes this throw NullPointerException.
     */
    final override fun c(): g5.c_2 {
        return context!!
    }

    final override fun d() {
        val cached = intercepted
        if (cached != null && cached !== this) {
            context!!.a()
            // Fails once a continuation has been cached
            throw NullPointerException()
        }
        // Reached only when nothing is cached or the cached value is this object itself.
        intercepted = b.c
    }
}
