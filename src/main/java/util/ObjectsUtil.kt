package util

object ObjectsUtil {
    fun areEqual(first: Any?, second: Any?): Boolean = first == second
}
