/*
 * Supplies a MyCollectionDao. On each get it fetches a SmartcartDatabase from the upstream
 * provider and asks RoomModule.provideMyCollectionDao for the DAO. The factory keeps no instance
 * between calls, so any reuse of the DAO or database comes from the module or the provider's
 * scope.
 */
package di.factories;

import dagger.internal.Preconditions;

import com.prinotix.smartcart.data.database.SmartcartDatabase;
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionDao;
import com.prinotix.smartcart.di.modules.RoomModule;

import dagger.internal.Provider;

public final class MyCollectionDaoFactory implements Provider<MyCollectionDao> {
    private RoomModule module;
    private Provider<SmartcartDatabase> smartcartDatabaseProvider;

    public MyCollectionDaoFactory(RoomModule module, Provider<SmartcartDatabase> smartcartDatabaseProvider) {
        this.module = module;
        this.smartcartDatabaseProvider = smartcartDatabaseProvider;
    }

    @Override
    public MyCollectionDao get() {
        return provideMyCollectionDao(this.module, this.smartcartDatabaseProvider.get());
    }

    /**
     * Static path that skips the factory instance. A null DAO from the module becomes a
     * NullPointerException here.
     */
    public static MyCollectionDao provideMyCollectionDao(RoomModule roomModule, SmartcartDatabase smartcartDatabase) {
        return Preconditions.checkNotNullFromProvides(roomModule.provideMyCollectionDao(smartcartDatabase));
    }
}
