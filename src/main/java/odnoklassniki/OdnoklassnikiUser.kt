package odnoklassniki

/**
 * The part of Odnoklassniki's users.getCurrentUser answer the sign-in reads.
 */
class OdnoklassnikiUser(val uid: String? = null, val email: String? = null)
