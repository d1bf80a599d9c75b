package com.prinotix.smartcart.data.repositories.search;

import androidx.room.z_2;

import app.util.L_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import v2.k_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchDaoImpl implements SearchDao {
    private final z_2 __db;

    private final androidx.room.f_2<SearchEntity> __insertAdapterOfSearchEntity;

    private final androidx.room.e_2<SearchEntity> __deleteAdapterOfSearchEntity;

    public SearchDaoImpl(final z_2 __db) {
        this.__db = __db;
        this.__insertAdapterOfSearchEntity = new androidx.room.f_2<SearchEntity>() {
            @Override
            protected String b() {
                // An item id of 0 becomes NULL, so the database assigns a new row id; any other id
                // is kept as given.
                return "INSERT OR ABORT INTO `search_entity` (`itemId`,`search_query`) VALUES (nullif(?, 0),?)";
            }

            @Override
            protected void a(final z2.e_2 statement,
                              final SearchEntity entity) {
                statement.e(1, entity.getItemId());
                if (entity.getSearchQuery() == null) {
                    statement.f(2);
                } else {
                    statement.m(2, entity.getSearchQuery());
                }
            }
        };
        this.__deleteAdapterOfSearchEntity = new androidx.room.e_2<SearchEntity>() {
            @Override
            protected String b() {
                // Rows are matched only by item id, so the search query text of the passed entity
                // is ignored.
                return "DELETE FROM `search_entity` WHERE `itemId` = ?";
            }

            @Override
            protected void a(final z2.e_2 statement,
                              final SearchEntity entity) {
                statement.e(1, entity.getItemId());
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object deleteAll(final ha.f_2<? super L_2> continuation) {
        // The two flags differ from getAll: this call opens a write transaction instead of a read.
        return v2.b_2.d(__db, false, true, connection -> {
            final String _sql = "DELETE FROM search_entity";
            final z2.e_2 _stmt = connection.H0(_sql);
            try {
                // A single step runs the delete; the statement returns no rows.
                _stmt.step();
                return L_2.a;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    @Override
    public Object getAll(final ha.f_2<? super List<SearchEntity>> continuation) {
        final String _sql = "SELECT * FROM search_entity";
        // Runs as a read-only call with no transaction.
        return v2.b_2.d(__db, true, false, connection -> {
                    final z2.e_2 _stmt = connection.H0(_sql);
                    try {
                        // Columns are looked up by name, so a change to the column order of the
                        // table does not break this read.
                        final int _columnIndexOfItemId = k_2.c(_stmt, "itemId");
                        final int _columnIndexOfSearchQuery = k_2.c(_stmt, "search_query");
                        final List<SearchEntity> _result = new ArrayList<SearchEntity>();
                        // An empty table gives an empty list, never null.
                        while (_stmt.step()) {
                            final SearchEntity _item;
                            final long _tmpItemId;
                            _tmpItemId = _stmt.getLong(_columnIndexOfItemId);
                            final String _tmpSearchQuery;
                            // The query column is nullable, so a NULL is checked first and kept as
                            // null instead of being read as text.
                            if (_stmt.isNull(_columnIndexOfSearchQuery)) {
                                _tmpSearchQuery = null;
                            } else {
                                _tmpSearchQuery = _stmt.t0(_columnIndexOfSearchQuery);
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
            final ha.f_2<? super L_2> continuation) {
        // Runs the adapter inside a write transaction, so a failing delete leaves the table as it
        // was.
        return v2.b_2.d(__db, false, true,
                connection -> deleteEntityInTransaction(searchEntity, connection), continuation);
    }

    @Override
    public Object insert(final SearchEntity searchEntity,
            final ha.f_2<? super L_2> continuation) {
        // With OR ABORT, a duplicate item id fails the insert and the transaction instead of
        // replacing the row.
        return v2.b_2.d(__db, false, true,
                connection -> insertEntityInTransaction(searchEntity, connection), continuation);
    }

    private L_2 deleteEntityInTransaction(final SearchEntity _entity,
            final z2.b_2 connection) {
        __deleteAdapterOfSearchEntity.c(connection, _entity);
        return L_2.a;
    }

    private L_2 insertEntityInTransaction(final SearchEntity _entity,
            final z2.b_2 connection) {
        __insertAdapterOfSearchEntity.d(connection, _entity);
        return L_2.a;
    }
}
