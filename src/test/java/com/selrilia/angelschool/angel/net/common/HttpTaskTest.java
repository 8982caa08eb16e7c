package com.selrilia.angelschool.angel.net.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.net.UserTask;
import com.selrilia.angelschool.angel.utils.AESUtil;
import com.selrilia.angelschool.angel.utils.SharePreUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HttpTask's envelope against the replacement server: success, a server message, another device's login, offline. */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
    private static final String SEED = "13800000000";

    private final Application app = RuntimeEnvironment.getApplication();

    /** What reached the callback. */
    private static class Seen extends HttpCallBack.CommonCallback<Object> {
        final List<Object> data = new ArrayList<>();
        final List<ErrorStatus> errors = new ArrayList<>();

        @Override
        public void onSuccessData(Object entity) {
            data.add(entity);
        }

        @Override
        public boolean onError(ErrorStatus status) {
            errors.add(status);
            return false;
        }

        boolean answered() {
            return !data.isEmpty() || !errors.isEmpty();
        }
    }

    /** A task that hands the text its parser receives to the callback. */
    private static void post(String url, JSONObject json, Seen seen) {
        new HttpTask<String>(NetType.POST, seen) {
            @Override
            public HttpCallBack.Result<String> onParseDataInBackground(String s) {
                return new HttpCallBack.Result<>(s);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() {
                HttpRequestParams params = new HttpRequestParams(url);
                params.addBodyParameter("data", AESUtil.encrypt(json.toString(), "YOUR_AES_KEY"));
                return params;
            }
        };
    }

    @Test
    public void successGivesTheParserTheDataFieldOrElseTheWholeText() throws JSONException {
        Jobs.freshServer();
        Seen login = new Seen();
        post("http://ke.school.example/rest/passport/login/account",
                new JSONObject().put("login_id", SEED).put("password", "123456"), login);
        Jobs.until(login::answered);
        JSONObject user = new JSONObject(AESUtil.decrypt((String) login.data.get(0), "YOUR_AES_KEY"));
        assertEquals(SEED, user.getString("mobile"));

        Seen check = new Seen();
        post("http://api.school.example/api/account/checkUserExist",
                new JSONObject().put("name", "mobile").put("param", SEED).put("require_exist", true), check);
        Jobs.until(check::answered);
        assertEquals("success", new JSONObject((String) check.data.get(0)).getString("status"));
    }

    @Test
    public void aServerErrorIsAFailureWithItsMessageToasted() {
        Server server = Jobs.freshServer();
        Seen seen = new Seen();
        UserTask.getCode("12345", seen);
        Jobs.until(seen::answered);
        assertEquals(List.of(ErrorStatus.FAILURE), seen.errors);
        assertTrue(seen.data.isEmpty());
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.served("/api/account/sendMobileVc"));
    }

    @Test
    public void aLoginElsewhereIsAFailureThatBroadcastsTheLogout() {
        Jobs.freshServer();
        Seen first = new Seen();
        UserTask.login(SEED, "123456", first);
        Jobs.until(first::answered);
        Seen second = new Seen();
        UserTask.login(SEED, "123456", second);
        Jobs.until(second::answered);
        // this device still holds the first token
        SharePreUtils.setAccessToken(app, ((User) first.data.get(0)).getAccess_token());

        Seen seen = new Seen();
        UserTask.modifyName("新昵称", seen);
        Jobs.until(seen::answered);
        assertEquals(List.of(ErrorStatus.FAILURE), seen.errors);
        assertEquals("您已在其他设备上登陆，一个账号只能在一个设备上登陆", ShadowToast.getTextOfLatestToast());
        boolean broadcast = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            broadcast |= "Intent.action.showLoginout".equals(i.getAction());
        }
        assertTrue(broadcast);
    }

    @Test
    public void offlineNothingIsSent() {
        Server server = Jobs.freshServer();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Seen seen = new Seen();
        UserTask.getCode(SEED, seen);
        assertEquals(List.of(ErrorStatus.NETWORK_UNAVAILABLE), seen.errors);
        assertEquals("无网络，请检查网络", ShadowToast.getTextOfLatestToast());
        long settle = System.currentTimeMillis() + 300;
        Jobs.until(() -> System.currentTimeMillis() > settle);
        assertEquals(0, server.served("/api/account/sendMobileVc"));
    }
}
