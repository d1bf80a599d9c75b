/*
 * Stores and reads MyCollectionDataEntity rows in my_collections_table through a Room database.
 * The constructor builds one insert adapter whose ten-column INSERT and bind step must stay in the
 * same order, and insertAll runs it over a list in a write transaction. deleteAll empties the
 * table and getAll returns every row, rebuilding each entity through its ten-argument constructor.
 * Each method hands its block to DBUtil.performSuspending and returns either its result or the
 * suspension marker, with the value reaching the caller's continuation.
 */
package com.prinotix.smartcart.data.repositories.mycollections;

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

/**
 * Holds only the database and the insert adapter, both final and set in the constructor, so calls
 * share no changing state.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MyCollectionDaoImpl implements MyCollectionDao {
  private final RoomDatabase __db;

  // Created once and reused by every insertAll; it takes its SQL from createQuery and fills each
  // element's values through bind.
  private final EntityInsertAdapter<MyCollectionDataEntity> __insertAdapterOfMyCollectionDataEntity;

  public MyCollectionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfMyCollectionDataEntity = new EntityInsertAdapter<MyCollectionDataEntity>() {
      @Override
      protected String createQuery() {
        // INSERT OR ABORT fails the statement on a constraint conflict rather than replacing the
        // row; placeholders 1 to 10 follow the column list, is_locked first and itemId last.
        return "INSERT OR ABORT INTO `my_collections_table` (`is_locked`,`country`,`opened_at`,`updated_at`,`user_id`,`name`,`description`,`created_at`,`id`,`itemId`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(SQLiteStatement stmt, MyCollectionDataEntity value) {
        // Nullable fields bind NULL when absent; is_locked, user_id and id are bound as integers
        // and the remaining six fields as text, and each index must match the column's position in
        // createQuery.
        if (value.getIsLocked() == null) {
          stmt.bindNull(1);
        } else {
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
        if (value.getUserId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getUserId());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindText(6, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindText(7, value.getDescription());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindText(8, value.getCreatedAt());
        }
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getId());
        }
        // an itemId of 0 becomes NULL in the query, so SQLite assigns the key
        stmt.bindLong(10, value.getItemId());
      }
    };
  }

  // Empty, because every field binds directly as text or long and needs no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Body of insertAll, run on the connection that performSuspending supplies; an empty list
  // inserts no rows.
  private Unit insertInTransaction(List<MyCollectionDataEntity> list,
      SQLiteConnection _db) {
    __insertAdapterOfMyCollectionDataEntity.insert(_db, list);
    return Unit.INSTANCE;
  }

  // Writes inside a transaction, so if any row aborts the exception leaves this call and the rows
  // already inserted from the same list are rolled back.
  @Override
  public Object insertAll(List<MyCollectionDataEntity> list,
      Continuation<? super Unit> continuation) {
    return DBUtil.performSuspending(__db, false, true, _db -> MyCollectionDaoImpl.this.insertInTransaction(list, _db), continuation);
  }

  // Deletes every row of my_collections_table with no filter, as a write inside a transaction.
  @Override
  public Object deleteAll(Continuation<? super Unit> continuation) {
    return DBUtil.performSuspending(__db, false, true, _db -> {
      final String _sql = "DELETE FROM my_collections_table";
      final SQLiteStatement _stmt = _db.prepare(_sql);
      try {
        // One step runs the DELETE, and the finally block closes the statement even if the step
        // throws.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, continuation);
  }

  // Returns every row in whatever order SQLite yields, with no ORDER BY; an empty table gives an
  // empty list. Runs read-only and outside a transaction.
  @Override
  public Object getAll(Continuation<? super List<MyCollectionDataEntity>> continuation) {
    return DBUtil.performSuspending(__db, true, false, _db -> {
      final String _sql = "SELECT * FROM my_collections_table";
      final SQLiteStatement _stmt = _db.prepare(_sql);
      try {
        // Indexes are resolved by column name before stepping, so a missing column throws before
        // any row is read.
        final int _cursorIndexOfIsLocked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_locked");
        final int _cursorIndexOfCountry = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "country");
        final int _cursorIndexOfOpenedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "opened_at");
        final int _cursorIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
        final int _cursorIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_id");
        final int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _cursorIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _cursorIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_at");
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfItemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "itemId");
        final List<MyCollectionDataEntity> _result = new ArrayList<MyCollectionDataEntity>();
        while (_stmt.step()) {
          // NULL stays a null Integer; any other value is read as a long and cast to int, keeping
          // only its low 32 bits.
          final Integer _tmpIsLocked;
          if (_stmt.isNull(_cursorIndexOfIsLocked)) {
            _tmpIsLocked = null;
          } else {
            final int _tmp;
            _tmp = (int) (_stmt.getLong(_cursorIndexOfIsLocked));
            _tmpIsLocked = _tmp;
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
          final Integer _tmpUserId;
          if (_stmt.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            final int _tmp_1;
            _tmp_1 = (int) (_stmt.getLong(_cursorIndexOfUserId));
            _tmpUserId = _tmp_1;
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
          final Integer _tmpId;
          if (_stmt.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            final int _tmp_2;
            _tmp_2 = (int) (_stmt.getLong(_cursorIndexOfId));
            _tmpId = _tmp_2;
          }
          // itemId is read with no NULL check into a primitive long, since the insert either
          // stores it or lets SQLite assign it.
          final long _tmpItemId;
          _tmpItemId = _stmt.getLong(_cursorIndexOfItemId);
          final MyCollectionDataEntity _item;
          // All ten values go through the constructor in column order, so unlike
          // ProductEntityDaoImpl.getItems no setter call follows.
          _item = new MyCollectionDataEntity(_tmpIsLocked,_tmpCountry,_tmpOpenedAt,_tmpUpdatedAt,_tmpUserId,_tmpName,_tmpDescription,_tmpCreatedAt,_tmpId,_tmpItemId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, continuation);
  }
}
