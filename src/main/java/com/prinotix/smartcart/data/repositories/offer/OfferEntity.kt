/*
 * Defines the Room table of offers keyed by item id, with the table and column names kept as
 * companion constants so other code can use the same strings.
 */
package com.prinotix.smartcart.data.repositories.offer

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = OfferEntity.TABLE_OFFER_NAME)
data class OfferEntity(
    @PrimaryKey val itemId: Long = 0,
    @ColumnInfo(name = OFFER_ID) val offerId: Int = 0,
    @ColumnInfo(name = OFFER_NAME) val offerName: String = "",
) {
    companion object {
        const val TABLE_OFFER_NAME = "Offer_Entity"
        const val OFFER_ID = "Offer_Id"
        const val OFFER_NAME = "Offer_Name"
    }
}
