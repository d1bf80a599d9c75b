/*
 * Supplies a SearchDao. On each get it fetches a SmartcartDatabase from the upstream provider and
 * passes it to RoomModule.provideSearchDao. The factory stores no result, so every get goes
 * through the database provider and the module again.
 */
package di.factories;

import dagger.internal.Preconditions;

import com.prinotix.smartcart.data.database.SmartcartDatabase;
import com.prinotix.smartcart.data.repositories.search.SearchDao;
import com.prinotix.smartcart.di.modules.RoomModule;

import dagger.internal.Provider;

public final class SearchDaoFactory implements Provider<SearchDao> {
    private RoomModule module;
    private Provider<SmartcartDatabase> smartcartDatabaseProvider;

    public SearchDaoFactory(RoomModule module, Provider<SmartcartDatabase> smartcartDatabaseProvider) {
        this.module = module;
        this.smartcartDatabaseProvider = smartcartDatabaseProvider;
    }

    @Override
    public SearchDao get() {
        return provideSearchDao(this.module, this.smartcartDatabaseProvider.get());
    }

    /**
     * Static path usable without a factory instance. A null DAO becomes a NullPointerException
     * here.
     */
    public static SearchDao provideSearchDao(RoomModule roomModule, SmartcartDatabase smartcartDatabase) {
        return Preconditions.checkNotNullFromProvides(roomModule.provideSearchDao(smartcartDatabase));
    }
}
