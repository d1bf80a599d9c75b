package data.migration

import app.db.SupportSQLiteDatabase
import app.util.MigrationException
import data.driver.SQLiteConnection
import data.sqlite.DriverConnection

abstract class Migration(
    @JvmField val startVersion: Int,
    @JvmField val endVersion: Int
) {
    /**
     * Executes migration steps needed to go from [startVersion] to [endVersion] using the provided
     * [connection]. By default only a [DriverConnection] is supported; its database is passed on to
     * the [SupportSQLiteDatabase] variant.
     */
    open fun migrate(connection: SQLiteConnection) {
        // Only a DriverConnection can be bridged. Any other connection type needs a subclass to
        // override this method.
        if (connection !is DriverConnection) {
            throw MigrationException(
                "Migration functionality with a provided SQLiteDriver requires overriding the " +
                    "migrate(SQLiteConnection) function."
            )
        }
        // This delegates to the other overload, which throws unless it is overridden. A subclass
        // must therefore override at least one migrate variant.
        migrate(connection.database)
    }

    /**
     * Executes migration steps needed to go from [startVersion] to [endVersion] using the provided
     * [db]. Subclasses have to override this; the default implementation always throws.
     */
    open fun migrate(db: SupportSQLiteDatabase) {
        throw MigrationException(
            "Migration functionality with a SupportSQLiteDatabase (without a provided" +
                " SQLiteDriver) requires overriding the migrate(SupportSQLiteDatabase) function."
        )
    }
}
