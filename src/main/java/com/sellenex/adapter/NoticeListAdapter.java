/*
 * Binds roll-notice beans to notice_item_new rows in a RecyclerView, showing each notice's title
 * and post time. A tap on a row starts NoticeDetailActivity with that notice's article_id under
 * the "article_id" extra, so the detail screen depends on this key name. The list is kept by
 * reference, not copied, so the caller must call the adapter's notify methods after changing it.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bean.bean.property_fullBean;
import com.sellenex.wuye.NoticeDetailActivity;
import com.sellenex.yijiamen.R;

import java.util.List;

public class NoticeListAdapter extends RecyclerView.Adapter<NoticeListAdapter.MyViewHoder>{
    private List<property_fullBean.ReturnDataBean.RollNoticeBean> rollNoticeBeens;
    private Context context;

    public NoticeListAdapter(Context context,List<property_fullBean.ReturnDataBean.RollNoticeBean> rollNoticeBeens) {
        this.context = context;
        this.rollNoticeBeens = rollNoticeBeens;
    }

    @Override
    public NoticeListAdapter.MyViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the row's XML layout params without
        // attaching the row; RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.notice_item_new,parent,false) ;
        return new MyViewHoder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHoder holder, final int position) {
        holder.noticeContent.setText(rollNoticeBeens.get(position).getArticle_title());
        holder.noticeTime.setText(rollNoticeBeens.get(position).getPost_time());
        // A new listener is set on each bind so that it captures this bind's position; the item at
        // that index is looked up again when the row is tapped.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,NoticeDetailActivity.class) ;
                intent.putExtra("article_id",rollNoticeBeens.get(position).getArticle_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so it must match the list's size at the
        // time of the last notify call.
        return rollNoticeBeens.size();
    }
    class MyViewHoder extends RecyclerView.ViewHolder{
        TextView noticeContent,noticeTime;
        RelativeLayout relativeLayout;
        public MyViewHoder(View itemView) {
            super(itemView);

            relativeLayout= (RelativeLayout) itemView.findViewById(R.id.rlt_item_notice);
            noticeContent= (TextView) itemView.findViewById(R.id.notice_content);
            noticeTime= (TextView) itemView.findViewById(R.id.notice_time);
        }
    }
}
