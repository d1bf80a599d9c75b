/*
 * Room access to stored feed items as Kotlin suspend functions: each takes the caller's
 * Continuation and returns Object.
 */
package com.prinotix.smartcart.data.repositories.feed;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface FeedDao {
    Object insertAll(List<FeedDataItemEntity> items, Continuation<? super Unit> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);

    Object getAll(Continuation<? super List<FeedDataItemEntity>> continuation);
}
