/*
 * Hosts the video plugin's one fragment in the mainFragment container and ties the shared GSY
 * player and page tracking to this activity's lifecycle. On a fresh start initView adds a
 * NextBoxVideoFragment. onResume and onPause resume and pause playback through GSYVideoManager and
 * start and stop tracking, and onDestroy finishes tracking.
 */
package com.rentenia.videosdk.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.rentenia.videosdk.PageStatistics;
import com.rentenia.videosdk.R;
import com.rentenia.videosdk.base.BaseActivity;
import com.rentenia.videosdk.base.BasePresenter;
import com.rentenia.videosdk.fragment.NextBoxVideoFragment;
import com.rentenia.videosdk.tools.StatusBarUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * 视频插件入口activity
 */
public class BmhVideoActivity extends BaseActivity {
    /**
     * Fragment last passed to addOrShowFragment; null until the first add, and compared by
     * identity so the same fragment is not shown twice.
     */
    private Fragment currentFragment;

    @Override
    public int getLayoutResId() {
        return R.layout.bmh_activity_bmh_video;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter; the page only hosts the fragment.
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBar(this, true);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            NextBoxVideoFragment nextBoxVideoFragment = new NextBoxVideoFragment();
            addOrShowFragment(getSupportFragmentManager().beginTransaction(), nextBoxVideoFragment);
        }

    }

    @Override
    public void initData() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
        PageStatistics.stopTracking();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
        PageStatistics.startTracking(0,getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PageStatistics.finishTracking();
    }

    /**
     * Hides whatever is current, then adds the target to mainFragment if it is not yet added, or
     * shows it if it is.
     */
    private void addOrShowFragment(FragmentTransaction transaction, Fragment targetFragment) {
        if (currentFragment == targetFragment) {
            return;
        }

        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (!targetFragment.isAdded()) {
            transaction.add(R.id.mainFragment, targetFragment);
        } else {
            transaction.show(targetFragment);
        }
        // commitAllowingStateLoss still commits after the activity state is saved, at the cost of
        // the change being lost if that state is restored.
        transaction.commitAllowingStateLoss();
        currentFragment = targetFragment;

    }

}
