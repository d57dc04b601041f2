/*
 * Keeps the cart in the shared database behind one lazily created instance; the constructor is
 * private, so getInstance is the only way to obtain it. Each data method catches SQLException,
 * prints it, and then either does nothing or returns an empty list, so no SQLException reaches its
 * callers. Rows for one goods are found with queryByGoodsId, changed with update and wiped all at
 * once with clear.
 */
package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.sellenex.bean.bean.ShopCart;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The local shopping cart, one ShopCart row per goods.
 */
public class ShopCartDao {

    private static ShopCartDao instance;
    private final DBHelper helper;
    private final Dao<ShopCart, Integer> dao;

    /**
     * A setup failure surfaces as IllegalStateException from getInstance; instance then stays
     * null, so the next call tries again.
     */
    private ShopCartDao(Context context) {
        helper = DBHelper.getHelper(context);
        try {
            TableUtils.createTableIfNotExists(helper.getConnectionSource(), ShopCart.class);
            dao = helper.getDao(ShopCart.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Synchronized so that two threads calling it first cannot build two instances.
     */
    public static synchronized ShopCartDao getInstance(Context context) {
        if (instance == null) {
            instance = new ShopCartDao(context);
        }
        return instance;
    }

    public void add(ShopCart shopCart) {
        try {
            dao.create(shopCart);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(ShopCart shopCart) {
        // ORMLite matches the row by its id, so the object must come from a query or an earlier
        // add; an object whose id matches no row updates nothing.
        try {
            dao.update(shopCart);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        try {
            // Removes every cart row at once while keeping the table.
            TableUtils.clearTable(helper.getConnectionSource(), ShopCart.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** The rows of one goods, oldest first; empty when there are none. */
    public List<ShopCart> queryByGoodsId(String goods_id) {
        try {
            // Several rows come back when a goods was added more than once.
            return dao.queryBuilder().orderBy("id", true).where().eq("goods_id", goods_id).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<ShopCart> queryAll() {
        try {
            // No order is requested, so rows come back in whatever order the database gives.
            return dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
