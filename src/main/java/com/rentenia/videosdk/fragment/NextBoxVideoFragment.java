/*
 * Hosts the channel tabs. initView sets up the SDK when its HTTP client is not yet ready and asks
 * the presenter for the channel list, which comes back through channelListEd. initTablayout turns
 * each channel into a tab page, either a SmallVideoFragment or a HomeRecommendFragment carrying
 * the channel's id and name, and binds the pager to the sliding tabs; on failure, a cached channel
 * list stored under channel_json is used when present. The fragment is registered with
 * NextBoxManager as a play callback from onCreateView to onDestroyView. It passes create, play,
 * stop and destroy calls for the plug layout to the manager's custom listener when one is set.
 */
package com.rentenia.videosdk.fragment;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rentenia.videosdk.ColumnDialog;
import com.rentenia.videosdk.NextBoxManager;
import com.rentenia.videosdk.NextBoxVideoPlayListener;
import com.rentenia.videosdk.PageStatistics;
import com.rentenia.videosdk.R;
import com.rentenia.videosdk.TabSelectContract;
import com.rentenia.videosdk.adapter.HomeFragementAdapter;
import com.rentenia.videosdk.base.BaseFragment;
import com.rentenia.videosdk.base.okhttp.HttpClientHolder;
import com.rentenia.videosdk.bean.ChannleListBean;
import com.rentenia.videosdk.fragment.psd.HomeFragmentPsd;
import com.rentenia.videosdk.widget.NoNetWorkView;
import com.rentenia.videosdk.widget.tablayout.SlidingTabLayout;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 主页面
 */

public class NextBoxVideoFragment extends BaseFragment<HomeFragmentPsd> implements NextBoxVideoPlayListener, ColumnDialog.ColumnSelectCallback, TabSelectContract.TabSelectListener {

    /**
     * Channel names in tab order; filled by initTablayout and read by the column dialog and by
     * selectItem.
     */
    public String[] colunms;
    private NoNetWorkView noNetWorkView;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragmentList;
    private List<String> titleList;
    private HomeFragementAdapter fragmentAdapter;
    private ImageView showAllColumnIv;
    private FrameLayout nextBoxDetailPlugLayout;
    static String cachedJson;

    public static NextBoxVideoFragment newInstance() {
        return new NextBoxVideoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pairs with the removal in onDestroyView, so the callback stays registered only while
        // this fragment has a view.
        NextBoxManager.getInstance().addPlayerCallback(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NextBoxManager.getInstance().removePlayerCallback(this);
        if (NextBoxManager.getInstance().customPlayViewListener != null) {
            NextBoxManager.getInstance().customPlayViewListener.destoryView(nextBoxDetailPlugLayout, 0);
        }
    }

    @Override
    protected HomeFragmentPsd createPresenter() {
        return new HomeFragmentPsd();
    }


    @Override
    public void channelListEd(Boolean isSuccess, List<ChannleListBean> datas, String returnMsg, NoNetWorkView.EeeorType eeeorType) {
        // The page list is rebuilt on every answer, so a reload after an error starts from an
        // empty list instead of adding tabs a second time.
        fragmentList = new ArrayList<>();
        if (isSuccess) {
            noNetWorkView.setVisibility(View.GONE);
            initTablayout(datas);
        } else {
            String cacheJson = SPUtils.getInstance("JWT_Name").getString("channel_json");
            if (!StringUtils.isEmpty(cacheJson)) {
                List<ChannleListBean> cacheList = new Gson().fromJson(cacheJson, new TypeToken<List<ChannleListBean>>() {
                }.getType());
                initTablayout(cacheList);
            }
            // The error view is shown even when cached channels filled the tabs, which keeps its
            // reload action available.
            noNetWorkView.setVisibility(View.VISIBLE);
            noNetWorkView.setErrorView(eeeorType);
        }

    }

    public void getChannelList() {
        if (mPresenter != null) {
            mPresenter.loadChannelList();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bmh_layout_fragment_home;
    }

    @Override
    protected void initData() {
        showAllColumnIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only once channel names exist; picking a name calls selectItem.
                if (colunms != null && colunms.length > 0) {
                    // 弹框
                    ColumnDialog columnDialog = new ColumnDialog(getActivity(), colunms, NextBoxVideoFragment.this);
                    columnDialog.show();
                }
            }
        });
        noNetWorkView.setReloadClick(new NoNetWorkView.ReloadClickListener() {
            @Override
            public void onReloadClick() {
                getChannelList();
            }
        });
    }

    public void initTablayout(final List<ChannleListBean> databeans) {
        // Null or empty input returns early, leaving any earlier tabs and colunms in place.
        if (databeans == null || databeans.size() == 0) {
            return;
        }
        colunms = new String[databeans.size()];
        ChannleListBean channleListBean = null;
        for (int i = 0; i < databeans.size(); i++) {
            channleListBean = databeans.get(i);
            colunms[i] = channleListBean.getClassName();
            Bundle bundle = new Bundle();
            bundle.putString("CLASS_ID", channleListBean.getClassID());
            bundle.putString("CLASS_NAME", channleListBean.getClassName());
            BaseFragment baseFragment = null;
            // Each channel becomes one page in the same order as its name in colunms, so tab i and
            // page i match.
            if (channleListBean.isSmallVideo()) {
                baseFragment = new SmallVideoFragment();
                baseFragment.setArguments(bundle);
            } else {
                baseFragment = new HomeRecommendFragment();
                baseFragment.setArguments(bundle);
            }
            fragmentList.add(baseFragment);
        }
        fragmentAdapter = new HomeFragementAdapter(getActivity().getSupportFragmentManager(), fragmentList, titleList);
        // Keeps up to two pages on each side of the shown one alive, so nearby channels keep their
        // state.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager, colunms, getChildFragmentManager(), fragmentList);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // The SDK is set up from the manager's stored context and app key before getChannelList
        // makes the first request.
        if (!HttpClientHolder.getInstance().isInitialized()) {
            NextBoxManager.getInstance().initSDK((Application) NextBoxManager.getInstance().getContext(), NextBoxManager.getInstance().getAppKey());
        }
        tabLayout = find(R.id.tab_layout);
        viewPager = find(R.id.viewpager);
        showAllColumnIv = find(R.id.showAllColumnIv);
        noNetWorkView = find(R.id.home_frament_error_view);
        nextBoxDetailPlugLayout = find(R.id.nextBoxDetailPlugLayout);
        titleList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        getChannelList();
        if (NextBoxManager.getInstance().customPlayViewListener != null) {
            NextBoxManager.getInstance().customPlayViewListener.createView(nextBoxDetailPlugLayout, 0);
        }

    }

    @Override
    public void selectItem(int position, String itemName) {
        // Positions past the last tab are ignored.
        if (position < colunms.length) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onUserVisibility(boolean visible) {
        // When shown, page tracking starts under this class's simple name; when hidden, the shared
        // player pauses and tracking stops.
        if (visible) {
            PageStatistics.startTracking(1, getClass().getSimpleName());
        } else {
            GSYVideoManager.onPause();
            PageStatistics.stopTracking();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tracking is finished for good when the fragment is destroyed, after the stops done
        // whenever the page was hidden.
        PageStatistics.finishTracking();
    }

    @Override
    public void startPlay(int position) {
        // Only position 0 is acted on. Without a custom listener, the plug layout is hidden
        // instead.
        if (position == 0) {
            if (NextBoxManager.getInstance().customPlayViewListener != null) {
                NextBoxManager.getInstance().customPlayViewListener.startPlay(nextBoxDetailPlugLayout, 0);
            } else {
                nextBoxDetailPlugLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void stopPlay(int position) {
        if (position == 0) {
            if (NextBoxManager.getInstance().customPlayViewListener != null) {
                NextBoxManager.getInstance().customPlayViewListener.stopPlay(nextBoxDetailPlugLayout, 0);
            } else {
                nextBoxDetailPlugLayout.setVisibility(View.GONE);
            }
        }
    }
}
