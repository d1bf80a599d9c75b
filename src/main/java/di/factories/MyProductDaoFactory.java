/*
 * Supplies a CollectionItemDao, although the class and the module method both use the "MyProduct"
 * naming. On each get it pulls a SmartcartDatabase from the upstream provider and asks
 * RoomModule.provideMyProductDao for the DAO. Look for the type, not the class name, when tracing
 * where it is injected.
 */
package di.factories;

import dagger.internal.Preconditions;

import com.prinotix.smartcart.data.database.SmartcartDatabase;
import com.prinotix.smartcart.data.repositories.mycollections.CollectionItemDao;
import com.prinotix.smartcart.di.modules.RoomModule;

import dagger.internal.Provider;

public final class MyProductDaoFactory implements Provider<CollectionItemDao> {
    private RoomModule module;
    private Provider<SmartcartDatabase> smartcartDatabaseProvider;

    public MyProductDaoFactory(RoomModule module, Provider<SmartcartDatabase> smartcartDatabaseProvider) {
        this.module = module;
        this.smartcartDatabaseProvider = smartcartDatabaseProvider;
    }

    @Override
    public CollectionItemDao get() {
        return provideMyProductDao(this.module, this.smartcartDatabaseProvider.get());
    }

    /**
     * A null DAO from the module fails here with a NullPointerException.
     */
    public static CollectionItemDao provideMyProductDao(RoomModule roomModule, SmartcartDatabase smartcartDatabase) {
        return Preconditions.checkNotNullFromProvides(roomModule.provideMyProductDao(smartcartDatabase));
    }
}
