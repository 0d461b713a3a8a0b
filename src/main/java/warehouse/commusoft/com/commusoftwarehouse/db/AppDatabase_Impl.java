/*
 * Defines the Room database for two tables, PartsDueIn and PartsDueOut, and hands out the DAOs
 * that read and write them. createOpenHelper wraps a RoomOpenHelper delegate in the configured
 * SQLite helper factory. Through that delegate Room creates the schema on a fresh file, drops it,
 * checks it after a migration, and fires the registered callbacks when the file is created or
 * opened. createInvalidationTracker watches both tables so observers can learn of writes.
 * clearAllTables empties both tables in one transaction and then compacts the file. Each DAO
 * accessor builds its instance once per database object and shares it across threads.
 */
package warehouse.commusoft.com.commusoftwarehouse.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room's base class calls the two create methods while it initialises, so both run before either
 * DAO is used.
 */
public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Written once under the lock in stockDao and read without it; volatile makes a finished
     * instance visible to other threads on the lock-free read.
     */
    private volatile StockDao _stockDao;

    /**
     * Follows the same publish-once rule as _stockDao and is filled by stockdueoutDao.
     */
    private volatile StockDueOutDao _stockDueOutDao;

    /**
     * Returns the platform helper, not the RoomOpenHelper. The RoomOpenHelper is only the callback
     * that receives create, upgrade and open events.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {

        // Schema version 2. The first hash must equal the identity_hash written into
        // room_master_table in createAllTables, or Room rejects the file when it opens it.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration,
                new RoomOpenHelper.Delegate(2) {
                    // Runs only when the file has no schema yet. IF NOT EXISTS keeps a repeat run
                    // from failing on tables that already exist.
                    @Override
                    public void createAllTables(SupportSQLiteDatabase _db) {
                        // The key is the pair (podetailid, settingspartid), so rows may share a
                        // podetailid if their settingspartid differs. Inserting the same pair
                        // again hits the key. Both key columns are NOT NULL; every other INTEGER
                        // column here accepts null.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `PartsDueIn` (`jobpartid` INTEGER, `settingspartid` INTEGER NOT NULL, `fulfillmentid` INTEGER, `quantity` TEXT, `unitprice` TEXT, `purchaseorderno` INTEGER, `podetailid` INTEGER NOT NULL, `deliverydate` TEXT, `shippingmethod` TEXT, `branchname` TEXT, `partname` TEXT, `partnumber` TEXT, `quantityordered` TEXT, `orderedby` TEXT, `jobnumber` INTEGER, `jobdescription` TEXT, `waddressID` INTEGER, `waddressline1` TEXT, `waddressline2` TEXT, `waddressline3` TEXT, `wtown` TEXT, `wcounty` TEXT, `wpostcode` TEXT, `waddressname` TEXT, `customerID` INTEGER, `customeraddressline1` TEXT, `customeraddressline2` TEXT, `addressline3` TEXT, `customertown` TEXT, `customercounty` TEXT, `customerpostcode` TEXT, `customername` TEXT, `suppliername` TEXT, `waddressType` TEXT, `customerType` TEXT, `partFulfilledBy` TEXT, `hasMatchingBarcode` INTEGER, `hasMultiplePOs` INTEGER, `barcode` TEXT, `img_qrcode` TEXT, PRIMARY KEY(`podetailid`, `settingspartid`))");
                        // Keyed by fulfillmentid alone, so each fulfillment has at most one row.
                        // Unlike PartsDueIn, most INTEGER columns here are NOT NULL, and
                        // validateMigration checks that flag column by column.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `PartsDueOut` (`date` TEXT, `engineerID` INTEGER NOT NULL, `engineerName` TEXT, `jobpartid` INTEGER NOT NULL, `settingspartid` INTEGER NOT NULL, `jobnumber` INTEGER NOT NULL, `fulfillmentid` INTEGER NOT NULL, `partname` TEXT, `quantity` TEXT, `partprice` TEXT, `jobdescription` TEXT, `waddressID` INTEGER NOT NULL, `waddressline1` TEXT, `waddressline2` TEXT, `wtown` TEXT, `wcounty` TEXT, `waddressname` TEXT, `customerID` INTEGER NOT NULL, `customeraddressline1` TEXT, `customeraddressline2` TEXT, `customertown` TEXT, `customercounty` TEXT, `customername` TEXT, `customerTelephone` TEXT, `customerMobile` TEXT, `wTelephone` TEXT, `wMobile` TEXT, `createdby` TEXT, `supplierName` TEXT, `lastPaidPrice` TEXT, `madeavailablebyid` TEXT, `ponumber` INTEGER NOT NULL, `nextdiarydate` TEXT, `partnumber` TEXT, PRIMARY KEY(`fulfillmentid`))");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // INSERT OR REPLACE on the fixed id keeps a single identity row, so
                        // rerunning this replaces it instead of adding a second one.
                        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"46875a46986ec88126c084d05d825bc0\")");
                    }

                    // Drops only the two entity tables. room_master_table stays, and
                    // createAllTables rewrites its row afterwards.
                    @Override
                    public void dropAllTables(SupportSQLiteDatabase _db) {
                        _db.execSQL("DROP TABLE IF EXISTS `PartsDueIn`");
                        _db.execSQL("DROP TABLE IF EXISTS `PartsDueOut`");
                    }

                    // mCallbacks is null when no callback was registered, hence the check.
                    // Callbacks run in the order they were added.
                    @Override
                    protected void onCreate(SupportSQLiteDatabase _db) {
                        if (mCallbacks != null) {
                            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                mCallbacks.get(_i).onCreate(_db);
                            }
                        }
                    }

                    // mDatabase and the invalidation tracker are set before the callbacks run, so
                    // a callback that queries or observes through this database finds them ready.
                    @Override
                    public void onOpen(SupportSQLiteDatabase _db) {
                        mDatabase = _db;
                        internalInitInvalidationTracker(_db);
                        if (mCallbacks != null) {
                            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                mCallbacks.get(_i).onOpen(_db);
                            }
                        }
                    }

                    // Clears full-text-search sync triggers before migrations run. This schema
                    // declares no such tables, so the call acts only on triggers already in the
                    // file.
                    @Override
                    public void onPreMigrate(SupportSQLiteDatabase _db) {
                        DBUtil.dropFtsSyncTriggers(_db);
                    }

                    // Nothing has to be restored after a migration, because no triggers or views
                    // are declared.
                    @Override
                    public void onPostMigrate(SupportSQLiteDatabase _db) {
                    }

                    // Runs after a migration. For each table it builds the expected TableInfo from
                    // the entity definition and compares it with the schema read from the file.
                    // Any difference in columns, types, nullability, key positions, foreign keys
                    // or indices throws, and the message shows both forms.
                    @Override
                    protected void validateMigration(SupportSQLiteDatabase _db) {
                        // The initial capacity of 40 matches the forty columns of PartsDueIn.
                        final HashMap<String, TableInfo.Column> _columnsPartsDueIn = new HashMap<String, TableInfo.Column>(40);
                        _columnsPartsDueIn.put("jobpartid", new TableInfo.Column("jobpartid", "INTEGER", false, 0));
                        // The last argument is the column's place in the primary key, and 0 means
                        // it is not part of the key. settingspartid is 2 because it comes second
                        // in PRIMARY KEY(`podetailid`, `settingspartid`).
                        _columnsPartsDueIn.put("settingspartid", new TableInfo.Column("settingspartid", "INTEGER", true, 2));
                        _columnsPartsDueIn.put("fulfillmentid", new TableInfo.Column("fulfillmentid", "INTEGER", false, 0));
                        _columnsPartsDueIn.put("quantity", new TableInfo.Column("quantity", "TEXT", false, 0));
                        _columnsPartsDueIn.put("unitprice", new TableInfo.Column("unitprice", "TEXT", false, 0));
                        _columnsPartsDueIn.put("purchaseorderno", new TableInfo.Column("purchaseorderno", "INTEGER", false, 0));
                        // podetailid is 1 as the first key column. Swapping the order in the
                        // CREATE statement without swapping these numbers makes validation fail.
                        _columnsPartsDueIn.put("podetailid", new TableInfo.Column("podetailid", "INTEGER", true, 1));
                        _columnsPartsDueIn.put("deliverydate", new TableInfo.Column("deliverydate", "TEXT", false, 0));
                        _columnsPartsDueIn.put("shippingmethod", new TableInfo.Column("shippingmethod", "TEXT", false, 0));
                        _columnsPartsDueIn.put("branchname", new TableInfo.Column("branchname", "TEXT", false, 0));
                        _columnsPartsDueIn.put("partname", new TableInfo.Column("partname", "TEXT", false, 0));
                        _columnsPartsDueIn.put("partnumber", new TableInfo.Column("partnumber", "TEXT", false, 0));
                        _columnsPartsDueIn.put("quantityordered", new TableInfo.Column("quantityordered", "TEXT", false, 0));
                        _columnsPartsDueIn.put("orderedby", new TableInfo.Column("orderedby", "TEXT", false, 0));
                        _columnsPartsDueIn.put("jobnumber", new TableInfo.Column("jobnumber", "INTEGER", false, 0));
                        _columnsPartsDueIn.put("jobdescription", new TableInfo.Column("jobdescription", "TEXT", false, 0));
                        _columnsPartsDueIn.put("waddressID", new TableInfo.Column("waddressID", "INTEGER", false, 0));
                        _columnsPartsDueIn.put("waddressline1", new TableInfo.Column("waddressline1", "TEXT", false, 0));
                        _columnsPartsDueIn.put("waddressline2", new TableInfo.Column("waddressline2", "TEXT", false, 0));
                        _columnsPartsDueIn.put("waddressline3", new TableInfo.Column("waddressline3", "TEXT", false, 0));
                        _columnsPartsDueIn.put("wtown", new TableInfo.Column("wtown", "TEXT", false, 0));
                        _columnsPartsDueIn.put("wcounty", new TableInfo.Column("wcounty", "TEXT", false, 0));
                        _columnsPartsDueIn.put("wpostcode", new TableInfo.Column("wpostcode", "TEXT", false, 0));
                        _columnsPartsDueIn.put("waddressname", new TableInfo.Column("waddressname", "TEXT", false, 0));
                        _columnsPartsDueIn.put("customerID", new TableInfo.Column("customerID", "INTEGER", false, 0));
                        _columnsPartsDueIn.put("customeraddressline1", new TableInfo.Column("customeraddressline1", "TEXT", false, 0));
                        _columnsPartsDueIn.put("customeraddressline2", new TableInfo.Column("customeraddressline2", "TEXT", false, 0));
                        _columnsPartsDueIn.put("addressline3", new TableInfo.Column("addressline3", "TEXT", false, 0));
                        _columnsPartsDueIn.put("customertown", new TableInfo.Column("customertown", "TEXT", false, 0));
                        _columnsPartsDueIn.put("customercounty", new TableInfo.Column("customercounty", "TEXT", false, 0));
                        _columnsPartsDueIn.put("customerpostcode", new TableInfo.Column("customerpostcode", "TEXT", false, 0));
                        _columnsPartsDueIn.put("customername", new TableInfo.Column("customername", "TEXT", false, 0));
                        _columnsPartsDueIn.put("suppliername", new TableInfo.Column("suppliername", "TEXT", false, 0));
                        _columnsPartsDueIn.put("waddressType", new TableInfo.Column("waddressType", "TEXT", false, 0));
                        _columnsPartsDueIn.put("customerType", new TableInfo.Column("customerType", "TEXT", false, 0));
                        _columnsPartsDueIn.put("partFulfilledBy", new TableInfo.Column("partFulfilledBy", "TEXT", false, 0));
                        _columnsPartsDueIn.put("hasMatchingBarcode", new TableInfo.Column("hasMatchingBarcode", "INTEGER", false, 0));
                        _columnsPartsDueIn.put("hasMultiplePOs", new TableInfo.Column("hasMultiplePOs", "INTEGER", false, 0));
                        _columnsPartsDueIn.put("barcode", new TableInfo.Column("barcode", "TEXT", false, 0));
                        _columnsPartsDueIn.put("img_qrcode", new TableInfo.Column("img_qrcode", "TEXT", false, 0));
                        // Both sets are empty because the CREATE statement declares no foreign
                        // keys or indexes. Adding one there without adding it here breaks the
                        // equality check.
                        final HashSet<TableInfo.ForeignKey> _foreignKeysPartsDueIn = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesPartsDueIn = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoPartsDueIn = new TableInfo("PartsDueIn", _columnsPartsDueIn, _foreignKeysPartsDueIn, _indicesPartsDueIn);
                        // Reads the live definition from the migrated file. A missing table yields
                        // a TableInfo with no columns, which then fails the comparison.
                        final TableInfo _existingPartsDueIn = TableInfo.read(_db, "PartsDueIn");
                        if (!_infoPartsDueIn.equals(_existingPartsDueIn)) {
                            throw new IllegalStateException("Migration didn't properly handle PartsDueIn(warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Part).\n"
                                    + " Expected:\n" + _infoPartsDueIn + "\n"
                                    + " Found:\n" + _existingPartsDueIn);
                        }
                        // Capacity 34 equals the number of columns in PartsDueOut.
                        final HashMap<String, TableInfo.Column> _columnsPartsDueOut = new HashMap<String, TableInfo.Column>(34);
                        _columnsPartsDueOut.put("date", new TableInfo.Column("date", "TEXT", false, 0));
                        // The true here mirrors NOT NULL in the CREATE statement. A migration that
                        // recreates engineerID as nullable would fail validation even though the
                        // column name and type match.
                        _columnsPartsDueOut.put("engineerID", new TableInfo.Column("engineerID", "INTEGER", true, 0));
                        _columnsPartsDueOut.put("engineerName", new TableInfo.Column("engineerName", "TEXT", false, 0));
                        _columnsPartsDueOut.put("jobpartid", new TableInfo.Column("jobpartid", "INTEGER", true, 0));
                        _columnsPartsDueOut.put("settingspartid", new TableInfo.Column("settingspartid", "INTEGER", true, 0));
                        _columnsPartsDueOut.put("jobnumber", new TableInfo.Column("jobnumber", "INTEGER", true, 0));
                        // fulfillmentid is the only key column, so its position is 1 and every
                        // other column has 0.
                        _columnsPartsDueOut.put("fulfillmentid", new TableInfo.Column("fulfillmentid", "INTEGER", true, 1));
                        _columnsPartsDueOut.put("partname", new TableInfo.Column("partname", "TEXT", false, 0));
                        _columnsPartsDueOut.put("quantity", new TableInfo.Column("quantity", "TEXT", false, 0));
                        _columnsPartsDueOut.put("partprice", new TableInfo.Column("partprice", "TEXT", false, 0));
                        _columnsPartsDueOut.put("jobdescription", new TableInfo.Column("jobdescription", "TEXT", false, 0));
                        _columnsPartsDueOut.put("waddressID", new TableInfo.Column("waddressID", "INTEGER", true, 0));
                        _columnsPartsDueOut.put("waddressline1", new TableInfo.Column("waddressline1", "TEXT", false, 0));
                        _columnsPartsDueOut.put("waddressline2", new TableInfo.Column("waddressline2", "TEXT", false, 0));
                        _columnsPartsDueOut.put("wtown", new TableInfo.Column("wtown", "TEXT", false, 0));
                        _columnsPartsDueOut.put("wcounty", new TableInfo.Column("wcounty", "TEXT", false, 0));
                        _columnsPartsDueOut.put("waddressname", new TableInfo.Column("waddressname", "TEXT", false, 0));
                        _columnsPartsDueOut.put("customerID", new TableInfo.Column("customerID", "INTEGER", true, 0));
                        _columnsPartsDueOut.put("customeraddressline1", new TableInfo.Column("customeraddressline1", "TEXT", false, 0));
                        _columnsPartsDueOut.put("customeraddressline2", new TableInfo.Column("customeraddressline2", "TEXT", false, 0));
                        _columnsPartsDueOut.put("customertown", new TableInfo.Column("customertown", "TEXT", false, 0));
                        _columnsPartsDueOut.put("customercounty", new TableInfo.Column("customercounty", "TEXT", false, 0));
                        _columnsPartsDueOut.put("customername", new TableInfo.Column("customername", "TEXT", false, 0));
                        _columnsPartsDueOut.put("customerTelephone", new TableInfo.Column("customerTelephone", "TEXT", false, 0));
                        _columnsPartsDueOut.put("customerMobile", new TableInfo.Column("customerMobile", "TEXT", false, 0));
                        _columnsPartsDueOut.put("wTelephone", new TableInfo.Column("wTelephone", "TEXT", false, 0));
                        _columnsPartsDueOut.put("wMobile", new TableInfo.Column("wMobile", "TEXT", false, 0));
                        _columnsPartsDueOut.put("createdby", new TableInfo.Column("createdby", "TEXT", false, 0));
                        _columnsPartsDueOut.put("supplierName", new TableInfo.Column("supplierName", "TEXT", false, 0));
                        _columnsPartsDueOut.put("lastPaidPrice", new TableInfo.Column("lastPaidPrice", "TEXT", false, 0));
                        _columnsPartsDueOut.put("madeavailablebyid", new TableInfo.Column("madeavailablebyid", "TEXT", false, 0));
                        // ponumber is NOT NULL here, while PartsDueIn's purchase-order column,
                        // purchaseorderno, is nullable. Each table is validated only against its
                        // own definition.
                        _columnsPartsDueOut.put("ponumber", new TableInfo.Column("ponumber", "INTEGER", true, 0));
                        _columnsPartsDueOut.put("nextdiarydate", new TableInfo.Column("nextdiarydate", "TEXT", false, 0));
                        _columnsPartsDueOut.put("partnumber", new TableInfo.Column("partnumber", "TEXT", false, 0));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysPartsDueOut = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesPartsDueOut = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoPartsDueOut = new TableInfo("PartsDueOut", _columnsPartsDueOut, _foreignKeysPartsDueOut, _indicesPartsDueOut);
                        final TableInfo _existingPartsDueOut = TableInfo.read(_db, "PartsDueOut");
                        if (!_infoPartsDueOut.equals(_existingPartsDueOut)) {
                            throw new IllegalStateException("Migration didn't properly handle PartsDueOut(warehouse.commusoft.com.commusoftwarehouse.models.roomdb.PartsDueOut).\n"
                                    + " Expected:\n" + _infoPartsDueOut + "\n"
                                    + " Found:\n" + _existingPartsDueOut);
                        }
                    }
                }, "46875a46986ec88126c084d05d825bc0", "fcfe7442f9b649b550bfa629e4fba617");
        // The file name comes from the configuration. Passing the RoomOpenHelper as callback sends
        // the platform's create, upgrade and open events to the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openHelper)
                .build();
        // The factory in the configuration decides which SQLite helper implementation is used.
        // This method only supplies its settings.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * No shadow tables or views exist, so both maps are empty. Only PartsDueIn and PartsDueOut are
     * watched, and a write to either notifies their observers.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PartsDueIn","PartsDueOut");
    }

    @Override
    public void clearAllTables() {
        // Stops with an error when called on the main thread, unless the base class's
        // configuration allows main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so a failure in the second leaves the first one
            // rolled back and neither table half-cleared.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `PartsDueIn`");
            _db.execSQL("DELETE FROM `PartsDueOut`");
            super.setTransactionSuccessful();
        } finally {
            // Runs whether or not a delete threw. Without setTransactionSuccessful the deletes
            // roll back, but the transaction is still closed.
            super.endTransaction();
            // Forces the write-ahead log into the main file before VACUUM. The returned cursor is
            // closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction. If a caller still holds an outer
            // transaction, compaction is skipped and the rows stay deleted.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Uses double-checked locking: the lock-free read serves every call after the first, and the
     * lock is taken only while the field is still null.
     */
    @Override
    public StockDao stockDao() {
        if (_stockDao != null) {
            return _stockDao;
        } else {
            synchronized(this) {
                // Checked again under the lock because two threads can both see null on the first
                // read. Only the first to lock constructs; the second returns that same instance.
                if(_stockDao == null) {
                    _stockDao = new StockDao_Impl(this);
                }
                return _stockDao;
            }
        }
    }

    /**
     * Builds and publishes its DAO exactly as stockDao does, guarded by the same lock on this.
     */
    @Override
    public StockDueOutDao stockdueoutDao() {
        if (_stockDueOutDao != null) {
            return _stockDueOutDao;
        } else {
            synchronized(this) {
                if(_stockDueOutDao == null) {
                    _stockDueOutDao = new StockDueOutDao_Impl(this);
                }
                return _stockDueOutDao;
            }
        }
    }
}
