/*
 * Shows a business facility summary: supermarket, hospital, post office, bank and other. The data
 * comes from a VillageDetailsBean.ReturnDataBean.BusinessBean passed in the arguments under
 * "businessFragment". The inflated view is cached in a field, so it is built and filled only once
 * and reused on later onCreateView calls.
 */
package com.sellenex.lly;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellenex.bean.bean.VillageDetailsBean;
import com.sellenex.yijiamen.R;

public class BusinessFragment extends Fragment {
    private View view;
    private TextView tvSupermarket,tvHospital,tvPostOffice,tvBank,tvOther;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls this is skipped, so the texts set the first time stay in place.
        if(view==null){
            view= LayoutInflater.from(getActivity()).inflate(R.layout.businessfragment,null);
            initView();
        }
        // A view can have only one parent, and returning a view that is still attached would fail
        // when the container adds it, so the cached view is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        tvSupermarket= (TextView) view.findViewById(R.id.tv_supermarket);
        tvHospital= (TextView) view.findViewById(R.id.tv_hospital);
        tvPostOffice= (TextView) view.findViewById(R.id.tv_post_office);
        tvBank = (TextView) view.findViewById(R.id.tv_bank);
        tvOther= (TextView) view.findViewById(R.id.tv_other);
        // The arguments must be set with a bean under "businessFragment", otherwise the code below
        // throws a NullPointerException.
        Bundle arguments = getArguments();
        VillageDetailsBean.ReturnDataBean.BusinessBean businessBean = arguments.getParcelable("businessFragment");

        // Each field is a Chinese label plus the getter's value; a null value shows as the text
        // "null".
        tvSupermarket.setText("综合商超："+businessBean.getSupermarket());
        tvHospital.setText("医院："+businessBean.getHospital());
        tvPostOffice.setText("邮局："+businessBean.getPost_office());
        tvBank.setText("银行："+businessBean.getBank());
        tvOther.setText("其它："+businessBean.getOther());
    }
}
