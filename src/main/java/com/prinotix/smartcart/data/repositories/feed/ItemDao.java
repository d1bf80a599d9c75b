/*
 * Room access to stored feed products as Kotlin suspend functions, each taking a Continuation;
 * getItems also takes a feed uuid string.
 */
package com.prinotix.smartcart.data.repositories.feed;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ItemDao {
    Object insertItems(List<FeedProductDto> items, Continuation<? super Unit> continuation);

    Object deleteItems(Continuation<? super Unit> continuation);

    Object getItems(String feedUuid, Continuation<? super List<FeedProductDto>> continuation);
}
