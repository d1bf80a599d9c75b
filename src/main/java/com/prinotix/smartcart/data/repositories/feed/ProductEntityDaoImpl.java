/*
 * Stores and reads FeedProductDto rows in the product_entity SQLite table through a Room database.
 * The constructor builds one insert adapter whose query names 31 columns and whose bind step fills
 * the placeholders in that same order, so the column list and the bind indexes must always change
 * together. insertItems runs the adapter over a whole list in a write transaction, deleteItems
 * empties the table, and getItems selects rows by collection_id and rebuilds each DTO column by
 * column. Every method hands its block to DBUtil.performSuspending, which chooses read or write
 * access and whether to wrap the block in a transaction.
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

/**
 * Implements the three ItemDao operations and holds only the two final fields set in the
 * constructor, so no state is carried from one call to the next.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductEntityDaoImpl implements ItemDao {
  // Database that every call goes through; performSuspending takes a connection from it for each
  // block it runs.
  private final RoomDatabase __db;

  // Created once in the constructor and reused by every insertItems call; it takes its SQL from
  // createQuery and fills each row's values through bind.
  private final EntityInsertAdapter<FeedProductDto> __insertAdapterOfProductDataItemEntity;

  // Only stores the database and builds the adapter; no SQL runs until one of the DAO methods is
  // called.
  public ProductEntityDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter supplies just the SQL text and the per-object binding, while
    // EntityInsertAdapter prepares the statement and steps it for each element.
    this.__insertAdapterOfProductDataItemEntity = new EntityInsertAdapter<FeedProductDto>() {
      @Override
      protected String createQuery() {
        // INSERT OR ABORT makes a constraint conflict, such as a duplicate key, fail the statement
        // with an error instead of replacing or skipping the row. Placeholder positions are the
        // bind indexes: country is 1, img is 2, and so on up to itemId at 30 and userId at 31.
        return "INSERT OR ABORT INTO `product_entity` (`country`,`img`,`link`,`rating`,`description`,`created_at`,`title`,`img_is_cropped`,`updated_at`,`price`,`parser_shop_id`,`link_hash`,`our_rating`,`currency`,`id`,`brand`,`seller_id`,`parse_enable`,`images`,`characteristics`,`offer_id`,`offer_name`,`orders_count`,`metacommerce_id`,`bad_link`,`category`,`link_slug`,`reviews_count`,`collection_id`,`itemId`,`userId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?)";
      }

      @Override
      protected void bind(SQLiteStatement stmt, FeedProductDto value) {
        // Each nullable field binds SQL NULL when absent and its value otherwise; the index here
        // must match the field's position in the column list of createQuery, or values land in the
        // wrong columns.
        if (value.getCountry() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindText(1, value.getCountry());
        }
        if (value.getImg() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindText(2, value.getImg());
        }
        if (value.getLink() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindText(3, value.getLink());
        }
        if (value.getRating() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindText(4, value.getRating());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindText(5, value.getDescription());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindText(6, value.getCreatedAt());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindText(7, value.getTitle());
        }
        // Integer-valued fields such as img_is_cropped go in through bindLong, and getItems reads
        // them back with getLong narrowed to int.
        if (value.getImgIsCropped() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getImgIsCropped());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindText(9, value.getUpdatedAt());
        }
        // price is the only field bound as a floating-point number, and getItems reads it back
        // with getDouble.
        if (value.getPrice() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getPrice());
        }
        if (value.getParserShopId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getParserShopId());
        }
        if (value.getLinkHash() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindText(12, value.getLinkHash());
        }
        if (value.getOurRating() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindText(13, value.getOurRating());
        }
        if (value.getCurrency() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindText(14, value.getCurrency());
        }
        // id is bound like any other nullable column and has nothing to do with the NULL-for-zero
        // handling that itemId gets at index 30.
        if (value.getId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getId());
        }
        if (value.getBrand() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindText(16, value.getBrand());
        }
        if (value.getSellerId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindText(17, value.getSellerId());
        }
        if (value.getParseEnable() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getParseEnable());
        }
        if (value.getImages() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindText(19, value.getImages());
        }
        if (value.getCharacteristics() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindText(20, value.getCharacteristics());
        }
        if (value.getOfferId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getOfferId());
        }
        if (value.getOfferName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindText(22, value.getOfferName());
        }
        // orders_count is bound as text rather than a number, and reviews_count at index 28 is
        // handled the same way, so both come back as Strings.
        if (value.getOrdersCount() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindText(23, value.getOrdersCount());
        }
        if (value.getMetacommerceId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindText(24, value.getMetacommerceId());
        }
        if (value.getBadLink() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getBadLink());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindText(26, value.getCategory());
        }
        if (value.getLinkSlug() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindText(27, value.getLinkSlug());
        }
        if (value.getReviewsCount() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindText(28, value.getReviewsCount());
        }
        if (value.getCollectionId() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getCollectionId());
        }
        // an itemId of 0 becomes NULL in the query, so SQLite assigns the key
        stmt.bindLong(30, value.getItemId());
        // userId is bound as a long with no null branch and is stored exactly as given, so unlike
        // itemId a value of 0 is kept as 0.
        stmt.bindLong(31, value.getUserId());
      }
    };
  }

  // Returns an empty list: every field binds directly as text, long or double, so no type
  // converter classes are required.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Body of insertItems, run on the connection that performSuspending supplies; it returns Unit so
  // it matches the block's expected result type.
  private Unit insertInTransaction(List<FeedProductDto> list,
      SQLiteConnection _db) {
    // Binds and steps the prepared INSERT once per element of the list; an empty list inserts no
    // rows.
    __insertAdapterOfProductDataItemEntity.insert(_db, list);
    return Unit.INSTANCE;
  }

  // Runs the insert as a write (isReadOnly false) inside a transaction (inTransaction true), so if
  // any row aborts the exception leaves this call and the rows already inserted from the same list
  // are rolled back. The Object result is either the finished value or the coroutine suspension
  // marker, with completion delivered through the continuation.
  @Override
  public Object insertItems(List<FeedProductDto> list, Continuation<? super Unit> continuation) {
    return DBUtil.performSuspending(__db, false, true, _db -> ProductEntityDaoImpl.this.insertInTransaction(list, _db), continuation);
  }

  // Removes every row of product_entity, whatever its collection_id or userId, as a write inside a
  // transaction.
  @Override
  public Object deleteItems(Continuation<? super Unit> continuation) {
    return DBUtil.performSuspending(__db, false, true, _db -> {
      final String _sql = "DELETE FROM product_entity";
      final SQLiteStatement _stmt = _db.prepare(_sql);
      try {
        // A DELETE produces no result rows, so a single step executes it and the returned flag is
        // ignored.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        // Closing in finally releases the prepared statement even when step throws.
        _stmt.close();
      }
    }, continuation);
  }

  // Returns the rows whose collection_id equals the argument, in whatever order SQLite yields
  // since there is no ORDER BY; no match gives an empty list, never null.
  @Override
  public Object getItems(String collectionId,
      Continuation<? super List<FeedProductDto>> continuation) {
    // Read-only and without a transaction, because the block runs only a single SELECT.
    return DBUtil.performSuspending(__db, true, false, _db -> {
      final String _sql = "SELECT * FROM product_entity WHERE collection_id = ?";
      final SQLiteStatement _stmt = _db.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null collectionId binds NULL, and because collection_id = NULL is never true in SQL,
        // the result is then always an empty list.
        if (collectionId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, collectionId);
        }
        // Column positions are looked up by name once before the loop rather than per row; any
        // column missing from the result throws here, before a single row is read.
        final int _cursorIndexOfCountry = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "country");
        final int _cursorIndexOfImg = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "img");
        final int _cursorIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _cursorIndexOfRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rating");
        final int _cursorIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _cursorIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_at");
        final int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _cursorIndexOfImgIsCropped = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "img_is_cropped");
        final int _cursorIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
        final int _cursorIndexOfPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price");
        final int _cursorIndexOfParserShopId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parser_shop_id");
        final int _cursorIndexOfLinkHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link_hash");
        final int _cursorIndexOfOurRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "our_rating");
        final int _cursorIndexOfCurrency = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency");
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfBrand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brand");
        final int _cursorIndexOfSellerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "seller_id");
        final int _cursorIndexOfParseEnable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parse_enable");
        final int _cursorIndexOfImages = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "images");
        final int _cursorIndexOfCharacteristics = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "characteristics");
        final int _cursorIndexOfOfferId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offer_id");
        final int _cursorIndexOfOfferName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offer_name");
        final int _cursorIndexOfOrdersCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orders_count");
        final int _cursorIndexOfMetacommerceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "metacommerce_id");
        final int _cursorIndexOfBadLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bad_link");
        final int _cursorIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _cursorIndexOfLinkSlug = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link_slug");
        final int _cursorIndexOfReviewsCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reviews_count");
        final int _cursorIndexOfCollectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "collection_id");
        final int _cursorIndexOfItemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "itemId");
        final int _cursorIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        // Rows are appended in the order step returns them.
        final List<FeedProductDto> _result = new ArrayList<FeedProductDto>();
        // Each step moves to the next row and returns false after the last one, which ends the
        // loop.
        while (_stmt.step()) {
          final String _tmpCountry;
          if (_stmt.isNull(_cursorIndexOfCountry)) {
            _tmpCountry = null;
          } else {
            _tmpCountry = _stmt.getText(_cursorIndexOfCountry);
          }
          final String _tmpImg;
          if (_stmt.isNull(_cursorIndexOfImg)) {
            _tmpImg = null;
          } else {
            _tmpImg = _stmt.getText(_cursorIndexOfImg);
          }
          final String _tmpLink;
          if (_stmt.isNull(_cursorIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _stmt.getText(_cursorIndexOfLink);
          }
          final String _tmpRating;
          if (_stmt.isNull(_cursorIndexOfRating)) {
            _tmpRating = null;
          } else {
            _tmpRating = _stmt.getText(_cursorIndexOfRating);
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
          final String _tmpTitle;
          if (_stmt.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
          }
          // Nullable INTEGER columns keep NULL as a null Integer; otherwise the long is cast to
          // int, which keeps only the low 32 bits, so stored values are expected to fit in an int.
          final Integer _tmpImgIsCropped;
          if (_stmt.isNull(_cursorIndexOfImgIsCropped)) {
            _tmpImgIsCropped = null;
          } else {
            final int _tmp;
            _tmp = (int) (_stmt.getLong(_cursorIndexOfImgIsCropped));
            _tmpImgIsCropped = _tmp;
          }
          final String _tmpUpdatedAt;
          if (_stmt.isNull(_cursorIndexOfUpdatedAt)) {
            _tmpUpdatedAt = null;
          } else {
            _tmpUpdatedAt = _stmt.getText(_cursorIndexOfUpdatedAt);
          }
          // Read as a Double so a NULL price stays null instead of turning into 0.0.
          final Double _tmpPrice;
          if (_stmt.isNull(_cursorIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = _stmt.getDouble(_cursorIndexOfPrice);
          }
          final Integer _tmpParserShopId;
          if (_stmt.isNull(_cursorIndexOfParserShopId)) {
            _tmpParserShopId = null;
          } else {
            final int _tmp_1;
            _tmp_1 = (int) (_stmt.getLong(_cursorIndexOfParserShopId));
            _tmpParserShopId = _tmp_1;
          }
          final String _tmpLinkHash;
          if (_stmt.isNull(_cursorIndexOfLinkHash)) {
            _tmpLinkHash = null;
          } else {
            _tmpLinkHash = _stmt.getText(_cursorIndexOfLinkHash);
          }
          final String _tmpOurRating;
          if (_stmt.isNull(_cursorIndexOfOurRating)) {
            _tmpOurRating = null;
          } else {
            _tmpOurRating = _stmt.getText(_cursorIndexOfOurRating);
          }
          final String _tmpCurrency;
          if (_stmt.isNull(_cursorIndexOfCurrency)) {
            _tmpCurrency = null;
          } else {
            _tmpCurrency = _stmt.getText(_cursorIndexOfCurrency);
          }
          final Integer _tmpId;
          if (_stmt.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            final int _tmp_2;
            _tmp_2 = (int) (_stmt.getLong(_cursorIndexOfId));
            _tmpId = _tmp_2;
          }
          final String _tmpBrand;
          if (_stmt.isNull(_cursorIndexOfBrand)) {
            _tmpBrand = null;
          } else {
            _tmpBrand = _stmt.getText(_cursorIndexOfBrand);
          }
          final String _tmpSellerId;
          if (_stmt.isNull(_cursorIndexOfSellerId)) {
            _tmpSellerId = null;
          } else {
            _tmpSellerId = _stmt.getText(_cursorIndexOfSellerId);
          }
          final Integer _tmpParseEnable;
          if (_stmt.isNull(_cursorIndexOfParseEnable)) {
            _tmpParseEnable = null;
          } else {
            final int _tmp_3;
            _tmp_3 = (int) (_stmt.getLong(_cursorIndexOfParseEnable));
            _tmpParseEnable = _tmp_3;
          }
          final String _tmpImages;
          if (_stmt.isNull(_cursorIndexOfImages)) {
            _tmpImages = null;
          } else {
            _tmpImages = _stmt.getText(_cursorIndexOfImages);
          }
          final String _tmpCharacteristics;
          if (_stmt.isNull(_cursorIndexOfCharacteristics)) {
            _tmpCharacteristics = null;
          } else {
            _tmpCharacteristics = _stmt.getText(_cursorIndexOfCharacteristics);
          }
          final Integer _tmpOfferId;
          if (_stmt.isNull(_cursorIndexOfOfferId)) {
            _tmpOfferId = null;
          } else {
            final int _tmp_4;
            _tmp_4 = (int) (_stmt.getLong(_cursorIndexOfOfferId));
            _tmpOfferId = _tmp_4;
          }
          final String _tmpOfferName;
          if (_stmt.isNull(_cursorIndexOfOfferName)) {
            _tmpOfferName = null;
          } else {
            _tmpOfferName = _stmt.getText(_cursorIndexOfOfferName);
          }
          final String _tmpOrdersCount;
          if (_stmt.isNull(_cursorIndexOfOrdersCount)) {
            _tmpOrdersCount = null;
          } else {
            _tmpOrdersCount = _stmt.getText(_cursorIndexOfOrdersCount);
          }
          final String _tmpMetacommerceId;
          if (_stmt.isNull(_cursorIndexOfMetacommerceId)) {
            _tmpMetacommerceId = null;
          } else {
            _tmpMetacommerceId = _stmt.getText(_cursorIndexOfMetacommerceId);
          }
          final Integer _tmpBadLink;
          if (_stmt.isNull(_cursorIndexOfBadLink)) {
            _tmpBadLink = null;
          } else {
            final int _tmp_5;
            _tmp_5 = (int) (_stmt.getLong(_cursorIndexOfBadLink));
            _tmpBadLink = _tmp_5;
          }
          final String _tmpCategory;
          if (_stmt.isNull(_cursorIndexOfCategory)) {
            _tmpCategory = null;
          } else {
            _tmpCategory = _stmt.getText(_cursorIndexOfCategory);
          }
          final String _tmpLinkSlug;
          if (_stmt.isNull(_cursorIndexOfLinkSlug)) {
            _tmpLinkSlug = null;
          } else {
            _tmpLinkSlug = _stmt.getText(_cursorIndexOfLinkSlug);
          }
          final String _tmpReviewsCount;
          if (_stmt.isNull(_cursorIndexOfReviewsCount)) {
            _tmpReviewsCount = null;
          } else {
            _tmpReviewsCount = _stmt.getText(_cursorIndexOfReviewsCount);
          }
          // collection_id comes back as a nullable Integer, the same column getItems filters on
          // with its String argument.
          final Integer _tmpCollectionId;
          if (_stmt.isNull(_cursorIndexOfCollectionId)) {
            _tmpCollectionId = null;
          } else {
            final int _tmp_6;
            _tmp_6 = (int) (_stmt.getLong(_cursorIndexOfCollectionId));
            _tmpCollectionId = _tmp_6;
          }
          // itemId is read without a NULL check into a primitive long; for an inserted 0, this is
          // the key SQLite assigned in its place.
          final long _tmpItemId;
          _tmpItemId = _stmt.getLong(_cursorIndexOfItemId);
          final FeedProductDto _item;
          // The constructor takes thirty values in column order, everything except userId, which
          // is applied separately below.
          _item = new FeedProductDto(_tmpCountry,_tmpImg,_tmpLink,_tmpRating,_tmpDescription,_tmpCreatedAt,_tmpTitle,_tmpImgIsCropped,_tmpUpdatedAt,_tmpPrice,_tmpParserShopId,_tmpLinkHash,_tmpOurRating,_tmpCurrency,_tmpId,_tmpBrand,_tmpSellerId,_tmpParseEnable,_tmpImages,_tmpCharacteristics,_tmpOfferId,_tmpOfferName,_tmpOrdersCount,_tmpMetacommerceId,_tmpBadLink,_tmpCategory,_tmpLinkSlug,_tmpReviewsCount,_tmpCollectionId,_tmpItemId);
          final int _tmpUserId;
          // userId is read as a long, narrowed to int and set through the setter, since the
          // constructor has no slot for it.
          _tmpUserId = (int) (_stmt.getLong(_cursorIndexOfUserId));
          _item.setUserId(_tmpUserId);
          _result.add(_item);
        }
        // Returned only after all rows are read; the finally block closes the statement on both
        // the normal and the exception path.
        return _result;
      } finally {
        _stmt.close();
      }
    }, continuation);
  }
}
