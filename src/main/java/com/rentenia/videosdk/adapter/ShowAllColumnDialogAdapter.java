/*
 * Lists column names from a string array as rows in a column-picker dialog. Tapping a row closes
 * the dialog and reports the chosen index and name to an optional callback.
 */
package com.rentenia.videosdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentenia.videosdk.ColumnDialog;
import com.rentenia.videosdk.R;

public class ShowAllColumnDialogAdapter extends RecyclerView.Adapter<ShowAllColumnDialogAdapter.ViewHolder> {

    private Context context;
    private String[] list;
    private ColumnDialog showAllColumnDialog;
    /**
     * May be null, in which case a tap only dismisses the dialog.
     */
    private ColumnDialog.ColumnSelectCallback callBack;
    public ShowAllColumnDialogAdapter(Context context, String[] list, ColumnDialog showAllColumnDialog, ColumnDialog.ColumnSelectCallback callBack) {
        this.context= context;
        this.list = list;
        this.showAllColumnDialog = showAllColumnDialog;
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        // The row count is the array length, so the array must be non-null before the list is laid
        // out.
        return list.length;
    }

    @Override
    public void onBindViewHolder( final ViewHolder holder, final int position) {
         holder.videoName.setText( list[position]);
         // position is captured when the row is bound, so the callback gets the index and text as
         // they were at that moment.
         holder.videoName.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The dialog is dismissed before the callback runs.
                 showAllColumnDialog.dismiss();

                 if(callBack!=null){
                     callBack.selectItem(position,list[position]);
                 }
             }
         });
    }
    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bmh_item_column_layout, parent, false);
        return new ViewHolder(view);
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView videoName;

        public ViewHolder(View view) {
            super(view);
            videoName = view.findViewById(R.id.video_name);
        }


    }

}
