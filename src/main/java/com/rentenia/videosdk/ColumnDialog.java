/*
 * Builds a dialog whose content is a four-column grid of the given column names, pinned to the top
 * of the screen at full width. Picks are reported through ColumnSelectCallback by the adapter,
 * which also receives the dialog itself.
 */
package com.rentenia.videosdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentenia.videosdk.adapter.ShowAllColumnDialogAdapter;

/**
 * Dialog at the top of the screen listing all columns (channels) in a grid; a tap reports the
 * column's position and name.
 */
public class ColumnDialog extends Dialog {

    public interface ColumnSelectCallback {
        void selectItem(int position, String itemName);
    }

    public ColumnDialog(Activity activity, String[] columns, ColumnSelectCallback callback) {
        super(activity);
        // Must run before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerView.setAdapter(new ShowAllColumnDialogAdapter(activity, columns, this, callback));
        setContentView(recyclerView);
        // Full width with wrap-content height, so the dialog spans the screen but is only as tall
        // as its rows.
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
