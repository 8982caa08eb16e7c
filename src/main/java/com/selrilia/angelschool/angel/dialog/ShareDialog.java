package com.selrilia.angelschool.angel.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.talneren.angelcollege.R;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selrilia.angelschool.angel.utils.ShareUtils;

/**
 * Bottom sheet of share targets. Every target shares the same title, text, link and thumbnail.
 */
public class ShareDialog extends BaseDialog implements View.OnClickListener {

    private String title;
    private String text;
    private String url;
    private String img;

    public static ShareDialog newInstance(String title, String text, String url, String img) {
        ShareDialog dialog = new ShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("text", text);
        bundle.putString("url", url);
        bundle.putString("img", img);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        title = bundle.getString("title");
        text = bundle.getString("text");
        url = bundle.getString("url");
        img = bundle.getString("img");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share, container, false);
        view.findViewById(R.id.tv_wechat).setOnClickListener(this);
        view.findViewById(R.id.tv_friend).setOnClickListener(this);
        view.findViewById(R.id.tv_weibo).setOnClickListener(this);
        view.findViewById(R.id.tv_qq).setOnClickListener(this);
        view.findViewById(R.id.tv_qZone).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        String platform = null;
        switch (v.getId()) {
            case R.id.tv_wechat:
                platform = Wechat.NAME;
                break;
            case R.id.tv_friend:
                platform = WechatMoments.NAME;
                break;
            case R.id.tv_weibo:
                platform = SinaWeibo.NAME;
                break;
            case R.id.tv_qq:
                platform = QQ.NAME;
                break;
            case R.id.tv_qZone:
                platform = QZone.NAME;
                break;
        }
        // Cancel only closes; a target shares first and then closes.
        if (platform != null) {
            ShareUtils.showOnekeyshare(getActivity(), title, url, img, text == null ? "" : text, null, platform, false);
        }
        dismiss();
    }

    @Override
    protected void layOut(Window window, DisplayMetrics dm) {
        window.setLayout(dm.widthPixels, window.getAttributes().height);
        window.getAttributes().gravity = Gravity.BOTTOM;
    }
}
