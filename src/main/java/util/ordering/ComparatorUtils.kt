/*
 * Static comparator helpers: natural order, and multi-key comparison in which each selector is
 * tried in turn until one gives a nonzero result, with nulls sorting first.
 */
package util.ordering

open class ComparatorUtils {
    companion object {

        @JvmStatic
        fun <T : Comparable<T>> naturalOrder(): Comparator<T> = NaturalOrder as Comparator<T>

        @JvmStatic
        fun <T> compareBy(vararg selectors: (T) -> Comparable<*>?): Comparator<T> {
            require(selectors.size > 0)
            return Comparator { o1: T, o2: T -> compareBySelectors(o1, o2, selectors) }
        }

        @JvmStatic
        fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int {
            // The same reference, including both values null, counts as equal before the null
            // checks run.
            if (a === b) return 0
            if (a == null) return -1
            if (b == null) return 1

            @Suppress("UNCHECKED_CAST")
            return (a as Comparable<Any>).compareTo(b)
        }

        private fun <T> compareBySelectors(
            a: T,
            b: T,
            selectors: Array<out (T) -> Comparable<*>?>
        ): Int {
            // Example with selectors name, then age: ("Ann", 30) against ("Ann", 25) ties on name,
            // then age gives 1, so the first sorts after.
            for (fn in selectors) {
                val v1 = fn(a)
                val v2 = fn(b)
                val diff = compareValues(v1, v2)
                if (diff != 0) return diff
            }
            return 0
        }
    }
}
