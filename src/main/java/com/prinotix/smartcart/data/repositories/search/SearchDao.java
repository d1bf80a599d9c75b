package com.prinotix.smartcart.data.repositories.search;

import app.util.L_2;

import java.util.List;

public interface SearchDao {

    /**
     * Each call returns its result through the continuation; the returned Object stands for the
     * suspended call.
     */
    Object getAll(ha.f_2<? super List<SearchEntity>> continuation);

    Object delete(SearchEntity searchEntity, ha.f_2<? super L_2> continuation);

    Object insert(SearchEntity searchEntity, ha.f_2<? super L_2> continuation);

    Object deleteAll(ha.f_2<? super L_2> continuation);

}
