/*
 * Lists downloaded videos in a RecyclerView and lets the user delete one from local storage. Each
 * row shows chapter, section and name joined by " | ". The row's delete button opens a confirm
 * dialog. Its positive button builds the file path from AppConfig's download folder plus the
 * item's file name, deletes the file and drops the row.
 */
package com.selrilia.angelschool.angel.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.app.AppConfig;
import com.selrilia.angelschool.angel.bean.DownloadFile;

import java.io.File;

public class DownloadAdapter extends BaseRecyclerAdapter<DownloadFile> {

    /**
     * Used both to build the confirm dialog and to resolve the download folder, so it must be a
     * context that can show an AlertDialog, such as an activity.
     */
    private Context context;

    public DownloadAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownloadViewHolder(parent, R.layout.adapter_download);
    }

    class DownloadViewHolder extends BaseViewHolder<DownloadFile> {

        private TextView tvName = $(R.id.tv_name);
        private Button btnDel = $(R.id.btn_del);

        public DownloadViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
        }

        @Override
        public void setData(final DownloadFile data, final int position) {
            super.setData(data, position);
            tvName.setText(data.getChapterTitle() + " | " + data.getSectionTitle() + " | " + data.getName());
            btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(context).setTitle("是否从本地删除该视频？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The path is the download folder, a slash, then the file
                                    // name; for example, folder "/d" and name "v.mp4" give
                                    // "/d/v.mp4".
                                    File file = new File(AppConfig.getDownloadPath(context) + "/" + data.getFileName());
                                    // When the file is already gone, neither storage nor the list
                                    // changes, so the row stays.
                                    if (file.exists()) {
                                        file.delete();
                                        removeItem(position);
                                    }
                                }
                            }).setNegativeButton("取消", null).show();
                }
            });
        }
    }
}
