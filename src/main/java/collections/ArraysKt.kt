package collections

// Creates a new array of the given size with the same component type as reference, filled with nulls
fun <T> newArrayOfSize(reference: Array<T>, size: Int): Array<T> {
    @Suppress("UNCHECKED_CAST")
    return java.lang.reflect.Array.newInstance(reference.javaClass.componentType, size) as Array<T>
}

fun checkToIndex(toIndex: Int, size: Int) {
    // toIndex equal to size is allowed as an exclusive end.
    if (toIndex > size)
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
}
