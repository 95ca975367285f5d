package result

/** A failed result, holding its exception. */
class Failure(val exception: Throwable)
