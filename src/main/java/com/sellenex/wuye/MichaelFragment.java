package com.sellenex.wuye;

import android.support.v4.app.Fragment;

/** The errand orders page of RunErrandsServiceActivity (its content is not in the code). */
public class MichaelFragment extends Fragment {

    /** Called when the page is hidden; this page keeps no refresh timer, so nothing is stopped. */
    public void stopTime() {
    }
}
