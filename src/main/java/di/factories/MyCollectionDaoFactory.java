package di.factories;

import S9.e_2;

import com.prinotix.smartcart.data.database.SmartcartDatabase;
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionDao;
import com.prinotix.smartcart.di.modules.RoomModule;

import S9.f_2;

/**
 * Takes the collection DAO from the database the provider supplies.
 */
public final class MyCollectionDaoFactory implements f_2<MyCollectionDao> {
    private RoomModule module;
    private f_2<SmartcartDatabase> smartcartDatabaseProvider;

    @Override
    public MyCollectionDao get() {
        // The database comes from its provider on every call, so its sharing is up to that
        // provider.
        return provideMyCollectionDao(this.module, this.smartcartDatabaseProvider.get());
    }

    /**
     * The module's result is passed through e_2.c before being returned.
     */
    public static MyCollectionDao provideMyCollectionDao(RoomModule roomModule, SmartcartDatabase smartcartDatabase) {
        return e_2.c(roomModule.provideMyCollectionDao(smartcartDatabase));
    }
}
