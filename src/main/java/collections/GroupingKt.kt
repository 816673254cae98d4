package collections

/**
 *    شمارش عناصر بر اساس key
 *   Time: O(n)
 *   Space: O(k) – k تعداد گروه‌ها
 */
public fun <T, K> Grouping<T, K>.eachCount(): Map<K, Int> {
    val result = LinkedHashMap<K, Int>()

    val iterator = sourceIterator()
    while (iterator.hasNext()) {
        val element = iterator.next()
        val key = keyOf(element)

        // ✅ O(1) avg
        val current = result[key] ?: 0
        // A missing key starts at 0. LinkedHashMap keeps keys in first-seen order.
        result[key] = current + 1
    }

    return result
}
