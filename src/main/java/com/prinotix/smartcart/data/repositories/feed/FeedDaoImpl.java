/*
 * Stores feed items in the SQLite table feed_entity through Room and reads them back. The
 * constructor builds one insert adapter that holds the INSERT text and binds an entity's seventeen
 * fields to its placeholders. insertAll passes a list to that adapter, deleteAll empties the
 * table, and getAll turns every row into a FeedDataItemEntity. Each public method implements a
 * Kotlin suspend function by handing its block and the caller's Continuation to
 * DBUtil.performSuspending. Writes run in a transaction and the read runs outside one. Each
 * statement a method prepares is closed in a finally block.
 */
package com.prinotix.smartcart.data.repositories.feed;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FeedDaoImpl implements FeedDao {
    /**
     * The Room database every method passes to DBUtil; the lambdas below also name their
     * SQLiteConnection parameter __db, which hides this field inside them.
     */
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and reused by every insertAll call; it owns the INSERT text
     * and the binding of one entity.
     */
    private final EntityInsertAdapter<FeedDataItemEntity> __insertAdapterOfFeedDataItemEntity;

    public FeedDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfFeedDataItemEntity = new EntityInsertAdapter<FeedDataItemEntity>() {
            @Override
            protected String createQuery() {
                // INSERT OR ABORT makes a row that breaks a table constraint fail with an error,
                // so insertAll's transaction rolls back. The seventeen columns are listed in the
                // same order as bind indexes 1 to 17 below, so adding or moving a column means
                // changing both. nullif(?, 0) turns an itemId of 0 into NULL: an entity with
                // itemId 0 is written with NULL, and one with itemId 42 is written with 42.
                return "INSERT OR ABORT INTO `feed_entity` (`isLocked`,`country`,`opened_at`,`updated_at`,`items_count`,`user_id`,`name`,`description`,`created_at`,`create`,`id`,`user_name`,`photo_url`,`last_name`,`first_name`,`email`,`itemId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            protected void bind(SQLiteStatement stmt, FeedDataItemEntity value) {
                // Each nullable getter is checked first because the Integer ones would throw a
                // NullPointerException when unboxed for bindLong; a null value is bound as SQL
                // NULL instead.
                if (value.getIsLocked() == null) {
                    stmt.bindNull(1);
                } else {
                    // The int is widened to long for bindLong, so no value is lost.
                    stmt.bindLong(1, value.getIsLocked());
                }
                if (value.getCountry() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindText(2, value.getCountry());
                }
                if (value.getOpenedAt() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindText(3, value.getOpenedAt());
                }
                if (value.getUpdatedAt() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindText(4, value.getUpdatedAt());
                }
                if (value.getItemsCount() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getItemsCount());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.getUserId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindText(7, value.getName());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindText(8, value.getDescription());
                }
                if (value.getCreatedAt() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindText(9, value.getCreatedAt());
                }
                if (value.getCreate() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindText(10, value.getCreate());
                }
                if (value.getId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.getId());
                }
                if (value.getUserName() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindText(12, value.getUserName());
                }
                if (value.getPhotoUrl() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindText(13, value.getPhotoUrl());
                }
                if (value.getLastName() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindText(14, value.getLastName());
                }
                if (value.getFirstName() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindText(15, value.getFirstName());
                }
                if (value.getEmail() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindText(16, value.getEmail());
                }
                // itemId is a primitive long, so it needs no null check; the nullif in the query
                // decides whether 0 is stored as NULL.
                stmt.bindLong(17, value.getItemId());
            }
        };
    }

    /**
     * The list is empty because every column is bound and read as plain text or integer, so no
     * type converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Runs insertItems on a writable connection inside a transaction (isReadOnly false,
     * inTransaction true), so a list is stored whole or not at all; an empty list inserts nothing.
     */
    @Override
    public Object insertAll(final List<FeedDataItemEntity> items,
            Continuation<? super Unit> continuation) {
        return DBUtil.performSuspending(__db, false, true,
                (__db) -> FeedDaoImpl.this.insertItems(items, __db), continuation);
    }

    /**
     * Returns Unit.INSTANCE because the block given to performSuspending must produce a value.
     */
    private final Unit insertItems(List<FeedDataItemEntity> items, SQLiteConnection _db) {
        this.__insertAdapterOfFeedDataItemEntity.insert(_db, items);
        return Unit.INSTANCE;
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return DBUtil.performSuspending(__db, false, true, (__db) -> {
            final SQLiteStatement _stmt = __db.prepare("DELETE FROM feed_entity");
            try {
                // One step executes the delete; its boolean result is ignored because a DELETE
                // returns no rows.
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                // Closing in finally releases the statement even when step throws.
                _stmt.close();
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<FeedDataItemEntity>> continuation) {
        // Reads without a transaction (isReadOnly true, inTransaction false), so only a read
        // connection is needed.
        final String _sql = "SELECT * FROM feed_entity";
        return DBUtil.performSuspending(__db, true, false, (__db) -> {
            final SQLiteStatement _stmt = __db.prepare(_sql);
            try {
                // Column positions are looked up by name once, before the loop, rather than
                // assumed from SELECT *. getColumnIndexOrThrow throws if a column is missing, so a
                // table without one of these seventeen columns fails before any row is read.
                final int _cursorIndexOfIsLocked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isLocked");
                final int _cursorIndexOfCountry = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "country");
                final int _cursorIndexOfOpenedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "opened_at");
                final int _cursorIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
                final int _cursorIndexOfItemsCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "items_count");
                final int _cursorIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_id");
                final int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                final int _cursorIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
                final int _cursorIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_at");
                final int _cursorIndexOfCreate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "create");
                final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _cursorIndexOfUserName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_name");
                final int _cursorIndexOfPhotoUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "photo_url");
                final int _cursorIndexOfLastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_name");
                final int _cursorIndexOfFirstName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "first_name");
                final int _cursorIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
                final int _cursorIndexOfItemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "itemId");
                // An empty table gives an empty list, never null.
                final List<FeedDataItemEntity> _result = new ArrayList<>();
                while (_stmt.step()) {
                    final Integer _tmpIsLocked;
                    // isNull is checked first because getLong gives 0 for an SQL NULL; without the
                    // check, a stored NULL would come back as 0 instead of null.
                    if (_stmt.isNull(_cursorIndexOfIsLocked)) {
                        _tmpIsLocked = null;
                    } else {
                        // The cast keeps the low 32 bits of the stored long: 42 stays 42, while
                        // 4294967297 would become 1.
                        _tmpIsLocked = (int) _stmt.getLong(_cursorIndexOfIsLocked);
                    }
                    final String _tmpCountry;
                    if (_stmt.isNull(_cursorIndexOfCountry)) {
                        _tmpCountry = null;
                    } else {
                        _tmpCountry = _stmt.getText(_cursorIndexOfCountry);
                    }
                    final String _tmpOpenedAt;
                    if (_stmt.isNull(_cursorIndexOfOpenedAt)) {
                        _tmpOpenedAt = null;
                    } else {
                        _tmpOpenedAt = _stmt.getText(_cursorIndexOfOpenedAt);
                    }
                    final String _tmpUpdatedAt;
                    if (_stmt.isNull(_cursorIndexOfUpdatedAt)) {
                        _tmpUpdatedAt = null;
                    } else {
                        _tmpUpdatedAt = _stmt.getText(_cursorIndexOfUpdatedAt);
                    }
                    final Integer _tmpItemsCount;
                    if (_stmt.isNull(_cursorIndexOfItemsCount)) {
                        _tmpItemsCount = null;
                    } else {
                        _tmpItemsCount = (int) _stmt.getLong(_cursorIndexOfItemsCount);
                    }
                    final Integer _tmpUserId;
                    if (_stmt.isNull(_cursorIndexOfUserId)) {
                        _tmpUserId = null;
                    } else {
                        _tmpUserId = (int) _stmt.getLong(_cursorIndexOfUserId);
                    }
                    final String _tmpName;
                    if (_stmt.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _stmt.getText(_cursorIndexOfName);
                    }
                    final String _tmpDescription;
                    if (_stmt.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = _stmt.getText(_cursorIndexOfDescription);
                    }
                    final String _tmpCreatedAt;
                    if (_stmt.isNull(_cursorIndexOfCreatedAt)) {
                        _tmpCreatedAt = null;
                    } else {
                        _tmpCreatedAt = _stmt.getText(_cursorIndexOfCreatedAt);
                    }
                    final String _tmpCreate;
                    if (_stmt.isNull(_cursorIndexOfCreate)) {
                        _tmpCreate = null;
                    } else {
                        _tmpCreate = _stmt.getText(_cursorIndexOfCreate);
                    }
                    final Integer _tmpId;
                    if (_stmt.isNull(_cursorIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = (int) _stmt.getLong(_cursorIndexOfId);
                    }
                    final String _tmpUserName;
                    if (_stmt.isNull(_cursorIndexOfUserName)) {
                        _tmpUserName = null;
                    } else {
                        _tmpUserName = _stmt.getText(_cursorIndexOfUserName);
                    }
                    final String _tmpPhotoUrl;
                    if (_stmt.isNull(_cursorIndexOfPhotoUrl)) {
                        _tmpPhotoUrl = null;
                    } else {
                        _tmpPhotoUrl = _stmt.getText(_cursorIndexOfPhotoUrl);
                    }
                    final String _tmpLastName;
                    if (_stmt.isNull(_cursorIndexOfLastName)) {
                        _tmpLastName = null;
                    } else {
                        _tmpLastName = _stmt.getText(_cursorIndexOfLastName);
                    }
                    final String _tmpFirstName;
                    if (_stmt.isNull(_cursorIndexOfFirstName)) {
                        _tmpFirstName = null;
                    } else {
                        _tmpFirstName = _stmt.getText(_cursorIndexOfFirstName);
                    }
                    final String _tmpEmail;
                    if (_stmt.isNull(_cursorIndexOfEmail)) {
                        _tmpEmail = null;
                    } else {
                        _tmpEmail = _stmt.getText(_cursorIndexOfEmail);
                    }
                    // There is no null check here: getLong reads a NULL itemId back as 0, the same
                    // value that insert turns into NULL.
                    final long _tmpItemId;
                    _tmpItemId = _stmt.getLong(_cursorIndexOfItemId);
                    // Arguments follow the same column order as the INSERT, from isLocked to
                    // itemId.
                    _result.add(new FeedDataItemEntity(_tmpIsLocked, _tmpCountry, _tmpOpenedAt, _tmpUpdatedAt, _tmpItemsCount, _tmpUserId, _tmpName, _tmpDescription, _tmpCreatedAt, _tmpCreate, _tmpId, _tmpUserName, _tmpPhotoUrl, _tmpLastName, _tmpFirstName, _tmpEmail, _tmpItemId));
                }
                return _result;
            } finally {
                // Closing in finally releases the statement even when a read or a column lookup
                // throws.
                _stmt.close();
            }
        }, continuation);
    }
}
