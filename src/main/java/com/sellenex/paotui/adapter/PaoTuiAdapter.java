/*
 * Backs a ListView of errand orders, reusing row views through a ViewHolder kept in the view's
 * tag. Each row shows the post time plus a type-specific icon, phone and from/to text chosen by
 * the order type. Its action button is labelled and wired by status. A tap on the whole row is
 * passed by position to the listener set with setOnClickListent, if there is one.
 */
package com.sellenex.paotui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.paotui.activity.OnlinePaymentRun;
import com.sellenex.paotui.bean.PaoTuiDingDanXiangQing;
import com.sellenex.yijiamen.R;

import java.util.List;

public class PaoTuiAdapter extends BaseAdapter {
    private List<PaoTuiDingDanXiangQing.ReturnDataBean> datas;
    private Context context;
    private Handler handler;
    private OnClickListent mOnClickListent;
    public PaoTuiAdapter(List<PaoTuiDingDanXiangQing.ReturnDataBean> datas, Context context, Handler handler) {
        this.datas = datas;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated only when there is no view to reuse; a reused view's holder comes back
     * from its tag, so every field below must be set on each call.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.paotui_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final PaoTuiDingDanXiangQing.ReturnDataBean bean = datas.get(position);
        holder.mTime.setText(bean.getPost_time());
        // "代排队" turns on the time icons and puts legwork_time in the "from" text. The other three
        // types show start and end addresses with the text icons. A type matching no case leaves
        // these views as they already were.
        switch (bean.getLeg_type()){
            case "代排队":
                setIcon(holder, true);
                holder.mTv_Phone.setText(bean.getTel_start());
                holder.mTvCong.setText(bean.getLegwork_time());
                holder.mTvDao.setText(bean.getAddress_end());
                holder.mIcon.setImageResource(R.drawable.daipaidui);
                break;
            case "买东西":
                setIcon(holder, false);
                holder.mTv_Phone.setText(bean.getTel_start());
                holder.mTvCong.setText(bean.getAddress_start());
                holder.mTvDao.setText(bean.getAddress_end());
                holder.mIcon.setImageResource(R.drawable.maidongxi);
                break;
            case "取东西":
                setIcon(holder, false);
                holder.mTv_Phone.setText(bean.getTel_start());
                holder.mTvCong.setText(bean.getAddress_start());
                holder.mTvDao.setText(bean.getAddress_end());
                holder.mIcon.setImageResource(R.drawable.qudongxi);
                break;
            case "送东西":
                setIcon(holder, false);
                holder.mTv_Phone.setText(bean.getTel_start());
                holder.mTvCong.setText(bean.getAddress_start());
                holder.mTvDao.setText(bean.getAddress_end());
                holder.mIcon.setImageResource(R.drawable.songdongxi);
                break;
        }

        // "已失效" relabels the button "删除订单" with a listener that does nothing. Every other status
        // shows "去支付", which opens the payment screen.
        String status = bean.getStatus();
        switch (status) {
            case "已失效":
                holder.mGoToPay.setText("删除订单");
                // The listener is replaced on every bind, so a reused row never keeps the previous
                // order's click action.
                holder.mGoToPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                break;
            default:
                holder.mGoToPay.setText("去支付");
                holder.mGoToPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OnlinePaymentRun.class);
                        // The fee and order id are read from the list when the button is tapped,
                        // at this row's position, and passed under "jine" and "legwork_id".
                        intent.putExtra("jine", datas.get(position).getPay_fee());
                        intent.putExtra("legwork_id", datas.get(position).getLegwork_id());
                        context.startActivity(intent);
                    }
                });
                break;
        }
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, row taps are ignored.
                if (mOnClickListent != null) {
                    mOnClickListent.onClick(position);
                }
            }
        });
        return view;
    }

    public void setOnClickListent(OnClickListent listent) {
        mOnClickListent = listent;
    }

    /**
     * Callback for row taps; it receives the list position of the tapped order.
     */
    public interface OnClickListent {
        public void onClick(int position);
    }

    /**
     * Both branches set all four views, so a reused row never keeps visibility from the order type
     * it showed before: true shows the two image icons and hides the two text icons, false does
     * the reverse.
     */
    private void setIcon(ViewHolder holder, boolean showTimeIcons) {
        if (showTimeIcons) {
            holder.mEndIcon.setVisibility(View.VISIBLE);
            holder.mTimeIcon.setVisibility(View.VISIBLE);
            holder.mTvEndIcon.setVisibility(View.GONE);
            holder.mCongIcon.setVisibility(View.GONE);
        } else {
            holder.mEndIcon.setVisibility(View.GONE);
            holder.mTimeIcon.setVisibility(View.GONE);
            holder.mTvEndIcon.setVisibility(View.VISIBLE);
            holder.mCongIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the row's view lookups so findViewById runs once per inflated row, not once per bind.
     */
    class ViewHolder {
        private final ImageView mIcon;
        private final TextView mTime;
        private final ImageView mTimeIcon;
        private final TextView mCongIcon;
        private final TextView mTvCong;
        private final ImageView mEndIcon;
        private final TextView mTvEndIcon;
        private final TextView mTvDao;
        private final TextView mTv_Phone;
        private final TextView mGoToPay;
        private final RelativeLayout mRoot;

        public ViewHolder(View view) {
            mIcon = (ImageView) view.findViewById(R.id.icon);
            mTime = (TextView) view.findViewById(R.id.time);
            mTimeIcon = (ImageView) view.findViewById(R.id.time_icon);
            mCongIcon = (TextView) view.findViewById(R.id.tv_cong_icon);
            mTvCong = (TextView) view.findViewById(R.id.tv_cong);
            mEndIcon = (ImageView) view.findViewById(R.id.end_icon);
            mTvEndIcon = (TextView) view.findViewById(R.id.tv_end_icon);
            mTvDao = (TextView) view.findViewById(R.id.tv_dao);
            mTv_Phone = (TextView) view.findViewById(R.id.tv_phone);
            mGoToPay = (TextView) view.findViewById(R.id.goToPay);
            mRoot = (RelativeLayout) view.findViewById(R.id.root);
        }
    }


}
