/*
 * Reads the stored hot-city rows. The constructor ensures the table exists and gets its DAO;
 * queryAll lists every row by generated id, and getCallsByregion_name finds the rows whose
 * region_name matches. No insert or delete method is present.
 */
package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.sellenex.bean.bean.HotCity;

import java.sql.SQLException;
import java.util.List;

/**
 * Hot cities of the city picker.
 */
public class HotCity_Dao {

    private final DBHelper helper;
    private final Dao<HotCity, Integer> dao;

    public HotCity_Dao(Context context) {
        helper = DBHelper.getHelper(context);
        try {
            TableUtils.createTableIfNotExists(helper.getConnectionSource(), HotCity.class);
            dao = helper.getDao(HotCity.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<HotCity> queryAll() throws SQLException {
        return dao.queryBuilder().orderBy("id", true).query();
    }

    /**
     * Uses exact equality: no match gives an empty list, and repeated names give several rows.
     */
    public List<HotCity> getCallsByregion_name(String region_name) throws SQLException {
        return dao.queryForEq("region_name", region_name);
    }
}
