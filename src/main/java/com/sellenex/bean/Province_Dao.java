/*
 * Reads and saves provinces in the shared database. The constructor ensures the table exists and
 * keeps the DAO, queryAll returns every row, and save inserts or replaces one row.
 */
package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.sellenex.bean.bean.Province;

import java.sql.SQLException;
import java.util.List;

/**
 * The stored provinces (each with its cities as JSON text).
 */
public class Province_Dao {

    /**
     * The String id type means the Province primary key is text, not a generated number.
     */
    private final Dao<Province, String> dao;

    public Province_Dao(Context context) {
        DBHelper helper = DBHelper.getHelper(context);
        try {
            TableUtils.createTableIfNotExists(helper.getConnectionSource(), Province.class);
            dao = helper.getDao(Province.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<Province> queryAll() throws SQLException {
        return dao.queryForAll();
    }

    public void save(Province province) throws SQLException {
        // Inserts when no row has this id and otherwise overwrites that row, so saving the same
        // province twice keeps a single row.
        dao.createOrUpdate(province);
    }
}
