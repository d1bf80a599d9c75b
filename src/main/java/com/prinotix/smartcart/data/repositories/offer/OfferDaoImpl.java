/*
 * Writes offer rows to the Offer_Entity table through Room. The constructor keeps the database and
 * builds an insert adapter whose SQL and binding turn one OfferEntity into one INSERT statement.
 */
package com.prinotix.smartcart.data.repositories.offer;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

import androidx.sqlite.SQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OfferDaoImpl implements OfferDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<OfferEntity> __insertAdapterOfOfferEntity;

  public OfferDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfOfferEntity = new EntityInsertAdapter<OfferEntity>() {
      @Override
      protected String createQuery() {
        // nullif turns a bound itemId of 0 into NULL, and OR ABORT makes a constraint conflict
        // fail the statement instead of replacing a row.
        return "INSERT OR ABORT INTO `Offer_Entity` (`itemId`,`Offer_Id`,`Offer_Name`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final OfferEntity entity) {
        statement.bindLong(1, entity.getItemId());
        statement.bindLong(2, entity.getOfferId());
        // A null offer name is stored as SQL NULL rather than as text.
        if (entity.getOfferName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getOfferName());
        }
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
