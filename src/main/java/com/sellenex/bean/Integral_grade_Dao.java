/*
 * Reads the stored member grades. The constructor creates the table if it is missing and keeps
 * only the DAO, not the helper, and queryAll returns all rows.
 */
package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.sellenex.bean.bean.Integral_grade;

import java.sql.SQLException;
import java.util.List;

/**
 * The member grades stored from the app's config data.
 */
public class Integral_grade_Dao {

    private final Dao<Integral_grade, Integer> dao;

    public Integral_grade_Dao(Context context) {
        DBHelper helper = DBHelper.getHelper(context);
        try {
            TableUtils.createTableIfNotExists(helper.getConnectionSource(), Integral_grade.class);
            dao = helper.getDao(Integral_grade.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<Integral_grade> queryAll() throws SQLException {
        // Ordered by the grade_id column ascending, not by row id. If that column holds text, the
        // order is by characters, so "10" sorts before "2".
        return dao.queryBuilder().orderBy("grade_id", true).query();
    }
}
