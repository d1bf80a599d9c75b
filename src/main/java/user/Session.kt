/*
 * A session is either pending or authorized, each with a user id.
 */
package user

sealed class Session {
    class Pending(val userId: String) : Session()
    class Authorized(val userId: String) : Session()

}
