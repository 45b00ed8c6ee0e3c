/*
 * An abstract fragment base that inflates a subclass layout, manages a presenter and runs a
 * one-time lazy load. onCreateView inflates the layout, creates the presenter if none exists,
 * attaches it and then calls initView. onActivityCreated runs initData and then marks the UI as
 * bound. lazyLoadHandler is called from onResume, onHiddenChanged and setUserVisibleHint. It fires
 * onLazyLoad once, and only when the UI is bound, the fragment is visible and nothing has been
 * loaded yet. onDestroyView clears these flags and the presenter, so a recreated view loads again.
 */
package com.rentenia.videosdk.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements BaseView {

    private boolean isUIBind = false; // 标志是否已经加载布局
    private boolean isUserVisibleHint = true; // 标志是否用户可见

    private boolean isLoaded = false; // 标志是否已经加载数据
    private View view;

    public T mPresenter;

    protected abstract int getLayoutId();

    public Activity getThisActivity() {
        return getActivity();
    }

    protected abstract void initData();

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract T createPresenter();


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        // Set only after initData, so a visibility callback that arrives before this point cannot
        // trigger onLazyLoad; the following onResume does that instead.
        isUIBind = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            throw new RuntimeException(BaseFragment.class.getSimpleName() + "布局不能为空");
        }
        // Inflating with attachToRoot false leaves attaching the view to the container to the
        // fragment framework.
        view = LayoutInflater.from(getThisActivity()).inflate(layoutId, container, false);
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initView(view, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isUIBind = false;
        // Resetting isLoaded means onLazyLoad runs again once a new view is bound and visible.
        isLoaded = false;
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoadHandler();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {  //Hide属性监听
        super.onHiddenChanged(hidden);
        // Subclasses are notified before the flag changes and before the lazy-load check runs.
        onUserVisibility(!hidden);
        this.isUserVisibleHint = !hidden;
        lazyLoadHandler();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {  //Visibility属性监听
        super.setUserVisibleHint(isVisibleToUser);
        onUserVisibility(isVisibleToUser);
        isUserVisibleHint = isVisibleToUser;
        lazyLoadHandler();
    }

    /**
     * 统一处理懒加载条件
     */
    private void lazyLoadHandler() {
        // Example: setUserVisibleHint(false) arrives before the view exists, and onResume then
        // does nothing. A later setUserVisibleHint(true) finds all three conditions met, runs
        // onLazyLoad and sets isLoaded. Any further visibility change does nothing until
        // onDestroyView.
        if (isUIBind && isUserVisibleHint && !isLoaded) {
            onLazyLoad();
            isLoaded = true;
        }
    }

    /**
     * 可见性变化回调
     */
    public abstract void onUserVisibility(boolean visibility);

    public void onLazyLoad() {
    }

    /**
     * 查找控件
     */
    protected <T extends View> T find(int resId) {
        // Uses the view inflated in onCreateView, so a call made before that, or after the
        // fragment has no view, finds view null.
        return view.findViewById(resId);
    }
}
