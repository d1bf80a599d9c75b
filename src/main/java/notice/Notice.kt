package notice

/**
 * The result dialog of the support form: shown or not, its text, and whether the message went out.
 */
data class Notice(val showDialog: Boolean = false, val message: String = "", val isSuccess: Boolean = true)
