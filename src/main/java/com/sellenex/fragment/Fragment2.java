/*
 * Hosts a tabbed page with one child feed in a ViewPager, a red-dot indicator, and a top-right
 * button that opens either a drop-down menu or a bottom posting dialog. onCreateView inflates the
 * layout and wires the pager and tabs in initViews, then registers with EventBus, so stored sticky
 * RedDotBean and ChageFragemtBean events arrive only after the views they touch exist. The pager's
 * scroll callback stores the last position in mPos, and onClick reads it to choose between the
 * menu and the dialog. Show/hide transactions refresh or stop the child feed and reapply the white
 * status bar.
 */
package com.sellenex.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellenex.adapter.DongTaiAdapter;
import com.sellenex.bean.ChageFragemtBean;
import com.sellenex.bean.bean.RedDotBean;
import com.sellenex.qr_codescan.MipcaActivityCapture;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.Socrol;
import com.sellenex.util.StatusBarCompat;
import com.sellenex.util.StatusBarUtil;
import com.sellenex.wuye.FabuXinxiActivity;
import com.sellenex.wuye.LLQVideoActivity;
import com.sellenex.yijiamen.R;
import com.sellenex.yunchart.ovactivity.GuanZhu2Activity;
import com.sellenex.yunchart.ovactivity.LianXiRenActivity;
import com.sellenex.yunchart.ovactivity.SearchActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment2 extends Fragment implements View.OnClickListener {

    private View mInflate;
    private TextView mQunliao;
    private TextView mHaoyou;
    private TextView mGuanzhu;
    private TextView mSaoyisao;
    private PopupWindow mPopupWindow;
    private View mPoint;
    private View view;
    /**
     * Second feed slot, handled alongside mLlyFragmentDynamic in onToTop and onHiddenChanged, and
     * null-checked before each use there.
     */
    private LlyFragmentDynamic mFragment3;
    private LlyFragmentDynamic mLlyFragmentDynamic;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Last position reported by onPageScrolled, starting at 0; the value 2 selects the popup menu
     * in onClick and replays the show animation when scrolling back to page 0 or 1.
     */
    private int mPos;
    private TextView quxiao;
    private ImageView iv_llq_more_right;
    /**
     * Popup owned by showDropView, kept apart from mPopupWindow so each menu tracks its own
     * showing state.
     */
    private PopupWindow popupWindow;
    private Socrol mActivity;
    /**
     * Bottom dialog rebuilt on each header tap outside page 2; its item listeners dismiss it
     * through this field.
     */
    private Dialog selectDialog;

    public Fragment2() {

    }

    @Override
    public void onDestroy() {
        // Unregisters before teardown so EventBus keeps no reference to this fragment and posts
        // nothing more to its views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Forwards the scroll-to-top request only to a child feed that exists and is currently visible
     * to the user.
     */
    public void onToTop() {
        if (mLlyFragmentDynamic != null && mLlyFragmentDynamic.getUserVisibleHint()) {
            mLlyFragmentDynamic.onToTop();
        }

        if (mFragment3 != null && mFragment3.getUserVisibleHint()) {
            mFragment3.onToTop();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are ignored until the
        // container attaches the view.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.lly_fragment2, null);
        initViews();
        // Registration must follow initViews because EventBus delivers stored sticky events during
        // register, and both handlers use mViewPager or mPoint.
        EventBus.getDefault().register(this);
        // The host activity must be a Socrol; any other activity makes this cast throw
        // ClassCastException.
        mActivity = (Socrol) getActivity();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // White status bar with dark icons; onHiddenChanged repeats this because show/hide
        // transactions do not call onResume.
        StatusBarUtil.setStatusBarBackground_V21(getActivity(), Color.parseColor("#FFFFFF"));
        StatusBarUtil.setStatusBarBlackMode(getActivity().getWindow(), true);
    }

    /**
     * Sticky, so a request posted before this fragment registered is still delivered; priority 1
     * runs this subscriber before default-priority subscribers of the same event.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onChageFragment(final ChageFragemtBean fragemtBean) {
        // Switches to page index 1 after 300 ms, then removes the sticky event so a later
        // registration does not replay it.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(1);
                EventBus.getDefault().removeStickyEvent(fragemtBean);
            }
        }, 300);

    }

    private void initViews() {
        StatusBarCompat.getStatusBarHeight(getContext());
        // Loaded once and reused for every icon swap in the scroll listener.
        final Animation viewshow = AnimationUtils.loadAnimation(getContext(), R.anim.view_show);
        mPoint = view.findViewById(R.id.imagePoint);
        iv_llq_more_right = (ImageView) view.findViewById(R.id.iv_llq_more_right);
        iv_llq_more_right.setOnClickListener(this);
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout);
        mPos = 0;
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // onPageScrolled fires many times during a drag, so the icon is reset on each call, and
        // above position 1 the animation restarts on every call. Example: scrolling from page 2 to
        // page 1 sees mPos == 2 on the first call with position 1, so the animation plays once;
        // mPos then becomes 1 and later calls only set the image.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position == 0 || position ==1) {
                    if (mPos == 2) {
                        iv_llq_more_right.startAnimation(viewshow);
                    }
                    iv_llq_more_right.setImageResource(R.drawable.xj_012x);
                }else{
                    iv_llq_more_right.startAnimation(viewshow);
                    iv_llq_more_right.setImageResource(R.drawable.sandian);
                }

                mPos = position;
            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keep this array the same length as the fragment list so each page gets exactly one tab.
        String[] titles = {"本小区"};

        ArrayList<Fragment> list = new ArrayList<>();


        mLlyFragmentDynamic = new LlyFragmentDynamic();
        Bundle bundle = new Bundle();
        // The type value travels in the arguments Bundle, which is kept when the system recreates
        // the child fragment.
        bundle.putInt("type", 1);
        mLlyFragmentDynamic.setArguments(bundle);
        list.add(mLlyFragmentDynamic);


        // Keeps one page on each side of the current one alive instead of destroying it when off
        // screen.
        mViewPager.setOffscreenPageLimit(1);
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        mViewPager.setAdapter(new DongTaiAdapter(getChildFragmentManager(), list));

        mTabLayout.setViewPager(mViewPager, titles);
    }


    /**
     * The null checks let the dot be toggled before the view has been created without failing.
     */
    public void showDot() {
        if (mPoint != null) {
            mPoint.setVisibility(View.VISIBLE);
        }
    }

    public void hindeDot() {
        if (mPoint != null) {
            mPoint.setVisibility(View.GONE);
        }
    }

    /**
     * With chat enabled (default true when unset) and the message marked "Y", the dot follows the
     * stored notification count; otherwise it always shows. Example: isRead "Y" with
     * notificationNum 0 hides it, with 3 shows it; isRead "N" shows it whatever the count.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RedDotBean bean) {
        String isRead = bean.getIsRead();

        boolean chart = SharedPreUtils.getBoolean("isChart", true, getContext());

        int notificationNum = SharedPreUtils.getInt("notificationNum", getContext());

        if (chart && isRead.equals("Y")) {
            if (notificationNum > 0) {
                showDot();
            } else {
                hindeDot();
            }
        } else {
            showDot();
        }
    }

    /**
     * Builds a new drop-down under the anchor on each call; setting a background drawable is what
     * lets outside touches dismiss a PopupWindow, and the four items route back to this fragment's
     * onClick.
     */
    private void showPopUp(View view) {
        mInflate = LayoutInflater.from(getContext()).inflate(R.layout.popwindows_mune, null);
        mPopupWindow = new PopupWindow(mInflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAsDropDown(view);
        mQunliao = (TextView) mInflate.findViewById(R.id.qunliao);
        mHaoyou = (TextView) mInflate.findViewById(R.id.haoyou);
        mGuanzhu = (TextView) mInflate.findViewById(R.id.guanzhu);
        mSaoyisao = (TextView) mInflate.findViewById(R.id.saoyisao);

        mQunliao.setOnClickListener(this);
        mHaoyou.setOnClickListener(this);
        mGuanzhu.setOnClickListener(this);
        mSaoyisao.setOnClickListener(this);

    }

    /**
     * Show/hide transactions call this instead of onResume or onPause: when shown, both child
     * feeds get genxin and the status bar is restored; when hidden, the main feed gets stopzhuan.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (mFragment3 != null) {
                mFragment3.genxin();
            }
        }
        if (!hidden) {
            if (mLlyFragmentDynamic != null) {
                mLlyFragmentDynamic.genxin();
            }
        }

        if (!hidden) {
            StatusBarUtil.setStatusBarBackground_V21(getActivity(), Color.parseColor("#FFFFFF"));
            StatusBarUtil.setStatusBarBlackMode(getActivity().getWindow(), true);
        }

        if (hidden) {
            mLlyFragmentDynamic.stopzhuan();
        }

    }


    @Override
    public void onClick(View view) {
        // Serves both the header button and the popup items, because showPopUp registers this
        // fragment as their listener.
        switch (view.getId()) {
            case R.id.iv_llq_more_right:
                // Only a last scrolled position of exactly 2 opens the menu; any other value opens
                // the posting dialog.
                if (mPos == 2) {
                    showPopUp(view);
                } else {
                    selectDialog = new Dialog(getContext(), R.style.pn_dialog);
                    //设置他的ContentView
                    selectDialog.setContentView(R.layout.dialog_no2);
                    selectDialog.setCancelable(true);

                    final Window window = selectDialog.getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    // Full-width window pinned to the bottom, so the dialog appears as a bottom
                    // sheet.
                    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(attributes);
                    window.setGravity(Gravity.BOTTOM);

                    TextView albumItem = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem2);
                    albumItem.setText("从手机相册选择");
                    albumItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The "do" extra tells FabuXinxiActivity the picture source: 1 for the
                            // album item here, 0 for the camera item below.
                            startActivity(new Intent(getActivity(), FabuXinxiActivity.class).putExtra("do", 1));
                            selectDialog.dismiss();
                        }
                    });

                    TextView cameraItem = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem1);
                    cameraItem.setText("拍照");
                    cameraItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(getActivity(), FabuXinxiActivity.class).putExtra("do", 0));
                            selectDialog.dismiss();
                        }
                    });

                    quxiao = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem3);
                    quxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectDialog.dismiss();
                        }
                    });

                    TextView videoItem = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem5);
                    videoItem.setText("视频");
                    // Hidden, so the video entry cannot be tapped even though its listener is set.
                    videoItem.setVisibility(View.GONE);
                    videoItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(getActivity(), LLQVideoActivity.class));

                            selectDialog.dismiss();

                        }
                    });

                    selectDialog.show();
                }
                break;
            case R.id.qunliao:
                break;
            case R.id.haoyou:
                startActivity(new Intent(getContext(), LianXiRenActivity.class));
                // mPopupWindow is set here because these ids exist only in the popup built by
                // showPopUp.
                mPopupWindow.dismiss();
                break;
            case R.id.guanzhu:
                startActivity(new Intent(getContext(), SearchActivity.class));
                mPopupWindow.dismiss();
                break;
            case R.id.saoyisao:
                startActivity(new Intent(getContext(), MipcaActivityCapture.class).putExtra("id", 520));
                mPopupWindow.dismiss();
                break;

            case R.id.rl_guanzhu:
                startActivity(new Intent(getContext(), GuanZhu2Activity.class));
                break;

        }
    }


    /**
     * Toggles: a call while the popup is showing only dismisses it. Down mode is full-width and
     * content-high with the uptodown animation and ignores xoff and yoff; otherwise the popup is
     * content-wide, full-height and shifted by the offsets.
     */
    public void showDropView(View anchor, View contentView, int xoff, int yoff, boolean showAsDown) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (showAsDown) {
                width = ViewGroup.LayoutParams.MATCH_PARENT;
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // The true flag makes the popup focusable so it receives key and back events; the
            // ColorDrawable background enables dismissal by outside touch.
            popupWindow = new PopupWindow(contentView, width, height, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            if (showAsDown) {
                popupWindow.setAnimationStyle(R.style.uptodown);
            }
            if (showAsDown) {
                popupWindow.showAsDropDown(anchor);
            } else {
                popupWindow.showAsDropDown(anchor, xoff, yoff);
            }
        }


    }
}
