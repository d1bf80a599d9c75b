package di.factories;

import S9.e_2;

import com.prinotix.smartcart.data.database.SmartcartDatabase;
import com.prinotix.smartcart.data.repositories.feed.FeedDao;
import com.prinotix.smartcart.di.modules.RoomModule;

import S9.f_2;

/**
 * Takes the feed DAO from the database the provider supplies.
 */
public final class FeedDaoFactory implements f_2<FeedDao> {
    private RoomModule module;
    private f_2<SmartcartDatabase> smartcartDatabaseProvider;

    @Override
    public FeedDao get() {
        // The database comes from its provider on every call.
        return provideFeedDao(this.module, this.smartcartDatabaseProvider.get());
    }

    /**
     * The module's result is passed through e_2.c before being returned.
     */
    public static FeedDao provideFeedDao(RoomModule roomModule, SmartcartDatabase smartcartDatabase) {
        return e_2.c(roomModule.provideFeedDao(smartcartDatabase));
    }
}
