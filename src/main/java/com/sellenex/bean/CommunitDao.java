/*
 * Reads and writes stored Community rows through one ORMLite DAO on the shared database.
 * getInstance hands out a lazily built shared object, but the constructor is public, so separate
 * instances can also exist, all on the same DBHelper. getCalls and queryAll both return rows
 * sorted by generated id, lowest first.
 */
package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.sellenex.bean.bean.Community;

import java.sql.SQLException;
import java.util.List;

/**
 * The user's bound communities in stored order; row 0 is the current community.
 */
public class CommunitDao {

    /**
     * Built on the first getInstance call and reused by every later call.
     */
    private static CommunitDao instance;
    private final DBHelper helper;
    private final Dao<Community, Integer> dao;

    public CommunitDao(Context context) {
        helper = DBHelper.getHelper(context);
        try {
            TableUtils.createTableIfNotExists(helper.getConnectionSource(), Community.class);
            dao = helper.getDao(Community.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized CommunitDao getInstance(Context context) {
        if (instance == null) {
            instance = new CommunitDao(context);
        }
        return instance;
    }

    public void add(Community community) throws SQLException {
        dao.create(community);
    }

    public void remove(Community community) throws SQLException {
        dao.delete(community);
    }

    /**
     * Unlike add and remove, this method prints an SQLException and swallows it instead of
     * throwing it.
     */
    public void clear() {
        try {
            TableUtils.clearTable(helper.getConnectionSource(), Community.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The lowest generated id comes first; an empty table gives an empty list.
     */
    public List<Community> getCalls() throws SQLException {
        return dao.queryBuilder().orderBy("id", true).query();
    }

    /**
     * Gives exactly the same result as getCalls.
     */
    public List<Community> queryAll() throws SQLException {
        return getCalls();
    }
}
