/*
 * Gives one session its own Data DAO. It clones the registered config so that the identity scope
 * set here belongs to this session alone, then builds the DAO and registers it.
 */
package com.brilenia.aizheliwxsp.model;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dataDaoConfig;

    private final DataDao dataDao;

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloned so that initIdentityScope does not change the config DaoMaster keeps for other
        // sessions.
        dataDaoConfig = daoConfigMap.get(DataDao.class).clone();
        dataDaoConfig.initIdentityScope(type);

        dataDao = new DataDao(dataDaoConfig, this);

        // Registering lets the session's generic insert, load and update calls for Data reach this
        // DAO.
        registerDao(Data.class, dataDao);
    }

    public DataDao getDataDao() {
        return dataDao;
    }
}
