/*
 * Drives the points screen's scrolling list: a header with the user's avatar, ranking, totals and
 * five shortcut buttons, followed either by a sign-in row and task rows or by one row per exchange
 * entry. The int field type, set from the header's tab listener, decides both getItemCount and
 * getItemViewType, and onCreateViewHolder maps each view type from 0 to 3 to its own layout and
 * holder. Actions that need server work are passed on as message codes to the Handler supplied by
 * the owner: tab changes, share taps and sign-in taps. The displayed totals come from the
 * ReturnDataBean given to the constructor or swapped in later through setReturnDataBean.
 */
package com.sellenex.my.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellenex.discovery.shopping.IntegralMall;
import com.sellenex.my.integral.bean.InregralA;
import com.sellenex.my.integral.bean.JiFenBean.ReturnDataBean;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.view.CircleImageView;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.LoadPicture;
import com.sellenex.view.MyDialog;
import com.sellenex.yijiamen.R;

import java.util.List;

/**
 * Two-mode list under a fixed header. With type 0 it shows a sign-in row plus one row per mList
 * entry; any other type shows one row per mExchanges entry. The header's tabs set type.
 */
public class IntegralRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only its size is read here: it sets how many task rows follow the sign row in mode 0, and
     * whether mYin is visible.
     */
    private List<InregralA> mList;
    /**
     * Read only when type is not 0; its size plus one for the header is the item count in that
     * mode.
     */
    private List<ReturnDataBean.ExchangeBean> mExchanges;
    private Context mContext;
    private MyDialog mDialog;
    /**
     * Owner's handler. It receives -9998 on a tab change, -9997 on share and -9996 on sign-in, and
     * getSave directs the token reply to it as -10000.
     */
    private Handler mHandler;
    /**
     * Position of the last selected tab: 0 means task mode and any other value means exchange
     * mode. It starts at 0, so the first layout shows tasks.
     */
    private int type = 0;
    /**
     * Cleared after the first header bind, so rebinding the header (for example after
     * notifyDataSetChanged) does not append the two tabs again.
     */
    private boolean  addtab=true;
    /**
     * Server summary shown in the header and the sign row. It may be null; in that case those
     * texts keep whatever the layout or an earlier bind put there.
     */
    private ReturnDataBean mReturnDataBean;

    public IntegralRecyclerViewAdapter(Context mContext, List<InregralA> mList, List<ReturnDataBean.ExchangeBean> mExchanges, Handler mHandler, ReturnDataBean mReturnDataBean) {
        this.mHandler = mHandler;
        this.mContext = mContext;
        this.mReturnDataBean = mReturnDataBean;
        this.mList = mList;
        this.mExchanges = mExchanges;
        // Created once per adapter; getSave shows it before each token request.
        mDialog = DialogUtils.GetDialog(mContext);
    }

    /**
     * Does not notify the RecyclerView, so the new values appear only when the header and sign row
     * are next bound.
     */
    public void setReturnDataBean(ReturnDataBean mReturnDataBean) {
        this.mReturnDataBean = mReturnDataBean;
    }

    /**
     * Each view type from getItemViewType has its own layout: 0 is the header, 1 the sign row, 2 a
     * task row and 3 an exchange row. Any other value returns null, and getItemViewType never
     * produces one.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        if (viewType == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.integralhead, parent, false);
            viewHolder = new ViewHolderfour(view);
        } else if (viewType == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.integralhead_item, parent, false);
            viewHolder = new ViewHolderOne(view);
        } else if (viewType == 2) {
            view = LayoutInflater.from(mContext).inflate(R.layout.integralview_item, parent, false);
            viewHolder = new ViewHolderTwo(view);
        } else if (viewType == 3) {
            view = LayoutInflater.from(mContext).inflate(R.layout.integraltwo_view_item, parent, false);
            viewHolder = new ViewHolderThree(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on getItemViewType again, so each cast matches the holder that
        // onCreateViewHolder built for this position's type.
        switch (getItemViewType(position)) {
            case 0:
                ViewHolderfour header = (ViewHolderfour) holder;
                // Listeners are set again on every bind. Each set replaces the previous one, so
                // each shortcut keeps a single listener that opens its activity.
                header.mHuoYueDu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.startActivity(new Intent(mContext, IntegralRanking.class));
                    }
                });
                header.mJifenShangCheng.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.startActivity(new Intent(mContext, IntegralMall.class));
                    }
                });
                header.mJiFenJiLu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.startActivity(new Intent(mContext, IntegralRecord.class));
                    }
                });
                header.mJifenGuiZe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.startActivity(new Intent(mContext, IntegralRule.class));
                    }
                });
                header.mJifenDengJi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.startActivity(new Intent(mContext, IntegralGrade.class));
                    }
                });
                // The avatar URL comes from shared preferences, not from mReturnDataBean, so it
                // shows even before any summary arrives.
                String avatar = SharedPreUtils.getString("avatar", "", mContext);
                ImageLoader.getInstance().displayImage(avatar, header.mIcon);
                if (mReturnDataBean != null) {
                    header.mRanking.setText(mReturnDataBean.getIntegral_ranking());
                    header.mIntegral.setText(mReturnDataBean.getTotal_integral());
                    header.mTiShi.setText("今天已获得" + mReturnDataBean.getTody_integral() + "积分,完成任务可获得" + mReturnDataBean.getFinish_task_integral() + "积分");
                }
                final TabLayout tab = header.mTab;
                if(addtab) {
                    addtab=false;
                    tab.addTab(tab.newTab().setText("积分任务"));
                    tab.addTab(tab.newTab().setText("积分兑换"));
                }
                // This replaces any listener set on an earlier bind. The new type changes nothing
                // on screen by itself: counts and view types are read again only when the list is
                // refreshed, for instance by the handler's owner after -9998.
                tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Tab 0 gives task mode and tab 1 gives exchange mode, matching the order
                        // in which the two tabs were added.
                        type = tab.getPosition();
                        Message message = mHandler.obtainMessage();
                        message.what = -9998;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
                break;
            case 1:
                ViewHolderOne signRow = (ViewHolderOne) holder;
                // The mYin label shows only when there is at least one task entry. With an empty
                // mList it is hidden, and just the header and this row remain (count 2).
                if (mList.size() > 0) {
                    signRow.mYin.setVisibility(View.VISIBLE);
                } else {
                    signRow.mYin.setVisibility(View.GONE);
                }
                if (mReturnDataBean != null) {
                    // Assumes getShare_task() is non-null whenever the summary is set.
                    signRow.mQianAontent.setText("积分加" + mReturnDataBean.getShare_task().getShare_integral() + ",每日上限" + mReturnDataBean.getShare_task().getShare_integral_more());
                    signRow.mContent.setText("明日签到可获积分" + mReturnDataBean.getTomorrow_integral());
                    signRow.mMOre.setText("连续签到" + mReturnDataBean.getConsecutive_days() + "天,积分" + mReturnDataBean.getTody_integral());
                }

                signRow.mShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Message message = mHandler.obtainMessage(-9997);
                        mHandler.sendMessage(message);
                    }
                });
                // Only an exact "Y" marks today as signed; null, empty or any other value leaves
                // the button enabled. A disabled button delivers no clicks, so a listener left
                // from an earlier bind cannot resend -9996 once the user has signed.
                if (mReturnDataBean != null && !TextUtils.isEmpty(mReturnDataBean.getTody_is_sign()) && mReturnDataBean.getTody_is_sign().equals("Y")) {
                    signRow.mQian.setText("已签到");
                    signRow.mQian.setEnabled(false);
                    signRow.mQian.setBackground(mContext.getResources().getDrawable(R.drawable.lh_bg_meiline));
                } else {
                    signRow.mQian.setText("签到");
                    signRow.mQian.setEnabled(true);
                    signRow.mQian.setBackground(mContext.getResources().getDrawable(R.drawable.lh_bg_meilin));
                    signRow.mQian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Message message = mHandler.obtainMessage(-9996);
                            mHandler.sendMessage(message);
                        }
                    });
                }
                break;
            case 2:
                // Task rows are inflated but no data is bound to them.
                ViewHolderTwo taskRow = (ViewHolderTwo) holder;
                break;
            case 3:
                ViewHolderThree exchangeRow = (ViewHolderThree) holder;
                // Position 0 is the header, so row 1 maps to mExchanges index 0. For example, with 4
                // exchange entries, positions 1 to 4 read indices 0 to 3.
                ReturnDataBean.ExchangeBean exchangeBean = mExchanges.get(position - 1);
                // A null entry leaves the recycled row's earlier icon and text in place, but the
                // row's click still opens the mall.
                if (exchangeBean != null) {
                    LoadPicture.GlideCache(mContext, exchangeBean.getSort_logo(), exchangeRow.mIcon);
                    exchangeRow.mNeiRong.setText(exchangeBean.getIntro());
                    exchangeRow.mTitle.setText(exchangeBean.getSort_name());
                }

                exchangeRow.mRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.startActivity(new Intent(mContext, IntegralMall.class));
                    }
                });
                break;

        }
    }

    /**
     * 获得安全鉴权
     */
    private void getSave() {
        // Shows the dialog and then asks Encrypt for a token built from the save string. The reply
        // is delivered to mHandler as message -10000.
        mDialog.show();
        String mSaveString = Encrypt.getSaveString();
        Encrypt.GetSaveToken(mSaveString, mHandler, -10000);
    }

    @Override
    public int getItemViewType(int position) {
        // With type 0 and three mList entries, position 0 gives 0, position 1 gives 1 and
        // positions 2 to 4 give 2. With type 1, every position after 0 gives 3.
        if (position == 0) {
            return 0;
        } else if (type == 0) {
            if (position == 1) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 3;
        }
    }

    @Override
    public int getItemCount() {
        // The extra rows are the header plus the sign row in task mode (3 entries give 5), and the
        // header alone in exchange mode (4 entries give 5).
        if (type == 0) {
            return mList.size() + 2;
        } else {
            return mExchanges.size() + 1;
        }
    }

    /**
     * Sign-in row views, looked up once per inflated row and reused on every rebind.
     */
    public static class ViewHolderOne extends RecyclerView.ViewHolder {
        private TextView mContent;
        private TextView mMOre;
        private TextView mQianAontent;
        private TextView mYin;
        private Button mShare;
        private Button mQian;

        public ViewHolderOne(View itemView) {
            super(itemView);
            mContent = (TextView) itemView.findViewById(R.id.content);
            mMOre = (TextView) itemView.findViewById(R.id.more_content);
            mShare = (Button) itemView.findViewById(R.id.share);
            mQian = (Button) itemView.findViewById(R.id.qian);
            mQianAontent = (TextView) itemView.findViewById(R.id.more_content1);
            mYin = (TextView) itemView.findViewById(R.id.yin);
        }
    }

    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        public ViewHolderTwo(View itemView) {
            super(itemView);
        }
    }

    /**
     * Exchange row views; mRoot is the whole-row click target that opens the mall.
     */
    public static class ViewHolderThree extends RecyclerView.ViewHolder {
        private ImageView mIcon;
        private TextView mTitle;
        private TextView mNeiRong;
        private View mRoot;

        public ViewHolderThree(View itemView) {
            super(itemView);
            mNeiRong = (TextView) itemView.findViewById(R.id.neirong);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mIcon = (ImageView) itemView.findViewById(R.id.icon);
            mRoot = itemView.findViewById(R.id.root);
        }
    }

    /**
     * Header views: the profile summary, five shortcut layouts and the mode TabLayout whose
     * selection sets type.
     */
    public static class ViewHolderfour extends RecyclerView.ViewHolder {
        private CircleImageView mIcon;
        private TextView mRanking;
        private TextView mIntegral;
        private TextView mTiShi;
        private RelativeLayout mJifenShangCheng;
        private RelativeLayout mJiFenJiLu;
        private RelativeLayout mJifenGuiZe;
        private RelativeLayout mJifenDengJi;
        private RelativeLayout mHuoYueDu;
        private TabLayout mTab;

        public ViewHolderfour(View itemView) {
            super(itemView);
            mTab = (TabLayout) itemView.findViewById(R.id.tt_tablayout_test);
            mIcon = (CircleImageView) itemView.findViewById(R.id.icon);
            mTiShi = (TextView) itemView.findViewById(R.id.tishi);
            mRanking = (TextView) itemView.findViewById(R.id.tv1);
            mIntegral = (TextView) itemView.findViewById(R.id.tv2);
            mJifenShangCheng = (RelativeLayout) itemView.findViewById(R.id.jifenshangcheng);
            mJiFenJiLu = (RelativeLayout) itemView.findViewById(R.id.jifenjilu);
            mJifenGuiZe = (RelativeLayout) itemView.findViewById(R.id.jifenguize);
            mJifenDengJi = (RelativeLayout) itemView.findViewById(R.id.jifendengji);
            mHuoYueDu = (RelativeLayout) itemView.findViewById(R.id.huoyuedu);
        }
    }
}
