package message

/** A message for the user over a screen; hasError says whether it is shown. */
class MessageData(val hasError: Boolean = false, val message: String = "")
