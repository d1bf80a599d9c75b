/*
 * Declares the Room database, which exposes one DAO per data area through abstract accessors: feed
 * and feed items, collections and their items, offers, and search. Room supplies the
 * implementations.
 */
package com.prinotix.smartcart.data.database;

import androidx.room.RoomDatabase;

import com.prinotix.smartcart.data.repositories.feed.FeedDao;
import com.prinotix.smartcart.data.repositories.feed.ItemDao;
import com.prinotix.smartcart.data.repositories.mycollections.CollectionItemDao;
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionDao;
import com.prinotix.smartcart.data.repositories.offer.OfferDao;
import com.prinotix.smartcart.data.repositories.search.SearchDao;

/**
 * Room database.
 * In general this class should contain all DAO interfaces for every entity
 */
public abstract class SmartcartDatabase extends RoomDatabase {

    public static final int $stable = 8;

    public abstract FeedDao feedDao();

    public abstract MyCollectionDao myCollectionsDao();

    /**
     * collectionDao returns the DAO for collection items, while myCollectionsDao returns the DAO
     * for the collections themselves.
     */
    public abstract CollectionItemDao collectionDao();

    public abstract OfferDao offerDao();

    public abstract ItemDao feedItemDao();

    public abstract SearchDao searchDao();
}
