/*
 * Supplies a FeedDao. On each get it pulls a SmartcartDatabase from the upstream provider and
 * passes it to RoomModule.provideFeedDao. Whether every DAO sees the same database depends on how
 * that provider is scoped, not on this class.
 */
package di.factories;

import dagger.internal.Preconditions;

import com.prinotix.smartcart.data.database.SmartcartDatabase;
import com.prinotix.smartcart.data.repositories.feed.FeedDao;
import com.prinotix.smartcart.di.modules.RoomModule;

import dagger.internal.Provider;

public final class FeedDaoFactory implements Provider<FeedDao> {
    private RoomModule module;
    private Provider<SmartcartDatabase> smartcartDatabaseProvider;

    public FeedDaoFactory(RoomModule module, Provider<SmartcartDatabase> smartcartDatabaseProvider) {
        this.module = module;
        this.smartcartDatabaseProvider = smartcartDatabaseProvider;
    }

    @Override
    public FeedDao get() {
        return provideFeedDao(this.module, this.smartcartDatabaseProvider.get());
    }

    /**
     * This static form lets callers build the DAO without a factory instance. A null result from
     * the module fails here with a NullPointerException.
     */
    public static FeedDao provideFeedDao(RoomModule roomModule, SmartcartDatabase smartcartDatabase) {
        return Preconditions.checkNotNullFromProvides(roomModule.provideFeedDao(smartcartDatabase));
    }
}
