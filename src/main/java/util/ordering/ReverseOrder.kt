package util.ordering

/** Compare using the reversed natural order. */
internal object ReverseOrder : Comparator<Comparable<Any>> {

    /**
     * Arguments are swapped, so larger values sort first.
     */
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)

    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrder
}
