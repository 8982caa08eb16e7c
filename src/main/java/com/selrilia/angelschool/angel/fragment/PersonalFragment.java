/*
 * Builds the personal-account screen: onCreateView inflates the layout, initView finds the views
 * and wires their click handlers, and setTouchListener then attaches press feedback to most of
 * them. Almost every action first calls ClientUtil.isUserLogin and, when no one is logged in,
 * starts HLoginCodeActivity with request code 501 instead of doing the action. onResume fills the
 * avatar, nickname and balance from the User stored through SharePreUtils. Nickname edits go from
 * the llSave toggle to modifyName and UserTask. Avatar changes go from onChangeUserIcon, through
 * the picker or camera, to the upload in onActivityResult. onTouch swaps colors and icons on press
 * and restores them on release or cancel.
 */
package com.selrilia.angelschool.angel.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.ActiveCardActivity;
import com.selrilia.angelschool.angel.activity.ActiveListActivity;
import com.selrilia.angelschool.angel.activity.AskFriendActivity;
import com.selrilia.angelschool.angel.activity.BuyHistoryListActivity;
import com.selrilia.angelschool.angel.activity.FeedBackActivity;
import com.selrilia.angelschool.angel.activity.HLoginCodeActivity;
import com.selrilia.angelschool.angel.activity.MySettingActivity;
import com.selrilia.angelschool.angel.activity.RechargeActivity;
import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.dialog.ConfirmDialog;
import com.selrilia.angelschool.angel.net.UserTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.BitmapUtils;
import com.selrilia.angelschool.angel.utils.ClientUtil;
import com.selrilia.angelschool.angel.utils.DeviceUtil;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.angel.utils.ToastUtils;
import com.selrilia.angelschool.country.activity.NoticeListActivity;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.util.PopupUtil;
import com.selrilia.angelschool.study.view.user.ChoosePictureAcitivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Implements View.OnTouchListener so that the single onTouch method serves every view registered
 * in setTouchListener; it tells them apart by comparing the event's view against the fields below.
 */
public class PersonalFragment extends BaseFragment implements View.OnTouchListener {
    private Button active;
    private Button but_recharge;
    private LinearLayout llBuyList;
    private LinearLayout llActive;
    private LinearLayout llAsk;
    private LinearLayout llOnline;
    private LinearLayout ll_call_high;
    private LinearLayout ll_call_angel;
    private LinearLayout ll_feed;
    private LinearLayout llNotice;
    private TextView  tvMoney;
    /**
     * Holds the nickname; it stays disabled except while isAlter is true, so it is both the
     * display and the input for modifyName.
     */
    private EditText etUser;

    private ImageView ivUser;
    private TextView tvBuyList;

    private ImageView ivBuyList;
    private TextView tvActive;

    private ImageView ivActive;
    private TextView tvAsk;

    private ImageView ivAsk;
    private TextView tvOnline;
    private TextView tvOnline1;
    private TextView tvOnline2;
    private ImageView ivOnline;
    private TextView tvCallHigh;

    private ImageView ivCallHigh;
    private TextView tvCallAngel;

    private ImageView ivCallAngel;
    private TextView tvFeed;

    private ImageView ivFeed;
    private ImageView ivAlter;
    private LinearLayout llBalance;
    private ImageView ivBalance;
    /**
     * Label inside llSave that switches between the edit and save texts as isAlter flips.
     */
    private TextView tvSave;
    private LinearLayout llSave;
    private String qq = "10000002";
    /**
     * True only between the first and second tap on llSave, the span in which etUser is editable;
     * only llSave's click handler changes it.
     */
    private boolean isAlter = false;
    /**
     * Last User read by onResume; it is null when SharePreUtils has nothing stored, which is
     * treated as the logged-out display.
     */
    private User user;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_person, container, false);
        // initView attaches a click handler to the inherited rightView only when it is non-null,
        // so any setup of it from this toolbar call has to come before initView.
        initHToolBar(getActivity(), view, "我的", R.mipmap.person_setting);
        initView(view);
        // Runs after initView because it dereferences the view fields that initView assigns;
        // reversing the two calls would pass null views.
        setTouchListener();
        return view;
    }

    private void initView(View view) {
        ivUser = (ImageView) view.findViewById(R.id.iv_head);
        // A tap on the avatar opens the picture source sheet only for a logged-in user; otherwise
        // it goes to login with request code 501.
        ivUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClientUtil.isUserLogin()) {
                    HLoginCodeActivity.startActivityForResult(getActivity(), 501, 1);
                    return;
                }
                onChangeUserIcon();
            }
        });//用户头像

        tvMoney = (TextView) view.findViewById(R.id.tv_money);
        etUser = (EditText) view.findViewById(R.id.et_user);
        // Starts read-only; the first tap on llSave enables it, and the second tap disables it
        // again and saves.
        etUser.setEnabled(false);
        active = (Button) view.findViewById(R.id.but_active);//开通会员按钮
        active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClientUtil.isUserLogin()) {
                    HLoginCodeActivity.startActivityForResult(getActivity(), 501, 1);
                    return;
                }
                startActivity(new Intent(getActivity(), ActiveCardActivity.class));
            }
        });
        but_recharge = (Button) view.findViewById(R.id.but_recharge);//充值
        but_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClientUtil.isUserLogin()) {
                    HLoginCodeActivity.startActivityForResult(getActivity(), 501, 1);
                    return;
                }
                startActivity(new Intent(getActivity(), RechargeActivity.class));
            }
        });
        llBuyList = (LinearLayout) view.findViewById(R.id.ll_buylist);
        llBuyList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClientUtil.isUserLogin()) {
                    HLoginCodeActivity.startActivityForResult(getActivity(), 501, 1);
                    return;
                }
                BuyHistoryListActivity.startActivity(getActivity());
            }
        });
        llActive = (LinearLayout) view.findViewById(R.id.ll_active);
        llActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClientUtil.isUserLogin()) {
                    HLoginCodeActivity.startActivityForResult(getActivity(), 501, 1);
                    return;
                }
                ActiveListActivity.startActivity(getActivity());
            }
        });
        llOnline = (LinearLayout) view.findViewById(R.id.ll_online);
        ll_call_high = (LinearLayout) view.findViewById(R.id.ll_call_high);
        ll_call_angel = (LinearLayout) view.findViewById(R.id.ll_call_angel);
        ll_call_high.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClientUtil.isUserLogin()) {
                    HLoginCodeActivity.startActivityForResult(getActivity(), 501, 1);
                    return;
                }


                // The listener is attached after show(); next() runs when the user confirms, and
                // the number appears again in the dial Uri below, so both copies must change
                // together.
                ConfirmDialog dialog = ConfirmDialog.newInstance("","010-55501234","呼叫");
                dialog.show(getActivity().getSupportFragmentManager(), "");
                dialog.setOnNextListener(new ConfirmDialog.OnNextListener() {
                    @Override
                    public void next() {
                        // ACTION_DIAL only opens the dialer with the number filled in and does not
                        // place the call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "010-55501234"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });

            }
        });
        ll_call_angel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClientUtil.isUserLogin()) {
                    HLoginCodeActivity.startActivityForResult(getActivity(), 501, 1);
                    return;
                }
                // Same confirm-then-dial flow as the row above, with a different number that must
                // also match its dial Uri.
                ConfirmDialog dialog = ConfirmDialog.newInstance("","400-555-0100","呼叫");
                dialog.show(getActivity().getSupportFragmentManager(), "");
                dialog.setOnNextListener(new ConfirmDialog.OnNextListener() {
                    @Override
                    public void next() {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-555-0100"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
            }
        });
        ll_feed = (LinearLayout) view.findViewById(R.id.ll_feed);//意见反馈
        ll_feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClientUtil.isUserLogin()) {
                    HLoginCodeActivity.startActivityForResult(getActivity(), 501, 1);
                    return;
                }
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
            }
        });//意见反馈

        llNotice = (LinearLayout) view.findViewById(R.id.ll_notice);
        // The notice row is shown only when the stored user type equals 1. This is decided once,
        // when the view is created, so a change of type shows only after the view is rebuilt.
        if (SharePreUtils.getUserType(getActivity()) == 1) {
            llNotice.setVisibility(View.VISIBLE);
        } else {
            llNotice.setVisibility(View.GONE);
        }

        llNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClientUtil.isUserLogin()) {
                    HLoginCodeActivity.startActivityForResult(getActivity(), 501, 1);
                    return;
                }
                startActivity(new Intent(getActivity(), NoticeListActivity.class));
            }
        });


        llAsk = (LinearLayout) view.findViewById(R.id.ll_ask);
        llAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClientUtil.isUserLogin()) {
                    HLoginCodeActivity.startActivityForResult(getActivity(), 501, 1);
                    return;
                }
                startActivity(new Intent(getActivity(), AskFriendActivity.class));
            }
        });

        // Settings entry on the toolbar's right side; it gets a listener only if the toolbar setup
        // produced the view.
        if (rightView != null) {
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClientUtil.isUserLogin()) {
                        HLoginCodeActivity.startActivityForResult(getActivity(), 501, 1);
                        return;
                    }
                    // The activity, not this fragment, starts this screen, so its result goes to
                    // the activity's onActivityResult. This fragment's switch handles only
                    // CODE_TAKE_PICTURE and CODE_CHOOSE_PIC in any case.
                    getActivity().startActivityForResult(new Intent(getActivity(), MySettingActivity.class), 501);
                }
            });
        }
        //所有状态图形变更(按下变色,释放时使用抬起颜色)
        tvBuyList = (TextView) view.findViewById(R.id.tv_buy_list);
        ivBuyList = (ImageView) view.findViewById(R.id.iv_buy_list);
        tvActive = (TextView) view.findViewById(R.id.tv_active);
        ivActive = (ImageView) view.findViewById(R.id.iv_active);
        tvAsk = (TextView) view.findViewById(R.id.tv_ask);
        ivAsk = (ImageView) view.findViewById(R.id.iv_ask);
        tvOnline = (TextView) view.findViewById(R.id.tv_online);
        tvOnline1 = (TextView) view.findViewById(R.id.tv_online_1);
        tvOnline2 = (TextView) view.findViewById(R.id.tv_online_2);
        ivOnline = (ImageView) view.findViewById(R.id.iv_online);
        tvCallHigh = (TextView) view.findViewById(R.id.tv_call_high);
        ivCallHigh = (ImageView) view.findViewById(R.id.iv_call_high);
        tvCallAngel = (TextView) view.findViewById(R.id.tv_call_angel);
        ivCallAngel = (ImageView) view.findViewById(R.id.iv_call_angel);
        tvFeed = (TextView) view.findViewById(R.id.tv_feed);
        ivFeed = (ImageView) view.findViewById(R.id.iv_feed);
        ivAlter = (ImageView) view.findViewById(R.id.iv_alter);
        llBalance = (LinearLayout) view.findViewById(R.id.ll_balance);
        ivBalance = (ImageView) view.findViewById(R.id.iv_balance);
        tvSave = (TextView) view.findViewById(R.id.tv_save);
        llSave = (LinearLayout) view.findViewById(R.id.ll_save);
        // Two-state toggle: the first tap enables etUser, shows the save icon and label in the
        // theme color and focuses the field. The second tap restores the edit look, disables the
        // field and calls modifyName.
        llSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAlter) {
                    ivAlter.setImageResource(R.mipmap.w_name_alter_2);
                    tvSave.setText("保存");
                    tvSave.setTextColor(getActivity().getResources().getColor(R.color.H_theme));
                    etUser.setEnabled(true);
                    isAlter = true;
                    // Focus is requested after setEnabled(true) because a disabled view cannot
                    // take focus.
                    etUser.requestFocus();
                } else {
                    ivAlter.setImageResource(R.mipmap.w_name_alter);
                    tvSave.setText("修改");
                    tvSave.setTextColor(getActivity().getResources().getColor(R.color.text_secondary));
                    etUser.setEnabled(false);
                    // isAlter is reset before the login check, so a logged-out user still leaves
                    // edit mode, but nothing is sent and the typed text stays in the field.
                    isAlter = false;
                    if (!ClientUtil.isUserLogin()) {
                        HLoginCodeActivity.startActivityForResult(getActivity(), 501, 1);
                        return;
                    }

                    modifyName();
                }
            }
        });
        // The empty listener makes llBalance clickable, so its touch handling keeps the gesture
        // after ACTION_DOWN and onTouch also receives the matching UP or CANCEL. Without it the
        // pressed highlight could stay on.
        llBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不跳转
            }
        });
        // Opens a QQ chat link; if no installed app handles the scheme, startActivity throws and a
        // toast is shown instead of crashing.
        tvOnline1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClientUtil.isUserLogin()) {
                    HLoginCodeActivity.startActivityForResult(getActivity(), 501, 1);
                    return;
                }
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=10000001";
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtils.shotMsg(getActivity(), "找不到QQ或跳转QQ失败");
                }
            }
        });
        // Same flow as tvOnline1, differing only in the uin in the link.
        tvOnline2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClientUtil.isUserLogin()) {
                    HLoginCodeActivity.startActivityForResult(getActivity(), 501, 1);
                    return;
                }
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=10000002";
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtils.shotMsg(getActivity(), "找不到QQ或跳转QQ失败");
                }
            }
        });
        // Like llBalance, the empty listener keeps this row clickable so that its press highlight
        // is cleared on release.
        llOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//不需跳转

            }
        });
    }

    /**
     * 修改用户昵称
     */
    private void modifyName() {
        // The text is trimmed before the check, so a name of only spaces is rejected with a toast
        // and no request is sent.
        if (TextUtils.isEmpty(etUser.getText().toString().trim())) {
            ToastUtils.shotMsg(getActivity(), "昵称不能为空");
            return;
        }
        // The alert from showAlert is closed by hidenAlert in both callbacks, so each path of the
        // request must reach one of them.
        showAlert(getActivity(), "昵称修改中");
        UserTask.modifyName(etUser.getText().toString().trim(), new HttpCallBack.CommonCallback() {

            @Override
            public boolean onError(ErrorStatus status) {
                hidenAlert();
                // On failure the field goes back to the nickname cached in SharePreUtils, so the
                // screen does not show a name the server did not accept.
                etUser.setText(SharePreUtils.getNickName(getActivity()));
                return false;
            }

            @Override
            public void onSuccessData(Object data) {
                hidenAlert();
                ToastUtils.shotMsg(getActivity(), "昵称修改成功");
                // The field is read again at success time; it was disabled before the request, so
                // the text cached here is the same trimmed text that was sent.
                SharePreUtils.setNickName(getActivity(), etUser.getText().toString().trim());
            }

        });
    }

    /**
     * Request codes for the two avatar sources; they must stay distinct because onActivityResult
     * chooses the upload path by switching on them.
     */
    public static final int CODE_TAKE_PICTURE = 1;//拍照
    public static final int CODE_CHOOSE_PIC = 2;//选图

    public void onChangeUserIcon() {
        // The list order sets the ids handled below: 0 is the gallery and 1 is the camera.
        // Reordering the labels means swapping the cases.
        PopupUtil.showActionSheet(getActivity(), Arrays.asList("从图库选择", "拍照"), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch ((int) id) {
                    case 0:
                        Bundle bundle = new Bundle();
                        // Limits the picker to one image, which is why onActivityResult reads only
                        // index 0 of the returned list.
                        bundle.putInt("max", 1);
                        Intent intent = new Intent(getActivity(), ChoosePictureAcitivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, CODE_CHOOSE_PIC);
                        break;
                    case 1:
                        // The camera writes the photo to the uri field, and onActivityResult
                        // uploads from that same path.
                        DeviceUtil.takePictureByCamera(PersonalFragment.this, uri, CODE_TAKE_PICTURE);
                        break;
                }
            }
        }, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * A fixed file named tmp.jpg in the cache directory, set when the fragment object is created.
     * Every capture overwrites it, and the camera upload reads it back with uri.getPath().
     */
    Uri uri = Uri.fromFile(new File(DeviceUtil.getCacheDir(), "tmp.jpg"));

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so cancelled or failed pickers skip the upload; super is still
        // called below for every result.
        if (-1 == resultCode) {
            switch (requestCode) {
                case CODE_TAKE_PICTURE://拍照
                    // Fully qualified because the imported UserTask is a different class from the
                    // angel.net package.
                    com.selrilia.angelschool.study.net.UserTask.alterUserAvatar(uri.getPath(), new HttpCallBack.CommonCallback<Msg>() {

                        @Override
                        public boolean onError(ErrorStatus status) {
                            return false;
                        }

                        @Override
                        public void onSuccessData(Msg msg) {
                            // The avatar cache and the image view change only when the server's
                            // status string is "success"; any other status leaves the old head
                            // image.
                            if (msg.getStatus().equals("success")) {
                                SharePreUtils.setUserHead(getActivity(), msg.getData());
                                BitmapUtils.displayHeadImage(ivUser, msg.getData());
                            }
                        }

                    });
                    break;
                case CODE_CHOOSE_PIC://相册
                    // Only the gallery path shows a progress dialog; it cannot be dismissed by
                    // touching outside and is closed in both callbacks.
                    final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("正在修改头像...");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    // The picker returns its selection under "result"; with max set to 1, the
                    // first entry is the chosen image.
                    List<String> pathList = data.getStringArrayListExtra("result");
                    com.selrilia.angelschool.study.net.UserTask.alterUserAvatar(pathList.get(0), new HttpCallBack.CommonCallback<Msg>() {

                        @Override
                        public boolean onError(ErrorStatus status) {
                            progressDialog.dismiss();
                            return false;
                        }

                        @Override
                        public void onSuccessData(Msg msg) {
                            progressDialog.dismiss();
                            if (msg.getStatus().equals("success")) {
                                SharePreUtils.setUserHead(getActivity(), msg.getData());
                                BitmapUtils.displayHeadImage(ivUser, msg.getData());
                            }
                        }

                    });
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any keyboard left open, for example by an unfinished nickname edit, when the
        // screen comes back.
        closeInput();
        // Re-read on every resume, so a login, a recharge or a settings change made on another
        // screen appears when the user returns here.
        user = SharePreUtils.readUserInfo(getActivity());
        if (user != null) {
            BitmapUtils.displayHeadImage(ivUser, user.getHead_img());
            if (!TextUtils.isEmpty(user.getNick_name())) {
                etUser.setText(user.getNick_name());
            } else {
                etUser.setText(user.getNick_name());
            }
            tvMoney.setText("我的余额:\u00a5" + user.getMoney());
        } else {
            // Logged-out state: default head image, a not-logged-in label in the nickname field
            // and a zero balance.
            ivUser.setImageResource(R.mipmap.head);
            etUser.setText("未登录");
            tvMoney.setText("我的余额:\u00a50.00");
        }
    }

    /**
     * 设置触摸监听
     */
    private void setTouchListener() {
        // Every view that onTouch highlights must be registered here. llNotice and llSave are not
        // registered, so they get no press feedback from onTouch.
        llBuyList.setOnTouchListener(this);
        llActive.setOnTouchListener(this);
        llAsk.setOnTouchListener(this);
        llOnline.setOnTouchListener(this);
        ll_call_high.setOnTouchListener(this);
        ll_call_angel.setOnTouchListener(this);
        ll_feed.setOnTouchListener(this);
        active.setOnTouchListener(this);
        but_recharge.setOnTouchListener(this);
        ivAlter.setOnTouchListener(this);
        llBalance.setOnTouchListener(this);
        tvOnline1.setOnTouchListener(this);
        tvOnline2.setOnTouchListener(this);
    }

    /**
     * 关闭软键盘
     */
    private void closeInput() {
        InputMethodManager manager = ((InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        // Hiding goes through the focused view's window token, so it is skipped when the input
        // method is inactive or no view has focus, which avoids a null dereference.
        boolean isAcive = manager.isActive();
        if (isAcive && getActivity().getCurrentFocus() != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly rather
            // than implicitly.
            manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The raw action is compared with DOWN, UP and CANCEL only; MOVE and any other action
        // leave the colors unchanged.
        int iAction = event.getAction();
        // Pressed state: labels turn to the theme color and icons switch to their _2 images; the
        // two buttons turn white instead.
        if (iAction == MotionEvent.ACTION_DOWN) {
            if (v == llBuyList) {
                tvBuyList.setTextColor(getResources().getColor(R.color.H_theme));
                ivBuyList.setImageResource(R.mipmap.gmjl_2);
            } else if (v == llActive) {
                tvActive.setTextColor(getResources().getColor(R.color.H_theme));
                ivActive.setImageResource(R.mipmap.wdxxk_2);
            } else if (v == llAsk) {
                tvAsk.setTextColor(getResources().getColor(R.color.H_theme));
                ivAsk.setImageResource(R.mipmap.yqhy_2);
            } else if (v == llOnline) {
                tvOnline.setTextColor(getResources().getColor(R.color.H_theme));
                tvOnline1.setTextColor(getResources().getColor(R.color.H_theme));
                tvOnline2.setTextColor(getResources().getColor(R.color.H_theme));
                ivOnline.setImageResource(R.mipmap.person_zxkf_2);
            } else if (v == tvOnline1) {
                tvOnline.setTextColor(getResources().getColor(R.color.H_theme));
                tvOnline1.setTextColor(getResources().getColor(R.color.H_theme));
                tvOnline2.setTextColor(getResources().getColor(R.color.H_theme));
                ivOnline.setImageResource(R.mipmap.person_zxkf_2);
            } else if (v == tvOnline2) {
                tvOnline.setTextColor(getResources().getColor(R.color.H_theme));
                tvOnline1.setTextColor(getResources().getColor(R.color.H_theme));
                tvOnline2.setTextColor(getResources().getColor(R.color.H_theme));
                ivOnline.setImageResource(R.mipmap.person_zxkf_2);
            } else if (v == ll_call_high) {
                tvCallHigh.setTextColor(getResources().getColor(R.color.H_theme));
                tvCallAngel.setTextColor(getResources().getColor(R.color.H_theme));
                ivCallHigh.setImageResource(R.mipmap.kfdh_2);
            } else if (v == ll_call_angel) {
                tvCallHigh.setTextColor(getResources().getColor(R.color.H_theme));
                tvCallAngel.setTextColor(getResources().getColor(R.color.H_theme));
                ivCallHigh.setImageResource(R.mipmap.kfdh_2);
            } else if (v == ll_feed) {
                tvFeed.setTextColor(getResources().getColor(R.color.H_theme));
                ivFeed.setImageResource(R.mipmap.yjfk_2);
            } else if (v == active) {
                active.setTextColor(getResources().getColor(R.color.white));
            } else if (v == but_recharge) {
                but_recharge.setTextColor(getResources().getColor(R.color.white));
            } else if (v == ivAlter) {
                ivAlter.setImageResource(R.mipmap.w_name_alter_2);
            } else if (v == llBalance) {
                ivBalance.setImageResource(R.mipmap.wdye_2);
                tvMoney.setTextColor(getResources().getColor(R.color.H_theme));
            }
        } else if (iAction == MotionEvent.ACTION_UP) {
            if (v == llBuyList) {
                tvBuyList.setTextColor(getResources().getColor(R.color.text_secondary));
                ivBuyList.setImageResource(R.mipmap.gmjl);
            } else if (v == llActive) {
                tvActive.setTextColor(getResources().getColor(R.color.text_secondary));
                ivActive.setImageResource(R.mipmap.wdxxk);
            } else if (v == llAsk) {
                tvAsk.setTextColor(getResources().getColor(R.color.text_secondary));
                ivAsk.setImageResource(R.mipmap.yqhy);
            } else if (v == llOnline) {
                tvOnline.setTextColor(getResources().getColor(R.color.text_secondary));
                tvOnline1.setTextColor(getResources().getColor(R.color.text_secondary));
                tvOnline2.setTextColor(getResources().getColor(R.color.text_secondary));
                ivOnline.setImageResource(R.mipmap.person_zxkf);
            } else if (v == tvOnline1) {
                tvOnline.setTextColor(getResources().getColor(R.color.text_secondary));
                tvOnline1.setTextColor(getResources().getColor(R.color.text_secondary));
                tvOnline2.setTextColor(getResources().getColor(R.color.text_secondary));
                ivOnline.setImageResource(R.mipmap.person_zxkf);
            } else if (v == tvOnline2) {
                tvOnline.setTextColor(getResources().getColor(R.color.text_secondary));
                tvOnline1.setTextColor(getResources().getColor(R.color.text_secondary));
                tvOnline2.setTextColor(getResources().getColor(R.color.text_secondary));
                ivOnline.setImageResource(R.mipmap.person_zxkf);
            } else if (v == ll_call_high) {
                tvCallHigh.setTextColor(getResources().getColor(R.color.text_secondary));
                ivCallHigh.setImageResource(R.mipmap.kfdh);
                tvCallAngel.setTextColor(getResources().getColor(R.color.text_secondary));
            } else if (v == ll_call_angel) {
                tvCallHigh.setTextColor(getResources().getColor(R.color.text_secondary));
                ivCallHigh.setImageResource(R.mipmap.kfdh);
                tvCallAngel.setTextColor(getResources().getColor(R.color.text_secondary));
            } else if (v == ll_feed) {
                tvFeed.setTextColor(getResources().getColor(R.color.text_secondary));
                ivFeed.setImageResource(R.mipmap.yjfk);
            } else if (v == active) {
                active.setTextColor(getResources().getColor(R.color.text_secondary));
            } else if (v == but_recharge) {
                but_recharge.setTextColor(getResources().getColor(R.color.text_secondary));
            } else if (v == ivAlter) {
                ivAlter.setImageResource(R.mipmap.w_name_alter);
            } else if (v == llBalance) {
                ivBalance.setImageResource(R.mipmap.wdye);
                tvMoney.setTextColor(getResources().getColor(R.color.text_secondary));
            }
        } else if (iAction == MotionEvent.ACTION_CANCEL) {
            if (v == llBuyList) {
                tvBuyList.setTextColor(getResources().getColor(R.color.text_secondary));
                ivBuyList.setImageResource(R.mipmap.gmjl);
            } else if (v == llActive) {
                tvActive.setTextColor(getResources().getColor(R.color.text_secondary));
                ivActive.setImageResource(R.mipmap.wdxxk);
            } else if (v == llAsk) {
                tvAsk.setTextColor(getResources().getColor(R.color.text_secondary));
                ivAsk.setImageResource(R.mipmap.yqhy);
            } else if (v == llOnline) {
                tvOnline.setTextColor(getResources().getColor(R.color.text_secondary));
                tvOnline1.setTextColor(getResources().getColor(R.color.text_secondary));
                tvOnline2.setTextColor(getResources().getColor(R.color.text_secondary));
                ivOnline.setImageResource(R.mipmap.person_zxkf);
            } else if (v == tvOnline1) {
                tvOnline.setTextColor(getResources().getColor(R.color.text_secondary));
                tvOnline1.setTextColor(getResources().getColor(R.color.text_secondary));
                tvOnline2.setTextColor(getResources().getColor(R.color.text_secondary));
                ivOnline.setImageResource(R.mipmap.person_zxkf);
            } else if (v == tvOnline2) {
                tvOnline.setTextColor(getResources().getColor(R.color.text_secondary));
                tvOnline1.setTextColor(getResources().getColor(R.color.text_secondary));
                tvOnline2.setTextColor(getResources().getColor(R.color.text_secondary));
                ivOnline.setImageResource(R.mipmap.person_zxkf);
            } else if (v == ll_call_high) {
                tvCallHigh.setTextColor(getResources().getColor(R.color.text_secondary));
                ivCallHigh.setImageResource(R.mipmap.kfdh);
                tvCallAngel.setTextColor(getResources().getColor(R.color.text_secondary));
            } else if (v == ll_call_angel) {
                tvCallHigh.setTextColor(getResources().getColor(R.color.text_secondary));
                ivCallHigh.setImageResource(R.mipmap.kfdh);
                tvCallAngel.setTextColor(getResources().getColor(R.color.text_secondary));
            } else if (v == ll_feed) {
                tvFeed.setTextColor(getResources().getColor(R.color.text_secondary));
                ivFeed.setImageResource(R.mipmap.yjfk);
            } else if (v == active) {
                active.setTextColor(getResources().getColor(R.color.text_secondary));
            } else if (v == but_recharge) {
                but_recharge.setTextColor(getResources().getColor(R.color.text_secondary));
            } else if (v == ivAlter) {
                ivAlter.setImageResource(R.mipmap.w_name_alter);
            } else if (v == llBalance) {
                ivBalance.setImageResource(R.mipmap.wdye);
                tvMoney.setTextColor(getResources().getColor(R.color.text_secondary));
            }
        }
        // Returning false lets the view run its own touch handling, so the click listeners set in
        // initView still fire after this feedback.
        return false;
    }

}
