/*
 * Max helpers built on ComparatorUtils. maxOfInts folds over any extra ints starting from a, and
 * maxComparable returns a on ties.
 */
package util.ordering

open class MaxOf : ComparatorUtils() {

    companion object {

        @JvmStatic
        fun maxOfInts(a: Int, vararg other: Int): Int {
            var max = a
            other.forEach {
                max = Math.max(max, it)
            }
            return max
        }

        @JvmStatic
        fun <T : Comparable<T>> maxComparable(a: T, b: T): T {
            return if (a >= b) a else b
        }
    }
}
