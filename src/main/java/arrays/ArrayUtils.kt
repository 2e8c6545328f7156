package arrays

internal object ArrayUtils {
    // Creates an array of the reference array's component type with the given size
    @JvmStatic
    fun <T> newArray(reference: Array<T>, size: Int): Array<T> {
        // Uses the reference's runtime component type, so the result is, for example, a real
        // String[] even though T is erased. Elements start as null.
        @Suppress("UNCHECKED_CAST")
        return java.lang.reflect.Array.newInstance(reference.javaClass.componentType, size) as Array<T>
    }

    @JvmStatic
    fun checkToIndex(toIndex: Int, size: Int) {
        // toIndex may equal size because it is exclusive, and only larger values throw. Negative
        // values are not checked here.
        if (toIndex > size) {
            throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
        }
    }
}
