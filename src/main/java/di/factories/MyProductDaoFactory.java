package di.factories;

import S9.e_2;

import com.prinotix.smartcart.data.database.SmartcartDatabase;
import com.prinotix.smartcart.data.repositories.mycollections.CollectionItemDao;
import com.prinotix.smartcart.di.modules.RoomModule;

import S9.f_2;

/**
 * Although the class is named for products, it supplies CollectionItemDao.
 */
public final class MyProductDaoFactory implements f_2<CollectionItemDao> {
    private RoomModule module;
    private f_2<SmartcartDatabase> smartcartDatabaseProvider;

    @Override
    public CollectionItemDao get() {
        // The database comes from its provider on every call.
        return provideMyProductDao(this.module, this.smartcartDatabaseProvider.get());
    }

    /**
     * The module method is provideMyProductDao, and it returns a CollectionItemDao.
     */
    public static CollectionItemDao provideMyProductDao(RoomModule roomModule, SmartcartDatabase smartcartDatabase) {
        return e_2.c(roomModule.provideMyProductDao(smartcartDatabase));
    }
}
