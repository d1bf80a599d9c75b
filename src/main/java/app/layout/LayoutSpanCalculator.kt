/*
 * Derives grid-range and item-span values for a GridParams from a LayoutNode's semantic
 * properties. A node's own collection info or collection item info is copied directly. Otherwise,
 * inside a selectable group, the children carrying the selected key are treated as one line of
 * cells. isVerticalLayout chooses that line's direction from the nodes' packed offsets, and both
 * apply methods use it, so the container's shape and each item's index agree.
 */
package app.layout

import I1.GridParams
import S0.LayoutNode
import S0.PropertyLookup
import S0.SemanticsKeys
import S0.SpanRange
import S0.SpanValues
import j1.Errors
import kotlin.math.abs
import s0.OffsetUtils
import util.CollectionUtils

/** Computes grid/item span overrides for a layout host. */
internal object LayoutSpanCalculator {
    /**
     * Returns true for fewer than two nodes, or when the summed horizontal gaps
     * between neighbouring nodes exceed the summed vertical gaps.
     */
    private fun isVerticalLayout(list: List<LayoutNode>): Boolean {
        if (list.size < 2) {
            return true
        }

        val offsets: List<OffsetUtils> = if (list.size <= 1) {
            CollectionUtils.emptyList()
        } else {
            val result = ArrayList<OffsetUtils>()
            var prev = list[0]
            val lastIndex = CollectionUtils.lastIndex(list)
            // Each entry holds the absolute difference between consecutive nodes' packed offsets,
            // with the high and low 32-bit halves taken separately as floats. For example, nodes
            // at (10, 0) then (40, 5) give (30, 5), so n nodes yield n - 1 entries.
            for (index in 0 until lastIndex) {
                val current = list[index + 1]
                result.add(
                    OffsetUtils.box(
                        OffsetUtils.of(
                            (abs(
                                Float.fromBits((prev.bounds().packedOffset() shr 32).toInt()) -
                                    Float.fromBits((current.bounds().packedOffset() shr 32).toInt())
                            ).toRawBits().toLong() shl 32) or
                                (abs(
                                    Float.fromBits((prev.bounds().packedOffset() and 0xFFFFFFFFL).toInt()) -
                                        Float.fromBits((current.bounds().packedOffset() and 0xFFFFFFFFL).toInt())
                                ).toRawBits().toLong() and 0xFFFFFFFFL)
                        )
                    )
                )
                prev = current
            }
            result
        }

        // The pair differences are folded from left to right with OffsetUtils.combine into one
        // packed value, and a single pair is used as is.
        val total = if (offsets.size == 1) {
            offsets.first().packedValue()
        } else {
            if (offsets.isEmpty()) {
                Errors.fail("Empty collection can't be reduced.")
            }
            var accumulator = offsets.first()
            val lastIndex = CollectionUtils.lastIndex(offsets)
            for (index in 1..lastIndex) {
                accumulator = OffsetUtils.box(OffsetUtils.combine(accumulator.packedValue(), offsets[index].packedValue()))
            }
            accumulator.packedValue()
        }

        // The high half is read as width and the low half as height, in the same layout the
        // differences were packed in.
        val width = Float.fromBits((total shr 32).toInt())
        val height = Float.fromBits((total and 0xFFFFFFFFL).toInt())
        return height < width
    }


    fun isLayoutContainer(node: LayoutNode): Boolean {
        return PropertyLookup.get(node.properties(), SemanticsKeys.collectionInfo()) != null ||
            PropertyLookup.get(node.properties(), SemanticsKeys.selectableGroup()) != null
    }

    private fun isInvalidSize(range: SpanRange): Boolean {
        return range.rowCount() < 0 || range.columnCount() < 0
    }

    /**
     * Collection info on the node takes priority and ends the call. A child counts as a candidate
     * if it has the selected key at all, whatever its value.
     */
    fun applyGridRange(node: LayoutNode, params: GridParams) {
        val directRange = PropertyLookup.get(node.properties(), SemanticsKeys.collectionInfo())
        if (directRange != null) {
            params.setGridRange(directRange.toRange())
            return
        }

        val candidates = ArrayList<LayoutNode>()
        if (PropertyLookup.get(node.properties(), SemanticsKeys.selectableGroup()) != null) {
            node.children().forEach { child ->
                if (child.properties().contains(SemanticsKeys.selected())) {
                    candidates.add(child)
                }
            }
        }

        if (candidates.isEmpty()) {
            return
        }

        // With three candidates, a true result gives 1 row by 3 columns and a false one gives 3
        // rows by 1 column.
        val vertical = isVerticalLayout(candidates)
        params.setGridRange(
            GridParams.GridRange.of(
                if (vertical) 1 else candidates.size,
                if (vertical) candidates.size else 1,
                false,
                0,
            ),
        )
    }


    /**
     * Any collection item info is applied first, and the steps below may then overwrite it with a
     * span taken from the node's place among its parent's selected children.
     */
    fun applyItemSpan(node: LayoutNode, params: GridParams) {
        PropertyLookup.get(node.properties(), SemanticsKeys.collectionItemInfo())?.let { params.setItemSpan(it.toItemSpan(node)) }

        // Stops with no parent, a parent that is not a selectable group, a negative count in the
        // parent's collection info, or a node without the selected key.
        val parent = node.parent() ?: return
        if (PropertyLookup.get(parent.properties(), SemanticsKeys.selectableGroup()) == null) {
            return
        }

        val parentRange = PropertyLookup.get(parent.properties(), SemanticsKeys.collectionInfo())
        if (parentRange != null && isInvalidSize(parentRange)) {
            return
        }

        if (!node.properties().contains(SemanticsKeys.selected())) {
            return
        }

        val filtered = ArrayList<LayoutNode>()
        var previousIndex = 0
        // previousIndex counts selected siblings at an earlier layout position; siblings at
        // positions 0, 1 and 2 with the node at 2 give 2.
        for (child in parent.children()) {
            if (child.properties().contains(SemanticsKeys.selected())) {
                filtered.add(child)
                if (child.layoutInfo().position() < node.layoutInfo().position()) {
                    previousIndex += 1
                }
            }
        }

        if (filtered.isEmpty()) {
            return
        }

        // A true direction puts the index in the column with row 0, matching the single-row range
        // from applyGridRange. Otherwise the index goes in the row.
        val vertical = isVerticalLayout(filtered)
        val itemSpan = GridParams.ItemSpan.of(
            if (vertical) 0 else previousIndex,
            1,
            if (vertical) previousIndex else 0,
            1,
            false,
            node.properties().getOrElse(SemanticsKeys.selected(), { false }),
        )
        if (itemSpan != null) {
            params.setItemSpan(itemSpan)
        }
    }

    private fun SpanRange.toRange(): GridParams.GridRange {
        return GridParams.GridRange.of(
            rowCount(),
            columnCount(),
            false,
            0,
        )
    }

    /**
     * Copies indices and spans in row-then-column order, with the node's selected value last, or
     * false when the key is missing.
     */
    private fun SpanValues.toItemSpan(node: LayoutNode): GridParams.ItemSpan {
        return GridParams.ItemSpan.of(
            rowIndex(),
            rowSpan(),
            columnIndex(),
            columnSpan(),
            false,
            node.properties().getOrElse(SemanticsKeys.selected(), { false }),
        )
    }
}
