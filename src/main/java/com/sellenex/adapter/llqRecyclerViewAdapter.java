/*
 * Binds neighbourhood posts to llq_item rows and reports taps on a row's like, hide, delete and
 * comment views to the given Handler. Listeners are attached once, when a holder is made, and find
 * the row at tap time through getAdapterPosition. onBindViewHolder only fills text and visibility,
 * so it can run many times on one holder without stacking listeners. The Handler receives a
 * message whose what names the action and whose arg1 is the row.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellenex.lly.BinForNeighborhood;
import com.sellenex.lly.comment_list2;
import com.sellenex.yijiamen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the neighbourhood feed. Row actions go to the handler with the row index in arg1:
 * 501 like/unlike, 502 hide, 519 delete (own posts only), 701 comments.
 */
public class llqRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<BinForNeighborhood> list;
    private Context context;
    private Handler handler;

    public llqRecyclerViewAdapter(ArrayList<BinForNeighborhood> list, Context context, Handler handler, FragmentActivity activity) {
        this.list = list;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.llq_item, parent, false));
        send(holder, holder.like, 501);
        send(holder, holder.hide, 502);
        send(holder, holder.delete, 519);
        send(holder, holder.comment, 701);
        return holder;
    }

    private void send(final Holder holder, View view, final int what) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A holder that is being removed or not yet laid out reports NO_POSITION; such
                // taps are dropped rather than sent with an invalid index.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // obtainMessage(what, arg1, arg2) puts the row in arg1 and 0 in arg2;
                    // sendToTarget queues it on the handler.
                    handler.obtainMessage(what, position, 0).sendToTarget();
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;
        BinForNeighborhood bean = list.get(position);
        holder.name.setText(bean.getNick_name());
        holder.time.setText(bean.getPost_time());
        holder.content.setText(bean.getNews_content());
        // A null like list counts as zero likes, so the label then reads 赞 0.
        int likes = bean.getLike_list() == null ? 0 : bean.getLike_list().size();
        holder.like.setText("赞 " + likes);
        // "Y".equals keeps a null flag from throwing and treats it as no; in the same way, the
        // delete view shows only when is_me is "Y".
        holder.like.setSelected("Y".equals(bean.getIs_like()));
        holder.delete.setVisibility("Y".equals(bean.getIs_me()) ? View.VISIBLE : View.GONE);
        StringBuilder comments = new StringBuilder();
        List<comment_list2> commentList = bean.getComment_list2();
        if (commentList != null) {
            for (comment_list2 comment : commentList) {
                // The separator goes before every comment but the first, so two comments give "A:
                // hi\nB: ok" with no trailing newline.
                if (comments.length() > 0) comments.append('\n');
                comments.append(comment.getNick_name()).append(": ").append(comment.getComment());
            }
        }
        holder.comments.setText(comments);
        // The comments view is hidden when the list is null or empty, so it takes no space under
        // the post.
        holder.comments.setVisibility(comments.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name, time, content, like, comment, hide, delete, comments;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_llq_name);
            time = (TextView) view.findViewById(R.id.tv_llq_time);
            content = (TextView) view.findViewById(R.id.tv_llq_content);
            like = (TextView) view.findViewById(R.id.tv_llq_like);
            comment = (TextView) view.findViewById(R.id.tv_llq_comment);
            hide = (TextView) view.findViewById(R.id.tv_llq_hide);
            delete = (TextView) view.findViewById(R.id.tv_llq_delete);
            comments = (TextView) view.findViewById(R.id.tv_llq_comments);
        }
    }
}
