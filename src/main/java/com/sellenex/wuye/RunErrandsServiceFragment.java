package com.sellenex.wuye;

import android.support.v4.app.Fragment;

/** The errand service page of RunErrandsServiceActivity (its content is not in the code). */
public class RunErrandsServiceFragment extends Fragment {
}
