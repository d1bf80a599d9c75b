/*
 * Creates the SmartcartDatabase by passing the Context from contextProvider to
 * RoomModule.provideRoomDatabase. Every DAO factory takes a Provider<SmartcartDatabase>. Because
 * this class calls the module on every get, sharing one database depends on how the graph scopes
 * this provider.
 */
package di.factories;

import dagger.internal.Preconditions;

import android.content.Context;

import com.prinotix.smartcart.data.database.SmartcartDatabase;
import com.prinotix.smartcart.di.modules.RoomModule;

import dagger.internal.Provider;

public final class RoomDatabaseFactory implements Provider<SmartcartDatabase> {
    private Provider<Context> contextProvider;
    private RoomModule module;

    public RoomDatabaseFactory(RoomModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public SmartcartDatabase get() {
        return provideRoomDatabase(this.module, this.contextProvider.get());
    }

    /**
     * A null database from the module fails here with a NullPointerException.
     */
    public static SmartcartDatabase provideRoomDatabase(RoomModule roomModule, Context context) {
        return Preconditions.checkNotNullFromProvides(roomModule.provideRoomDatabase(context));
    }
}
