/*
 * Has one callback, with no data, for the auth screen to ask the activity to act.
 */
package listeners

/** Implemented by the activity that starts the Odnoklassniki sign-in when the auth screen asks. */
interface OnActionListener {
    fun onAction()
}
