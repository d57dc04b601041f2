/*
 * Shared base for fragments: it sets up a MyDialog, the AppcationHome instance and a Gson parser,
 * and requests a token for the saved member_id. The fragment must be attached, since getActivity()
 * supplies the context for both the dialog and the saved value.
 */
package com.sellenex.yijiamen;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.xutlstools.httptools.AppcationHome;

public class BaseFragment extends Fragment {

    public MyDialog dialog;
    public Gson gson;
    AppcationHome Myapp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // These are set before super.onCreate. onCreateView builds the dialog again, so after a
        // view is recreated, dialog belongs to the current activity.
        dialog = DialogUtils.GetDialog(getActivity());
        Myapp = AppcationHome.getInstance();
        gson = new Gson();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dialog = DialogUtils.GetDialog(getActivity());
        Myapp = AppcationHome.getInstance();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Uses getActivity() as the context, so call it only while the fragment is attached; a missing
     * member_id is sent as "" with the code -10000.
     */
    public void getSave_Token(Handler mHandler) {

        //保存的userID
        String userId = SharedPreUtils.getString("member_id", "", getActivity());
        Encrypt.GetSaveToken(userId, mHandler, -10000);
    }
}
