/*
 * Shows a paged, pull-to-refresh feed of neighbourhood posts in a RecyclerView and mirrors the
 * user's likes, hides, deletions and comments in that list. onCreateView first shows the last
 * cached list reply, then reads the community from the local database and requests page 0. Every
 * reply comes back to the Handler field handler as a message code, and linli80 parses list replies
 * into newsList, which the adapter shares. A server state of "4" makes the code fetch a new
 * save_token; the save_token and position fields then decide which row action the -10000 reply
 * repeats. Upload results from SuccessReceiver and CacheMessage mark the top post as failed and
 * offer a retry, which goes through mHandler and the two submit methods.
 */
package com.sellenex.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.sellenex.adapter.llqRecyclerViewAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.lly.BinForNeighborhood;
import com.sellenex.lly.Image;
import com.sellenex.lly.Share;
import com.sellenex.lly.Video;
import com.sellenex.lly.comment_list2;
import com.sellenex.lly.like_list;
import com.sellenex.my.choujiang.view.ScrollSpeedLinearLayoutManger;
import com.sellenex.receiver.CacheMessage;
import com.sellenex.receiver.MyMessageReceiver;
import com.sellenex.receiver.SuccessReceiver;
import com.sellenex.util.DialogOneTitle;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.Socrol;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.wuye.writtenWordsFragment;
import com.sellenex.xutlstools.httptools.GetJSONObjectPostFile;
import com.sellenex.yijiamen.R;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the listener of CacheMessage, MyMessageReceiver and SuccessReceiver through
 * their static setters in onCreateView and initViews, and takes EventBus posts of new items.
 */
public class LlyFragmentDynamic extends Fragment implements View.OnClickListener
        ,CacheMessage.OnCacheMessage, MyMessageReceiver.OnMessage,SwipeRefreshLayout.OnRefreshListener,SuccessReceiver.Update{
    RecyclerView mRecyclerView;
    private View view;
    /**
     * Row index that a token retry acts on. Codes 501, 502 and 519 set it, and the -10000 branch
     * of handler reads it.
     */
    private int position;
    private llqRecyclerViewAdapter mAdapter;
    /**
     * True when the last onScrolled call had a non-zero dy. A fling that ends without vertical
     * movement therefore does not load a page.
     */
    private boolean tagdong=true;
    private boolean tag=true;
    Context context;
    private DialogOneTitle dialogOneTitle;
    ArrayList<BinForNeighborhood> newsList = new ArrayList<BinForNeighborhood>();
    private int mType;
    private String mValue;
    private boolean tag2=false;
    private boolean haveshuju=true;
    private MyDialog mMyDialog;
    private boolean tagme=true;
    /**
     * Cleared by shuaxin as well as by paging, so after a pull refresh no page loads on scroll
     * until linli80 parses page 0 with state "1".
     */
    private boolean canLoadMore=true;
    /**
     * Chooses the request the -10000 reply repeats: 82 hide, 84 like, 519 delete.
     */
    private int save_token;
    private CommunitDao Cdao;
    /**
     * This field and mProperty_id come from the first stored community in initData and go into
     * every list request.
     */
    private String community_id;
    private String mProperty_id;
    private SwipeRefreshLayout mShuaXin;
    private ScrollSpeedLinearLayoutManger mManager;
    private Socrol mSocrol;
    /**
     * Row index of the post that the last "pinglun" broadcast changed.
     */
    private int mPos;
    /**
     * Newest post taken from EventBus. The failed-upload path in ReceiveSucc writes it into row 0,
     * and both retry submits read its fields.
     */
    private BinForNeighborhood mBean;
    private ReceiveBroadCast receiveBroadCast;
    /**
     * The "result" extra of the last SuccessReceiver intent, -1 when it is absent. mHandler
     * resubmits images when it is 0 and video when it is 1.
     */
    private int mTag;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, so the fragment must be created with an arguments Bundle.
        // The value, default 1, is sent as news_type on each list request.
        mType = getArguments().getInt("type", 1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        context=getActivity();
        // Inflated without a parent, so the container's layout parameters are not applied to the
        // root view.
        view = inflater.inflate(R.layout.lly_fragment_dynamic, null);
        mMyDialog = DialogUtils.GetDialog(getContext());
        // A view made again for the same fragment keeps the one registration, undone in onDestroy.
        if(!EventBus.getDefault().isRegistered(this))EventBus.getDefault().register(this);
        // initViews must run first because addLayouts uses mShuaXin and mRecyclerView.
        initViews();
        addLayouts();
        // Must follow addLayouts, because linli80 calls mAdapter. pageIndex is still 0 here, so
        // the cached reply replaces the list rather than adding to it.
        duhuancun();

        // Sets community_id and mProperty_id before xutils puts them into the request.
        initData();
        pageIndex=0;
        xutils();
        // The spinner turns off one second after the -80 reply arrives.
        mShuaXin.setRefreshing(true);
        CacheMessage.setOnCacheMessage(this);
        SuccessReceiver.setSuccessReceiveer(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A post saved by the publish screen is added only once the flag is "1", isUpload is not
        // "Y" and UploadCache is not empty. The flag is reset only after the post is inserted, so
        // an early return leaves it "1" and the check runs again on the next resume.
        if(SharedPreUtils.getString("FabuXinxiActivity","0",context).equals("1")){
            String isUpload = SharedPreUtils.getString("isUpload", "", context);
            String uploadCache = SharedPreUtils.getString("UploadCache", "", context);
            // The single bar evaluates both tests; returning when either is true means the cached
            // post is shown only while its upload is unfinished.
            if(isUpload.equals("Y")|uploadCache.equals(""))return;
            Gson gson = new Gson();
            BinForNeighborhood bean = gson.fromJson(uploadCache, BinForNeighborhood.class);
            newsList.add(0,bean);
            mAdapter.notifyDataSetChanged();
            SharedPreUtils.putString("FabuXinxiActivity","0",context);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the listener and receiver registrations made in onCreateView and initViews.
        // receiveBroadCast is created once per instance, so it is unregistered once.
        SuccessReceiver.removeReceive(this);
        getContext().unregisterReceiver(receiveBroadCast);
        EventBus.getDefault().unregister(this);
    }

    /**
     * The listener gets every vertical scroll delta from onScrolled.
     */
    public void setSocrol(Socrol socrol){
        mSocrol = socrol;
    }

    public void onToTop() {
        // Does nothing before the views exist or while the list is empty.
        if(mRecyclerView!=null&&mManager!=null&&newsList!=null&&newsList.size()>0)
        mManager.scrollToPositionWithOffset(0,0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Runs on the main thread because it changes newsList and the adapter. The post goes on top
     * and the list scrolls to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BinForNeighborhood bean){
        mBean = bean;
                if(newsList!=null)
        newsList.add(0,bean);
        if(mAdapter!=null) mAdapter.notifyDataSetChanged();
        if(mManager!=null)
        mManager.scrollToPositionWithOffset(0,0);
    }

    /**
     * Stops a running fling, for example when the page is left.
     */
    public void stopzhuan() {
        if(mRecyclerView!=null)
        {
            mRecyclerView.stopScroll();
        }
    }

    /**
     * Reloads page 0 only when this page is visible and the first row is on screen, so a reader
     * who has scrolled down keeps their place. It also reads the community again before the
     * request.
     */
    public void genxin() {
        if(getUserVisibleHint()) {//可见
            if(mManager!=null&&mManager.findFirstVisibleItemPosition()==0) {
                pageIndex=0;
                initData();
                xutils();
                mShuaXin.setRefreshing(true);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser&&view!=null) {//可见
            if(mManager.findFirstVisibleItemPosition()==0) {
                        pageIndex=0;
                        xutils();
                        mShuaXin.setRefreshing(true);
            }
        }
        else{
            // When the page is hidden, a running fling is stopped.
            if(mRecyclerView!=null)mRecyclerView.stopScroll();
        }
    }

    /**
     * The broadcast receiver is created and registered only if none exists yet, so a view made
     * again does not register a second one.
     */
    private void initViews() {
        MyMessageReceiver.setOnMessage(this);
        if(receiveBroadCast==null)receiveBroadCast();
        SharedPreUtils.getString("zan", context);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.listview1);
        mShuaXin = view.findViewById(R.id.shuaxin);
        mShuaXin.setColorSchemeColors(0xff00ff00,0xffff0000,0xff0000ff);
    }

    private void duhuancun() {
        // Holds the raw JSON of the last list reply, written by the -80 branch of handler. Because
        // every page reply overwrites it, the next start shows whichever page arrived last.
        // Invalid JSON is logged and the list stays empty.
        String s = SharedPreUtils.getString("linli80", context);
        if(!TextUtils.isEmpty(s)){
            try {
                JSONObject jsonObject = new JSONObject(s);
                linli80(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registered on the context for the "pinglun" action; ReceiveBroadCast adds the comment to the
     * row.
     */
    private void receiveBroadCast() {
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("pinglun");
        getContext().registerReceiver(receiveBroadCast,filter);
    }

    private void addLayouts() {
        mShuaXin.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.d("TAG", "onScrolled: newState===" +newState);
                //最后一个可见item的位置
                int lastVisibleItemPosition = mManager.findLastVisibleItemPosition();

                Log.d("TAG", "onScrolled: firstCompletelyVisibleItemPosition===" + lastVisibleItemPosition);
                Log.d("TAG", tagdong+"---"+haveshuju+"---"+newsList.size());
                // Paging runs only when scrolling has settled (IDLE), the last onScrolled moved
                // vertically, and no page request is pending. canLoadMore is cleared when a request
                // starts and set again only when a page parses with state "1".
                if (tagdong && haveshuju && canLoadMore && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Triggers when the last visible row is the last loaded row. For example, with
                    // 15 rows and row 14 showing, pageIndex goes from 0 to 1, and xutils asks for
                    // start_num 15.
                    if (-1 != lastVisibleItemPosition && lastVisibleItemPosition == newsList.size() - 1) {
                        tag = false;
                        // Blocks a second request for the same page until linli80 sets it again.
                        canLoadMore = false;
                        tag2=true;
                        pageIndex++;
                        xutils();
                        mShuaXin.setRefreshing(true);

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(mSocrol!=null) mSocrol.onSocrol(dy);
                Log.d("Scroll", "onScrolled: "+dx+"========"+dy);
                // A dy of 0 means the scroll was horizontal or had no movement; the paging test in
                // onScrollStateChanged reads this flag.
                if(dy==0){
                    tagdong = false;
                }else{
                    tagdong = true;
                }
            }
        });
        // View.setOnScrollChangeListener exists only from API 23. This listener only logs.
        if(Build.VERSION.SDK_INT>=23){
            mRecyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    Log.d("Scroll", "onScrolled:onScrollChange==== "+scrollY+"========"+oldScrollY);
                }
            });
        }
        // newsList is shared by reference with the adapter, so every change to it below is
        // followed by a notify call. handler is handed to the adapter too.
        mAdapter = new llqRecyclerViewAdapter(newsList, getContext(),handler,getActivity());
        // Every position query in this class, such as findFirstVisibleItemPosition, goes through
        // this manager.
        mManager = new ScrollSpeedLinearLayoutManger(getContext(), LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void Receiver(Context context, Intent intent) {
        // Only this action is handled. When the extras JSON has type "2", the "zan" preference is
        // set to "true". A missing "type" key throws, and the exception is logged.
        if (null != intent && "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
            intent.getStringExtra("message");
            String extras = intent.getStringExtra("extras");
            if(!TextUtils.isEmpty(extras)){
                try {
                    JSONObject jsonObject = new JSONObject(extras);
                    if(jsonObject!=null){
                        String type = jsonObject.getString("type");
                        if((!TextUtils.isEmpty(type))&&type.equals("2")){
                            SharedPreUtils.putString("zan","true",context);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void dengluReceiver(Context context, Intent intent) {
        // Reloads page 0 after a login broadcast, reading the community again because it may have
        // changed.
        tag=true;
        pageIndex=0;
        mAdapter.notifyDataSetChanged();
        initData();
        xutils();
    }

    @Override
    public void onRefresh() {
        tag=true;
        tag2=false;
        shuaxin();
    }

    private void shuaxin() {
        // Paging waits until page 0 has parsed, so a scroll during the refresh cannot request page
        // 1 of stale data.
        canLoadMore=false;
        pageIndex=0;
        initData();
        xutils();
    }

    @Override
    public void ReceiveSucc(Context context, Intent intent) {
        // A missing "result" extra gives -1, which makes mHandler show its error toast on retry.
        mTag = intent.getIntExtra("result", -1);
        String state = intent.getStringExtra("state");
        // The "state" extra must be present; "success" reloads page 0 and closes any retry dialog.
        if(state.equals("success")){
            pageIndex=0;
            initData();
            xutils();
            if(dialogOneTitle!=null&&dialogOneTitle.isShowing()){
                dialogOneTitle.dismiss();
            }
        }else if(state.equals("failed")){
            // The dialog is created once and reused, but its listeners are set again on each
            // failure.
            if(dialogOneTitle==null)
                dialogOneTitle = new DialogOneTitle(getActivity(), "是否重新上传");
            if(!dialogOneTitle.isShowing())
                dialogOneTitle.showDialog();
            // Assumes onMessageEvent has already set mBean and that row 0 is that post; row 0 is
            // replaced with mBean marked as failed.
            mBean.setPost_time("上传失败");
            newsList.set(0,mBean);
            mAdapter.notifyDataSetChanged();
            dialogOneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {

                @Override
                public void confirm() {
                    // When the upload task is still running and row 0 already has a server id
                    // instead of "cache", the upload is treated as done and the user is told to
                    // refresh.
                    if(!GetJSONObjectPostFile.mPost.isCancelled()&&newsList.size()>0&&!newsList.get(0).getNews_id().equals("cache")) {
                        ToastUtil.show("上传完成，请刷新！");
                        return;
                    }
                    // Otherwise the running upload is cancelled and a new token is requested on
                    // mHandler, whose mTag check picks the image or video resubmit.
                    if(!GetJSONObjectPostFile.mPost.isCancelled())GetJSONObjectPostFile.mPost.cancel();
                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getContext()),
                            mHandler, -10000);
                    dialogOneTitle.dismiss();
                }
            });
            dialogOneTitle.setCancel(new DialogOneTitle.OnClickListener() {
                @Override
                public void confirm() {
                    // Cancel stops the upload and drops the placeholder row 0.
                    if(!GetJSONObjectPostFile.mPost.isCancelled())GetJSONObjectPostFile.mPost.cancel();
                    newsList.remove(0);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // No view ids are handled.
        switch (view.getId()) {
        }
    }

    /**
     * Dispatches on msg.what. Negative codes are server replies, and 501, 502, 519 and 701 are row
     * actions; for all of these except -10000, arg1 carries the row index.
     */
    Handler handler= new Handler() {
        public void handleMessage(android.os.Message msg) {

            if (msg.what==-80) {
                tagme=true;
                JSONObject jsonObject = (JSONObject) msg.obj;
                // The raw reply is cached for duhuancun before it is parsed.
                SharedPreUtils.putString("linli80", jsonObject.toString(), context);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs one second later, so the spinner stays up briefly even for a fast
                        // reply.
                        mShuaXin.setRefreshing(false);
                    }
                }, 1000);
                linli80(jsonObject);
            }
            else if (msg.what==-82) {
                // Reply to a hide request: state "1" removes the row, "4" gets a new token and
                // repeats the hide for position.
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    String state = jsonObject.getInt("state")+"";
                    if(state.equals("1")){
                        // Removes by the arg1 that xutils sent, so it relies on rows not having
                        // moved since the request.
                        newsList.remove(msg.arg1);
                        mAdapter.notifyDataSetChanged();
                        ToastUtil.show("设置成功");
                    }
                    else if(state.equals("4")){
                        save_token=82;
                        getSave_Token(handler);
                    }
                    else {
                        ToastUtil.show(jsonObject.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if (msg.what==-10000) {
                // Token reply. The new token is stored first because each repeated request reads
                // save_token from preferences.
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    String state=jsonObject.getInt("state")+"";
                    if(state.equals("1")){
                        SharedPreUtils.putString("save_token",jsonObject.getJSONObject("return_data").getString("save_token"),context);
                        // 82 repeats the hide, 84 the like, and 519 the delete, all on the row in
                        // position; 84 also checks that position is still in range.
                        switch (save_token){
                            case 82:
                                xutils(newsList.get(position).getNews_id(),position);
                                break;
                            case 84:
                                if(newsList.size()>0&&position<newsList.size()){
                                    xutils2(newsList.get(position),position);
                                }
                                break;
                            case 519:
                                xutils5(newsList.get(position).getNews_id(),position);
                                mAdapter.notifyDataSetChanged();
                                break;
                        }
                    }
                    else Futil.showErrorMessage(context,"请稍后重试!");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if(msg.what==-84){
                JSONObject jsonObject = (JSONObject) msg.obj;
                // The progress dialog opened by code 501 closes on every reply.
                mMyDialog.dismiss();
                try {
                    String state = jsonObject.getInt("state") + "";
                    int index = msg.arg1;
                    // On state "1" the like is toggled locally with the same rule xutils2 used to
                    // choose the value it sent.
                    if(state.equals("1")) {
                        BinForNeighborhood binForNeighborhood = newsList.get(index);
                        List<like_list> likeList = binForNeighborhood.getLike_list();
                        String is_like = binForNeighborhood.getIs_like();
                        // Adds the current user, built from stored profile values, and creates the
                        // list if the post had none.
                        if(is_like.equals("N")){
                            if(likeList==null){
                                likeList = new ArrayList<like_list>();
                            }
                            like_list bean = new like_list();
                            bean.setNick_name(SharedPreUtils.getString("nick_name",context));
                            bean.setMember_id(SharedPreUtils.getString("member_id",context));
                            bean.setAvatar(SharedPreUtils.getString("avatar",context));
                            bean.setSex(SharedPreUtils.getString("sex",context));
                            likeList.add(bean);
                            binForNeighborhood.setLike_list(likeList);
                            binForNeighborhood.setIs_like("Y");
                            newsList.set(index,binForNeighborhood);
                            mAdapter.notifyItemChanged(index);
                        }else if(is_like.equals("Y")){
                            // Removes like entries whose nick name matches the stored one;
                            // membership is judged by nick name, not member id.
                            for(int i=0;i<likeList.size();i++){
                                if(likeList.get(i).getNick_name().equals(SharedPreUtils.getString("nick_name",context))){
                                    likeList.remove(i);
                                    binForNeighborhood.setLike_list(likeList);
                                    binForNeighborhood.setIs_like("N");
                                    newsList.set(index,binForNeighborhood);
                                    mAdapter.notifyItemChanged(index);
                                }
                            }
                        }
                    }
                    else if(state.equals("4")){
                        save_token=84;
                        getSave_Token(handler);
                    }
                    else {
                        ToastUtil.show(jsonObject.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if(msg.what==501) {//点赞
                // position is shared state: 501, 502 and 519 set it and the token retries read
                // it, so a later row action replaces it.
                position = msg.arg1;
                if (!mMyDialog.isShowing())mMyDialog.show();
                if (newsList.size() > 0) {
                    // A like always fetches a fresh token first, so xutils2 runs from the -10000
                    // branch and never directly.
                    save_token = 84;
                    getSave_Token(handler);
                } else {
                    ToastUtil.show("请稍后再试...");
                    mMyDialog.dismiss();
                }
            }
            else if(msg.what==502) {
                // Hide is sent at once with the stored token; a state "4" reply makes the -82
                // branch fetch a new token and repeat it.
                position = msg.arg1;
                if (newsList.size() > 0) {
                    xutils(newsList.get(position).getNews_id(),position);
                } else {
                    ToastUtil.show("请稍后再试...");
                }
            }
            else if(msg.what==519){
                //删除动态
                position = msg.arg1;
                // Set before the request so that a state "4" reply from the -114 branch repeats
                // the delete.
                save_token = 519;
                if(newsList.size()>0){
                    xutils5(newsList.get(msg.arg1).getNews_id(),msg.arg1);
                }else{
                    ToastUtil.show("请稍后再试...");
                }
            }
            else if(msg.what==-114){
                // Reply to a delete; it mirrors the -82 branch, removing row arg1 on state "1".
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    String state = jsonObject.getInt("state")+"";
                    if(state.equals("1")){
                        newsList.remove(msg.arg1);
                        mAdapter.notifyDataSetChanged();
                        ToastUtil.show("删除成功");
                    }
                    else if(state.equals("4")){
                        save_token=519;
                        getSave_Token(handler);
                    }
                    else {
                        ToastUtil.show(jsonObject.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if(msg.what==701){
                // Opens the discussion screen for the row's post and its author; the request code
                // is 801.
                int arg1 = msg.arg1;
                String newsId = newsList.get(arg1).getNews_id();
                Intent intent = new Intent(context,TalkActivity.class);
                intent.putExtra("id",newsId);
                intent.putExtra("member_id",newsList.get(arg1).getMember_id());
                startActivityForResult(intent,801);
            }
        }
    };
    /**
     * Parses a list reply into newsList. Keys read with getString or getJSONObject are required: a
     * missing one throws, the exception is logged, rows already added remain, and the notify at
     * the end is not reached.
     */
    private void linli80(JSONObject jsonObject) {
        try {
            String state = jsonObject.getInt("state") + "";
            if(state.equals("1")){
                // Page 0 replaces the list; any later page is appended.
                if(pageIndex==0){
                    newsList.clear();
                }
                canLoadMore=true;
                JSONArray newsArray=jsonObject.getJSONArray("return_data");
                Log.d("daxiao", "linli80: "+newsArray.length()+"========start=="+pageIndex);
                for (int i = 0; i < newsArray.length(); i++) {
                    JSONObject infoJson = newsArray.optJSONObject(i);
                    // Skips entries that are not objects and posts whose nosee is not "N", so a
                    // page can add fewer than 15 rows.
                    if(infoJson == null||!infoJson.getString("nosee").equals("N"))
                        continue;
                    BinForNeighborhood bean = new BinForNeighborhood();
                    bean.setNews_id(infoJson.getString("news_id"));
                    bean.setMember_id(infoJson.getString("member_id"));
                    bean.setNick_name(infoJson.getString("nick_name"));
                    bean.setSex(infoJson.getString("sex"));
                    bean.setAvatar(infoJson.getString("avatar"));
                    bean.setCommunity_id(infoJson.getString("community_id"));
                    bean.setCommunity_name(infoJson.getString("community_name"));
                    bean.setPost_location(infoJson.getString("post_location"));
                    bean.setNews_content(infoJson.getString("news_content"));
                    bean.setPost_time(infoJson.getString("post_time"));
                    bean.setNosee(infoJson.getString("nosee"));
                    bean.setLikes(infoJson.getString("likes"));
                    bean.setIs_like(infoJson.getString("is_like"));
                    bean.setIs_me(infoJson.getString("is_me"));
                    bean.setComments(infoJson.getString("comments"));

                    //Share
                    JSONObject shareJson = infoJson.getJSONObject("share");
                    // "share" and its four fields are required for every post.
                    Share share = new Share();
                    share.setContent(shareJson.getString("content"));
                    share.setImages(shareJson.getString("images"));
                    share.setTitle(shareJson.getString("title"));
                    share.setUrl(shareJson.getString("url"));
                    bean.setShare(share);

                    //videos
                    JSONArray videoArr = infoJson.optJSONArray("video_json");
                    List<Video> videos = new ArrayList<Video>();
                    // A post without video_json, e.g. a text or image post, gets no videos.
                    for (int j = 0; videoArr != null && j < videoArr.length(); j++) {
                        JSONObject videoJson = videoArr.optJSONObject(j);
                        Video video = new Video();
                        // optString yields "" for a missing key, so absent video fields are stored
                        // as empty strings.
                        video.setVideo_file(videoJson.optString("video_file"));
                        video.setVideo_img(videoJson.optString("video_img"));
                        video.setVideo_time(videoJson.optString("video_time"));
                        video.setIco_height(videoJson.optString("ico_height"));
                        video.setIco_width(videoJson.optString("ico_width"));

                        videos.add(video);
                    }
                    bean.setVideos(videos);

                    //images_json
                    JSONArray images_json = infoJson.optJSONArray("images_json");
                    // A post without images_json gets an empty list rather than null.
                    List<Image> imgs = new ArrayList<Image>();
                    if (images_json != null) {
                        for (int j = 0; j < images_json.length(); j++) {
                            Image img = new Image();
                            JSONObject imagesJson = images_json.getJSONObject(j);
                            img.setImages_big(imagesJson.getString("images_big"));
                            img.setImages_small(imagesJson.getString("images_small"));
                            // optString returns "" rather than null, so missing sizes are stored
                            // as empty strings.
                            String icoWidth = imagesJson.optString("ico_width");
                            String icoHeight = imagesJson.optString("ico_height");
                            if(icoHeight!=null)img.setIco_height(icoHeight);
                            if(icoWidth!=null)img.setIco_width(icoWidth);
                            imgs.add(img);
                        }
                    }
                    bean.setImages(imgs);

                    //like_list
                    JSONArray likeListJson = infoJson.optJSONArray("like_list");
                    // The like list is set only when it has entries; otherwise the bean keeps its
                    // default value, which the -84 branch replaces with a new list when null.
                    if (likeListJson != null && likeListJson.length() > 0) {
                        List<like_list> likeLists = new ArrayList<like_list>();
                        for (int j = 0; j < infoJson.getJSONArray("like_list").length(); j++) {
                            JSONObject likeJson = infoJson.getJSONArray("like_list").getJSONObject(j);
                            like_list likeList = new like_list();
                            likeList.setAvatar(likeJson.getString("avatar"));
                            likeList.setMember_id(likeJson.getString("member_id"));
                            likeList.setNick_name(likeJson.getString("nick_name"));
                            likeList.setSex(likeJson.getString("sex"));
                            likeLists.add(likeList);
                        }
                        bean.setLike_list(likeLists);
                    }

                    JSONArray comment_list = infoJson.optJSONArray("comment_list");
                    // Likewise the comment list is set only when non-empty; ReceiveBroadCast
                    // creates a list when it finds none.
                    if (comment_list != null && comment_list.length() > 0) {
                        List<comment_list2> commentList2s = new ArrayList<comment_list2>();
                        for (int j = 0; j < infoJson.getJSONArray("comment_list").length(); j++) {
                            JSONObject commentJson = infoJson.getJSONArray("comment_list").getJSONObject(j);
                            comment_list2 commentList = new comment_list2();
                            commentList.setSex(commentJson.getString("sex"));
                            commentList.setNick_name(commentJson.getString("nick_name"));
                            commentList.setMember_id(commentJson.getString("member_id"));
                            commentList.setAvatar(commentJson.getString("avatar"));
                            commentList.setComment(commentJson.getString("comment"));
                            commentList.setNews_id(commentJson.getString("news_id"));
                            commentList.setPost_location(commentJson.getString("post_location"));
                            commentList.setPost_time(commentJson.getString("post_time"));
                            commentList.setNewscom_id(commentJson.getString("newscom_id"));
                            commentList.setIs_my_reply(commentJson.getString("is_my_reply"));
                            commentList.setIs_replay(commentJson.getString("is_replay"));
                            commentList.setReply_member_id(commentJson.getString("reply_member_id"));
                            commentList.setRe_nick_name(commentJson.getString("re_nick_name"));
                            commentList2s.add(commentList);
                        }
                        bean.setComment_list2(commentList2s);
                    }
                    newsList.add(bean);
                }
                // One notify for the whole page.
                mAdapter.notifyDataSetChanged();
            }else if(state.equals("0")){
                // The server returned no page, so the index goes back to the last page that
                // loaded; for example, a failed page 3 leaves pageIndex at 2. It never goes below
                // 0.
                pageIndex--;
                if(pageIndex<0)pageIndex=0;
                // Shows the server's message text.
                ToastUtil.show(jsonObject.getString("return_data"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to hide a post for this user. arg1 travels with the request and returns as
     * msg.arg1 of the -82 reply.
     */
    public void xutils(String news_id,int arg1) {
        HashMap<String, String> xinxi_map = new HashMap<String, String>();
        xinxi_map.put("save_token",SharedPreUtils.getString("save_token","",context));
        xinxi_map.put("user_id", SharedPreUtils.getString("member_id", "",context));
        xinxi_map.put("session_key", SharedPreUtils.getString("session_key", "",context));
        xinxi_map.put("news_id",news_id);
        Encrypt.setMap(xinxi_map,
                "ml_api", "news", "nosee");
        Futil.xutils(Command.TextUrl, xinxi_map, handler, -82,arg1);
    }
    /**
     * Deletes a post; the reply comes back as -114 with the row index in arg1.
     */
    public void xutils5(String news_id,int arg1) {
        HashMap<String, String> xinxi_map = new HashMap<String, String>();
        xinxi_map.put("save_token",SharedPreUtils.getString("save_token","",context));
        xinxi_map.put("user_id", SharedPreUtils.getString("member_id", "",context));
        xinxi_map.put("session_key", SharedPreUtils.getString("session_key", "",context));
        xinxi_map.put("news_id",news_id);
        Encrypt.setMap(xinxi_map,
                "ml_api", "news", "news_del");
        Futil.xutils(Command.TextUrl, xinxi_map, handler, -114,arg1);
    }

    /**
     * Sends the opposite of the post's current is_like, for example "Y" when it is "N". The local
     * list changes only when the -84 reply has state "1".
     */
    public void xutils2(BinForNeighborhood bean,int arg1) {
        HashMap<String, String> xinxi_map = new HashMap<String, String>();
        xinxi_map.put("save_token", SharedPreUtils.getString("save_token", "",context));
        xinxi_map.put("user_id", SharedPreUtils.getString("member_id", "",context));
        xinxi_map.put("session_key", SharedPreUtils.getString("session_key", "",context));
        xinxi_map.put("likes[news_id]", bean.getNews_id());
        xinxi_map.put("likes[member_id]", bean.getMember_id());
        if(bean.getIs_like().equals("N")){
            // mValue keeps the sent value.
            mValue = "Y";
            xinxi_map.put("likes[is_like]",mValue);
        }
        else{
            mValue = "N";
            xinxi_map.put("likes[is_like]",mValue);
        }
        Encrypt.setMap(xinxi_map,
                "ml_api", "news", "likes");
        Futil.xutils(Command.TextUrl, xinxi_map, handler, -84,arg1);
    }


    /**
     * The new token is delivered to replyHandler as message -10000.
     */
    public void getSave_Token(Handler replyHandler) {
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context),
                replyHandler, -10000);
    }

    int pageIndex = 0;

    /**
     * Requests page pageIndex for the community chosen by initData. The reply is message -80.
     */
    public void xutils() {
        // Without a network, pageIndex is reduced to undo the paging increment. A reload sets
        // pageIndex to 0 first, so here it becomes -1, and the next scroll increment brings it
        // back to 0.
        if (Futil.isNetworkConnected()) {

            HashMap<String, String> xinxi_map = new HashMap<String, String>();
            xinxi_map.put("user_id", SharedPreUtils.getString("member_id", "",context));
            xinxi_map.put("session_key", SharedPreUtils.getString("session_key", "",context));
            xinxi_map.put("news_type", mType + "");
            // Null if initData has never read a community.
            xinxi_map.put("community_id", community_id);
            xinxi_map.put("property_id", mProperty_id);
            Futil.addCityIdAndCommCommunityID(xinxi_map, context,false);
            // pageIndex is a page index, not a row offset: page 2 sends start_num "30" with 15
            // rows per page, so both numbers must change together.
            xinxi_map.put("start_num", "" + pageIndex * 15);
            xinxi_map.put("per_pager_nums", "15");
            Encrypt.setMap(xinxi_map, "ml_api", "news", "news_list");
            Log.d("TAG",xinxi_map.toString());
            Futil.xutils(Command.TextUrl, xinxi_map, handler, -80);
        } else {
            pageIndex--;
            ToastUtil.show("无网络");
            mShuaXin.setRefreshing(false);
        }
    }
    /**
     * Uses the first stored community. An SQLException is logged and keeps the previous values; an
     * empty table makes get(0) throw, so at least one community must be stored.
     */
    private void initData(){
        Cdao = CommunitDao.getInstance(context);
        try {
            List communityList = Cdao.getCalls();
            Community c = (Community) communityList.get(0);
            community_id = c.getCommunity_id();
            mProperty_id = c.getProperty_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Receiver() {
    }


    /**
     * Takes token replies for resubmitting a failed upload. With mTag 0 the token is stored and
     * the images of mBean are sent; with 1 it is passed straight to the video submit. State "4"
     * asks for a token again, and any other mTag gives an error toast.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            if (msg.what == -10000) {
                final JSONObject jsonObject = (JSONObject) msg.obj;
                if(mTag==0) {
                    try {
                        String state = jsonObject.getInt("state") + "";
                        if(state.equals("1")){
                            SharedPreUtils.putString("save_token",jsonObject.getJSONObject("return_data").getString("save_token"),context);
                            xUtils(mBean);

                        }
                        else if(state.equals("4")){
                            // Another token request is made for every state "4" reply, with no
                            // limit on the number of tries.
                            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id","",context),mHandler,-10000);

                        }else if(state.equals("0")){
                            ToastUtil.show(jsonObject.getString("return_data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if(mTag==1) {
                    try {
                        String state = jsonObject.getInt("state") + "";
                        if (state.equals("1")) {
                            String save_token = jsonObject.getJSONObject("return_data").getString("save_token");
                            xutils(save_token);
                        } else if (state.equals("4")) {
                            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), mHandler, -10000);
                        } else if (state.equals("0")) {
                            ToastUtil.show(jsonObject.getString("return_data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else  ToastUtil.show("发送错误!");

            }

            super.handleMessage(msg);
        }
    };
    /**
     * Resubmits mBean as a VIDEO post with the given token. Only the first video is sent, as a
     * file from its local video_file and video_img paths; with no videos no request is made. The
     * reply goes to handler as -1001.
     */
    public void xutils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> xinxi_map = new HashMap<String, String>();

            Encrypt.setMap(xinxi_map, "ml_api", "news", "submit");
            xinxi_map.put("user_id", SharedPreUtils.getString("member_id", "",
                    context));
            xinxi_map.put("session_key",
                    SharedPreUtils.getString("session_key", "", context));
            xinxi_map.put("save_token", save_token);
            xinxi_map.put("news[type]", "VIDEO");
            xinxi_map.put("news[community_id]", community_id);
            xinxi_map.put("news[community_name]", mBean.getCommunity_name());
            // The text comes from a static field of writtenWordsFragment and is sent only when not
            // empty.
            if (!TextUtils.isEmpty(writtenWordsFragment.content))
                xinxi_map.put("news[news_content]",writtenWordsFragment.content);
            xinxi_map.put("news[post_location]", mBean.getPost_location());
            xinxi_map.put("news[who_see]", mBean.getShare().getContent());
            List<Video> videos = mBean.getVideos();
            if(videos.size()>0){
                Video video = videos.get(0);
                xinxi_map.put("vv[video_time]", video.getVideo_time());
                File mPhotoFile = new File(video.getVideo_file());
                File mImgFile = new File(video.getVideo_img());
                Futil.xutilsVideo(
                        Command.TextUrl,
                        xinxi_map, mPhotoFile,mImgFile,handler, -1001);
            }
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Resubmits bean as an "IT" post with the stored save_token. Each image's images_small is
     * treated as a local file path and uploaded under the key "images".
     */
    public void xUtils(BinForNeighborhood bean) {
        if(Futil.isNetworkConnected()) {
            HashMap<String, String> xinxi_map = new HashMap<String, String>();
            Encrypt.setMap(xinxi_map, "ml_api", "news", "submit");
            xinxi_map.put("user_id", SharedPreUtils.getString("member_id","",context));
            xinxi_map.put("session_key", SharedPreUtils.getString("session_key", "",context));
            xinxi_map.put("save_token", SharedPreUtils.getString("save_token", "", context));
            xinxi_map.put("news[community_id]", community_id);
            xinxi_map.put("news[city_id]", bean.getCity_id());
            xinxi_map.put("news[property_id]", bean.getProperty_id());
            xinxi_map.put("news[community_name]", bean.getCommunity_name());
            if (!TextUtils.isEmpty(writtenWordsFragment.content))
                xinxi_map.put("news[news_content]",writtenWordsFragment.content);
            xinxi_map.put("news[post_location]", bean.getPost_location());
            xinxi_map.put("news[who_see]", bean.getShare().getContent());
            xinxi_map.put("news[type]", "IT");
            List<File> files = new ArrayList<File>();
            for (int i = 0; i < bean.getImages().size(); i++) {
                files.add(new File(bean.getImages().get(i).getImages_small()));
            }
            Futil.xutilsFile(
                    Command.TextUrl,
                    "images", files, xinxi_map, mHandler);
        } else {
            ToastUtil.show("无网络");
        }

    }

    @Override
    public void Receive(Context context, Intent intent) {
        // Only "com.sellenex.application.cache" is handled. A "cache" extra of "success" reloads page
        // 0; any other value offers a retry.
        if(intent.getAction().equals("com.sellenex.application.cache")){
            // The "cache" extra must be present.
            if(intent.getStringExtra("cache").equals("success")){
                tag=true;
                pageIndex=0;
                initData();
                xutils();
                if(dialogOneTitle!=null&&dialogOneTitle.isShowing()){
                    dialogOneTitle.dismiss();
                }
            }else{
                if(dialogOneTitle==null)
                dialogOneTitle = new DialogOneTitle(getActivity(), "是否重新上传");
                if(!dialogOneTitle.isShowing())
                dialogOneTitle.showDialog();
                // Unlike ReceiveSucc, row 0 is taken from newsList rather than mBean, so the list
                // must not be empty.
                BinForNeighborhood newsBin = newsList.get(0);
                newsBin.setPost_time("上传失败");
                newsList.set(0, newsBin);
                mAdapter.notifyDataSetChanged();
                dialogOneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                    @Override
                    public void confirm() {
                        // An empty UploadCache is taken to mean the upload already finished, and
                        // the user is told to refresh.
                        if(TextUtils.isEmpty(SharedPreUtils.getString("UploadCache",context))) {
                            ToastUtil.show("上传完成，请刷新！");
                            return;
                        }
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context),
                                mHandler, -10000);
                        dialogOneTitle.dismiss();
                    }
                });
                dialogOneTitle.setCancel(new DialogOneTitle.OnClickListener() {
                    @Override
                    public void confirm() {
                        // Cancel clears UploadCache, so a later resume will not add the post
                        // again, and drops row 0.
                        SharedPreUtils.putString("UploadCache","",context);
                        newsList.remove(0);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * An inner class, so it can reach newsList and mAdapter. It adds a comment in the list only
     * and sends nothing to the server.
     */
    public class ReceiveBroadCast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing position extra means row 0, and an index outside the list is ignored.
            int pos = intent.getIntExtra("position", 0);
            if (pos < 0 || pos >= newsList.size()) return;
            mPos = pos;
            String replyMemberId = intent.getStringExtra("mReply_member_id");
            String comment = intent.getStringExtra("comment");
            String reply_name = intent.getStringExtra("reply_name");
            BinForNeighborhood bin = newsList.get(mPos);
            comment_list2 bean = new comment_list2();
            bean.setComment(comment);
            // Reply fields are set only when the broadcast names a reply target.
            if(!TextUtils.isEmpty(reply_name)){
                bean.setIs_replay("Y");
                bean.setRe_nick_name(reply_name);
            }
            bean.setNick_name(SharedPreUtils.getString("nick_name",LlyFragmentDynamic.this.getContext()));
            bean.setAvatar(SharedPreUtils.getString("avatar",LlyFragmentDynamic.this.getContext()));
            bean.setMember_id(SharedPreUtils.getString("member_id",LlyFragmentDynamic.this.getContext()));
            if(!TextUtils.isEmpty(replyMemberId)){
                bean.setReply_member_id(replyMemberId);
            }
            List<comment_list2> comment_list2s = bin.getComment_list2();
            if(comment_list2s==null){
                comment_list2s = new ArrayList<comment_list2>();
                // New comments go to the front of the row's list, created when the post had none.
                comment_list2s.add(0,bean);
            }else{
                comment_list2s.add(0,bean);
            }
            bin.setComment_list2(comment_list2s);
            newsList.set(mPos,bin);
            mAdapter.notifyItemChanged(mPos);
        }
    }
}
