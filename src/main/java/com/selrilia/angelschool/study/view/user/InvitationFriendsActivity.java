/*
 * Shows the invite-friends screen and turns each tapped row into a share of a fixed title, text,
 * thumbnail and URL. initView wires every row to onClick, including the QQ row, which is found
 * only by id, and loads the share URL from resources in place of the empty default. onResume
 * rereads the stored user each time the screen comes back to the front, so the invitation code
 * shown follows the current login. onClick branches on the view id. The SMS row hands off to a
 * messaging app through an intent, and the other five rows call ShareUtils.showOneKeyShare with
 * the same content and only the platform name changed.
 */
package com.selrilia.angelschool.study.view.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talneren.angelcollege.R;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.util.AppConfig;
import com.selrilia.angelschool.study.util.ShareUtils;
import com.selrilia.angelschool.study.view.common.BaseActivity;

/**
 * 邀请好友
 */
public class InvitationFriendsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout message_rl;// 短信
    private RelativeLayout sina_rl;// 新浪微博
    private RelativeLayout weixin_rl;// 微信好友
    private RelativeLayout friends_rl;// 微信朋友圈
    private RelativeLayout space_rl;// qq空间
    private TextView code_tv;//邀请码
    /**
     * Refreshed in onResume from stored preferences. It is null when no user is stored, and then
     * the code text is left as the layout set it.
     */
    private User user;

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_invitation_friends;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initView() {
        initHToolBar("邀请好友");
        // This must run before any click. The url field starts empty, so the SMS body and the
        // shares carry the resource URL only after this assignment.
        url = getString(R.string.share_url);
        message_rl = (RelativeLayout) findViewById(R.id.message_rl);
        message_rl.setOnClickListener(this);
        sina_rl = (RelativeLayout) findViewById(R.id.sina_rl);
        sina_rl.setOnClickListener(this);
        weixin_rl = (RelativeLayout) findViewById(R.id.weixin_rl);
        weixin_rl.setOnClickListener(this);
        friends_rl = (RelativeLayout) findViewById(R.id.friends_rl);
        friends_rl.setOnClickListener(this);
        space_rl = (RelativeLayout) findViewById(R.id.space_rl);
        space_rl.setOnClickListener(this);
        code_tv = (TextView) findViewById(R.id.code_tv);
        // The QQ row is not kept in a field, because only its click listener is needed.
        findViewById(R.id.qq_rl).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read here rather than in initView, so a login made on another screen shows up when the
        // user returns.
        user = SharePreUtils.readUserInfo(this);
        if(user != null)
            code_tv.setText(user.getId());
    }

    /**
     * Shared content for every channel. SMS sends only title and url, while the platform shares
     * also send text and thumb.
     */
    String title = "我发现医考课堂学习医学很有帮助，推荐给你";
    String url = "";
    String text = "医疗知识随身学，医学深造专家。我们旨在于服务于全体医学从业者，为医疗工作人员提供更加便捷的学习工具。 为这个世界的美好做出一些努力。 http://app.example/app/download.html";
    String thumb = AppConfig.THUMB;
    @Override
    public void onClick(View view) {
        String platform;
        switch (view.getId()) {
            case R.id.message_rl:// 短信
                // An sms: URI with no number leaves the recipient for the user to choose. The
                // sms_body extra prefills the message as the title, a space, then the url.
                Uri uri = Uri.parse("sms:");
                Intent it = new Intent();
                it.setAction(Intent.ACTION_VIEW);
                it.putExtra("sms_body", title + " " + url);
                it.setType("vnd.android-dir/mms-sms");
                it.setData(uri);
                startActivity(it);
                break;
            case R.id.sina_rl:// 新浪微博
                platform = SinaWeibo.NAME;
                // Only the platform argument differs between these five share cases. Each passes
                // the same title, url, thumb and text, with null and false for the last two
                // positions.
                ShareUtils.showOneKeyShare(InvitationFriendsActivity.this, title, url, thumb, text, null, platform, false);
                break;
            case R.id.weixin_rl:// 微信好友
                platform = Wechat.NAME;
                ShareUtils.showOneKeyShare(InvitationFriendsActivity.this, title, url, thumb, text, null, platform, false);
                break;
            case R.id.friends_rl:// 微信朋友圈
                platform = WechatMoments.NAME;
                ShareUtils.showOneKeyShare(InvitationFriendsActivity.this, title, url, thumb, text, null, platform, false);
                break;
            case R.id.qq_rl:
                platform = QQ.NAME;
                ShareUtils.showOneKeyShare(InvitationFriendsActivity.this, title, url, thumb, text, null, platform, false);
                break;
            case R.id.space_rl:// qq空间
                platform = QZone.NAME;
                ShareUtils.showOneKeyShare(InvitationFriendsActivity.this, title, url, thumb, text, null, platform, false);
                break;
            default:
                break;
        }
    }
}
