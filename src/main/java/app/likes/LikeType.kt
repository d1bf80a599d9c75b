/*
 * Renaming a constant changes the name that LikeTarget stores for it.
 */
package app.likes

/**
 * What the likes list belongs to: a collection, a comment or an answer. LikeTarget parcels it by
 * name.
 */
enum class LikeType {
    Collection,
    Comment,
    Answer
}
