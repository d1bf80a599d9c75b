/*
 * Stores and reads saved search queries in the search_entity table through Room. The constructor
 * prepares an insert adapter and a delete-by-itemId adapter. insert, delete and deleteAll hand a
 * lambda to DBUtil.performSuspending, which runs it on a connection as a write inside a
 * transaction. getAll runs a read-only query outside a transaction and maps each row to a
 * SearchEntity. Every method suspends, so results arrive through the given Continuation.
 */
package com.prinotix.smartcart.data.repositories.search;

import androidx.room.RoomDatabase;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchDaoImpl implements SearchDao {
    private final RoomDatabase __db;

    private final androidx.room.EntityInsertAdapter<SearchEntity> __insertAdapterOfSearchEntity;

    private final androidx.room.EntityDeleteOrUpdateAdapter<SearchEntity> __deleteAdapterOfSearchEntity;

    public SearchDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfSearchEntity = new androidx.room.EntityInsertAdapter<SearchEntity>() {
            @Override
            protected String createQuery() {
                // nullif turns an itemId of 0 into NULL, and OR ABORT makes a constraint conflict
                // fail the insert instead of replacing a row.
                return "INSERT OR ABORT INTO `search_entity` (`itemId`,`search_query`) VALUES (nullif(?, 0),?)";
            }

            @Override
            protected void bind(final SQLiteStatement statement,
                              final SearchEntity entity) {
                statement.bindLong(1, entity.getItemId());
                // A null query is bound as SQL NULL, which getAll maps back to null.
                if (entity.getSearchQuery() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getSearchQuery());
                }
            }
        };
        this.__deleteAdapterOfSearchEntity = new androidx.room.EntityDeleteOrUpdateAdapter<SearchEntity>() {
            @Override
            protected String createQuery() {
                // Rows are matched on itemId alone, so the query text plays no part; an itemId
                // found in no row deletes nothing.
                return "DELETE FROM `search_entity` WHERE `itemId` = ?";
            }

            @Override
            protected void bind(final SQLiteStatement statement,
                              final SearchEntity entity) {
                statement.bindLong(1, entity.getItemId());
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object deleteAll(final Continuation<? super Unit> continuation) {
        // The arguments are read-only false and in-transaction true, so the delete runs as a write
        // inside a transaction.
        return DBUtil.performSuspending(__db, false, true, connection -> {
            final String _sql = "DELETE FROM search_entity";
            final SQLiteStatement _stmt = connection.prepare(_sql);
            try {
                // A single step runs the DELETE; it yields no rows, so its boolean result is not
                // read.
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                // Closing in finally releases the prepared statement even when step throws.
                _stmt.close();
            }
        }, continuation);
    }

    @Override
    public Object getAll(final Continuation<? super List<SearchEntity>> continuation) {
        final String _sql = "SELECT * FROM search_entity";
        // Read-only and outside a transaction, since the block only selects.
        return DBUtil.performSuspending(__db, true, false, connection -> {
                    final SQLiteStatement _stmt = connection.prepare(_sql);
                    try {
                        // Column indexes are looked up by name once, before the loop; a missing
                        // column throws here.
                        final int _columnIndexOfItemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "itemId");
                        final int _columnIndexOfSearchQuery = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_query");
                        final List<SearchEntity> _result = new ArrayList<SearchEntity>();
                        // Each step moves to the next row and returns false after the last, so an
                        // empty table yields an empty list, never null.
                        while (_stmt.step()) {
                            final SearchEntity _item;
                            final long _tmpItemId;
                            _tmpItemId = _stmt.getLong(_columnIndexOfItemId);
                            final String _tmpSearchQuery;
                            if (_stmt.isNull(_columnIndexOfSearchQuery)) {
                                _tmpSearchQuery = null;
                            } else {
                                _tmpSearchQuery = _stmt.getText(_columnIndexOfSearchQuery);
                            }
                            _item = new SearchEntity(_tmpItemId, _tmpSearchQuery);
                            _result.add(_item);
                        }
                        return _result;
                    } finally {
                        _stmt.close();
                    }
                }, continuation);
    }

    @Override
    public Object delete(final SearchEntity searchEntity,
            final Continuation<? super Unit> continuation) {
        // Runs the adapter-based delete as a write inside a transaction, with the same flags as
        // deleteAll.
        return DBUtil.performSuspending(__db, false, true,
                connection -> deleteEntityInTransaction(searchEntity, connection), continuation);
    }

    @Override
    public Object insert(final SearchEntity searchEntity,
            final Continuation<? super Unit> continuation) {
        return DBUtil.performSuspending(__db, false, true,
                connection -> insertEntityInTransaction(searchEntity, connection), continuation);
    }

    private Unit deleteEntityInTransaction(final SearchEntity _entity,
            final SQLiteConnection connection) {
        // The delete adapter binds this entity's itemId and runs its statement on the connection
        // inside the caller's transaction.
        __deleteAdapterOfSearchEntity.handle(connection, _entity);
        return Unit.INSTANCE;
    }

    private Unit insertEntityInTransaction(final SearchEntity _entity,
            final SQLiteConnection connection) {
        // Binds the entity through the insert adapter and runs it; an aborted insert throws out of
        // the transaction block.
        __insertAdapterOfSearchEntity.insert(connection, _entity);
        return Unit.INSTANCE;
    }
}
