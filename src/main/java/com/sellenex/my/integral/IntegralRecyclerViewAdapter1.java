/*
 * Adapter over a list of InregralB entries that inflates one row layout per entry and also runs
 * its own token request loop. getItemCount is the list size, and getItemViewType marks position 0
 * as 0 and the rest as 1. onCreateViewHolder inflates the same layout for any type and
 * onBindViewHolder binds nothing, so rows show only the layout's static content. getSave sends a
 * token request through Encrypt to this adapter's own Handler, whose -10000 branch either reads
 * the token or requests again.
 */
package com.sellenex.my.integral;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellenex.my.integral.bean.InregralB;
import com.sellenex.util.Encrypt;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.yijiamen.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralRecyclerViewAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<InregralB> mList;
    private Context mContext;
    private MyDialog mDialog;

    public IntegralRecyclerViewAdapter1(Context mContext, List<InregralB> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mDialog = DialogUtils.GetDialog(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.integraltwo_view_item, parent, false);
        return new ViewHolderOne(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the adapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == -10000) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    String state = jsonObject.getString("state");
                    // Any state other than "1" calls getSave again, so requests repeat until a
                    // reply has state "1". A reply missing state or return_data ends the loop
                    // through the JSONException catch.
                    if (state.equals("1")) {
                        // the token is read but not kept
                        jsonObject.getJSONObject("return_data").getString("save_token");
                    } else {
                        getSave();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 获得安全鉴权
     */
    private void getSave() {
        mDialog.show();
        String mSaveString = Encrypt.getSaveString();
        Encrypt.GetSaveToken(mSaveString, mHandler, -10000);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }


    public static class ViewHolderOne extends RecyclerView.ViewHolder {

        public ViewHolderOne(View itemView) {
            super(itemView);
        }
    }
}
