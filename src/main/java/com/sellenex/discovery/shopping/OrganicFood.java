package com.sellenex.discovery.shopping;

import android.os.Bundle;
import android.widget.TextView;

import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.yijiamen.BaseActivity;

/**
 * Organic food shop. Its cart badge is static so the goods adapter can fly items to it and have
 * it recounted.
 */
public class OrganicFood extends BaseActivity {

    public static TextView car_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        car_count = new TextView(this);
        setContentView(car_count);
        sql();
    }

    /** Shows the number of goods in the cart on the badge. */
    public static void sql() {
        if (car_count == null) {
            return;
        }
        int count = 0;
        for (ShopCart shopCart : ShopCartDao.getInstance(car_count.getContext()).queryAll()) {
            count += shopCart.getNumber();
        }
        car_count.setText(count + "");
    }
}
