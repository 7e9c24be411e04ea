/*
 * Maps Data to the DATA table. Column 0 is the autoincrement _id, and columns 1 to 5 hold time and
 * the four counters in the order of Properties. bindValues writes an entity into a prepared
 * statement at positions 1 to 6, readEntity reads a cursor row starting from a given offset, and
 * updateKeyAfterInsert puts the new row id back into the entity. The column order in createTable,
 * Properties, bindValues and both readEntity methods must agree, so changing one means changing
 * all of them and raising the schema version.
 */
package com.brilenia.aizheliwxsp.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DATA".
 */
public class DataDao extends AbstractDao<Data, Long> {

    public static final String TABLENAME = "DATA";

    /**
     * Properties of entity Data.
     */
    public static class Properties {
        /**
         * Ordinal 0 and primary key true; the column name _id matches the one in CREATE TABLE.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property InitWifiData = new Property(2, long.class, "initWifiData", false, "INIT_WIFI_DATA");
        public final static Property InitMobileData = new Property(3, long.class, "initMobileData", false, "INIT_MOBILE_DATA");
        public final static Property WifiData = new Property(4, long.class, "wifiData", false, "WIFI_DATA");
        public final static Property MobileData = new Property(5, long.class, "mobileData", false, "MOBILE_DATA");
    }

    public DataDao(DaoConfig config) {
        super(config);
    }

    public DataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // For example, createTable(db, true) runs CREATE TABLE IF NOT EXISTS "DATA" (...); with
        // false, SQLite raises an error if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TIME\" INTEGER NOT NULL ," +
                "\"INIT_WIFI_DATA\" INTEGER NOT NULL ," +
                "\"INIT_MOBILE_DATA\" INTEGER NOT NULL ," +
                "\"WIFI_DATA\" INTEGER NOT NULL ," +
                "\"MOBILE_DATA\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails instead of doing nothing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Data entity) {
        // Cleared first because a reused statement would otherwise keep the previous entity's id
        // at position 1 when this entity's id is null.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves position 1 unbound, which is NULL, so AUTOINCREMENT picks the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Positions are 1-based, so position n holds the property with ordinal n-1.
        stmt.bindLong(2, entity.getTime());
        stmt.bindLong(3, entity.getInitWifiData());
        stmt.bindLong(4, entity.getInitMobileData());
        stmt.bindLong(5, entity.getWifiData());
        stmt.bindLong(6, entity.getMobileData());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Data entity) {
        // Wraps the raw SQLite statement so that both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity start at any column of a wider row; offset+0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Data readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor order id, time, initWifiData, initMobileData,
        // wifiData, mobileData, which is columns offset+0 to offset+5. Only _id is null-checked,
        // because the other columns are NOT NULL.
        return new Data(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getLong(offset + 1),
                cursor.getLong(offset + 2),
                cursor.getLong(offset + 3),
                cursor.getLong(offset + 4),
                cursor.getLong(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, Data entity, int offset) {
        // Refills an existing object instead of creating one, using the same column mapping.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setInitWifiData(cursor.getLong(offset + 2));
        entity.setInitMobileData(cursor.getLong(offset + 3));
        entity.setWifiData(cursor.getLong(offset + 4));
        entity.setMobileData(cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(Data entity, long rowId) {
        // The rowId returned by the insert equals _id, since an INTEGER PRIMARY KEY column is the
        // SQLite rowid.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Data entity) {
        // A null entity gives a null key instead of a NullPointerException.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Data entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows update() to rewrite an existing row by its key.
        return true;
    }
}
