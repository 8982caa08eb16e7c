/*
 * Shows the invite screen, with the user's invitation code and buttons that share a fixed title,
 * download link, description and thumbnail to one of five social platforms. Each button calls
 * ShareUtils.showOneKeyShare with the same content and a different ShareSDK platform name.
 */
package com.selrilia.angelschool.angel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.talneren.angelcollege.R;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.util.ShareUtils;

public class AskFriendActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These four fields are the shared content for every platform; only the Weibo text differs.
     */
    private String title = "示例医学网，专业医学教育平台";
    private String url = "http://download.example/app/download.html";
    private String text = "医疗知识随身学，医学深造专家。我们旨在于服务于全体医学从业者，为医疗工作人员提供更加便捷的学习工具。为这个世界的美好做出一些努力。";
    private String thumb = "https://img.example/nurse/152x152_new.png";

    private TextView tvCode,tvWechat,tvFriend,tvWeibo,tvQQ,tvQZone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_friend);
        initHToolBar("邀请好友");
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvWechat = (TextView) findViewById(R.id.tv_wechat);
        tvFriend = (TextView) findViewById(R.id.tv_friend);
        tvWeibo = (TextView) findViewById(R.id.tv_weibo);
        tvQQ = (TextView) findViewById(R.id.tv_qq);
        tvQZone = (TextView) findViewById(R.id.tv_qZone);
        // The code line is set only when the stored value is non-empty; otherwise the layout's own
        // text stays.
        if(!TextUtils.isEmpty(SharePreUtils.getSessionKey(this)))
        tvCode.setText("我的邀请码："+SharePreUtils.getSessionKey(this));
        tvWechat.setOnClickListener(this);
        tvFriend.setOnClickListener(this);
        tvWeibo.setOnClickListener(this);
        tvQQ.setOnClickListener(this);
        tvQZone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Overwritten in every case. A click from an id outside these five cases shares nothing.
        String platform = "";
        switch (v.getId()){
            case R.id.tv_wechat:
                platform = Wechat.NAME;
                ShareUtils.showOneKeyShare(this,title,url,thumb,text,null,platform,false);
                break;
            case R.id.tv_friend:
                platform = WechatMoments.NAME;
                ShareUtils.showOneKeyShare(this,title,url,thumb,text,null,platform,false);
                break;
            case R.id.tv_weibo:
                // Weibo shares carry the site link in the text itself
                String weiboText = text + "http://www.site.example";
                // The appended link goes into a separate string, so the text field used by the
                // other buttons stays unchanged.
                platform = SinaWeibo.NAME;
                ShareUtils.showOneKeyShare(this,title,url,thumb,weiboText,null,platform,false);
                break;
            case R.id.tv_qq:
                platform = QQ.NAME;
                ShareUtils.showOneKeyShare(this,title,url,thumb,text,null,platform,false);
                break;
            case R.id.tv_qZone:
                platform = QZone.NAME;
                ShareUtils.showOneKeyShare(this,title,url,thumb,text,null,platform,false);
                break;
        }
    }
}
