/*
 * Reads the stored points rules. The constructor creates the table when it is missing and keeps
 * only the DAO, and queryAll returns every row.
 */
package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.sellenex.bean.bean.Itegral_rule;

import java.sql.SQLException;
import java.util.List;

/**
 * The points rules stored from the app's config data.
 */
public class Itegral_rule_Dao {

    private final Dao<Itegral_rule, Integer> dao;

    public Itegral_rule_Dao(Context context) {
        DBHelper helper = DBHelper.getHelper(context);
        try {
            TableUtils.createTableIfNotExists(helper.getConnectionSource(), Itegral_rule.class);
            dao = helper.getDao(Itegral_rule.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<Itegral_rule> queryAll() throws SQLException {
        // Sorted by the rule_id column, not by row id. If that column holds text, "10" comes
        // before "2".
        return dao.queryBuilder().orderBy("rule_id", true).query();
    }
}
