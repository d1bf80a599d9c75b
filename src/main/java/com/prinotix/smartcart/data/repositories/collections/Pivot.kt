/*
 * Holds the collection id and item id that Gson reads from a pivot object. Equality, hash and
 * string form all come from that pair, so two pivots with matching ids are equal, null ids
 * included.
 */
package com.prinotix.smartcart.data.repositories.collections

import com.google.gson.annotations.SerializedName

class Pivot {
    @SerializedName("collection_id")
    private var collectionId: Int? = null

    @SerializedName("sa_items_id")
    private var saItemsId: Int? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Pivot) return false

        if (collectionId != other.collectionId) return false
        if (saItemsId != other.saItemsId) return false

        return true
    }

    override fun hashCode(): Int {
        // A null id counts as 0. For example, ids 2 and 5 give a hash of 31*2+5 = 67.
        var result = collectionId?.hashCode() ?: 0
        result = 31 * result + (saItemsId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Pivot(collectionId=$collectionId, saItemsId=$saItemsId)"
    }
}
