package support

/**
 * Answer to a support message; error is set when the server refused it.
 */
class MessageImagesResponse(val error: String? = null)
