/*
 * Natural-order comparator singleton whose reversed() hands back the shared ReverseOrder object
 * rather than a wrapper.
 */
package util.ordering

/** Compare using the natural order. */
internal object NaturalOrder : Comparator<Comparable<Any>> {

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)

    override fun reversed(): Comparator<Comparable<Any>> = ReverseOrder
}
