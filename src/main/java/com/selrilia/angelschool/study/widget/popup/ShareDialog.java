/*
 * Shows a full width dialog docked to the bottom of the screen, with a grid of five share targets
 * and a cancel button. A newInstance factory packs the share content into the arguments Bundle,
 * and onCreate copies it into fields. onCreateDialog sets the window position and animation,
 * onStart sets the width, and onCreateView fills the grid. Tapping a grid cell maps its position
 * to a platform name, hands the content to ShareUtils.showOneKeyShare and closes the dialog. The
 * cancel button closes it without sharing.
 */
package com.selrilia.angelschool.study.widget.popup;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.talneren.angelcollege.R;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selrilia.angelschool.study.adapter.NavGridAdapter;
import com.selrilia.angelschool.study.util.DeviceUtil;
import com.selrilia.angelschool.study.util.ShareUtils;

/**
 * 描述：分享弹窗
 */

public class ShareDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private String title;
    private String text;
    private String url;
    private String thumb;
    /**
     * Holds the "share" argument, and decides whether onCreate reads id and type.
     */
    private boolean shareToCircle;
    private String id;
    private String type;

    /**
     * No id or type keys are stored, so if create is true onCreate reads them back as null.
     */
    public static ShareDialog newInstance(String title, String text, String url, String thumb, boolean create) {
        ShareDialog sWXDialog = new ShareDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("text", text);
        args.putString("url", url);
        args.putString("thumb", thumb);
        args.putBoolean("share", create);
        sWXDialog.setArguments(args);
        return sWXDialog;
    }


    /**
     * id and type are stored here, but onCreate reads them back only when create is true.
     */
    public static ShareDialog newInstance(String id, String type, String title, String text, String url, String thumb, boolean create) {
        ShareDialog sWXDialog = new ShareDialog();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("type", type);
        args.putString("title", title);
        args.putString("text", text);
        args.putString("url", url);
        args.putString("thumb", thumb);
        args.putBoolean("share", create);
        sWXDialog.setArguments(args);
        return sWXDialog;
    }


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width becomes the full screen width in pixels, while the window keeps its current
        // height.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the Bundle set by newInstance; a fragment created without arguments has none to
        // read.
        Bundle arguments = getArguments();
        thumb = arguments.getString("thumb");
        title = arguments.getString("title");
        text = arguments.getString("text");
        url = arguments.getString("url");
        shareToCircle = arguments.getBoolean("share", false);
        if (shareToCircle) {
            type = arguments.getString("type");
            id = arguments.getString("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NavGridAdapter adapterChannel = new NavGridAdapter();
        // Icons are 60 dp, converted to pixels for the adapter.
        adapterChannel.setImgSize(DeviceUtil.dpToPx(60));
        View view = inflater.inflate(R.layout.view_share_dialog, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.share_dialog_gridView);
        gridView.setAdapter(adapterChannel);
        // The order of these adds fixes the grid positions that onItemClick switches on, so both
        // must change together.
        adapterChannel.add(new Pair(R.mipmap.logo_qq, "QQ"));
        adapterChannel.add(new Pair(R.mipmap.logo_wechatmoments, "微信朋友圈"));
        adapterChannel.add(new Pair(R.mipmap.logo_wechat, "微信好友"));
        adapterChannel.add(new Pair(R.mipmap.logo_sinaweibo, "新浪微博"));
        adapterChannel.add(new Pair(R.mipmap.logo_qzone, "QQ空间"));
        gridView.setOnItemClickListener(this);
        // Only the cancel view uses this fragment's onClick.
        view.findViewById(R.id.share_dialog_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // 设置显示位置
        window.setGravity(Gravity.BOTTOM);
        // 设置动画
        window.setWindowAnimations(R.style.PopupAnimation);
        // Window features must be requested before content is attached to the dialog, so this
        // happens here rather than in onStart.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every position from 0 to 4 overwrites this value before the share call.
        String platformName = "";
        switch (position) {
            case 0: //qq
                platformName = QQ.NAME;
                break;
            case 1://微信朋友圈
                platformName = WechatMoments.NAME;
                break;
            case 2://微信好友
                platformName = Wechat.NAME;
                break;
            case 3://新浪微博
                platformName = SinaWeibo.NAME;
                // For Weibo the link is added to the text; "Lesson" with url U becomes "Lesson U".
                text += " " + url;
                break;
            case 4://QQ空间
                platformName = QZone.NAME;
                break;
            default:
                // A position outside 0 to 4 closes the dialog without sharing.
                dismiss();
                return;
        }
        ShareUtils.showOneKeyShare(getActivity(), title, url, thumb, text, null, platformName, false);
        // The dialog closes after the share has been passed on.
        dismiss();

    }
}
