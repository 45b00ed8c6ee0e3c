/*
 * A lazily created singleton shows the two dialogs of the H5 game screen: the ranking dialog and
 * the confirm-to-exit dialog. Each show method returns early while the dialog kept in its field is
 * still showing, so this instance opens at most one of each at a time. The exit dialog reads the
 * end-of-game ad state from H5GameActivity, and on dismissal it clears that state and asks the
 * activity to load a new ad. onDestory drops both dialog references and the instance, so the next
 * getInstance builds a fresh one.
 */
package com.lz.aiwan.littlegame.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lz.aiwan.littlegame.R;
import com.lz.aiwan.littlegame.activity.H5GameActivity;

import java.net.URLDecoder;

/**
 * RebateAppNotice---网赚等弹框工具类
 */

public class RebateAppNotice {
    private static RebateAppNotice instance = null;

    private RebateAppNotice() {
    }

    public static RebateAppNotice getInstance() {
        if (instance == null) {
            instance = new RebateAppNotice();
        }

        return instance;
    }

    // dialog
    private AlertDialog myDialog;
    /**
     * This field is kept so that a second showH5PaihangbangDialog call while the dialog is visible
     * does nothing.
     */
    private H5GamePaihangbangDialog h5GamePaihangbangDialog;

    /**
     * This only drops references and dismisses neither dialog. The dismiss listener is removed
     * first, so a later dismissal of the old dialog no longer resets the activity's ad state.
     */
    public void onDestory() {

        if (h5GamePaihangbangDialog != null) {
            h5GamePaihangbangDialog = null;
        }
        if (myDialog != null) {
            myDialog.setOnDismissListener(null);
            myDialog = null;
        }
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * 显示H5游戏中心排行榜
     *
     * @param context        上下文
     * @param assignedScreenW 分配的屏幕宽度，若为 0 则查询此设备屏幕宽度
     * @param assignedScreenH 分配的屏幕高度，若为 0 则查询此设备屏幕高度
     */
    public void showH5PaihangbangDialog(final H5GameActivity context, int assignedScreenW, int assignedScreenH) {
        if (context == null) {
            return;
        }
        if (h5GamePaihangbangDialog != null && h5GamePaihangbangDialog.isShowing()) {
            return;
        }
        // Zero means the device screen size is used. The dialog then takes 80% of each side,
        // truncated, so 1080x1920 gives 864x1536.
        if (assignedScreenW == 0) {
            assignedScreenW = ScreenUtils.getScreenWidth(context);
        }
        if (assignedScreenH == 0) {
            assignedScreenH = ScreenUtils.getScreenHeight(context);
        }

        int dialogWidth = (int) (assignedScreenW * 0.8);
        int dialogHeight = (int) (assignedScreenH * 0.8);
        // gid and direction come from the activity, so the ranking dialog describes the game being
        // played.
        String gid = context.getmStringGid();
        String direction = context.getmStringGameDirection();

        h5GamePaihangbangDialog = new H5GamePaihangbangDialog(context, dialogWidth, dialogHeight);
        h5GamePaihangbangDialog.setGidQidDirection(gid, direction);
        h5GamePaihangbangDialog.show();
    }

    /***
     * 显示退出游戏弹框
     *
     * @param h5GameActivity
     */
    public void showFinishOutDialog(final H5GameActivity h5GameActivity, boolean isClose, String mStringGameEndPageTitle) {
        if (h5GameActivity == null) {
            return;
        }
        try {
            // A visible exit dialog blocks a second one, while a dismissed one is replaced by a
            // new AlertDialog.
            if (myDialog != null && myDialog.isShowing()) {
                return;
            }
            myDialog = new AlertDialog.Builder(h5GameActivity).create();
            // show() runs before the window is customised so that the AlertDialog's own content,
            // installed during show, does not overwrite the custom layout.
            myDialog.show();
            Window window = myDialog.getWindow();
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window work with the input method.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            int height = ScreenUtils.getScreenHeight(h5GameActivity);
            int width = ScreenUtils.getScreenWidth(h5GameActivity);
            // The shorter screen side becomes the width, so in landscape 2340x1080 the dialog is
            // 1080 wide.
            width = width <= height ? width : height;
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setContentView(R.layout.alert_game_finishout);
            // A colour of 0 is fully transparent, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            // The dialog is not cancelable, so back presses and outside taps do not close it; only
            // the close, cancel and confirm views do.
            myDialog.setCancelable(false);

            TextView mTextViewTitle = window.findViewById(R.id.tv_alert_game_finish_title);
            mTextViewTitle.getPaint().setFakeBoldText(true);

            RelativeLayout mRelativeLayoutClose = window.findViewById(R.id.rl_alert_game_finish_close);
            mRelativeLayoutClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            });

            TextView mTextViewCancle = window.findViewById(R.id.tv_alert_game_finish_cancle);
            mTextViewCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            });

            TextView mTextViewConfirm = window.findViewById(R.id.tv_alert_game_finish_confirm);
            // Confirm is the only path that finishes the activity, while close and cancel just
            // dismiss the dialog.
            mTextViewConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                    if (h5GameActivity != null) {
                        h5GameActivity.finish();
                    }
                }
            });

            TextView mTextViewNotice = window.findViewById(R.id.tv_notice);
            mTextViewNotice.setVisibility(View.GONE);
            // The notice appears only when isClose is false and a title is given; the title is
            // URL-decoded, then rendered as HTML.
            if (!isClose && !TextUtils.isEmpty(mStringGameEndPageTitle)) {
                mTextViewNotice.setVisibility(View.VISIBLE);
                mTextViewNotice.setText(Html.fromHtml(URLDecoder.decode(mStringGameEndPageTitle)));
            }
            LinearLayout tmp_ll_ad_whole = window.findViewById(R.id.ll_ad_whole);

            TTNativeExpressAd mTTAd = h5GameActivity.getmTTAd();
            boolean mBooleanGameEndAdSuccess = h5GameActivity.ismBooleanGameEndAdSuccess();
            View mViewGameEndAd = h5GameActivity.getmViewGameEndAd();
            // The ad area is visible only when the ad object, the success flag and the ad view are
            // all present. The ad view is still added below whenever it is non-null.
            if (mTTAd == null || !mBooleanGameEndAdSuccess || mViewGameEndAd == null) {
                tmp_ll_ad_whole.setVisibility(View.GONE);
            } else {
                tmp_ll_ad_whole.setVisibility(View.VISIBLE);
            }
            FrameLayout mFrameLayout = window.findViewById(R.id.rl_ad_container);
            mFrameLayout.removeAllViews();
            if (mViewGameEndAd != null) {
                mFrameLayout.addView(mViewGameEndAd);
            }

            // This listener runs on every dismissal, including confirm. It clears the shown ad
            // from the activity and starts loading a new end-of-game ad, so the next exit dialog
            // can show a fresh one.
            myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    h5GameActivity.setmTTAd(null);
                    h5GameActivity.setmBooleanGameEndAdSuccess(false);
                    h5GameActivity.setmViewGameEndAd(null);
                    h5GameActivity.loadChuanshanjiaGameEndNativeExpressAd();
                    h5GameActivity.setmBooleanHasShowAd(false);
                }
            });
        } catch (Exception e) {
            // Any failure while building the dialog is only logged, and the method returns
            // normally.
            e.printStackTrace();
        }
    }

}
