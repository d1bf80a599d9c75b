/*
 * Value object linking a collection id to an item id, read from the named JSON keys by Gson, with
 * equality and hashing over both ids.
 */
package com.prinotix.smartcart.data.repositories.search;

import com.google.gson.annotations.SerializedName;

public final class CollectionItemPivot {
    @SerializedName("collection_id")
    private int collectionId;

    @SerializedName("sa_items_id")
    private int saItemsId;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CollectionItemPivot)) {
            return false;
        }
        CollectionItemPivot other = (CollectionItemPivot) o;
        if (collectionId != other.collectionId) {
            return false;
        }
        return saItemsId == other.saItemsId;
    }

    @Override
    public int hashCode() {
        // Both ids feed the hash, so equal pivots hash alike; collectionId 2 and saItemsId 5 give
        // 2*31+5 = 67.
        return collectionId * 31 + saItemsId;
    }

    @Override
    public String toString() {
        return "Pivot(collectionId=" + collectionId + ", saItemsId=" + saItemsId + ")";
    }
}
