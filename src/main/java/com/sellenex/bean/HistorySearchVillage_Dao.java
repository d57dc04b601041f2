/*
 * Gives read access to the stored search history. The constructor creates the history table when
 * it is missing and gets its DAO on the shared database, and queryAll returns every row. No method
 * here inserts or deletes rows.
 */
package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.sellenex.bean.bean.HistorySearchVillage;

import java.sql.SQLException;
import java.util.List;

/**
 * Communities searched for earlier.
 */
public class HistorySearchVillage_Dao {

    private final DBHelper helper;
    private final Dao<HistorySearchVillage, Integer> dao;

    public HistorySearchVillage_Dao(Context context) {
        helper = DBHelper.getHelper(context);
        try {
            TableUtils.createTableIfNotExists(helper.getConnectionSource(), HistorySearchVillage.class);
            dao = helper.getDao(HistorySearchVillage.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Rows come back by generated id, lowest first; an empty table yields an empty list.
     */
    public List<HistorySearchVillage> queryAll() throws SQLException {
        return dao.queryBuilder().orderBy("id", true).query();
    }
}
