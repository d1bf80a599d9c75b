/*
 * Declares suspending insert, delete-all and fetch-all operations for MyCollectionDataEntity rows,
 * each finishing through its continuation.
 */
package com.prinotix.smartcart.data.repositories.mycollections;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface MyCollectionDao {
  Object insertAll(List<MyCollectionDataEntity> list, Continuation<? super Unit> continuation);

  Object deleteAll(Continuation<? super Unit> continuation);

  Object getAll(Continuation<? super List<MyCollectionDataEntity>> continuation);
}
