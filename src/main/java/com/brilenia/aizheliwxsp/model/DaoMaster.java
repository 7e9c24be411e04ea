/*
 * greenDAO entry point for schema version 1 with a single table. The constructor registers
 * DataDao's config, and each newSession builds a DaoSession that shares the database and those
 * configs. DevOpenHelper creates the table when the database is new. On any version change it
 * drops the table and recreates it, so stored rows are lost.
 */
package com.brilenia.aizheliwxsp.model;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DataDao.class);
    }

    public DaoSession newSession() {
        // Session identity scope: the same row loaded twice in one session yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends DatabaseOpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false leaves out IF NOT EXISTS; onCreate runs only when the database file is new.
            DataDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            DataDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
