/*
 * Provides an overlay that inflates a layout with an image, a description and a reload button, and
 * consumes touches so the content behind cannot be tapped. A host registers a ReloadClickListener,
 * which the button forwards to. It calls setErrorView with an EeeorType to choose the image and
 * text. Only the two-argument constructor inflates the layout, and setErrorView reads that
 * inflated content.
 */
package com.rentenia.videosdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.videosdk.R;

public class NoNetWorkView extends FrameLayout {


    /**
     * Called from the reload button's click handler, which runs on the main thread.
     */
    public interface ReloadClickListener {
        void onReloadClick();
    }

    public enum EeeorType {
        SERVICE_ERROC,
        NETWORK_ERROR,
        INIT_SDK_ERROR,
        /**
         * setErrorView has no branch for this value, so passing it leaves the image and text
         * unchanged.
         */
        NETWORK_ok;
    }

    private View contentView;

    private ReloadClickListener reloadClick;

    public NoNetWorkView(Context context) {
        super(context);
    }

    public NoNetWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with a null root, so the layout's own root params are dropped; addView then
        // gives it FrameLayout's default match-parent params.
        contentView = LayoutInflater.from(context).inflate(R.layout.bmh_layout_no_network, null);
        addView(contentView);
        contentView.findViewById(R.id.btn_reload).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so it can be set or replaced after
                // inflation. With none set, the click is ignored.
                if (reloadClick != null){
                    reloadClick.onReloadClick();
                }
            }
        });
    }

    public ReloadClickListener getReloadClick() {
        return reloadClick;
    }

    public void setReloadClick(ReloadClickListener reloadClick) {
        this.reloadClick = reloadClick;
    }

    public NoNetWorkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true consumes any touch that reaches the overlay, which keeps it from views behind
     * it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void setErrorView(EeeorType errorType) {
        ImageView imgView = contentView.findViewById(R.id.iv_img);
        TextView textView = contentView.findViewById(R.id.tv_desc);

        switch (errorType) {
            case SERVICE_ERROC:
                imgView.setImageResource(R.mipmap.bmh_pic_shuju);
                textView.setText(R.string.bmh_service_error_notice);
                break;
            case NETWORK_ERROR:
                imgView.setImageResource(R.mipmap.bmh_pic_wangluo);
                textView.setText(R.string.bmh_no_net_notice);
                break;
            case INIT_SDK_ERROR:
                imgView.setImageResource(R.mipmap.bmh_pic_shuju);
                textView.setText(R.string.bmh_init_sdk_error_notice);
                break;
        }
    }
}
