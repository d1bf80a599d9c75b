/*
 * Keeps a Compose-observable range of indexes around a current index; setIndex recomputes it from
 * the block size and margin, and value reads the snapshot state.
 */
package app.paging

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

class PageWindow(
    index: Int,
    private val blockSize: Int,
    private val margin: Int,
) : State<IntRange> {

    private var index: Int = index
    private val state = mutableStateOf(
        RangeFactory.computeRange(index, blockSize, margin),
        structuralEqualityPolicy()
    )

    private fun storeValue(value: IntRange) {
        state.value = value
    }

    override val value: IntRange
        get() = state.value

    fun setIndex(index: Int) {
        // An index in the same block gives an equal range, which the structural equality policy
        // treats as no change, so readers are not invalidated.
        if (index != this.index) {
            this.index = index
            storeValue(RangeFactory.computeRange(index, blockSize, margin))
        }
    }

    private companion object RangeFactory {

        // Snaps the index down to the start of its block and widens the block by the margin on both sides.
        private fun computeRange(index: Int, blockSize: Int, margin: Int): IntRange {
            // Index 37, block 10, margin 5 gives s 30 and 25 until 45; index 3 gives s 0, with the
            // start clamped to 0 and the range 0 until 15.
            val s = (index / blockSize) * blockSize
            return Math.max(s - margin, 0) until s + blockSize + margin
        }
    }
}
