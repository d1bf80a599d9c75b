/*
 * Stores and loads product rows of my_products_table through a Room database. Inserts take whole
 * lists of MyProductDataEntity, two readers turn the rows matching one text parameter back into
 * entities, and one delete removes rows by product type. Each of the four interface methods hands
 * a block to DBUtil.performSuspending with the shared RoomDatabase, so the work runs on a
 * connection Room supplies and the caller's Continuation receives the result. Writes go through
 * one insert adapter built in the constructor, whose 31 bound values follow the INSERT column
 * list; both readers decode the same 31 columns back into the entity constructor in that order.
 */
package com.prinotix.smartcart.data.repositories.mycollections;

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

/**
 * Implements CollectionItemDao against my_products_table. Its only state is the database handle
 * and the insert adapter, both fixed in the constructor and never reassigned, so every call sees
 * the same SQL and the same binding rules.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MyProductDaoImpl implements CollectionItemDao {
    // Database whose connections every operation borrows through DBUtil.performSuspending. This
    // class never opens or closes connections itself.
    private final RoomDatabase __db;

    // Insert adapter created once and reused by every insertAll call. It owns the INSERT text and
    // the mapping of entity properties to placeholder positions 1 to 31.
    private final androidx.room.EntityInsertAdapter<MyProductDataEntity> __insertAdapterOfMyProductDataEntity;

    // Stores the database and builds the insert adapter. No SQL runs here; statements are only
    // prepared later, inside the blocks passed to performSuspending.
    public MyProductDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // An anonymous subclass supplies the two pieces EntityInsertAdapter needs: the SQL text
        // from createQuery and the per-entity binding in bind.
        this.__insertAdapterOfMyProductDataEntity = new androidx.room.EntityInsertAdapter<MyProductDataEntity>() {
            @Override
            protected String createQuery() {
                // INSERT OR ABORT makes a constraint conflict abort this statement with an
                // exception instead of replacing or skipping the row. The last placeholder is
                // wrapped in nullif(?, 0), so an itemId of 0 reaches the itemId column as NULL,
                // while any other value is stored as given. Placeholders are numbered 1 to 31 in
                // the order of the column list, and bind must keep that order.
                return "INSERT OR ABORT INTO `my_products_table` (`country`,`img`,`link`,`rating`,`description`,`created_at`,`title`,`img_is_cropped`,`updated_at`,`price`,`parser_shop_id`,`link_hash`,`our_rating`,`currency`,`id`,`brand`,`seller_id`,`parse_enable`,`images`,`characteristics`,`offer_id`,`offer_name`,`orders_count`,`metacommerce_id`,`bad_link`,`category`,`link_slug`,`reviews_count`,`collection_id`,`my_product_type`,`itemId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            // Fills the 31 placeholders for one entity. Each nullable property is checked first
            // and a null binds SQL NULL at the same position, since the typed binders take plain
            // values. Text properties go through bindText, whole-number ones through bindLong with
            // the Integer widened to long, and price through bindDouble. This matches how the
            // readers decode each column.
            @Override
            protected void bind(final SQLiteStatement statement, final MyProductDataEntity entity) {
                if (entity.getCountry() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getCountry());
                }
                if (entity.getImg() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getImg());
                }
                if (entity.getLink() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getLink());
                }
                if (entity.getRating() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getRating());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getDescription());
                }
                // created_at, and updated_at at position 9, are stored as text, so any date format
                // lives in the string itself and is not checked here.
                if (entity.getCreatedAt() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getCreatedAt());
                }
                if (entity.getTitle() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entity.getTitle());
                }
                // img_is_cropped is written as an integer, not text. The readers narrow it back to
                // int.
                if (entity.getImgIsCropped() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, entity.getImgIsCropped());
                }
                if (entity.getUpdatedAt() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, entity.getUpdatedAt());
                }
                // Price is the only property bound as a double. Every other numeric property goes
                // through bindLong.
                if (entity.getPrice() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindDouble(10, entity.getPrice());
                }
                if (entity.getParserShopId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, entity.getParserShopId());
                }
                if (entity.getLinkHash() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, entity.getLinkHash());
                }
                if (entity.getOurRating() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindText(13, entity.getOurRating());
                }
                if (entity.getCurrency() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindText(14, entity.getCurrency());
                }
                // Position 15 is the id column, which is separate from itemId at position 31. A
                // null id is stored as NULL, not 0.
                if (entity.getId() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, entity.getId());
                }
                if (entity.getBrand() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindText(16, entity.getBrand());
                }
                if (entity.getSellerId() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindText(17, entity.getSellerId());
                }
                if (entity.getParseEnable() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, entity.getParseEnable());
                }
                if (entity.getImages() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindText(19, entity.getImages());
                }
                if (entity.getCharacteristics() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindText(20, entity.getCharacteristics());
                }
                if (entity.getOfferId() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, entity.getOfferId());
                }
                if (entity.getOfferName() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindText(22, entity.getOfferName());
                }
                // orders_count is bound as text, while reviews_count at position 28 is bound as an
                // integer. The readers decode each with the matching getter.
                if (entity.getOrdersCount() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindText(23, entity.getOrdersCount());
                }
                if (entity.getMetacommerceId() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindText(24, entity.getMetacommerceId());
                }
                if (entity.getBadLink() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindLong(25, entity.getBadLink());
                }
                if (entity.getCategory() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindText(26, entity.getCategory());
                }
                if (entity.getLinkSlug() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindText(27, entity.getLinkSlug());
                }
                if (entity.getReviewsCount() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindLong(28, entity.getReviewsCount());
                }
                // collection_id is bound as a number here, but getItemsByCollectionId compares it
                // with a text parameter. SQLite's column affinity decides how that comparison
                // converts the value.
                if (entity.getCollection_id() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindLong(29, entity.getCollection_id());
                }
                if (entity.getProductType() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindText(30, entity.getProductType());
                }
                // itemId is the only property with no null branch, so it is always bound as a
                // long. Zero is the one value the nullif in the query turns into NULL.
                statement.bindLong(31, entity.getItemId());
            }
        };
    }

    // Lists the type converter classes this DAO depends on. Every column maps directly to text,
    // integer or real values, so the list is empty, and Collections.emptyList cannot be modified.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Inserts every entity in items and completes the continuation with Unit. The whole list is
    // written inside one transaction, so if any row hits an ABORT conflict the exception leaves
    // the block and none of the list is committed. An empty list commits a transaction with no
    // inserts. The Object return follows the Kotlin suspend convention: either the result or the
    // marker that the call suspended.
    @Override
    public Object insertAll(final List<MyProductDataEntity> items,
                            final Continuation<? super Unit> continuation) {
        // The false argument marks the block as writing, and the true argument wraps it in a
        // transaction.
        return DBUtil.performSuspending(__db, false, true, (db) -> {
            // The adapter call sits in insertInTransaction, which receives the connection
            // performSuspending opened for this block.
            return MyProductDaoImpl.this.insertInTransaction(items, db);
        }, continuation);
    }

    // Returns every row whose collection_id equals collectionId as a new list, in the order SQLite
    // yields the rows. A null collectionId binds NULL, and collection_id = NULL is never true in
    // SQL, so that call returns an empty list rather than the rows with no collection. No match
    // also gives an empty list, never null.
    @Override
    public Object getItemsByCollectionId(final String collectionId,
                                         final Continuation<? super List<MyProductDataEntity>> continuation) {
        // The true argument marks the block read-only, and the false argument skips the
        // transaction, because one SELECT has no writes to group.
        return DBUtil.performSuspending(__db, true, false, (db) -> {
            // The value is bound to the placeholder rather than spliced into the SQL, so every
            // character of collectionId is matched literally.
            final String _sql = "SELECT * FROM my_products_table WHERE collection_id = ?";
            // The statement belongs to the connection passed to this block, so it must be closed
            // before the block returns. The finally below does that on every path.
            final SQLiteStatement _stmt = db.prepare(_sql);
            try {
                // NULL is bound here because bindText takes a plain string. Binding NULL makes the
                // WHERE clause match no rows.
                if (collectionId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, collectionId);
                }
                // Column positions are looked up by name once, before stepping, because SELECT *
                // takes its order from the table definition. getColumnIndexOrThrow fails the whole
                // call if a column such as itemId is missing, instead of reading a wrong position.
                final int _columnIndexOfCountry = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "country");
                final int _columnIndexOfImg = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "img");
                final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
                final int _columnIndexOfRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rating");
                final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
                final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_at");
                final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
                final int _columnIndexOfImgIsCropped = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "img_is_cropped");
                final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
                final int _columnIndexOfPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price");
                final int _columnIndexOfParserShopId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parser_shop_id");
                final int _columnIndexOfLinkHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link_hash");
                final int _columnIndexOfOurRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "our_rating");
                final int _columnIndexOfCurrency = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency");
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _columnIndexOfBrand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brand");
                final int _columnIndexOfSellerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "seller_id");
                final int _columnIndexOfParseEnable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parse_enable");
                final int _columnIndexOfImages = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "images");
                final int _columnIndexOfCharacteristics = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "characteristics");
                final int _columnIndexOfOfferId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offer_id");
                final int _columnIndexOfOfferName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offer_name");
                final int _columnIndexOfOrdersCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orders_count");
                final int _columnIndexOfMetacommerceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "metacommerce_id");
                final int _columnIndexOfBadLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bad_link");
                final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
                final int _columnIndexOfLinkSlug = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link_slug");
                final int _columnIndexOfReviewsCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reviews_count");
                final int _columnIndexOfCollectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "collection_id");
                final int _columnIndexOfProductType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "my_product_type");
                final int _columnIndexOfItemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "itemId");
                // A fresh ArrayList on each call, so a caller can modify its result without
                // affecting other calls.
                final List<MyProductDataEntity> _result = new ArrayList<MyProductDataEntity>();
                // step() moves to the next row and returns false once the result set is exhausted,
                // so the body runs once per matching row and not at all when none match.
                while (_stmt.step()) {
                    final String _tmpCountry;
                    // Each nullable column is tested with isNull before reading, so SQL NULL
                    // becomes a Java null instead of whatever the typed getter yields for a NULL
                    // value.
                    if (_stmt.isNull(_columnIndexOfCountry)) {
                        _tmpCountry = null;
                    } else {
                        _tmpCountry = _stmt.getText(_columnIndexOfCountry);
                    }
                    final String _tmpImg;
                    if (_stmt.isNull(_columnIndexOfImg)) {
                        _tmpImg = null;
                    } else {
                        _tmpImg = _stmt.getText(_columnIndexOfImg);
                    }
                    final String _tmpLink;
                    if (_stmt.isNull(_columnIndexOfLink)) {
                        _tmpLink = null;
                    } else {
                        _tmpLink = _stmt.getText(_columnIndexOfLink);
                    }
                    final String _tmpRating;
                    if (_stmt.isNull(_columnIndexOfRating)) {
                        _tmpRating = null;
                    } else {
                        _tmpRating = _stmt.getText(_columnIndexOfRating);
                    }
                    final String _tmpDescription;
                    if (_stmt.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = _stmt.getText(_columnIndexOfDescription);
                    }
                    final String _tmpCreatedAt;
                    if (_stmt.isNull(_columnIndexOfCreatedAt)) {
                        _tmpCreatedAt = null;
                    } else {
                        _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt);
                    }
                    final String _tmpTitle;
                    if (_stmt.isNull(_columnIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle);
                    }
                    final Integer _tmpImgIsCropped;
                    if (_stmt.isNull(_columnIndexOfImgIsCropped)) {
                        _tmpImgIsCropped = null;
                    } else {
                        // Whole-number columns are read as long and narrowed with (int), so a
                        // value outside the int range wraps. For example, 4294967297 (2^32 + 1)
                        // keeps only its low 32 bits and becomes 1.
                        _tmpImgIsCropped = (int) (_stmt.getLong(_columnIndexOfImgIsCropped));
                    }
                    final String _tmpUpdatedAt;
                    if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
                        _tmpUpdatedAt = null;
                    } else {
                        _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt);
                    }
                    final Double _tmpPrice;
                    if (_stmt.isNull(_columnIndexOfPrice)) {
                        _tmpPrice = null;
                    } else {
                        // Read with getDouble, matching bindDouble on insert. A NULL price stays
                        // null rather than 0.0.
                        _tmpPrice = _stmt.getDouble(_columnIndexOfPrice);
                    }
                    final Integer _tmpParserShopId;
                    if (_stmt.isNull(_columnIndexOfParserShopId)) {
                        _tmpParserShopId = null;
                    } else {
                        _tmpParserShopId = (int) (_stmt.getLong(_columnIndexOfParserShopId));
                    }
                    final String _tmpLinkHash;
                    if (_stmt.isNull(_columnIndexOfLinkHash)) {
                        _tmpLinkHash = null;
                    } else {
                        _tmpLinkHash = _stmt.getText(_columnIndexOfLinkHash);
                    }
                    final String _tmpOurRating;
                    if (_stmt.isNull(_columnIndexOfOurRating)) {
                        _tmpOurRating = null;
                    } else {
                        _tmpOurRating = _stmt.getText(_columnIndexOfOurRating);
                    }
                    final String _tmpCurrency;
                    if (_stmt.isNull(_columnIndexOfCurrency)) {
                        _tmpCurrency = null;
                    } else {
                        _tmpCurrency = _stmt.getText(_columnIndexOfCurrency);
                    }
                    final Integer _tmpId;
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmpId = null;
                    } else {
                        // id is nullable and narrowed to int like the other whole-number columns,
                        // while itemId below stays a long.
                        _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                    }
                    final String _tmpBrand;
                    if (_stmt.isNull(_columnIndexOfBrand)) {
                        _tmpBrand = null;
                    } else {
                        _tmpBrand = _stmt.getText(_columnIndexOfBrand);
                    }
                    final String _tmpSellerId;
                    if (_stmt.isNull(_columnIndexOfSellerId)) {
                        _tmpSellerId = null;
                    } else {
                        _tmpSellerId = _stmt.getText(_columnIndexOfSellerId);
                    }
                    final Integer _tmpParseEnable;
                    if (_stmt.isNull(_columnIndexOfParseEnable)) {
                        _tmpParseEnable = null;
                    } else {
                        _tmpParseEnable = (int) (_stmt.getLong(_columnIndexOfParseEnable));
                    }
                    final String _tmpImages;
                    if (_stmt.isNull(_columnIndexOfImages)) {
                        _tmpImages = null;
                    } else {
                        _tmpImages = _stmt.getText(_columnIndexOfImages);
                    }
                    final String _tmpCharacteristics;
                    if (_stmt.isNull(_columnIndexOfCharacteristics)) {
                        _tmpCharacteristics = null;
                    } else {
                        _tmpCharacteristics = _stmt.getText(_columnIndexOfCharacteristics);
                    }
                    final Integer _tmpOfferId;
                    if (_stmt.isNull(_columnIndexOfOfferId)) {
                        _tmpOfferId = null;
                    } else {
                        _tmpOfferId = (int) (_stmt.getLong(_columnIndexOfOfferId));
                    }
                    final String _tmpOfferName;
                    if (_stmt.isNull(_columnIndexOfOfferName)) {
                        _tmpOfferName = null;
                    } else {
                        _tmpOfferName = _stmt.getText(_columnIndexOfOfferName);
                    }
                    final String _tmpOrdersCount;
                    if (_stmt.isNull(_columnIndexOfOrdersCount)) {
                        _tmpOrdersCount = null;
                    } else {
                        _tmpOrdersCount = _stmt.getText(_columnIndexOfOrdersCount);
                    }
                    final String _tmpMetacommerceId;
                    if (_stmt.isNull(_columnIndexOfMetacommerceId)) {
                        _tmpMetacommerceId = null;
                    } else {
                        _tmpMetacommerceId = _stmt.getText(_columnIndexOfMetacommerceId);
                    }
                    final Integer _tmpBadLink;
                    if (_stmt.isNull(_columnIndexOfBadLink)) {
                        _tmpBadLink = null;
                    } else {
                        _tmpBadLink = (int) (_stmt.getLong(_columnIndexOfBadLink));
                    }
                    final String _tmpCategory;
                    if (_stmt.isNull(_columnIndexOfCategory)) {
                        _tmpCategory = null;
                    } else {
                        _tmpCategory = _stmt.getText(_columnIndexOfCategory);
                    }
                    final String _tmpLinkSlug;
                    if (_stmt.isNull(_columnIndexOfLinkSlug)) {
                        _tmpLinkSlug = null;
                    } else {
                        _tmpLinkSlug = _stmt.getText(_columnIndexOfLinkSlug);
                    }
                    final Integer _tmpReviewsCount;
                    if (_stmt.isNull(_columnIndexOfReviewsCount)) {
                        _tmpReviewsCount = null;
                    } else {
                        _tmpReviewsCount = (int) (_stmt.getLong(_columnIndexOfReviewsCount));
                    }
                    final Integer _tmpCollection_id;
                    if (_stmt.isNull(_columnIndexOfCollectionId)) {
                        _tmpCollection_id = null;
                    } else {
                        // collection_id is decoded as a number even though the WHERE clause
                        // compared it with a text parameter.
                        _tmpCollection_id = (int) (_stmt.getLong(_columnIndexOfCollectionId));
                    }
                    final String _tmpProductType;
                    if (_stmt.isNull(_columnIndexOfProductType)) {
                        _tmpProductType = null;
                    } else {
                        _tmpProductType = _stmt.getText(_columnIndexOfProductType);
                    }
                    final long _tmpItemId;
                    // itemId is read straight into a long with no isNull check, so a NULL in that
                    // column yields the getter's value for NULL instead of a null.
                    _tmpItemId = _stmt.getLong(_columnIndexOfItemId);
                    // The arguments follow the constructor's positional order, which is also the
                    // order the INSERT binds them. Moving a column in one of the three places
                    // without the others would shift values into the wrong properties.
                    _result.add(new MyProductDataEntity(_tmpCountry,_tmpImg,_tmpLink,_tmpRating,_tmpDescription,_tmpCreatedAt,_tmpTitle,_tmpImgIsCropped,_tmpUpdatedAt,_tmpPrice,_tmpParserShopId,_tmpLinkHash,_tmpOurRating,_tmpCurrency,_tmpId,_tmpBrand,_tmpSellerId,_tmpParseEnable,_tmpImages,_tmpCharacteristics,_tmpOfferId,_tmpOfferName,_tmpOrdersCount,_tmpMetacommerceId,_tmpBadLink,_tmpCategory,_tmpLinkSlug,_tmpReviewsCount,_tmpCollection_id,_tmpProductType,_tmpItemId));
                }
                // Returned inside the try, so the finally still closes the statement after the
                // list is built.
                return _result;
            } finally {
                // Closing in finally releases the statement even if a column lookup or a read
                // throws.
                _stmt.close();
            }
        }, continuation);
    }

    // Removes every row whose my_product_type equals the argument; the collection_id column plays
    // no part in the filter. It runs as a write inside a transaction. A null argument binds NULL,
    // which matches no row, so nothing is deleted. The call completes with Unit whether zero or
    // many rows go.
    @Override
    public Object deleteItemsByCollectionId(final String myProductType,
                                            final Continuation<? super Unit> continuation) {
        // Writable and transactional, like insertAll, so a failure during the delete leaves the
        // table unchanged.
        return DBUtil.performSuspending(__db, false, true, (db) -> {
            // The comparison is exact text equality on my_product_type. Values that differ in case
            // or in trailing spaces are not removed.
            final String _sql = "DELETE FROM my_products_table WHERE my_product_type = ?";
            final SQLiteStatement _stmt = db.prepare(_sql);
            try {
                // NULL is bound for a null type, and my_product_type = NULL never matches in SQL.
                if (myProductType == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, myProductType);
                }
                // A DELETE returns no rows, so one step runs it to completion. The boolean it
                // returns is not needed.
                _stmt.step();
                // Unit.INSTANCE fills the Continuation<? super Unit> result, since the delete
                // reports no row count.
                return Unit.INSTANCE;
            } finally {
                // The statement is closed in finally so it is released even when the step throws.
                _stmt.close();
            }
        }, continuation);
    }

    // Returns every row whose my_product_type equals myProductType. The SQL has no ORDER BY, so
    // rows come back in whatever order SQLite yields them, the same as in getItemsByCollectionId.
    // A null argument or no match gives an empty list.
    @Override
    public Object getItemsByCollectionIdSorted(final String myProductType,
                                               final Continuation<? super List<MyProductDataEntity>> continuation) {
        // Read-only and outside a transaction, the same settings as the other reader.
        return DBUtil.performSuspending(__db, true, false, (db) -> {
            // Filters on my_product_type, the same column deleteItemsByCollectionId uses, so after
            // a delete with the same argument this query returns nothing.
            final String _sql = "SELECT * FROM my_products_table WHERE my_product_type = ?";
            final SQLiteStatement _stmt = db.prepare(_sql);
            try {
                // A null type binds NULL, which matches no row, so the list comes back empty.
                if (myProductType == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, myProductType);
                }
                // This reader decodes rows exactly as getItemsByCollectionId does and differs only
                // in its WHERE column, so a schema change must be applied in both.
                final int _columnIndexOfCountry = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "country");
                final int _columnIndexOfImg = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "img");
                final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
                final int _columnIndexOfRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rating");
                final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
                final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_at");
                final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
                final int _columnIndexOfImgIsCropped = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "img_is_cropped");
                final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
                final int _columnIndexOfPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price");
                final int _columnIndexOfParserShopId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parser_shop_id");
                final int _columnIndexOfLinkHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link_hash");
                final int _columnIndexOfOurRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "our_rating");
                final int _columnIndexOfCurrency = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency");
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _columnIndexOfBrand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brand");
                final int _columnIndexOfSellerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "seller_id");
                final int _columnIndexOfParseEnable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parse_enable");
                final int _columnIndexOfImages = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "images");
                final int _columnIndexOfCharacteristics = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "characteristics");
                final int _columnIndexOfOfferId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offer_id");
                final int _columnIndexOfOfferName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offer_name");
                final int _columnIndexOfOrdersCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orders_count");
                final int _columnIndexOfMetacommerceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "metacommerce_id");
                final int _columnIndexOfBadLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bad_link");
                final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
                final int _columnIndexOfLinkSlug = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link_slug");
                final int _columnIndexOfReviewsCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reviews_count");
                final int _columnIndexOfCollectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "collection_id");
                final int _columnIndexOfProductType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "my_product_type");
                final int _columnIndexOfItemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "itemId");
                // Built fresh for each call and returned to the caller.
                final List<MyProductDataEntity> _result = new ArrayList<MyProductDataEntity>();
                // One entity is built per row, until step() reports no more rows.
                while (_stmt.step()) {
                    final String _tmpCountry;
                    if (_stmt.isNull(_columnIndexOfCountry)) {
                        _tmpCountry = null;
                    } else {
                        _tmpCountry = _stmt.getText(_columnIndexOfCountry);
                    }
                    final String _tmpImg;
                    if (_stmt.isNull(_columnIndexOfImg)) {
                        _tmpImg = null;
                    } else {
                        _tmpImg = _stmt.getText(_columnIndexOfImg);
                    }
                    final String _tmpLink;
                    if (_stmt.isNull(_columnIndexOfLink)) {
                        _tmpLink = null;
                    } else {
                        _tmpLink = _stmt.getText(_columnIndexOfLink);
                    }
                    final String _tmpRating;
                    if (_stmt.isNull(_columnIndexOfRating)) {
                        _tmpRating = null;
                    } else {
                        _tmpRating = _stmt.getText(_columnIndexOfRating);
                    }
                    final String _tmpDescription;
                    if (_stmt.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = _stmt.getText(_columnIndexOfDescription);
                    }
                    final String _tmpCreatedAt;
                    if (_stmt.isNull(_columnIndexOfCreatedAt)) {
                        _tmpCreatedAt = null;
                    } else {
                        _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt);
                    }
                    final String _tmpTitle;
                    if (_stmt.isNull(_columnIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle);
                    }
                    final Integer _tmpImgIsCropped;
                    if (_stmt.isNull(_columnIndexOfImgIsCropped)) {
                        _tmpImgIsCropped = null;
                    } else {
                        // Narrowed from long to int, like every whole-number column except itemId.
                        _tmpImgIsCropped = (int) (_stmt.getLong(_columnIndexOfImgIsCropped));
                    }
                    final String _tmpUpdatedAt;
                    if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
                        _tmpUpdatedAt = null;
                    } else {
                        _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt);
                    }
                    final Double _tmpPrice;
                    if (_stmt.isNull(_columnIndexOfPrice)) {
                        _tmpPrice = null;
                    } else {
                        _tmpPrice = _stmt.getDouble(_columnIndexOfPrice);
                    }
                    final Integer _tmpParserShopId;
                    if (_stmt.isNull(_columnIndexOfParserShopId)) {
                        _tmpParserShopId = null;
                    } else {
                        _tmpParserShopId = (int) (_stmt.getLong(_columnIndexOfParserShopId));
                    }
                    final String _tmpLinkHash;
                    if (_stmt.isNull(_columnIndexOfLinkHash)) {
                        _tmpLinkHash = null;
                    } else {
                        _tmpLinkHash = _stmt.getText(_columnIndexOfLinkHash);
                    }
                    final String _tmpOurRating;
                    if (_stmt.isNull(_columnIndexOfOurRating)) {
                        _tmpOurRating = null;
                    } else {
                        _tmpOurRating = _stmt.getText(_columnIndexOfOurRating);
                    }
                    final String _tmpCurrency;
                    if (_stmt.isNull(_columnIndexOfCurrency)) {
                        _tmpCurrency = null;
                    } else {
                        _tmpCurrency = _stmt.getText(_columnIndexOfCurrency);
                    }
                    final Integer _tmpId;
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmpId = null;
                    } else {
                        // The id column is kept as a nullable Integer, so absent and 0 stay
                        // distinguishable.
                        _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                    }
                    final String _tmpBrand;
                    if (_stmt.isNull(_columnIndexOfBrand)) {
                        _tmpBrand = null;
                    } else {
                        _tmpBrand = _stmt.getText(_columnIndexOfBrand);
                    }
                    final String _tmpSellerId;
                    if (_stmt.isNull(_columnIndexOfSellerId)) {
                        _tmpSellerId = null;
                    } else {
                        _tmpSellerId = _stmt.getText(_columnIndexOfSellerId);
                    }
                    final Integer _tmpParseEnable;
                    if (_stmt.isNull(_columnIndexOfParseEnable)) {
                        _tmpParseEnable = null;
                    } else {
                        _tmpParseEnable = (int) (_stmt.getLong(_columnIndexOfParseEnable));
                    }
                    final String _tmpImages;
                    if (_stmt.isNull(_columnIndexOfImages)) {
                        _tmpImages = null;
                    } else {
                        _tmpImages = _stmt.getText(_columnIndexOfImages);
                    }
                    final String _tmpCharacteristics;
                    if (_stmt.isNull(_columnIndexOfCharacteristics)) {
                        _tmpCharacteristics = null;
                    } else {
                        _tmpCharacteristics = _stmt.getText(_columnIndexOfCharacteristics);
                    }
                    final Integer _tmpOfferId;
                    if (_stmt.isNull(_columnIndexOfOfferId)) {
                        _tmpOfferId = null;
                    } else {
                        _tmpOfferId = (int) (_stmt.getLong(_columnIndexOfOfferId));
                    }
                    final String _tmpOfferName;
                    if (_stmt.isNull(_columnIndexOfOfferName)) {
                        _tmpOfferName = null;
                    } else {
                        _tmpOfferName = _stmt.getText(_columnIndexOfOfferName);
                    }
                    final String _tmpOrdersCount;
                    if (_stmt.isNull(_columnIndexOfOrdersCount)) {
                        _tmpOrdersCount = null;
                    } else {
                        _tmpOrdersCount = _stmt.getText(_columnIndexOfOrdersCount);
                    }
                    final String _tmpMetacommerceId;
                    if (_stmt.isNull(_columnIndexOfMetacommerceId)) {
                        _tmpMetacommerceId = null;
                    } else {
                        _tmpMetacommerceId = _stmt.getText(_columnIndexOfMetacommerceId);
                    }
                    final Integer _tmpBadLink;
                    if (_stmt.isNull(_columnIndexOfBadLink)) {
                        _tmpBadLink = null;
                    } else {
                        _tmpBadLink = (int) (_stmt.getLong(_columnIndexOfBadLink));
                    }
                    final String _tmpCategory;
                    if (_stmt.isNull(_columnIndexOfCategory)) {
                        _tmpCategory = null;
                    } else {
                        _tmpCategory = _stmt.getText(_columnIndexOfCategory);
                    }
                    final String _tmpLinkSlug;
                    if (_stmt.isNull(_columnIndexOfLinkSlug)) {
                        _tmpLinkSlug = null;
                    } else {
                        _tmpLinkSlug = _stmt.getText(_columnIndexOfLinkSlug);
                    }
                    final Integer _tmpReviewsCount;
                    if (_stmt.isNull(_columnIndexOfReviewsCount)) {
                        _tmpReviewsCount = null;
                    } else {
                        _tmpReviewsCount = (int) (_stmt.getLong(_columnIndexOfReviewsCount));
                    }
                    final Integer _tmpCollection_id;
                    if (_stmt.isNull(_columnIndexOfCollectionId)) {
                        _tmpCollection_id = null;
                    } else {
                        // collection_id is narrowed to int, so a stored value above
                        // Integer.MAX_VALUE wraps, just as in the other reader.
                        _tmpCollection_id = (int) (_stmt.getLong(_columnIndexOfCollectionId));
                    }
                    final String _tmpProductType;
                    if (_stmt.isNull(_columnIndexOfProductType)) {
                        _tmpProductType = null;
                    } else {
                        _tmpProductType = _stmt.getText(_columnIndexOfProductType);
                    }
                    final long _tmpItemId;
                    // itemId is read without a null check, matching the bind, which never writes a
                    // null for it.
                    _tmpItemId = _stmt.getLong(_columnIndexOfItemId);
                    // Same positional order as the INSERT column list and the other reader's
                    // constructor call.
                    _result.add(new MyProductDataEntity(_tmpCountry,_tmpImg,_tmpLink,_tmpRating,_tmpDescription,_tmpCreatedAt,_tmpTitle,_tmpImgIsCropped,_tmpUpdatedAt,_tmpPrice,_tmpParserShopId,_tmpLinkHash,_tmpOurRating,_tmpCurrency,_tmpId,_tmpBrand,_tmpSellerId,_tmpParseEnable,_tmpImages,_tmpCharacteristics,_tmpOfferId,_tmpOfferName,_tmpOrdersCount,_tmpMetacommerceId,_tmpBadLink,_tmpCategory,_tmpLinkSlug,_tmpReviewsCount,_tmpCollection_id,_tmpProductType,_tmpItemId));
                }
                // Returned from inside the try, so the statement is closed before the continuation
                // receives the list.
                return _result;
            } finally {
                // Releases the prepared statement on success and on any exception.
                _stmt.close();
            }
        }, continuation);
    }

    // Runs inside the transaction performSuspending opened for insertAll. The adapter executes its
    // INSERT once per entity, in list order, on the given connection, and the first failing row
    // throws out of this method, which ends the transaction without a commit.
    private Unit insertInTransaction(List<MyProductDataEntity> items, SQLiteConnection db) {
        // Uses the shared adapter, so the same nullif handling of itemId and ABORT conflict rule
        // apply to every entity.
        __insertAdapterOfMyProductDataEntity.insert(db, items);
        // Returns Unit.INSTANCE so the block's result matches the Continuation<? super Unit> that
        // insertAll completes.
        return Unit.INSTANCE;
    }
}
