/*
 * Shows a game's ranking list in a sized dialog, fetched by a form POST for one game id. Call
 * setGidQidDirection before the dialog is first shown, because onCreate reads the direction and
 * the request sends the id. onCreate sizes the window, then initView creates the list and its
 * adapter, which share one List of raw JSON strings. Then initData posts the request. On a
 * successful reply the list is refilled and the adapter notified, and getView parses each string
 * when its row is drawn.
 */
package com.lz.aiwan.littlegame.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.aiwan.littlegame.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5GamePaihangbangDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = H5GamePaihangbangDialog.class.getSimpleName();
    private Activity mActivity;
    private RelativeLayout mRelativeDismiss;
    private ListView mListView;
    private H5GamePaihangbangAdapter mAdapter;
    private String mStringGid;
    /**
     * Each entry is one ranking item kept as unparsed JSON text. The adapter holds this same List
     * object, so refilling it here changes what the adapter shows.
     */
    private List<String> mListData;
    /**
     * Compared with "horizontal" in onCreate, where it narrows the dialog.
     */
    private String mStringDirection;
    private int mIntDialogW;
    private int mintDialogH;

    private ImageLoader imageLoader;

    /**
     * Takes effect only if called before onCreate runs, since both values are read only there and
     * in initData.
     */
    public void setGidQidDirection(String gid, String direction) {
        mStringGid = gid;
        mStringDirection = direction;
    }

    public H5GamePaihangbangDialog(Activity activity, int alertDialogW, int alertDialogH) {
        super(activity, R.style.paihangbangDialogStyle);
        mActivity = activity;
        mIntDialogW = alertDialogW;
        mintDialogH = alertDialogH;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_h5_paihangbang);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        if ("horizontal".equals(mStringDirection)) {
            // Integer truncation after the division: a width of 1000 becomes 1000 / 1.3 = 769.2,
            // stored as 769. The height is left unchanged.
            mIntDialogW = (int) (mIntDialogW / 1.3);
        }
        lp.height = mintDialogH;
        lp.width = mIntDialogW;
        dialogWindow.setAttributes(lp);
        // initView must run first: the request callback clears and fills mListData and notifies
        // mAdapter, and both are created in initView.
        initView();
        initData();
    }

    private void initView() {
        imageLoader = ImageLoader.getInstance();

        mRelativeDismiss = findViewById(R.id.rl_h5_game_paihangbang_dismiss);
        mRelativeDismiss.setOnClickListener(this);

        mListView = findViewById(R.id.list_h5_game_paihangbang);
        mListData = new ArrayList<String>();
        mAdapter = new H5GamePaihangbangAdapter(mActivity, mListData);
        mListView.setAdapter(mAdapter);

    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getRanking");
        params.put("gid", mStringGid);
        HttpUtil.postFormRequest(mActivity, "https://api.game-host.example//api/h5game.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String req) throws Exception {
                Log.e(TAG, "onFinish..: " + req);
                try {
                    JSONObject reqJson = JsonUtil.JsonStringFormat(req);
                    String status = reqJson.getString("status");
                    // Only status "0" updates the list. Any other status leaves the rows as they
                    // were and shows no message.
                    if ("0".equals(status)) {
                        JSONArray arrayJson = JsonUtil.JsonListFormat(reqJson.getString("items"));
                        // The list is cleared before refilling, so a second reply replaces the
                        // rows instead of appending to them.
                        mListData.clear();
                        for (int i = 0; i < arrayJson.length(); i++) {
                            // Each array element is stored as its JSON text and parsed later in
                            // getView, not here.
                            String itemJson = arrayJson.getString(i);
                            mListData.add(itemJson);
                        }
                        // The ListView re-queries getCount and getView only after this call, so
                        // the new entries do not appear without it.
                        mAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the dismiss area is registered with this listener, so any other id falls through.
        switch (view.getId()) {
            case R.id.rl_h5_game_paihangbang_dismiss:
                dismiss();
                break;
        }
    }

    class H5GamePaihangbangAdapter extends BaseAdapter {

        private List<String> mListData;
        private Activity mActivity;

        public H5GamePaihangbangAdapter(Activity ctx, List<String> data) {
            mActivity = ctx;
            mListData = data;
        }

        @Override
        public int getCount() {
            // The count follows the shared list, so it is 0 until a successful reply fills it.
            return mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // A row is inflated only when there is no recycled view. Its child lookups are
                // cached in a ViewHolder stored as the tag, so reused rows skip findViewById.
                convertView = View.inflate(mActivity, R.layout.item_h5_game_paihangbang, null);
                holder = new ViewHolder();

                holder.iv_head = convertView.findViewById(R.id.iv_h5_game_paihangbang_head);
                holder.tv_name = convertView.findViewById(R.id.tv_h5_game_paihangbang_nick);
                holder.tv_rank = convertView.findViewById(R.id.tv_h5_game_paihangbang_rank);
                holder.tv_score = convertView.findViewById(R.id.tv_h5_game_paihangbang_score);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String mStringItem = mListData.get(position);
            // An empty entry is not parsed, and its row's views are not rebound.
            if (!TextUtils.isEmpty(mStringItem)) {
                JSONObject itemJson = JsonUtil.JsonStringFormat(mStringItem);
                // The rank comes from list order, not from the item: position 0 shows "1" and
                // position 9 shows "10".
                holder.tv_rank.setText(position + 1 + "");
                try {
                    // Each field is optional in an item. One that is missing clears that view, so a
                    // recycled row shows nothing of the previous entry.
                    if (itemJson.has("NICKNAME")) {
                        String nickName = itemJson.getString("NICKNAME");
                        // Values arrive URL-encoded. The one-argument decode uses the platform
                        // default charset and turns "+" into a space.
                        holder.tv_name.setText(URLDecoder.decode(nickName));
                    } else {
                        holder.tv_name.setText("");
                    }
                    if (itemJson.has("SCORE")) {
                        String score = itemJson.getString("SCORE");
                        holder.tv_score.setText(URLDecoder.decode(score));
                    } else {
                        holder.tv_score.setText("");
                    }
                    if (itemJson.has("HEADURL")) {
                        String headUrl = itemJson.getString("HEADURL");
                        imageLoader.displayImage(URLDecoder.decode(headUrl), holder.iv_head);
                    } else {
                        imageLoader.displayImage(null, holder.iv_head);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return convertView;
        }

        /**
         * Holds the four child views of one row so that getView can rebind a recycled row without
         * searching its layout again.
         */
        class ViewHolder {
            OvalImageView iv_head;
            TextView tv_rank, tv_name, tv_score;
        }
    }
}
