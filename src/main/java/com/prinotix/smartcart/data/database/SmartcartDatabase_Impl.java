/*
 * Defines the Room database class for six tables and supplies one DAO instance per interface.
 * createOpenDelegate() returns the callbacks Room runs on open: createAllTables() for a new file,
 * dropAllTables() when tables are rebuilt, onValidateSchema() to compare each live table with the
 * expected layout, and onOpen() to start change tracking. The same six table names are repeated in
 * the create and drop statements, the validation maps, clearAllTables() and
 * createInvalidationTracker(), so they must change together. Each DAO getter builds its
 * implementation on first call, passing this database object, and caches it in a volatile field
 * for later calls.
 */
package com.prinotix.smartcart.data.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.prinotix.smartcart.data.repositories.feed.FeedDao;
import com.prinotix.smartcart.data.repositories.feed.FeedDaoImpl;
import com.prinotix.smartcart.data.repositories.feed.ItemDao;
import com.prinotix.smartcart.data.repositories.feed.ProductEntityDaoImpl;
import com.prinotix.smartcart.data.repositories.mycollections.CollectionItemDao;
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionDao;
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionDaoImpl;
import com.prinotix.smartcart.data.repositories.mycollections.MyProductDaoImpl;
import com.prinotix.smartcart.data.repositories.offer.OfferDao;
import com.prinotix.smartcart.data.repositories.offer.OfferDaoImpl;
import com.prinotix.smartcart.data.repositories.search.SearchDao;
import com.prinotix.smartcart.data.repositories.search.SearchDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each DAO field starts null and is set at most once, inside a synchronized(this) block in its
 * getter. volatile lets the unlocked fast-path read see a fully built object, not just a non-null
 * reference.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SmartcartDatabase_Impl extends SmartcartDatabase {
  // Backs offerDao(); null until the first call.
  private volatile OfferDao _offerDao;

  // Backs feedDao(); holds a FeedDaoImpl once set.
  private volatile FeedDao _feedDao;

  // Backs myCollectionsDao(); holds a MyCollectionDaoImpl once set.
  private volatile MyCollectionDao _myCollectionDao;

  // Named _myProductDao but typed CollectionItemDao; collectionDao() fills it with a
  // MyProductDaoImpl.
  private volatile CollectionItemDao _myProductDao;

  // Named _productDao but typed ItemDao; feedItemDao() fills it with a ProductEntityDaoImpl.
  private volatile ItemDao _productDao;

  // Backs searchDao(); holds a SearchDaoImpl once set.
  private volatile SearchDao _searchDao;

  // Builds the delegate Room consults each time the database file is opened. It holds the schema
  // version and identity hash, and the callbacks that create, drop, validate and open the tables.
  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // The first argument, 12, is the schema version Room compares with the version stored in the
    // file to decide whether migrations must run. The second string is the same identity hash that
    // createAllTables() writes into room_master_table, so a file created by this code carries a
    // matching hash. Any layout change here should come with a new version and a new hash.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(12, "a85892dd4b47d1a9ee114e2ac2ea4d2d", "799f788ab5de7262b2f50cc93c4f126d") {
      // Creates every table of the schema and the room master record.
      @Override
      public void createAllTables(final SQLiteConnection db) {
        // AUTOINCREMENT on itemId makes SQLite never reuse the id of a deleted row, so ids in this
        // table only grow. Offer_Id and Offer_Name are both required.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `Offer_Entity` (`itemId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Offer_Id` INTEGER NOT NULL, `Offer_Name` TEXT NOT NULL)");
        // The column list here must match the map built for feed_entity in onValidateSchema(). A column added
        // here but not there, or the reverse, makes the check return false.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `feed_entity` (`isLocked` INTEGER, `country` TEXT, `opened_at` TEXT, `updated_at` TEXT, `items_count` INTEGER, `user_id` INTEGER, `name` TEXT, `description` TEXT, `created_at` TEXT, `create` TEXT, `id` INTEGER, `user_name` TEXT, `photo_url` TEXT, `last_name` TEXT, `first_name` TEXT, `email` TEXT, `itemId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // userId is NOT NULL here but absent from my_products_table. reviews_count is TEXT here
        // but INTEGER in my_products_table. Each difference must also appear in onValidateSchema(), where
        // product_entity's userId is declared non-null.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `product_entity` (`country` TEXT, `img` TEXT, `link` TEXT, `rating` TEXT, `description` TEXT, `created_at` TEXT, `title` TEXT, `img_is_cropped` INTEGER, `updated_at` TEXT, `price` REAL, `parser_shop_id` INTEGER, `link_hash` TEXT, `our_rating` TEXT, `currency` TEXT, `id` INTEGER, `brand` TEXT, `seller_id` TEXT, `parse_enable` INTEGER, `images` TEXT, `characteristics` TEXT, `offer_id` INTEGER, `offer_name` TEXT, `orders_count` TEXT, `metacommerce_id` TEXT, `bad_link` INTEGER, `category` TEXT, `link_slug` TEXT, `reviews_count` TEXT, `collection_id` INTEGER, `itemId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `search_entity` (`itemId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `search_query` TEXT NOT NULL)");
        // offer_name and my_product_type are NOT NULL here, unlike the nullable offer_name in
        // product_entity. onValidateSchema() declares both as non-null for this table only.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `my_products_table` (`country` TEXT, `img` TEXT, `link` TEXT, `rating` TEXT, `description` TEXT, `created_at` TEXT, `title` TEXT, `img_is_cropped` INTEGER, `updated_at` TEXT, `price` REAL, `parser_shop_id` INTEGER, `link_hash` TEXT, `our_rating` TEXT, `currency` TEXT, `id` INTEGER, `brand` TEXT, `seller_id` TEXT, `parse_enable` INTEGER, `images` TEXT, `characteristics` TEXT, `offer_id` INTEGER, `offer_name` TEXT NOT NULL, `orders_count` TEXT, `metacommerce_id` TEXT, `bad_link` INTEGER, `category` TEXT, `link_slug` TEXT, `reviews_count` INTEGER, `collection_id` INTEGER, `my_product_type` TEXT NOT NULL, `itemId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Shares most columns with feed_entity but spells the lock flag is_locked, not isLocked.
        // It lacks items_count, create, user_name, photo_url, last_name, first_name and email. The
        // id column is a plain nullable value separate from the itemId key, so several rows may
        // hold the same id.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `my_collections_table` (`is_locked` INTEGER, `country` TEXT, `opened_at` TEXT, `updated_at` TEXT, `user_id` INTEGER, `name` TEXT, `description` TEXT, `created_at` TEXT, `id` INTEGER, `itemId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // room_master_table is created here but is not in the drop list of dropAllTables() or the table lists
        // of clearAllTables() and createInvalidationTracker(), so those methods never touch it.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites any existing row with the same id. Running this again keeps
        // one row, and its identity_hash equals the hash passed to the delegate above.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a85892dd4b47d1a9ee114e2ac2ea4d2d')");
      }

      // Drops every table of the schema.
      @Override
      public void dropAllTables(final SQLiteConnection db) {
        // The six tables dropped here are the same six created in createAllTables(). A new table must be added
        // to both methods, and to clearAllTables() and createInvalidationTracker(), to keep them in step.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `Offer_Entity`");
        // No table declares a foreign key on another, so the drop order is free. IF EXISTS lets
        // this run on a partly built file without failing on a missing table.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `feed_entity`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `product_entity`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `search_entity`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `my_products_table`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `my_collections_table`");
      }

      @Override
      public void onCreate(final SQLiteConnection db) {
      }

      // Runs on each open. Handing the connection to internalInitInvalidationTracker() lets the
      // tracker from createInvalidationTracker() prepare on it, so writes to the six tracked
      // tables can be reported to observers.
      @Override
      public void onOpen(final SQLiteConnection db) {
        // This is the only callback besides createAllTables() that passes the connection on to the enclosing
        // database object. onCreate() and onPostMigrate() are intentionally empty.
        SmartcartDatabase_Impl.this.internalInitInvalidationTracker(db);
      }

      @Override
      public void onPostMigrate(final SQLiteConnection db) {
      }

      // Before any Migration runs, DBUtil removes the full-text-search content sync triggers it
      // finds in the file, so migration steps change the tables without those triggers firing.
      @Override
      public void onPreMigrate(final SQLiteConnection db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Compares each expected table with the one found in the database.
      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          final SQLiteConnection db) {
        // Tables are checked in the same order as in createAllTables(). The method returns on the
        // first mismatch, so a failure report names only one table even if later ones also differ.
        // The HashMap sizes (3, 17, 31, 2, 31, 10) equal each table's column count and only
        // presize the maps.
        final Map<String, TableInfo.Column> _columnsOfferEntity = new HashMap<String, TableInfo.Column>(3);
        // The third argument is true exactly where the CREATE statement says NOT NULL. The fourth
        // is 1 only for itemId, the PRIMARY KEY column, and 0 for every other column. Both must
        // mirror the SQL in createAllTables().
        _columnsOfferEntity.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 1, null, 1));
        // Offer_Id and Offer_Name keep their mixed case. Map keys and column names are compared as
        // exact Java strings, so they must be spelled as in the CREATE statement.
        _columnsOfferEntity.put("Offer_Id", new TableInfo.Column("Offer_Id", "INTEGER", true, 0, null, 1));
        _columnsOfferEntity.put("Offer_Name", new TableInfo.Column("Offer_Name", "TEXT", true, 0, null, 1));
        // TableInfo.equals() also compares these sets, so empty sets mean the live table must have
        // no foreign keys and no indices. An index added to the file outside this schema would
        // make the check fail.
        final Set<TableInfo.ForeignKey> _foreignKeysOfferEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesOfferEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfferEntity = new TableInfo("Offer_Entity", _columnsOfferEntity, _foreignKeysOfferEntity, _indicesOfferEntity);
        // TableInfo.read() loads the columns, foreign keys and indices SQLite reports for the
        // named table. For a missing table it finds no columns, which never equals the expected
        // layout.
        final TableInfo _existingOfferEntity = TableInfo.read(db, "Offer_Entity");
        if (!_infoOfferEntity.equals(_existingOfferEntity)) {
          // The message gives the table, the entity class name, then both layouts. A maintainer
          // can diff Expected against Found to spot the differing column.
          return new RoomOpenDelegate.ValidationResult(false, "Offer_Entity(com.prinotix.smartcart.data.repositories.offer.OfferEntity).\n"
                  + " Expected:\n" + _infoOfferEntity + "\n"
                  + " Found:\n" + _existingOfferEntity);
        }
        // The key "create" is a bare SQL keyword. It is accepted in createAllTables() only because
        // the statement quotes it in backticks, while TableInfo.read() returns the name without
        // quotes.
        final Map<String, TableInfo.Column> _columnsFeedEntity = new HashMap<String, TableInfo.Column>(17);
        _columnsFeedEntity.put("isLocked", new TableInfo.Column("isLocked", "INTEGER", false, 0, null, 1));
        _columnsFeedEntity.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
        _columnsFeedEntity.put("opened_at", new TableInfo.Column("opened_at", "TEXT", false, 0, null, 1));
        _columnsFeedEntity.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, 1));
        _columnsFeedEntity.put("items_count", new TableInfo.Column("items_count", "INTEGER", false, 0, null, 1));
        _columnsFeedEntity.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, null, 1));
        _columnsFeedEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsFeedEntity.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsFeedEntity.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, 1));
        _columnsFeedEntity.put("create", new TableInfo.Column("create", "TEXT", false, 0, null, 1));
        _columnsFeedEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsFeedEntity.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, 1));
        _columnsFeedEntity.put("photo_url", new TableInfo.Column("photo_url", "TEXT", false, 0, null, 1));
        _columnsFeedEntity.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, null, 1));
        _columnsFeedEntity.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, 1));
        _columnsFeedEntity.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        // itemId comes last here, as in the CREATE statement, but order does not matter. Columns
        // are matched by name through the map, so moving an entry changes nothing.
        _columnsFeedEntity.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 1, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysFeedEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesFeedEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeedEntity = new TableInfo("feed_entity", _columnsFeedEntity, _foreignKeysFeedEntity, _indicesFeedEntity);
        final TableInfo _existingFeedEntity = TableInfo.read(db, "feed_entity");
        if (!_infoFeedEntity.equals(_existingFeedEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "feed_entity(com.prinotix.smartcart.data.repositories.feed.FeedDataItemEntity).\n"
                  + " Expected:\n" + _infoFeedEntity + "\n"
                  + " Found:\n" + _existingFeedEntity);
        }
        // 31 entries: 29 nullable data columns, then itemId as the key and the required userId.
        final Map<String, TableInfo.Column> _columnsProductEntity = new HashMap<String, TableInfo.Column>(31);
        _columnsProductEntity.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
        _columnsProductEntity.put("img", new TableInfo.Column("img", "TEXT", false, 0, null, 1));
        _columnsProductEntity.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, 1));
        _columnsProductEntity.put("rating", new TableInfo.Column("rating", "TEXT", false, 0, null, 1));
        _columnsProductEntity.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsProductEntity.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, 1));
        _columnsProductEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsProductEntity.put("img_is_cropped", new TableInfo.Column("img_is_cropped", "INTEGER", false, 0, null, 1));
        _columnsProductEntity.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, 1));
        // price is the only REAL column in this table and in my_products_table. A change to its
        // type must be made in the CREATE statement too, or the affinities will differ and
        // validation fails.
        _columnsProductEntity.put("price", new TableInfo.Column("price", "REAL", false, 0, null, 1));
        _columnsProductEntity.put("parser_shop_id", new TableInfo.Column("parser_shop_id", "INTEGER", false, 0, null, 1));
        _columnsProductEntity.put("link_hash", new TableInfo.Column("link_hash", "TEXT", false, 0, null, 1));
        _columnsProductEntity.put("our_rating", new TableInfo.Column("our_rating", "TEXT", false, 0, null, 1));
        _columnsProductEntity.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, 1));
        _columnsProductEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsProductEntity.put("brand", new TableInfo.Column("brand", "TEXT", false, 0, null, 1));
        _columnsProductEntity.put("seller_id", new TableInfo.Column("seller_id", "TEXT", false, 0, null, 1));
        _columnsProductEntity.put("parse_enable", new TableInfo.Column("parse_enable", "INTEGER", false, 0, null, 1));
        _columnsProductEntity.put("images", new TableInfo.Column("images", "TEXT", false, 0, null, 1));
        _columnsProductEntity.put("characteristics", new TableInfo.Column("characteristics", "TEXT", false, 0, null, 1));
        _columnsProductEntity.put("offer_id", new TableInfo.Column("offer_id", "INTEGER", false, 0, null, 1));
        _columnsProductEntity.put("offer_name", new TableInfo.Column("offer_name", "TEXT", false, 0, null, 1));
        _columnsProductEntity.put("orders_count", new TableInfo.Column("orders_count", "TEXT", false, 0, null, 1));
        _columnsProductEntity.put("metacommerce_id", new TableInfo.Column("metacommerce_id", "TEXT", false, 0, null, 1));
        _columnsProductEntity.put("bad_link", new TableInfo.Column("bad_link", "INTEGER", false, 0, null, 1));
        _columnsProductEntity.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
        _columnsProductEntity.put("link_slug", new TableInfo.Column("link_slug", "TEXT", false, 0, null, 1));
        // Expected as TEXT here. TableInfo compares type affinity, so INTEGER in the file for this
        // table would fail the check even though my_products_table uses INTEGER for the same name.
        _columnsProductEntity.put("reviews_count", new TableInfo.Column("reviews_count", "TEXT", false, 0, null, 1));
        _columnsProductEntity.put("collection_id", new TableInfo.Column("collection_id", "INTEGER", false, 0, null, 1));
        _columnsProductEntity.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 1, null, 1));
        // userId is non-null but not part of the key (0), matching `userId INTEGER NOT NULL` in
        // createAllTables().
        _columnsProductEntity.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysProductEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesProductEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductEntity = new TableInfo("product_entity", _columnsProductEntity, _foreignKeysProductEntity, _indicesProductEntity);
        final TableInfo _existingProductEntity = TableInfo.read(db, "product_entity");
        if (!_infoProductEntity.equals(_existingProductEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "product_entity(com.prinotix.smartcart.data.repositories.feed.ProductDataItemEntity).\n"
                  + " Expected:\n" + _infoProductEntity + "\n"
                  + " Found:\n" + _existingProductEntity);
        }
        // Both columns are required, so inserting a row with a null search_query fails with a NOT
        // NULL constraint error at insert time.
        final Map<String, TableInfo.Column> _columnsSearchEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsSearchEntity.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 1, null, 1));
        _columnsSearchEntity.put("search_query", new TableInfo.Column("search_query", "TEXT", true, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysSearchEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesSearchEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchEntity = new TableInfo("search_entity", _columnsSearchEntity, _foreignKeysSearchEntity, _indicesSearchEntity);
        final TableInfo _existingSearchEntity = TableInfo.read(db, "search_entity");
        if (!_infoSearchEntity.equals(_existingSearchEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "search_entity(com.prinotix.smartcart.data.repositories.search.SearchEntity).\n"
                  + " Expected:\n" + _infoSearchEntity + "\n"
                  + " Found:\n" + _existingSearchEntity);
        }
        // 31 entries: 28 nullable data columns plus the required offer_name and my_product_type
        // and the itemId key. Unlike product_entity, there is no userId.
        final Map<String, TableInfo.Column> _columnsMyProductsTable = new HashMap<String, TableInfo.Column>(31);
        _columnsMyProductsTable.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
        _columnsMyProductsTable.put("img", new TableInfo.Column("img", "TEXT", false, 0, null, 1));
        _columnsMyProductsTable.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, 1));
        _columnsMyProductsTable.put("rating", new TableInfo.Column("rating", "TEXT", false, 0, null, 1));
        _columnsMyProductsTable.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsMyProductsTable.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, 1));
        _columnsMyProductsTable.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsMyProductsTable.put("img_is_cropped", new TableInfo.Column("img_is_cropped", "INTEGER", false, 0, null, 1));
        _columnsMyProductsTable.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, 1));
        _columnsMyProductsTable.put("price", new TableInfo.Column("price", "REAL", false, 0, null, 1));
        _columnsMyProductsTable.put("parser_shop_id", new TableInfo.Column("parser_shop_id", "INTEGER", false, 0, null, 1));
        _columnsMyProductsTable.put("link_hash", new TableInfo.Column("link_hash", "TEXT", false, 0, null, 1));
        _columnsMyProductsTable.put("our_rating", new TableInfo.Column("our_rating", "TEXT", false, 0, null, 1));
        _columnsMyProductsTable.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, 1));
        _columnsMyProductsTable.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsMyProductsTable.put("brand", new TableInfo.Column("brand", "TEXT", false, 0, null, 1));
        _columnsMyProductsTable.put("seller_id", new TableInfo.Column("seller_id", "TEXT", false, 0, null, 1));
        _columnsMyProductsTable.put("parse_enable", new TableInfo.Column("parse_enable", "INTEGER", false, 0, null, 1));
        _columnsMyProductsTable.put("images", new TableInfo.Column("images", "TEXT", false, 0, null, 1));
        _columnsMyProductsTable.put("characteristics", new TableInfo.Column("characteristics", "TEXT", false, 0, null, 1));
        _columnsMyProductsTable.put("offer_id", new TableInfo.Column("offer_id", "INTEGER", false, 0, null, 1));
        // offer_name is non-null here, unlike in product_entity, matching `offer_name TEXT NOT
        // NULL` in createAllTables().
        _columnsMyProductsTable.put("offer_name", new TableInfo.Column("offer_name", "TEXT", true, 0, null, 1));
        _columnsMyProductsTable.put("orders_count", new TableInfo.Column("orders_count", "TEXT", false, 0, null, 1));
        _columnsMyProductsTable.put("metacommerce_id", new TableInfo.Column("metacommerce_id", "TEXT", false, 0, null, 1));
        _columnsMyProductsTable.put("bad_link", new TableInfo.Column("bad_link", "INTEGER", false, 0, null, 1));
        _columnsMyProductsTable.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
        _columnsMyProductsTable.put("link_slug", new TableInfo.Column("link_slug", "TEXT", false, 0, null, 1));
        _columnsMyProductsTable.put("reviews_count", new TableInfo.Column("reviews_count", "INTEGER", false, 0, null, 1));
        _columnsMyProductsTable.put("collection_id", new TableInfo.Column("collection_id", "INTEGER", false, 0, null, 1));
        // my_product_type exists only in this table and is required, so every row stored here must
        // carry a type value.
        _columnsMyProductsTable.put("my_product_type", new TableInfo.Column("my_product_type", "TEXT", true, 0, null, 1));
        _columnsMyProductsTable.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 1, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysMyProductsTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesMyProductsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyProductsTable = new TableInfo("my_products_table", _columnsMyProductsTable, _foreignKeysMyProductsTable, _indicesMyProductsTable);
        final TableInfo _existingMyProductsTable = TableInfo.read(db, "my_products_table");
        if (!_infoMyProductsTable.equals(_existingMyProductsTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "my_products_table(com.prinotix.smartcart.data.repositories.mycollections.MyProductDataEntity).\n"
                  + " Expected:\n" + _infoMyProductsTable + "\n"
                  + " Found:\n" + _existingMyProductsTable);
        }
        // Ten entries, matching the ten columns in the CREATE statement for my_collections_table.
        // The flag is keyed is_locked here, against isLocked in the feed_entity map.
        final Map<String, TableInfo.Column> _columnsMyCollectionsTable = new HashMap<String, TableInfo.Column>(10);
        _columnsMyCollectionsTable.put("is_locked", new TableInfo.Column("is_locked", "INTEGER", false, 0, null, 1));
        _columnsMyCollectionsTable.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
        _columnsMyCollectionsTable.put("opened_at", new TableInfo.Column("opened_at", "TEXT", false, 0, null, 1));
        _columnsMyCollectionsTable.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, 1));
        _columnsMyCollectionsTable.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, null, 1));
        _columnsMyCollectionsTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsMyCollectionsTable.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsMyCollectionsTable.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, 1));
        _columnsMyCollectionsTable.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsMyCollectionsTable.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 1, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysMyCollectionsTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesMyCollectionsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyCollectionsTable = new TableInfo("my_collections_table", _columnsMyCollectionsTable, _foreignKeysMyCollectionsTable, _indicesMyCollectionsTable);
        final TableInfo _existingMyCollectionsTable = TableInfo.read(db, "my_collections_table");
        if (!_infoMyCollectionsTable.equals(_existingMyCollectionsTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "my_collections_table(com.prinotix.smartcart.data.repositories.mycollections.MyCollectionDataEntity).\n"
                  + " Expected:\n" + _infoMyCollectionsTable + "\n"
                  + " Found:\n" + _existingMyCollectionsTable);
        }
        // Reached only when all six tables matched. The message is null because there is nothing
        // to report.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  // Deletes every row of the six tables but keeps the tables, and leaves room_master_table
  // untouched. The false argument tells Room no foreign keys are declared, matching the empty
  // foreign key sets in onValidateSchema(). Room therefore does no foreign key handling around the
  // deletes.
  @Override
  public void clearAllTables() {
    // The six table names must match those created in createAllTables() and dropped in dropAllTables(). room_master_table is
    // deliberately not listed.
    super.performClear(false, "Offer_Entity", "feed_entity", "product_entity", "search_entity", "my_products_table", "my_collections_table");
  }

  // Registers the six tables whose writes are tracked, so observers of queries on them can be told
  // of changes. The shadow table map is empty because no full-text-search tables are created. The
  // view map is empty because no views are declared. Adding either kind of object means filling
  // the matching map.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Offer_Entity","feed_entity","product_entity","search_entity","my_products_table","my_collections_table");
  }

  // Returns a new empty list on each call. No automatic migrations are declared, so this class
  // adds no migration steps of its own.
  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Empty, in step with getAutoMigrations(): with no auto-migrations there is no spec class that
  // Room must be given.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  // Maps each DAO interface to the converter classes its implementation reports through
  // getRequiredConverters(). Room checks these when the database is built. The pairings
  // CollectionItemDao to MyProductDaoImpl and ItemDao to ProductEntityDaoImpl match the getters
  // below.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(OfferDao.class, OfferDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FeedDao.class, FeedDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ItemDao.class, ProductEntityDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SearchDao.class, SearchDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CollectionItemDao.class, MyProductDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MyCollectionDao.class, MyCollectionDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked locking: once the field is set, the first read skips the lock. Inside the lock
  // the field is checked again, so two threads racing on the first call still share one
  // FeedDaoImpl. volatile keeps another thread from seeing a non-null reference to an object not
  // yet fully constructed.
  @Override
  public FeedDao feedDao() {
    if (_feedDao != null) {
      return _feedDao;
    } else {
      synchronized(this) {
        if(_feedDao == null) {
          _feedDao = new FeedDaoImpl(this);
        }
        return _feedDao;
      }
    }
  }

  // Same lazy pattern as feedDao(), on the same monitor. First calls to different getters
  // therefore also wait for one another, though only briefly, while an implementation is built.
  @Override
  public MyCollectionDao myCollectionsDao() {
    if (_myCollectionDao != null) {
      return _myCollectionDao;
    } else {
      synchronized(this) {
        if(_myCollectionDao == null) {
          _myCollectionDao = new MyCollectionDaoImpl(this);
        }
        return _myCollectionDao;
      }
    }
  }

  // Returns the CollectionItemDao cached in _myProductDao, building a MyProductDaoImpl against
  // this database on first use.
  @Override
  public CollectionItemDao collectionDao() {
    if (_myProductDao != null) {
      return _myProductDao;
    } else {
      synchronized(this) {
        if(_myProductDao == null) {
          _myProductDao = new MyProductDaoImpl(this);
        }
        return _myProductDao;
      }
    }
  }

  // Builds OfferDaoImpl on the first call; later calls return that instance without locking.
  @Override
  public OfferDao offerDao() {
    if (_offerDao != null) {
      return _offerDao;
    } else {
      synchronized(this) {
        if(_offerDao == null) {
          _offerDao = new OfferDaoImpl(this);
        }
        return _offerDao;
      }
    }
  }

  // Hands out the ItemDao backed by ProductEntityDaoImpl and cached in _productDao. Like the other
  // implementations, it is constructed with this database object.
  @Override
  public ItemDao feedItemDao() {
    if (_productDao != null) {
      return _productDao;
    } else {
      synchronized(this) {
        if(_productDao == null) {
          _productDao = new ProductEntityDaoImpl(this);
        }
        return _productDao;
      }
    }
  }

  // The returned SearchDao is the single instance for this database object, created on the first
  // call and reused after that.
  @Override
  public SearchDao searchDao() {
    if (_searchDao != null) {
      return _searchDao;
    } else {
      synchronized(this) {
        if(_searchDao == null) {
          _searchDao = new SearchDaoImpl(this);
        }
        return _searchDao;
      }
    }
  }
}
