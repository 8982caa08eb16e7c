/*
 * Asks a remote upgrade service whether a newer build exists and, if one does, shows an update
 * dialog. The three public entry points differ only in the two flags they pass to the private
 * checkUpdate. One flag decides whether the user is told when no update exists. The other is a
 * Wi-Fi flag handed on to the dialog. The request body is JSON encrypted with the configured AES
 * key, and the reply's data field is decrypted with the same key before it is parsed into an
 * update info object.
 */
package com.selrilia.angelschool.angel.update;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.selrilia.angelschool.study.update.BaiyyyUpdateDialogFragment;
import com.selrilia.angelschool.study.update.BaiyyyUpdateInfo;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BaiyyyUpdateAgent {
    /**
     * Silent check: a "no update" reply shows nothing, and the Wi-Fi flag is false.
     */
    public static void checkUpdate(final FragmentActivity fragmentActivity) {
        checkUpdate(fragmentActivity,false,false);
    }

    /**
     * Passes ignore=true, which makes a code 1 reply show a short toast saying the app is already
     * up to date.
     */
    public static void checkUpdateIgnore(final FragmentActivity fragmentActivity) {
        checkUpdate(fragmentActivity,true,false);
    }

    /**
     * Only sets the Wi-Fi flag carried in the dialog's arguments; the request itself is sent on
     * any network.
     */
    public static void checkUpdateByWifi(final FragmentActivity fragmentActivity) {
        checkUpdate(fragmentActivity,false,true);
    }


    /**
     * The post is asynchronous, so this returns at once and onSuccess runs later on the callback.
     * The local version code is read once for the request and read again when the reply arrives.
     */
    private static void checkUpdate(final FragmentActivity fragmentActivity, final boolean ignore, final boolean isfocusByWifi) {
        RequestParams params = new RequestParams(BaiyyyUpdateConfig.UPDATA);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("client_os", "Android");
            jsonObject.put("cur_channel", BaiyyyUpdateConfig.channel);
            jsonObject.put("app_key", BaiyyyUpdateConfig.APP_KEY);
            jsonObject.put("versionCode", "" + BaiyyyUpdateUtils.getVerisionCode(fragmentActivity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If any put above throws, the partly filled JSON is still encrypted and sent.
        String data = BaiyyyAESUtil.encrypt(jsonObject.toString(), BaiyyyUpdateConfig.AES_KEY);
        params.addBodyParameter("source",BaiyyyUpdateConfig.sourse);
        params.addBodyParameter("data", data);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // Code 0 carries an encrypted update payload and code 1 means no update. Any
                    // other code, or a failure to parse, decrypt or show the dialog, ends in the
                    // empty catch with nothing shown.
                    if(jsonObject.getInt("code")==0){
                        String data=jsonObject.getString("data");
                        data= BaiyyyAESUtil.decrypt(data,BaiyyyUpdateConfig.AES_KEY);
                        BaiyyyUpdateInfo updateInfo= BaiyyyGsonUtils.fromJson(data,BaiyyyUpdateInfo.class);
                        int currentVerNumber=BaiyyyUpdateUtils.getVerisionCode(fragmentActivity);
                        // Strictly greater only: local 12 against server 13 shows the dialog,
                        // while 13 against 13 shows nothing.
                        if (currentVerNumber < updateInfo.getVersion_code()) {
                            BaiyyyUpdateDialogFragment baiyyyUpdateDialogFragment=new BaiyyyUpdateDialogFragment();
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("updateInfo",updateInfo);
                            bundle.putBoolean("isfocusByWifi",isfocusByWifi);
                            baiyyyUpdateDialogFragment.setArguments(bundle);
                            baiyyyUpdateDialogFragment.show(fragmentActivity.getSupportFragmentManager(), null);
                        }
                    }else if(jsonObject.getInt("code")==1&&ignore){
                        Toast.makeText(fragmentActivity, "已经是最新版本", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }

            // Network errors, cancellation and completion all do nothing, so a failed check is
            // invisible to the user.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
