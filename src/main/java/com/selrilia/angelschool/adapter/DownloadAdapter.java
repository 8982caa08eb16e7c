/*
 * Lists downloaded videos by chapter, section and file name, and lets the user delete one after
 * confirming in a dialog. The file is resolved under AppConfig.getDownloadPath for the adapter's
 * context. The row is dropped from the list only if that file existed when the deletion was
 * confirmed.
 */
package com.selrilia.angelschool.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.app.AppConfig;
import com.selrilia.angelschool.bean.DownloadFile;

import java.io.File;

public class DownloadAdapter extends BaseRecyclerAdapter<DownloadFile> {
    private Context context;

    public DownloadAdapter(Context context){
        this.context=context;
    }
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownloadViewHolder(parent,R.layout.adapter_download);
    }

     class DownloadViewHolder extends BaseViewHolder<DownloadFile>{
        private TextView tvName=$(R.id.tv_name);
        private Button btnDel=$(R.id.btn_del);



        public DownloadViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
        }


        @Override
        public void setData(final DownloadFile data, final int position) {
            super.setData(data, position);
            // The parts are joined with " | ". For example, chapter "A", section "B" and name
            // "c.mp4" show as "A | B | c.mp4".
            tvName.setText(data.getChapterTitle()+" | "+data.getSectionTitle()+" | "+data.getName());
            btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(context)
                            .setTitle("是否从本地删除该视频？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    File file = new File(AppConfig.getDownloadPath(DownloadAdapter.this.context)+"/"+data.getFileName());
                                    // If the file is missing, the row stays in the list.
                                    if (file.exists()) {
                                        file.delete();
                                        // position is the data index passed to setData, already
                                        // shifted past any header, so it addresses the right list
                                        // entry. The full refresh in removeItem then rebinds the
                                        // remaining rows with their new indexes.
                                        removeItem(position);
                                    }
                                }
                            })
                            .setNegativeButton("取消",null).show();
                }
            });
        }
    }
}
