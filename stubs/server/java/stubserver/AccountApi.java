// Account routes of the replacement server for the app's HTTP API (not the vendor's server): register, log in, codes, passwords.
package stubserver;

import com.google.gson.JsonObject;

/**
 * Callers: angel.net.UserTask (key "YOUR_AES_KEY", request field {@code data}), the same paths from
 * study.net.UserTask, and study.net.UserTask.alterUserPhone. Replies whose parser reads
 * {@code status} from the text carry no {@code data} key.
 */
final class AccountApi {
    private AccountApi() {
    }

    static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    /** The password rule of register, reset and change. */
    static String checkPassword(String password) {
        return password.length() < 6 ? "密码长度不能少于6位" : null;
    }

    /** User as angel.bean.User reads it (all strings). */
    static JsonObject userJson(State.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("nick_name", u.nickName);
        o.addProperty("mobile", u.mobile);
        o.addProperty("email", u.email);
        o.addProperty("head_img", u.headImg);
        o.addProperty("access_token", u.token);
        o.addProperty("has_classes", u.hasClasses);
        o.addProperty("money", u.money);
        return o;
    }

    /** /api/account/checkUserExist: data{name:"mobile", param, require_exist}. */
    static JsonObject checkUserExist(State s, Call c) {
        String mobile = c.p("param");
        if (mobile.isEmpty()) {
            return Reply.error("手机号不能为空");
        }
        if (!isMobile(mobile)) {
            return Reply.error("手机号格式不正确");
        }
        boolean exists = s.userByMobile(mobile) != null;
        if (Boolean.parseBoolean(c.p("require_exist"))) {
            return exists ? Reply.ok("验证通过") : Reply.error("该手机号尚未注册");
        }
        return exists ? Reply.error("该手机号已注册") : Reply.ok("验证通过");
    }

    /** /api/account/sendMobileVc: data{mobile}; the code is "sent" by printing it. */
    static JsonObject sendMobileVc(State s, Call c) {
        String mobile = c.p("mobile");
        if (mobile.isEmpty()) {
            return Reply.error("手机号不能为空");
        }
        if (!isMobile(mobile)) {
            return Reply.error("手机号格式不正确");
        }
        s.sendCode(mobile);
        return Reply.ok("验证码已发送，请注意查收");
    }

    /** /rest/passport/reg: data{mobile, password, username(nickname), mobile_vc}. */
    static JsonObject reg(State s, Call c) {
        String mobile = c.p("mobile");
        String password = c.p("password");
        String nickName = c.p("username");
        if (mobile.isEmpty() || password.isEmpty() || nickName.isEmpty() || c.p("mobile_vc").isEmpty()) {
            return Reply.error("必填项不能为空");
        }
        if (!isMobile(mobile)) {
            return Reply.error("手机号格式不正确");
        }
        if (s.userByMobile(mobile) != null) {
            return Reply.error("该手机号已注册");
        }
        String bad = checkPassword(password);
        if (bad == null) {
            bad = s.useCode(mobile, c.p("mobile_vc"));
        }
        if (bad != null) {
            return Reply.error(bad);
        }
        s.addUser(mobile, password, nickName);
        return Reply.ok("注册成功");
    }

    /** /rest/passport/login/account: data{login_id, password}; data = AES(User). */
    static JsonObject loginAccount(State s, Call c) {
        String loginId = c.p("login_id");
        String password = c.p("password");
        if (loginId.isEmpty() || password.isEmpty()) {
            return Reply.error("账号或密码不能为空");
        }
        State.User u = s.userByMobile(loginId);
        if (u == null) {
            return Reply.error("账号不存在");
        }
        if (!u.password.equals(password)) {
            return Reply.error("账号或密码错误");
        }
        s.login(u);
        return Reply.ok("登录成功", c, userJson(u));
    }

    /** /rest/passport/login/mobile/vc: data{mobile, mobile_vc}; data = AES(User). */
    static JsonObject loginCode(State s, Call c) {
        String mobile = c.p("mobile");
        if (mobile.isEmpty() || c.p("mobile_vc").isEmpty()) {
            return Reply.error("账号或验证码不能为空");
        }
        State.User u = s.userByMobile(mobile);
        if (u == null) {
            return Reply.error("该手机号尚未注册");
        }
        String bad = s.useCode(u.mobile, c.p("mobile_vc"));
        if (bad != null) {
            return Reply.error(bad);
        }
        s.login(u);
        return Reply.ok("登录成功", c, userJson(u));
    }

    /** /rest/passport/retrieve/mobile: data{mobile, mobile_vc, new_pwd}. */
    static JsonObject retrieve(State s, Call c) {
        String mobile = c.p("mobile");
        String password = c.p("new_pwd");
        if (mobile.isEmpty()) {
            return Reply.error("手机号不能为空");
        }
        State.User u = s.userByMobile(mobile);
        if (u == null) {
            return Reply.error("该手机号尚未注册");
        }
        if (password.isEmpty()) {
            return Reply.error("新密码不能为空");
        }
        String bad = checkPassword(password);
        if (bad == null) {
            bad = s.useCode(u.mobile, c.p("mobile_vc"));
        }
        if (bad != null) {
            return Reply.error(bad);
        }
        u.password = password;
        return Reply.ok("新密码设置成功");
    }

    /** /rest/passport/change/password (logged in): data{old_password, new_password}. */
    static JsonObject changePassword(State s, Call c) {
        String oldPass = c.p("old_password");
        String newPass = c.p("new_password");
        if (oldPass.isEmpty() || newPass.isEmpty()) {
            return Reply.error("新密码或旧密码不能为空");
        }
        if (!c.user.password.equals(oldPass)) {
            return Reply.error("原密码错误");
        }
        String bad = checkPassword(newPass);
        if (bad != null) {
            return Reply.error(bad);
        }
        c.user.password = newPass;
        return Reply.ok("密码修改成功");
    }

    /** /rest/passport/modify/info (logged in): data{username} = the new nickname. */
    static JsonObject modifyInfo(State s, Call c) {
        String nickName = c.p("username").trim();
        if (nickName.isEmpty()) {
            return Reply.error("昵称不能为空");
        }
        c.user.nickName = nickName;
        return Reply.ok("昵称修改成功");
    }

    /** /api/logout: ends the caller's token. An unknown or superseded token is already out. */
    static JsonObject logout(State s, Call c) {
        if (!c.token.isEmpty()) {
            s.logout(c.token);
        }
        return Reply.ok("退出成功");
    }

    /** /api/external/u/mobile_set (logged in, plain form): mobile, mobile_vc sent to the new number. */
    static JsonObject mobileSet(State s, Call c) {
        String mobile = c.p("mobile");
        if (mobile.isEmpty() || !isMobile(mobile)) {
            return Reply.error("请输入正确的手机号");
        }
        if (s.userByMobile(mobile) != null) {
            return Reply.error("该手机号已注册");
        }
        String bad = s.useCode(mobile, c.p("mobile_vc"));
        if (bad != null) {
            return Reply.error(bad);
        }
        if (c.user.name.equals(c.user.mobile)) {
            c.user.name = mobile;
        }
        c.user.mobile = mobile;
        return Reply.ok("手机号修改成功");
    }
}
