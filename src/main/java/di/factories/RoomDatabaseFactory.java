package di.factories;

import S9.e_2;

import android.content.Context;

import com.prinotix.smartcart.data.database.SmartcartDatabase;
import com.prinotix.smartcart.di.modules.RoomModule;

import S9.f_2;

/**
 * Builds the database from the Context supplied by its provider.
 */
public final class RoomDatabaseFactory implements f_2<SmartcartDatabase> {
    private f_2<Context> contextProvider;
    private RoomModule module;

    @Override
    public SmartcartDatabase get() {
        // The Context comes from its provider on every call, so whether this is a single database
        // is up to the caller.
        return provideRoomDatabase(this.module, this.contextProvider.get());
    }

    public static SmartcartDatabase provideRoomDatabase(RoomModule roomModule, Context context) {
        return e_2.c(roomModule.provideRoomDatabase(context));
    }
}
