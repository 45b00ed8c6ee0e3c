/*
 * An abstract activity base that loads a subclass's layout, creates and attaches a presenter, and
 * detaches it when the activity is destroyed. onCreate calls getLayoutResId, setContentView,
 * initView, createPresenter and attachView in that order. initData runs later, from onPostCreate,
 * so views and the presenter already exist when data loading starts. A layout id of 0 throws a
 * RuntimeException during creation.
 */
package com.rentenia.videosdk.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements BaseView {

    protected T mPresenter;

    public abstract T createPresenter();

    public Activity getThisActivity() {
        return this;
    }

    public abstract int getLayoutResId();

    public abstract void initData();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = getLayoutResId();
        if (layout == 0) {
            throw new RuntimeException(getLocalClassName() + "布局为空");
        }
        setContentView(layout);
        initView(savedInstanceState);
        // The presenter is created after initView has run, so code in initView sees mPresenter as
        // null.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            // Clearing the reference after detachView means any later call through mPresenter must
            // check for null.
            mPresenter = null;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initData();
    }

    /**
     * 判断权限
     */
    protected boolean hasAllPermissionsGranted(int[] grantResults) {
        // Returns false at the first PERMISSION_DENIED. An empty result array has nothing to
        // reject, so it returns true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 查找控件
     */
    protected <T extends View> T find(int resId) {
        // The return type is inferred at the call site, so asking for the wrong View subclass
        // throws ClassCastException there.
        return getThisActivity().findViewById(resId);
    }
}
