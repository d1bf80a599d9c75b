package di.factories;

import S9.e_2;

import com.prinotix.smartcart.data.database.SmartcartDatabase;
import com.prinotix.smartcart.data.repositories.search.SearchDao;
import com.prinotix.smartcart.di.modules.RoomModule;

import S9.f_2;

/**
 * Takes the search DAO from the database the provider supplies.
 */
public final class SearchDaoFactory implements f_2<SearchDao> {
    private RoomModule module;
    private f_2<SmartcartDatabase> smartcartDatabaseProvider;

    @Override
    public SearchDao get() {
        // The database comes from its provider on every call.
        return provideSearchDao(this.module, this.smartcartDatabaseProvider.get());
    }

    /**
     * The module's result is passed through e_2.c before being returned.
     */
    public static SearchDao provideSearchDao(RoomModule roomModule, SmartcartDatabase smartcartDatabase) {
        return e_2.c(roomModule.provideSearchDao(smartcartDatabase));
    }
}
