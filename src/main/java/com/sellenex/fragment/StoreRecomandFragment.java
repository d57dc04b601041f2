package com.sellenex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.ShopCart;

/**
 * A store's recommended goods. Its cart badge is static so the product dialog can fly items to it
 * and have it recounted.
 */
public class StoreRecomandFragment extends Fragment {

    public static TextView car_count;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        car_count = new TextView(getActivity());
        sql();
        return car_count;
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
