package com.prinotix.smartcart.data.repositories.offer;

import androidx.room.f_2;
import androidx.room.z_2;

import java.util.Collections;
import java.util.List;

import z2.e_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OfferDaoImpl implements OfferDao {
  private final z_2 __db;

  private final f_2<OfferEntity> __insertAdapterOfOfferEntity;

  public OfferDaoImpl(final z_2 __db) {
    this.__db = __db;
    this.__insertAdapterOfOfferEntity = new f_2<OfferEntity>() {
      @Override
      protected String b() {
        // Binding 0 for the id is turned into NULL by nullif, so an id of 0 lets the database
        // assign a fresh row id.
        return "INSERT OR ABORT INTO `Offer_Entity` (`itemId`,`Offer_Id`,`Offer_Name`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void a(final e_2 statement,
          final OfferEntity entity) {
        // Parameter indexes are 1-based and follow the column order of the insert statement.
        statement.e(1, entity.getItemId());
        statement.e(2, entity.getOfferId());
        // A null name is bound as SQL NULL rather than as text.
        if (entity.getOfferName() == null) {
          statement.f(3);
        } else {
          statement.m(3, entity.getOfferName());
        }
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
