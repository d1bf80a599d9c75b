package social

/**
 * An error answer of the server; code names the error (e.g. "social_id_was_not_found").
 */
class ServerError(val code: String? = null)
