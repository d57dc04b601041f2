/*
 * Writes AddressList rows into the shared app database. The constructor makes sure the table
 * exists and gets an ORMLite DAO; add then inserts one record per call.
 */
package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.sellenex.bean.bean.AddressList;

import java.sql.SQLException;

/**
 * The delivery addresses stored after the profile setup.
 */
public class AddressList_Dao {

    private final DBHelper helper;
    private final Dao<AddressList, Integer> dao;

    public AddressList_Dao(Context context) {
        helper = DBHelper.getHelper(context);
        try {
            TableUtils.createTableIfNotExists(helper.getConnectionSource(), AddressList.class);
            dao = helper.getDao(AddressList.class);
        } catch (SQLException e) {
            // The SQLException is rethrown unchecked, so a failed table setup stops construction
            // and dao is never left unset.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each call inserts a new row with a generated id; nothing checks whether an equal address is
     * already stored.
     */
    public void add(AddressList addressList) throws SQLException {
        dao.create(addressList);
    }
}
