/*
 * Stores Address rows in the shared database. The constructor creates the table if needed and gets
 * its DAO, add inserts one row, and clear empties the whole table, so a caller can replace the
 * stored set by clearing before adding.
 */
package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.sellenex.bean.bean.Address;

import java.sql.SQLException;

/**
 * The delivery addresses stored at login.
 */
public class Address_Dao {

    private final DBHelper helper;
    private final Dao<Address, Integer> dao;

    public Address_Dao(Context context) {
        helper = DBHelper.getHelper(context);
        try {
            TableUtils.createTableIfNotExists(helper.getConnectionSource(), Address.class);
            dao = helper.getDao(Address.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public void add(Address address) throws SQLException {
        dao.create(address);
    }

    /**
     * Deletes every row but keeps the table itself, so later add calls still work without setting
     * it up again.
     */
    public void clear() throws SQLException {
        TableUtils.clearTable(helper.getConnectionSource(), Address.class);
    }
}
