/*
 * Carries a flat feed entry: the first eleven fields of FeedDataItem, followed by text columns
 * userName, photoUrl, lastName, firstName and email, and a Long itemId that defaults to 0. It has
 * no list or nested object fields, so equals, hashCode and toString cover every property. The
 * companion holds only a table-name constant.
 */
package com.prinotix.smartcart.data.repositories.feed

class FeedDataItemEntity(

    @get:JvmName("getIsLocked") val isLocked: Int?,

    val country: String?,

    val openedAt: String?,

    val updatedAt: String?,

    val itemsCount: Int?,

    val userId: Int?,

    val name: String?,

    val description: String?,

    val createdAt: String?,

    val create: String?,

    val id: Int?,

    val userName: String?,

    val photoUrl: String?,

    val lastName: String?,

    val firstName: String? = "",

    val email: String? = "",

    val itemId: Long = 0

) {

    companion object {
        /**
         * This is a compile-time constant, so its value is inlined wherever it is referenced.
         */
        const val TABLE_FEED = "feed_entity"
    }

    /**
     * Compares all seventeen properties, including itemId, so two rows with equal fields but
     * different itemId values are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeedDataItemEntity) return false
        if (isLocked != other.isLocked) return false
        if (country != other.country) return false
        if (openedAt != other.openedAt) return false
        if (updatedAt != other.updatedAt) return false
        if (itemsCount != other.itemsCount) return false
        if (userId != other.userId) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (createdAt != other.createdAt) return false
        if (create != other.create) return false
        if (id != other.id) return false
        if (userName != other.userName) return false
        if (photoUrl != other.photoUrl) return false
        if (lastName != other.lastName) return false
        if (firstName != other.firstName) return false
        if (email != other.email) return false
        if (itemId != other.itemId) return false
        return true
    }

    /**
     * Hashes the same seventeen properties as equals. itemId.hashCode() folds the Long's high and
     * low 32 bits together.
     */
    override fun hashCode(): Int {
        var result = isLocked.hashCode()
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (openedAt?.hashCode() ?: 0)
        result = 31 * result + (updatedAt?.hashCode() ?: 0)
        result = 31 * result + (itemsCount.hashCode())
        result = 31 * result + (userId.hashCode())
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (create?.hashCode() ?: 0)
        result = 31 * result + (id.hashCode())
        result = 31 * result + (userName?.hashCode() ?: 0)
        result = 31 * result + (photoUrl?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + itemId.hashCode()
        return result
    }

    /**
     * Lists every property, so photoUrl and email appear wherever this string is printed.
     */
    override fun toString(): String {
        return "FeedDataItemEntity(isLocked=$isLocked, country=$country, openedAt=$openedAt, updatedAt=$updatedAt, itemsCount=$itemsCount, userId=$userId, name=$name, description=$description, createdAt=$createdAt, create=$create, id=$id, userName=$userName, photoUrl=$photoUrl, lastName=$lastName, firstName=$firstName, email=$email, itemId=$itemId)"
    }

}
