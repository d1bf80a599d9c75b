/*
 * Snack data where only isShow can change after construction.
 */
package feed.ui

class SnackState(
    var isShow: Boolean = false,
    val text: String = "",
    val iconId: Int = 0
)
