/*
 * Shows the "my" page. onCreateView inflates the layout, sends every entry row to this fragment's
 * onClick, and lays out the two content blocks for the current orientation; onConfigurationChanged
 * repeats that layout on the existing views. onResume reloads the stored User from SharePreUtils
 * each time the page returns, so the name and avatar follow logins and logouts made on other
 * screens. onClick sends a logged-out user to a login dialog and otherwise opens the matching
 * screen. Settings is opened for result 101, and a 101 reply from it replaces the host activity
 * with the code-login screen.
 */
package com.selrilia.angelschool.study.view.user;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.HLoginCodeActivity;
import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.net.ClientTask;
import com.selrilia.angelschool.study.util.BitmapUtil;
import com.selrilia.angelschool.study.view.common.BaseFragment;
import com.selrilia.angelschool.study.view.pay.PayPhysicalActivity;
import com.selrilia.angelschool.study.view.pay.RechargeActivity;
import com.selrilia.angelschool.study.view.user.alarmclock.DeskClockMainActivity;
import com.selrilia.angelschool.study.widget.CircularImage;
import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.MCOnlineConfig;
import com.mechat.mechatlibrary.MCUserConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * @Describe:我的页面
 */

public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Null means no one is logged in. It is refreshed in every onResume and checked at the top of
     * onClick.
     */
    private User mUser;

    private CircularImage mAvatar;

    private TextView mCoins;

    private TextView mUsername;

    private TextView mVouchers;
    private LinearLayoutCompat content_ll2;

    private LinearLayoutCompat content_ll1;
    private LinearLayout content_ll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewLayoutID(), container, false);
        initHToolBar(getActivity(), view, "我的");

        mAvatar = (CircularImage) view.findViewById(R.id.my_avatar);
        mCoins = (TextView) view.findViewById(R.id.my_coins_count);
        mUsername = (TextView) view.findViewById(R.id.my_user_name);
        mVouchers = (TextView) view.findViewById(R.id.my_vouchers);

        TextView my_setting = (TextView) view.findViewById(R.id.my_setting);

        // All these rows, the settings text and the avatar share one listener, so onClick needs a
        // case for each id. The avatar has no case, so once logged in it falls to default and does
        // nothing.
        view.findViewById(R.id.invitation_friends_rl).setOnClickListener(this);
        view.findViewById(R.id.my_feed_back).setOnClickListener(this);
        view.findViewById(R.id.daily_reminder).setOnClickListener(this);
        view.findViewById(R.id.activation_rl).setOnClickListener(this);
        view.findViewById(R.id.my_physicalvalue_btn).setOnClickListener(this);
        view.findViewById(R.id.my_recharge).setOnClickListener(this);
        view.findViewById(R.id.about_us_rl).setOnClickListener(this);
        view.findViewById(R.id.my_coins).setOnClickListener(this);
        view.findViewById(R.id.my_physical_value).setOnClickListener(this);
        my_setting.setOnClickListener(this);
        mAvatar.setOnClickListener(this);

        content_ll = (LinearLayout) view.findViewById(R.id.content_ll);
        content_ll1 = (LinearLayoutCompat) view.findViewById(R.id.content_ll1);
        content_ll2 = (LinearLayoutCompat) view.findViewById(R.id.content_ll2);
        // Landscape places the two blocks side by side: each gets zero width and weight 1, so they
        // split the row equally. Portrait stacks them at full width, with a 10 px top margin on
        // the second block.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            content_ll.setOrientation(LinearLayout.HORIZONTAL);
            content_ll1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            content_ll2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        } else {
            content_ll.setOrientation(LinearLayout.VERTICAL);
            content_ll1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 10, 0, 0);
            content_ll2.setLayoutParams(lp);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume rather than once, so coming back from login or settings shows the
        // current account.
        mUser = SharePreUtils.readUserInfo(getActivity());
        if (mUser != null) {
            BitmapUtil.setAvatar(mAvatar, mUser.getHead_img());
            // Falls back to the nickname when the name is null or empty, since TextUtils.isEmpty
            // treats null as empty.
            if (!TextUtils.isEmpty(mUser.getName())) {
                mUsername.setText(mUser.getName());
            }else {
                mUsername.setText(mUser.getNick_name());
            }

        } else {
            // The logged-out state shows the default picture and the label 未登录.
            mAvatar.setImageResource(R.mipmap.default_img);
            mUsername.setText("未登录");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_personal_center;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Every click asks for login first when no user is stored, even on rows that would need no
        // account.
        if (mUser == null) {
            showLoginDialog();
            return;
        }
        switch (v.getId()) {
            case R.id.my_recharge:
                readyGo(RechargeActivity.class);
                break;
            case R.id.my_coins:
                readyGo(UserAccountActivity.class);
                break;
            case R.id.my_feed_back:
                // Feedback opens a chat screen from MCClient. The channel comes from the app's
                // UMENG_CHANNEL meta-data. The user's name, phone, id and nickname are attached so
                // the conversation is tied to this account.
                String channel = ClientTask.getAppMetaData(mContext, "UMENG_CHANNEL");

                MCOnlineConfig onlineConfig = new MCOnlineConfig();

                //设置渠道
                onlineConfig.setChannel(channel);

                MCUserConfig mcUserConfig = new MCUserConfig();
                Map<String, String> userInfo = new HashMap<>();
                userInfo.put("realName",mUser.getUser_name());
                userInfo.put("tel",mUser.getMobile());
                Map<String, String> userInfoExtra = new HashMap<>();
                userInfoExtra.put("userId",mUser.getId());
                userInfoExtra.put("nickName",mUser.getNick_name());
                mcUserConfig.setUserInfo(mContext,userInfo,userInfoExtra,null);
                MCClient.getInstance().startMCConversationActivity(onlineConfig);
                break;
            case R.id.daily_reminder:
                readyGo(DeskClockMainActivity.class);
                break;
            case R.id.invitation_friends_rl:
                readyGo(InvitationFriendsActivity.class);
                break;

            case R.id.activation_rl:
                readyGo(ActivationCardActivity.class);
                break;
            case R.id.my_physicalvalue_btn:
                readyGo(PayPhysicalActivity.class);
                break;
            case R.id.about_us_rl:
                readyGo(AboutUsActivity.class);
                break;
            case R.id.my_setting:
                // Request code 101 matches the check in onActivityResult.
                startActivityForResult(new Intent(getActivity(), PersonalSettingActivity.class), 101);
                break;
            case R.id.my_physical_value:
                readyGo(PhysicalValueActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Repeats the layout switch from onCreateView so that an orientation change reported here
        // re-lays out the existing views. The two copies must be kept in step.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            content_ll.setOrientation(LinearLayout.HORIZONTAL);
            content_ll1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            content_ll2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        } else {
            content_ll.setOrientation(LinearLayout.VERTICAL);
            content_ll1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 10, 0, 0);
            content_ll2.setLayoutParams(lp);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // PersonalSettingActivity sets result 101 only after a successful logout. A request code
        // and result code of 101 therefore mean the user has just logged out: the code-login
        // screen opens with request 501 and the current host activity closes.
        if (requestCode == 101 && resultCode == 101) {
            HLoginCodeActivity.startActivityForResult(getActivity(), 501, 0);
            getActivity().finish();
        }
    }
}
