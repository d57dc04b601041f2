/*
 * Shows camera channels in a RecyclerView, inflating one camera_item row for each CameraBean in
 * the list given to the constructor. Binding a row loads its picture with LoadPicture's rounded
 * cached loader, writes the channel name and an offline or online label from the status, and hands
 * row taps to the optional Click listener as the row position.
 */
package com.sellenex.zhineng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.view.LoadPicture;
import com.sellenex.yijiamen.R;
import com.sellenex.zhineng.bean.CameraBean;

import java.util.List;

public class CamerasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, so a caller that changes this list must notify the adapter before the
     * rows and getItemCount match it again.
     */
    private List<CameraBean> mCameraBeen;
    private Click mClick;

    /**
     * May be called before or after binding, because the click handler reads mClick when the tap
     * happens; while it is null, taps do nothing.
     */
    public void setClick(Click click) {
        mClick = click;
    }

    public CamerasAdapter(Context context, List<CameraBean> cameraBeen) {
        mContext = context;
        mCameraBeen = cameraBeen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.camera_item, parent, false);
        return new CamerasHodler(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CameraBean cameraBean = mCameraBeen.get(position);
        CamerasHodler camerasHodler = (CamerasHodler) holder;
        LoadPicture.GlideCacheRound(mContext, cameraBean.getPicUrl(), camerasHodler.mImageView);
        camerasHodler.mName.setText(cameraBean.getChannelName());
        // Only status 0 shows the offline label; every other value, such as 1 or -1, shows the
        // online label.
        camerasHodler.mState.setText(cameraBean.getStatus() == 0 ? "离线" : "在线");
        // The listener is replaced on every bind and keeps the position from this bind, so a tap
        // reports the index the row had when it was last bound.
        camerasHodler.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClick != null) {
                    mClick.onClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mCameraBeen.size();
    }

    /**
     * Receives the adapter position of the tapped row, which the caller can use to index its own
     * copy of the camera list.
     */
    public interface Click {
        void onClick(int position);
    }

    /**
     * Looks up the row's image, name, state and root views once per inflated row, so rebinding
     * needs no further view lookups.
     */
    private class CamerasHodler extends RecyclerView.ViewHolder {

        private final ImageView mImageView;
        private final TextView mName;
        private final TextView mState;
        private final View mRoot;

        public CamerasHodler(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.img);
            mName = (TextView) itemView.findViewById(io.rong.callkit.R.id.name);
            mState = (TextView) itemView.findViewById(R.id.state);
            mRoot = itemView.findViewById(R.id.root);
        }
    }

}
