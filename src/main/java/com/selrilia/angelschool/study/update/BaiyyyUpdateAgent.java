/*
 * Asks the update server whether a newer build exists and, if so, shows the update dialog. The
 * request sends the OS, channel, app key and current version code as JSON encrypted with the AES
 * key from the config. The data field of the reply is decrypted and parsed into BaiyyyUpdateInfo.
 * The two public entry points differ only in whether an up-to-date reply is announced with a
 * toast.
 */
package com.selrilia.angelschool.study.update;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.selrilia.angelschool.angel.update.BaiyyyAESUtil;
import com.selrilia.angelschool.angel.update.BaiyyyGsonUtils;
import com.selrilia.angelschool.angel.update.BaiyyyUpdateUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BaiyyyUpdateAgent {

	/**
	 * 检查升级
	 * @param activity 上下文
	 */
	public static void checkUpdate(FragmentActivity activity) {
		checkUpdate(activity, false);
	}

	/**
	 * 检查升级
	 * @param activity 上下文
	 */
	public static void checkUpdateIgnore(FragmentActivity activity) {
		checkUpdate(activity, true);
	}

	/**
	 * 升级接口
	 * @param activity
	 */
	private static void checkUpdate(final FragmentActivity activity, final boolean isAlert) {
		RequestParams params = new RequestParams(BaiyyyUpdateConfig.UPDATA);
		JSONObject verisionJson = new JSONObject();
		try {
			verisionJson.put("client_os", "Android");
			verisionJson.put("cur_channel", BaiyyyUpdateConfig.channel);
			verisionJson.put("app_key", BaiyyyUpdateConfig.APP_KEY);
			verisionJson.put("versionCode", BaiyyyUpdateUtils.getVerisionCode(activity) + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String encrypt = BaiyyyAESUtil.encrypt(verisionJson.toString(), BaiyyyUpdateConfig.AES_KEY);
		params.addBodyParameter("source", BaiyyyUpdateConfig.sourse);
		params.addBodyParameter("data", encrypt);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject resultJson = new JSONObject(result);
					// Code 0 means update data came back and code 1 that none is needed; other
					// codes do nothing, and exceptions while reading the reply are swallowed.
					if (resultJson.getInt("code") == 0) {
						String data = BaiyyyAESUtil.decrypt(resultJson.getString("data"), BaiyyyUpdateConfig.AES_KEY);
						BaiyyyUpdateInfo updateInfo = BaiyyyGsonUtils.fromJson(data,
							BaiyyyUpdateInfo.class);
						// The dialog appears only when the server's version code is strictly
						// higher, e.g. installed 12 and server 13; equal codes show nothing.
						if (BaiyyyUpdateUtils.getVerisionCode(activity) < updateInfo.getVersion_code()) {
							BaiyyyUpdateDialogFragment dialog = new BaiyyyUpdateDialogFragment();
							Bundle bundle = new Bundle();
							bundle.putSerializable("updateInfo", updateInfo);
							dialog.setArguments(bundle);
							// The info travels to the dialog as a serializable argument under the
							// key updateInfo, which the dialog reads in onCreateView.
							dialog.show(activity.getSupportFragmentManager(), null);
						}
					} else if (resultJson.getInt("code") == 1) {
						if (isAlert) {
							Toast.makeText(activity, "已经是最新版本", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
