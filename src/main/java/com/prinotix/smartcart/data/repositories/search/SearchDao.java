/*
 * Each method is a Kotlin suspend function seen from Java: it takes a Continuation and returns
 * Object, either the result or the suspension marker.
 */
package com.prinotix.smartcart.data.repositories.search;

import kotlin.Unit;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface SearchDao {

    Object getAll(Continuation<? super List<SearchEntity>> continuation);

    Object delete(SearchEntity searchEntity, Continuation<? super Unit> continuation);

    Object insert(SearchEntity searchEntity, Continuation<? super Unit> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);

}
