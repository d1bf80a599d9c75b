/*
 * Declares suspending operations to insert, fetch (plain or sorted) and delete MyProductDataEntity
 * rows keyed by a collection id string, each finishing through its continuation.
 */
package com.prinotix.smartcart.data.repositories.mycollections;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface CollectionItemDao {
    Object insertAll(List<MyProductDataEntity> list, Continuation<? super Unit> continuation);

    Object getItemsByCollectionId(String str, Continuation<? super List<MyProductDataEntity>> continuation);

    Object deleteItemsByCollectionId(String str, Continuation<? super Unit> continuation);

    Object getItemsByCollectionIdSorted(String str, Continuation<? super List<MyProductDataEntity>> continuation);
}
