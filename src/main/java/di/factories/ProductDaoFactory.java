package di.factories;

import dagger.internal.Preconditions;

import com.prinotix.smartcart.data.database.SmartcartDatabase;
import com.prinotix.smartcart.data.repositories.feed.ItemDao;
import com.prinotix.smartcart.di.modules.RoomModule;

import dagger.internal.Provider;

/**
 * Although the class is named for products, it supplies ItemDao.
 */
public final class ProductDaoFactory implements Provider<ItemDao> {
    private RoomModule module;
    private Provider<SmartcartDatabase> smartcartDatabaseProvider;

    public ProductDaoFactory(RoomModule module, Provider<SmartcartDatabase> smartcartDatabaseProvider) {
        this.module = module;
        this.smartcartDatabaseProvider = smartcartDatabaseProvider;
    }

    @Override
    public ItemDao get() {
        // The database comes from its provider on every call.
        return provideProductDao(this.module, this.smartcartDatabaseProvider.get());
    }

    /**
     * The module's result is passed through e_2.c before being returned.
     */
    public static ItemDao provideProductDao(RoomModule roomModule, SmartcartDatabase smartcartDatabase) {
        return Preconditions.checkNotNullFromProvides(roomModule.provideProductDao(smartcartDatabase));
    }
}
