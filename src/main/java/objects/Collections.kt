package objects

/** Makes the collection of a kind of CommonUtils. */
interface InstanceFactory {
    fun createCollection(): Any
}

/** The collection made for every kind without one of its own. */
class DefaultCollection<T> : ArrayList<T>()
