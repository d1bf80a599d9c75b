package di.factories;

import S9.e_2;

import com.prinotix.smartcart.data.database.SmartcartDatabase;
import com.prinotix.smartcart.data.repositories.feed.ItemDao;
import com.prinotix.smartcart.di.modules.RoomModule;

import S9.f_2;

/**
 * Although the class is named for products, it supplies ItemDao.
 */
public final class ProductDaoFactory implements f_2<ItemDao> {
    private RoomModule module;
    private f_2<SmartcartDatabase> smartcartDatabaseProvider;

    @Override
    public ItemDao get() {
        // The database comes from its provider on every call.
        return provideProductDao(this.module, this.smartcartDatabaseProvider.get());
    }

    /**
     * The module's result is passed through e_2.c before being returned.
     */
    public static ItemDao provideProductDao(RoomModule roomModule, SmartcartDatabase smartcartDatabase) {
        return e_2.c(roomModule.provideProductDao(smartcartDatabase));
    }
}
