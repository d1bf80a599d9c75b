/*
 * An event is either a typed like on a target or a follow on a user.
 */
package app.likes

sealed class LikeEvent {
    class TypedLike(val likeType: LikeType, val likesOpenData: LikeTarget) : LikeEvent()
    class FollowUser(val userId: String, val isFollow : String, val index: Int) : LikeEvent()
}
