/*
 * Read-only access to the province, city and district rows. The constructor creates the table if
 * it is absent and gets its DAO on the shared database, and queryAll returns every row.
 */
package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.sellenex.bean.bean.ProvinceCityNext;

import java.sql.SQLException;
import java.util.List;

/**
 * Provinces, cities and districts.
 */
public class ProvinceCityNext_Dao {

    private final DBHelper helper;
    private final Dao<ProvinceCityNext, Integer> dao;

    public ProvinceCityNext_Dao(Context context) {
        helper = DBHelper.getHelper(context);
        try {
            TableUtils.createTableIfNotExists(helper.getConnectionSource(), ProvinceCityNext.class);
            dao = helper.getDao(ProvinceCityNext.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<ProvinceCityNext> queryAll() throws SQLException {
        // Ordered by generated id, lowest first; with no filter, all levels come back mixed in one
        // list.
        return dao.queryBuilder().orderBy("id", true).query();
    }
}
