/*
 * Asks the nearest bring-into-view parent to show this node, either its whole bounds or only the
 * given rect.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.relocation

import androidx.compose.foundation.relocation.findBringIntoViewParent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.requireLayoutCoordinates
import androidx.compose.ui.unit.toSize

internal suspend fun DelegatableNode.bringIntoView(rect: Rect? = null)  // default: null
{
    // Nothing is requested while the node is detached.
    if (!node.isAttached)
    {
        // can not request in unattached state.
        return
    }
    val coords = requireLayoutCoordinates()
    val responder = findBringIntoViewParent() ?: return

    responder.bringChildIntoView(coords) {
        // The responder evaluates this lazily; without a rect it uses the node's full size from
        // its origin, or null once detached.
        rect ?: if (coords.isAttached) coords.size.toSize().toRect() else null
    }
}
