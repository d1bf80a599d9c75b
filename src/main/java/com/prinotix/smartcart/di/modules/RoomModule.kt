/*
 * Opens a single Room database file and exposes its DAOs. Each provider simply returns the
 * matching DAO from the SmartcartDatabase it is given.
 */
package com.prinotix.smartcart.di.modules

import android.content.Context
import androidx.annotation.Keep
import androidx.room.Room
import com.prinotix.smartcart.data.database.SmartcartDatabase
import com.prinotix.smartcart.data.repositories.feed.FeedDao
import com.prinotix.smartcart.data.repositories.feed.ItemDao
import com.prinotix.smartcart.data.repositories.mycollections.CollectionItemDao
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionDao
import com.prinotix.smartcart.data.repositories.offer.OfferDao
import com.prinotix.smartcart.data.repositories.search.SearchDao

@Keep
class RoomModule {

    fun provideFeedDao(smartcartDatabase: SmartcartDatabase): FeedDao {
        return smartcartDatabase.feedDao()
    }

    fun provideMyCollectionDao(smartcartDatabase: SmartcartDatabase):
            MyCollectionDao {
        return smartcartDatabase.myCollectionsDao()
    }

    /**
     * Returns collectionDao() typed as CollectionItemDao; provideProductDao likewise returns
     * feedItemDao() as ItemDao.
     */
    fun provideMyProductDao(smartcartDatabase: SmartcartDatabase):
            CollectionItemDao {
        return smartcartDatabase.collectionDao()
    }

    fun provideOfferDao(smartcartDatabase: SmartcartDatabase): OfferDao {
        return smartcartDatabase.offerDao()
    }

    fun provideProductDao(smartcartDatabase: SmartcartDatabase): ItemDao {
        return smartcartDatabase.feedItemDao()
    }

    fun provideRoomDatabase(context: Context): SmartcartDatabase {
        // The application context is used so the database does not hold on to an activity passed
        // in as context. When the schema version changes and no migration is registered, Room
        // drops and recreates the tables, so all locally stored data is lost.
        return Room.databaseBuilder(context.applicationContext,
            SmartcartDatabase::class.java, "smartcart_database")
            .fallbackToDestructiveMigration()
            .build()
    }

    fun provideSearchDao(smartcartDatabase: SmartcartDatabase): SearchDao {
        return smartcartDatabase.searchDao()
    }
}
