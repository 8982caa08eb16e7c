/*
 * Shows the update dialog built from its BaiyyyUpdateInfo argument and, on confirm, downloads the
 * package and opens the system installer. The apk path is derived from the version string under
 * the app's external files folder. A file already at that path is installed at once; otherwise the
 * download goes to a .tmp file that is renamed to the final name on success. A horizontal progress
 * dialog tracks the download and is dismissed on success, on failure, or when an existing file is
 * used.
 */
package com.selrilia.angelschool.study.update;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class BaiyyyUpdateDialogFragment extends DialogFragment implements View.OnClickListener {
	/** 立即升级 */
	private TextView uploadTxt;
	/** 更新内容 */
	private TextView contentTxt;
	/** 取消 */
	private TextView cancleTxt;
	/** 升级信息对象 */
	private BaiyyyUpdateInfo updateInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Needs the updateInfo argument set by the update agent; without it, reading the version
		// below throws.
		updateInfo = (BaiyyyUpdateInfo) getArguments().getSerializable("updateInfo");
		View rootView = inflater.inflate(R.layout.baiyyy_fragment_dialog_update, null);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 取消标题栏
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCanceledOnTouchOutside(false);
		uploadTxt = (TextView) rootView.findViewById(R.id.txt_upload);
		contentTxt = (TextView) rootView.findViewById(R.id.content_txt);
		cancleTxt = (TextView) rootView.findViewById(R.id.txt_cancle);
		StringBuffer sb = new StringBuffer();
		sb.append("最新版本:&nbsp;<font color='red'>" + updateInfo.getVersion() + "</font>");
		sb.append("<br/><br/>");
		// The changelog section is left out when empty; the version is shown in red through HTML.
		sb.append(TextUtils.isEmpty(updateInfo.getChangelog()) ? "" : "更新内容:<br/>" + updateInfo.getChangelog() + "<br/>");
		contentTxt.setText(Html.fromHtml(sb.toString()));
		uploadTxt.setOnClickListener(this);
		cancleTxt.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txt_cancle:
				dismiss();
			break;
			case R.id.txt_upload:
				// Nothing happens when there is no download path, and the dialog stays open.
				if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getFilepath())) {
					final ProgressDialog dialog = new ProgressDialog(getActivity());
					dialog.setCanceledOnTouchOutside(false);
					dialog.setMessage("正在下载....");
					dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					dialog.show();
					// For version 2.1 the path is <external files dir>/study2.1.apk.
					final String installUrl = getActivity().getExternalFilesDir(null)+"/study" + updateInfo.getVersion() + ".apk";
					File installFile = new File(installUrl);
					if (installFile.exists()) {
						if (installFile.exists()) {
							Intent intent = new Intent();
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setAction("android.intent.action.VIEW");
							intent.setDataAndType(Uri.fromFile(installFile), "application/vnd.android.package-archive");
							startActivity(intent);
							dialog.dismiss();
						}
					} else {
						HttpUtils httpUtil = new HttpUtils();
						// Downloading under a .tmp name means an interrupted download never leaves
						// a file under the final name, which the exists check above would
						// otherwise install.
						final String tmpUrl = installUrl + ".tmp";
						httpUtil.download(updateInfo.getFilepath(), tmpUrl, new RequestCallBack() {
							@Override
							public void onSuccess(ResponseInfo responseInfo) {
								dialog.dismiss();
								File installFile = new File(installUrl);
								// Whether the rename took effect is judged by the exists test that
								// follows.
								new File(tmpUrl).renameTo(installFile);
								if (installFile.exists()) {
									Intent intent = new Intent();
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setAction("android.intent.action.VIEW");
									intent.setDataAndType(Uri.fromFile(installFile), "application/vnd.android.package-archive");
									startActivity(intent);
								}
							}

							@Override
							public void onLoading(long total, long current, boolean isUploading) {
								dialog.setMax((int)total);
								dialog.setProgress((int)current);
								super.onLoading(total, current, isUploading);
							}

							@Override
							public void onFailure(HttpException e, String msg) {
								dialog.dismiss();
							}
						});
					}
				}

			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
