/*
 * Builds layout nodes for Compose. MultiMeasureLayout folds changed and defaults into dirty bits,
 * then takes one of two paths. On the first it writes measurePolicy, the local map,
 * MeasureEnabler, the materialized modifier and the key hash through w2_2, then runs content; on
 * the other it calls N(). It then registers a restart. materializerOfWithCompositionLocalInjection
 * returns a lambda that does only the modifier and key-hash writes.
 */
@file:JvmName("SurfaceKt")

package app.ui.layout

import J0.G_2
import L0.N_2
import L0.g_2
import Z.L1_2
import Z.o1_2
import Z.o_2
import Z.w2_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.c_2
import h0.h_2

@ca.e_2
fun MultiMeasureLayout(
    modifier: Modifier?,
    content: (o_2, Int) -> Unit,
    measurePolicy: G_2,
    composer: o_2,
    changed: Int,
    defaults: Int,
) {
    val startedComposer = composer.h(-1663319424)
    val defaultModifier = defaults and 1
    // Three bits per parameter: modifier, content, measurePolicy.
    var dirty: Int
    if (defaultModifier != 0) {
        // A defaulted modifier forces its slot to 6. Otherwise, if the caller left the slot at 0,
        // W(modifier) gives 4 when true and 2 when false.
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (startedComposer.W(modifier)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or if (startedComposer.G(content)) 32 else 16
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or if (startedComposer.W(measurePolicy)) 256 else 128
    }
    var currentModifier = modifier
    // The mask 0x93 keeps bit 0 and the lowest bit of each slot. It equals 146 (2 + 16 + 128) when
    // every slot has that bit set and bit 0 is clear, as with slots 2, 16 and 128; only then does
    // o receive false.
    if (startedComposer.o((dirty and 0x93) != 146, dirty and 1)) {
        if (defaultModifier != 0) {
            currentModifier = Modifier
        }
        if (Z.y_2.P()) {
            Z.y_2.Y(-1663319424, dirty, -1, "androidx.compose.ui.layout.MultiMeasureLayout (Layout.kt:238)")
        }
        val compositeKeyHash = Z.i_2.a(startedComposer, 0)
        val materialized = c_2.f(startedComposer, currentModifier)
        val localMap = startedComposer.r()
        val factory = N_2.T.a()
        // Moves the content slot up three bits and adds 6. For example, content bits 0x20 give
        // 0x106, which content later receives as (0x106 shr 6) and 0xe = 4.
        val contentFlags = dirty shl 3 and 0x380 or 6
        if (startedComposer.j() == null) {
            Z.i_2.d()
        }
        startedComposer.J()
        if (startedComposer.f()) {
            startedComposer.w(factory)
        } else {
            startedComposer.s()
        }
        val updater = w2_2.b(startedComposer)
        val nodeUpdaters = g_2.x1
        w2_2.e(updater, measurePolicy, nodeUpdaters.e())
        w2_2.e(updater, localMap, nodeUpdaters.g())
        w2_2.c(updater, MeasureEnabler)
        w2_2.e(updater, materialized, nodeUpdaters.f())
        val setKeyHash = nodeUpdaters.b()
        // The key hash is written only when f() is true or E() differs from the current hash.
        if (updater.f() || updater.E() != compositeKeyHash) {
            updater.t(compositeKeyHash)
            updater.m(compositeKeyHash, setKeyHash)
        }
        content(startedComposer, contentFlags shr 6 and 0xe)
        startedComposer.v()
        if (Z.y_2.P()) {
            Z.y_2.X()
        }
    } else {
        startedComposer.N()
    }
    val finalModifier = currentModifier
    val scope = startedComposer.k()
    // A restart is registered only when k() is non-null; it replays the call with bit 0 of changed
    // set.
    if (scope != null) {
        // Restarts this layout with the same arguments on recomposition.
        scope.a { restartComposer: o_2, _: Int ->
            MultiMeasureLayout(finalModifier, content, measurePolicy, restartComposer, o1_2.a(changed or 1), defaults)
        }
    }
}

/**
 * The returned lambda, built by h_2.c with key -2123382363, materializes modifier through c_2.g.
 * It writes the result and the key hash through the node composer of the given updater.
 */
@ca.e_2
fun materializerOfWithCompositionLocalInjection(modifier: Modifier): (L1_2<g_2>, o_2, Int) -> Unit {
    return h_2.c(-2123382363, true) { skippableUpdater: L1_2<g_2>, composer: o_2, changed: Int ->
        if (Z.y_2.P()) {
            Z.y_2.Y(-2123382363, changed, -1, "androidx.compose.ui.layout.materializerOfWithCompositionLocalInjection.<anonymous> (Layout.kt:219)")
        }
        val nodeComposer = skippableUpdater.f()
        val compositeKeyHash = Z.i_2.a(composer, 0)
        val materialized = c_2.g(composer, modifier)
        nodeComposer.D(509942095)
        val updater = w2_2.b(nodeComposer)
        val nodeUpdaters = g_2.x1
        w2_2.e(updater, materialized, nodeUpdaters.f())
        val setKeyHash = nodeUpdaters.b()
        if (updater.f() || updater.E() != compositeKeyHash) {
            updater.t(compositeKeyHash)
            updater.m(compositeKeyHash, setKeyHash)
        }
        nodeComposer.V()
        if (Z.y_2.P()) {
            Z.y_2.X()
        }
    } as (L1_2<g_2>, o_2, Int) -> Unit
}
