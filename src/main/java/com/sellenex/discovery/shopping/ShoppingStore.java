/*
 * Runs a three-tab shop screen: a ViewPager filled by MyFragmentPagerAdapter with three fragment
 * classes, a row of three top buttons, and an indicator image that slides under the selected
 * button. Button taps in onClickBar move the pager. MyOnPageChangeListener carries pager movement
 * back: onPageSelected selects the matching button through setTopBtnStatus and animates the
 * indicator, and onPageScrolled passes drag progress to pages that are AnimationFragment
 * instances. The detached externView is shared state, and its tag holds the button currently
 * marked selected. A love icon toggles between two drawables on each tap, and the back icon
 * finishes the activity.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.sellenex.adapter.ShoppingStoreAdapter;
import com.sellenex.yijiamen.R;

import java.util.ArrayList;
import java.util.List;

public class ShoppingStore extends FragmentActivity implements View.OnClickListener {
	
	private Context context;
	private ImageView back;
	private ImageView love;
	/**
	 * Indicator under the top buttons; startAnimation translates it, but its layout position stays
	 * put, so getRight is always measured from where the layout placed it.
	 */
	private ImageView mIndicator; 
	
	/**
	 * Page index whose button setTopBtnStatus last selected; it starts at 0 to match the first
	 * button selected in onCreate, and onPageSelected compares each new page against it.
	 */
	private int mLastItemPosition = 0;
	/**
	 * Love icon state: false until the first tap, then flipped by each tap in onClick.
	 */
	boolean isChanged=false;
	
	/**
	 * Last positionOffsetPixels seen by onPageScrolled, or -1 right after a scroll state change,
	 * meaning there is no earlier frame to compare against.
	 */
	private int mLastPos = -1;
	/**
	 * Scroll state recorded at the end of each compared frame; the locate branches in
	 * onPageScrolled require it to still be -1.
	 */
	private int mLastPageState = -1;
	private ViewPager mPager;
	private MyFragmentPagerAdapter mFragmentAdapter;
	/**
	 * Level handed to listItemScroll as startLevel: 2 after a locate for a shrinking offset, 1 for
	 * a growing one, and 0 until any locate has run, which keeps listItemScroll from firing.
	 */
	private int mStartScroll = 0;
	/**
	 * Page chosen by the last locate call; later listItemScroll calls keep targeting it even as
	 * position changes.
	 */
	private int mCurScrollPage;
	/**
	 * Latest state from onPageScrollStateChanged, read by onPageScrolled and onPageSelected.
	 */
	private int mPageState;
	
	/**
	 * This screen's top buttons; onCreate fills it, and onPageSelected rebuilds it if it is null.
	 */
	private List<Button> listBars;
	/**
	 * Page indices in the same order as barsId, so index n is both pager page n and listBars entry
	 * n.
	 */
	private static final int TOP_BTN_ONE = 0;
	private static final int TOP_BTN_TWO = 1;
	private static final int TOP_BTN_THREE = 2;
	private static final int TOP_BTN_NUMBER = 3;
	/**
	 * Indicator slide length in milliseconds.
	 */
	private static final int ANIMATION_DURATION = 300;
	
	/**
	 * Never attached to a window; it serves as a holder whose tag is the currently selected top
	 * button and as the target for posting a pager reset.
	 */
	public View externView;
    
    /**
     * Button ids in page order; onCreate and onPageSelected build listBars from them, and
     * onPageSelected indexes this array with the page position.
     */
    private Integer[] barsId = {
        R.id.home_top_btn_recentcalls,
        R.id.home_top_btn_contacts,
        R.id.home_top_btn_more,
    };

	private ShoppingStoreAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_store);
		initView();
		initListerner();
		mPager = (ViewPager) findViewById(R.id.vPager);
	        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	        
	        listBars = new ArrayList<Button>();
	        
	        for (Integer id : barsId) {
	            listBars.add((Button) findViewById(id));
	        }
	        
	        externView = new View(this);
	        
	        mFragmentAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), this);

	        // The adapter is attached while empty; each addTab below calls notifyDataSetChanged,
	        // so the pager picks up the three pages.
	        mPager.setAdapter(mFragmentAdapter);
	        
	        mFragmentAdapter.addTab(ShoppingStoreFragment1.class, null);
	        mFragmentAdapter.addTab(ShoppingStoreFragment2.class, null);
	        mFragmentAdapter.addTab(ShoppingStoreFragment3.class, null);
	        
	        // With three pages and a limit of 3 on each side, every page stays created once built
	        // instead of being torn down when off screen.
	        mPager.setOffscreenPageLimit(3);
	        
	        mIndicator = (ImageView) findViewById(R.id.home_top_indicate);
           
            ((Button)findViewById(R.id.home_top_btn_recentcalls)).setSelected(true);
	}


	

	private void initListerner() {
		back.setOnClickListener(this);
		love.setOnClickListener(this);
	}

	private void initView() {
		back = (ImageView) findViewById(io.rong.callkit.R.id.back);
		love = (ImageView) findViewById(R.id.love);
	}
	
	
	/**
	 * Marks the button at itemId selected and records itemId in mLastItemPosition; itemId must be
	 * a valid listBars index (0 to 2), or get throws.
	 */
	private void setTopBtnStatus(int itemId) {
		listBars.get(itemId).setSelected(true);
        
        mLastItemPosition = itemId;
        
        // Only the buttons before the selected one are cleared here
        for (int index = 0; index < listBars.size() && index != itemId; index++) {
            listBars.get(index).setSelected(false);
        }
	}
	
	/**
	 * Slides the indicator from under button lastPage to under button currentPage; out-of-range or
	 * equal pages do nothing. Each button center is taken as (page + 1) * avg - halfAvg, with avg
	 * being the screen width / 3 rounded down, and the deltas are offsets from the indicator's
	 * laid-out center. Example: width 1080 gives avg 360 and halfAvg 180; an indicator with right
	 * 240 and width 120 has center 180, so going from page 0 to page 2 animates X from 0 to 720.
	 */
	private void startAnimation(int lastPage, int currentPage) {
	        if (lastPage < TOP_BTN_ONE || lastPage >= TOP_BTN_NUMBER) {
	            return;
	        }
	        
	        if (currentPage < TOP_BTN_ONE || currentPage >= TOP_BTN_NUMBER) {
	            return;
	        }
	        
	        if (lastPage == currentPage) {
	            return;
	        }
	        
	        DisplayMetrics dm = new DisplayMetrics();
	        
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        
	        int width = dm.widthPixels;
	        int avg = (int) (((double) width) / TOP_BTN_NUMBER);
	        int halfAvg = avg / 2;
	        int right = mIndicator.getRight();
	        int halfWidth = mIndicator.getWidth() / 2;
	        int center = right - halfWidth;
	        int deltaStart = (lastPage + 1) * avg - halfAvg - center;
	        int deltaEnd = (currentPage + 1) * avg - halfAvg - center;
	        TranslateAnimation animation = new TranslateAnimation(deltaStart, deltaEnd, 0, 0);
	        
	        // Fill-after keeps the indicator at deltaEnd after the run; the next animation
	        // computes its deltaStart again from the unchanged layout position, so both ends act
	        // as absolute positions.
	        animation.setFillAfter(true);
	        animation.setDuration(ANIMATION_DURATION);
	        
	        mIndicator.startAnimation(animation);
	}
	
	/**
	 * Handles a top button tap: clears the previously tagged button, then tags and selects this
	 * one. It then moves the pager to the page for its id, which in turn runs onPageSelected when
	 * the page changes. An id not in barsId changes the selection but not the page.
	 */
	public void onClickBar(View view) {
	        if (externView.getTag() != null) {
	            ((View) externView.getTag()).setSelected(false);
	        }
	        
	        externView.setTag(view);
	        
	        view.setSelected(true);
	        
	        int id = view.getId();
	        
	        switch (id) {
	            case R.id.home_top_btn_recentcalls:
	                mPager.setCurrentItem(TOP_BTN_ONE);
	                break;
	                
	            case R.id.home_top_btn_contacts:
	                mPager.setCurrentItem(TOP_BTN_TWO);
	                break;    
	            
	            case R.id.home_top_btn_more:
	                mPager.setCurrentItem(TOP_BTN_THREE);
	                break;    
	        }

	}
	
	/**
	 * Fetches the fragment at curPage through the adapter's instantiateItem and, only if it is an
	 * AnimationFragment, lets it position itself for a drag with curLevel and preLevel; pages
	 * outside 0..2 and other fragment types are ignored.
	 */
	private void listItemScrollLocate(float offsetPercent, int curPage, int curLevel, int preLevel) {
	        
	        if (curPage < 0 || curPage >= TOP_BTN_NUMBER) {
	            return;
	        }
	        
	        Fragment fragment = (Fragment) mPager.getAdapter().instantiateItem(mPager, curPage);
	        
	        if (fragment instanceof AnimationFragment) {
	            AnimationFragment curFragment = (AnimationFragment) fragment;
	            curFragment.scrollLocate(curLevel, preLevel);
	        }
	        
	}	
	/**
	 * Same lookup as listItemScrollLocate, but it forwards the drag fraction and the start and end
	 * levels to scrollTo on the page at lastPage.
	 */
	private void listItemScroll(float offsetPercent, int lastPage, int startLevel, int endLevel) {
	        
	        if (lastPage < 0 || lastPage >= TOP_BTN_NUMBER) {
	            return;
	        }
	        
	        Fragment fragment = (Fragment) mPager.getAdapter().instantiateItem(mPager, lastPage);
	        
	        if (fragment instanceof AnimationFragment) {
	            AnimationFragment curFragment = (AnimationFragment) fragment;
	            curFragment.scrollTo(offsetPercent, startLevel, endLevel);
	        }
	        
	}	

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		FragmentPagerAdapter fragmentPagerAdapter = ((FragmentPagerAdapter) mPager.getAdapter());
		        
		if (fragmentPagerAdapter == null) {
			return;
		}
		        
		int pageCount = fragmentPagerAdapter.getCount();
		        
		for (int index = 0; index < pageCount; index++) {    
		    Fragment fragment = fragmentPagerAdapter.getItem(index);
		    
		    fragment.onDetach();
		}
	}
	/**
	 * Pager adapter built from a list of tab descriptions: each entry keeps a fragment class and
	 * its arguments, and getItem creates a new instance of that class through Fragment.instantiate
	 * on every call.
	 */
	static class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		
		static final class TabInfo {
			
			private final Class<?> clss;
			private final Bundle args;
			
			TabInfo(Class<?> _class, Bundle args) {
				this.clss = _class;
				this.args = args;
			}
		}
		
		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
		private final Context mContext;
		/**
		 * Keeps the activity as the Context passed to Fragment.instantiate.
		 */
		public MyFragmentPagerAdapter(FragmentManager fm, Activity activity) {
			super(fm);
			mContext = activity;
		}
		
		/**
		 * Appends a tab and notifies the pager, so tabs can be added after the adapter is set; a
		 * tab's page index is its order of addition.
		 */
		public void addTab(Class<?> _class, Bundle args) {
			TabInfo tabInfo = new TabInfo(_class, args);
			mTabs.add(tabInfo);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			TabInfo info = mTabs.get(position);
			return Fragment.instantiate(mContext, info.clss.getName(), info.args);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}
	
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
	        
	        /**
	         * Each state change clears mLastPos, so the next onPageScrolled frame only records an
	         * offset and the comparison starts fresh.
	         */
	        @Override
	        public void onPageScrollStateChanged(int state) {
	            mLastPos = -1;
	            mPageState = state;
	        }

	        /**
	         * Works out drag direction by comparing this frame's positionOffsetPixels with the
	         * previous one; a frame with no previous value, a previous value of 0, or an offset of
	         * 0 only records the offset. A smaller offset means moving toward page position, using
	         * levels (2, 1) on it; a larger one means moving toward position + 1, using levels (1,
	         * 1). Example: offsets 120 then 80 give 120 - 80 = 40 > 0, the shrinking branch.
	         */
	        @Override
	        public void onPageScrolled(int position, float positionOffset,
	                int positionOffsetPixels) {
	            if (mLastPos == -1 || mLastPos == 0 || positionOffsetPixels == 0) {
	                mLastPos = positionOffsetPixels;
	            }
	            else {
	                if (mLastPos - positionOffsetPixels > 0) {
	            	
	                    // The first dragging frame, while mLastPageState is still -1, locates the
	                    // page and remembers it and the start level; later frames scroll that
	                    // remembered page toward end level 2.
	                    if (mPageState == ViewPager.SCROLL_STATE_DRAGGING && mLastPageState == -1) {
	                        listItemScrollLocate(positionOffset, position, 2, 1);
	                        mStartScroll = 2;
	                        mCurScrollPage = position;
	                    }
	                    else if (mStartScroll != 0) {
	                        listItemScroll(positionOffset, mCurScrollPage, mStartScroll, 2);
	                    }
	                }
	                else if (mLastPos - positionOffsetPixels < 0) {
	            	
	                    // Mirror of the branch above for a growing offset, targeting the next page
	                    // with end level 1.
	                    if (mPageState == ViewPager.SCROLL_STATE_DRAGGING && mLastPageState == -1) {
	                        listItemScrollLocate(positionOffset, position + 1, 1, 1);
	                        mStartScroll = 1;
	                        mCurScrollPage = position + 1;
	                    }
	                    else if (mStartScroll != 0) {
	                        listItemScroll(positionOffset, mCurScrollPage, mStartScroll, 1);
	                    }
	                }
	                
	                // Every compared frame updates both values; mLastPageState takes a real state
	                // here, and nothing in this class sets it back to -1.
	                mLastPos = positionOffsetPixels;
	                mLastPageState = mPageState;
	            }
	        }

	        /**
	         * Brings the top bar in line with the selected page; any exception inside, such as a
	         * position past the end of barsId, is printed and swallowed.
	         */
	        @Override
	        public void onPageSelected(int position) {
	        	try {
	        		
	            if (mLastItemPosition != position)
	            	
	            {
	                // A change that arrives while the pager is idle and with a valid remembered
	                // index is undone: the pager is posted back to mLastItemPosition through
	                // externView, and the bar is left unchanged.
	                if (mPageState == ViewPager.SCROLL_STATE_IDLE 
	                        && mLastItemPosition >= 0 && mLastItemPosition < TOP_BTN_NUMBER) {
	                    externView.post(new Runnable() {
	                        
	                        @Override
	                        public void run() {
	                            mPager.setCurrentItem(mLastItemPosition);
	                        }
	                        
	                    });
	                    
	                    return;
	                }
	                
	                // Otherwise the indicator slides from the old button to the new one.
	                startAnimation(mLastItemPosition, position);
	            }
	            
	            // The previously tagged button is deselected; if none is tagged, externView is
	            // replaced by a new detached View before tagging.
	            if (externView.getTag() != null) {
	                ((View)externView.getTag()).setSelected(false);
	            }
	            else {
	                externView = new View(ShoppingStore.this);
	            }
	            
	            // When listBars exists, the new button is tagged and selected; when it is null,
	            // the list is only rebuilt, and the switch below still selects the button.
	            if (listBars != null) {
	                externView.setTag(listBars.get(position));
	                setTopBtnStatus(position);
	            }
	            else {
	                
	                listBars = new ArrayList<Button>();
	                
	                for (Integer id : barsId) {
	                    listBars.add((Button) findViewById(id));
	                }
	                
	            }
	            
	            // Because barsId is in page order, each case resolves to the same index as
	            // position, so setTopBtnStatus runs a second time on it when listBars was already
	            // present.
	            int viewId = barsId[position];
	            
	            switch (viewId) {
	                case R.id.home_top_btn_recentcalls:
	                    setTopBtnStatus(TOP_BTN_ONE);
	                    break;
	                    
	                case R.id.home_top_btn_contacts:
	                    setTopBtnStatus(TOP_BTN_TWO);
	                    break;    
	                
	                case R.id.home_top_btn_more:
	                    setTopBtnStatus(TOP_BTN_THREE);
	                    break;    
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	            
	        }
	        
	        
	}


	/**
	 * Back finishes the activity. The love icon alternates images: the first tap (isChanged false)
	 * shows dj1x_135 and sets isChanged to true, and the next shows gw1x_41 and sets it back to
	 * false.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case io.rong.callkit.R.id.back:
			finish();
			break;
		case R.id.love:
			if (v==love) {
				if (isChanged) {
					love.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_41));	
				}else {
					love.setImageDrawable(getResources().getDrawable(R.drawable.dj1x_135));
				}
				isChanged = !isChanged;
			}
			break;

		default:
			break;
		}
		
	}
}
