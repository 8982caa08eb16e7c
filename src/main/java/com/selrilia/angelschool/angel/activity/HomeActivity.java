/*
 * Runs the home screen, which shows one of two fragments in fl_content: index 0 (buyFragment) when
 * the user is logged in and the stored has-buy flag is "1", and index 1 (noBuyFragment) otherwise.
 * The same choice is made again after results come back from the login (501), person (401) and buy
 * screens, and when any of three broadcasts arrives. Those receivers are registered in initView
 * and unregistered in onDestroy. The title bar shows either the head image or a login link,
 * depending on login state. A location client started in initView saves each fix to preferences
 * and then calls ClientTask.openClient.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talneren.angelcollege.Manifest;
import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.app.AppConfig;
import com.selrilia.angelschool.angel.app.MyApplication;
import com.selrilia.angelschool.angel.fragment.BuyFragment;
import com.selrilia.angelschool.angel.fragment.NoBuyFragment;
import com.selrilia.angelschool.angel.net.ClientTask;
import com.selrilia.angelschool.angel.update.BaiyyyUpdateAgent;
import com.selrilia.angelschool.angel.utils.BitmapUtils;
import com.selrilia.angelschool.angel.utils.ClientUtil;
import com.selrilia.angelschool.angel.utils.FragmentUtil;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

public class HomeActivity extends BaseActivity {
    private boolean isLogined = false;
    private boolean isBuy = false;
    private FragmentUtil fragmentUtil;

    public BuyFragment buyFragment = new BuyFragment();
    private NoBuyFragment noBuyFragment = new NoBuyFragment();
    /**
     * The array order sets the indices that every switchTo call uses: 0 is buyFragment and 1 is
     * noBuyFragment.
     */
    private Fragment[] fragments = new Fragment[]{buyFragment, noBuyFragment};
    private ImageView ivUser;
    private TextView tvLogin;
    private TextView tvTitle;
    /**
     * Created once so that the same instance is registered in initView and unregistered in
     * onDestroy.
     */
    public BDLocationListener myListener = new MyLocationListener();
    public LocationClient mLocationClient = null;
    /**
     * The receivers are held in fields so that onDestroy can unregister the same instances that
     * initView registered.
     */
    private ShowBuyFragmentBroadcastReceiver showBuyFragmentBroadcastReceiver = new ShowBuyFragmentBroadcastReceiver();
    private ShowLoginedFragmentBroadcastReceiver showLoginedFragmentBroadcastReceiver = new ShowLoginedFragmentBroadcastReceiver();
    private ShowLoginoutFragmentBroadcastReceiver showLoginoutFragmentBroadcastReceiver = new ShowLoginoutFragmentBroadcastReceiver();
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // initTitle must run before initView, because the receivers registered there and
        // onActivityResult both use ivUser and tvLogin.
        initTitle();
        initView();
    }

    private void initTitle() {
        ivUser = (ImageView) findViewById(R.id.iv_user);
        BitmapUtils.displayHeadImage(ivUser, SharePreUtils.getUserHead(this));
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        ivUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, PersonActivity.class));
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, HLoginCodeActivity.class);
                // Request code 501 sends the login result to the first branch of onActivityResult.
                intent.putExtra("flag", 1);
                startActivityForResult(intent, 501);
            }
        });
        // Exactly one of the login link and the head image stays visible.
        if (ClientUtil.isUserLogin()) {
            tvLogin.setVisibility(View.GONE);
        } else {
            ivUser.setVisibility(View.GONE);
        }
        // This listener replaces the one set above, so a click on the head opens PersonActivity
        // with request code 401, and its result is handled in onActivityResult.
        ivUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(HomeActivity.this, PersonActivity.class), 401);
            }
        });
    }

    private void initView() {
        FragmentManager manager = getSupportFragmentManager();
        // fragmentUtil must exist before any switchTo call, including the calls made later by the
        // receivers and result handlers.
        fragmentUtil = new FragmentUtil(fragments, manager, R.id.fl_content);

        // A logged-out user always gets index 1. "1".equals(...) is false for a null or any other
        // stored value, so those values also pick index 1.
        if (ClientUtil.isUserLogin()) {
            String isBuy = SharePreUtils.getHasBuy(this);
            if ("1".equals(isBuy)) {
                fragmentUtil.switchTo(0);
            } else {
                fragmentUtil.switchTo(1);
            }
        } else {
            fragmentUtil.switchTo(1);
        }
        BaiyyyUpdateAgent.checkUpdate(this);
        mLocationClient = new LocationClient(MyApplication.CONTEXT); //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        mLocationClient.start();
        // start() runs before requestLocation(). Each fix reaches MyLocationListener.
        mLocationClient.requestLocation();


        // Only senders holding the app's BROADCAST permission can reach these receivers. The null
        // handler makes onReceive run on the main thread, which is why the receivers may change
        // views directly.
        registerReceiver(showBuyFragmentBroadcastReceiver, new IntentFilter("Intent.action.showBuy"), Manifest.permission.BROADCAST, null);//注册显示购买或未购买页面广播
        registerReceiver(showLoginedFragmentBroadcastReceiver, new IntentFilter("Intent.action.showLogined"), Manifest.permission.BROADCAST, null);//注册登录后刷新页面广播
        registerReceiver(showLoginoutFragmentBroadcastReceiver, new IntentFilter("Intent.action.showLoginout"), Manifest.permission.BROADCAST, null);//注册退出登录广播
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 501) {
            // Result 102 refreshes this screen in place. The login check is repeated, so a 102
            // without a stored login changes nothing.
            if (resultCode == 102) {
                if (ClientUtil.isUserLogin()) {
                    ivUser.setVisibility(View.VISIBLE);
                    BitmapUtils.displayHeadImage(ivUser, SharePreUtils.getUserHead(this));
                    tvLogin.setVisibility(View.GONE);
                    String isBuy = SharePreUtils.getHasBuy(this);
                    if ("1".equals(isBuy)) {
                        fragmentUtil.switchTo(0);
                    } else {
                        fragmentUtil.switchTo(1);
                    }
                }
            }

            // Result 101 replaces this screen with HMainActivity.
            if (resultCode == 101) {
                startActivity(new Intent(this, HMainActivity.class));
                finish();
            }

        } else if (requestCode == 401) {
            // Result 301 puts the screen in the logged-out state and reopens login with code 501,
            // so its result comes back to the branch above. Result 401 only re-reads the buy flag.
            if (resultCode == 301) {
                ivUser.setVisibility(View.GONE);
                tvLogin.setVisibility(View.VISIBLE);
                fragmentUtil.switchTo(1);
                HLoginCodeActivity.startActivityForResult(HomeActivity.this, 501, 1);
            } else if (resultCode == 401) {
                String isBuy = SharePreUtils.getHasBuy(this);
                if ("1".equals(isBuy)) {
                    fragmentUtil.switchTo(0);
                } else {
                    fragmentUtil.switchTo(1);
                }
            }

        } else if (requestCode == AppConfig.REQUEST_CODE_BUY_BUTTON && resultCode == AppConfig.RESULT_CODE_BUY_BUTTON) {
            // The buy flow returns the course ids and the price. orderMoney falls back to 0 when
            // the extra is absent. The fragment is refreshed first, then CourseSingleActivity
            // opens with "1".
            String classId = data.getStringExtra("classId");
            String exam_category_id = data.getStringExtra("exam_category_id");
            Double orderMoney = data.getDoubleExtra("orderMoney", 0);
            String isBuy = SharePreUtils.getHasBuy(this);
            if ("1".equals(isBuy)) {
                fragmentUtil.switchTo(0);
            } else {
                fragmentUtil.switchTo(1);
            }
            CourseSingleActivity.startActivity(this, classId, exam_category_id, "1", orderMoney);
        }

    }

    private void openApp() {
        // Called by the location listener after every fix.
        ClientTask.openClient();
    }

    private void closeApp() {
        ClientTask.closeClient();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver registered in initView is unregistered here. The location client drops the
        // listener and then stops.
        unregisterReceiver(showBuyFragmentBroadcastReceiver);
        unregisterReceiver(showLoginedFragmentBroadcastReceiver);
        unregisterReceiver(showLoginoutFragmentBroadcastReceiver);
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Re-picks the fragment from the stored buy flag alone, without checking login.
     */
    class ShowBuyFragmentBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String isBuy = SharePreUtils.getHasBuy(HomeActivity.this);
            if ("1".equals(isBuy)) {
                fragmentUtil.switchTo(0);
            } else {
                fragmentUtil.switchTo(1);
            }
        }
    }


    class ShowLoginedFragmentBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Does the same refresh as result 102 in onActivityResult. If no login is stored,
            // nothing changes.
            if (ClientUtil.isUserLogin()) {
                ivUser.setVisibility(View.VISIBLE);
                BitmapUtils.displayHeadImage(ivUser, SharePreUtils.getUserHead(HomeActivity.this));
                tvLogin.setVisibility(View.GONE);
                String isBuy = SharePreUtils.getHasBuy(HomeActivity.this);
                if ("1".equals(isBuy)) {
                    fragmentUtil.switchTo(0);
                } else {
                    fragmentUtil.switchTo(1);
                }
            }
        }
    }

    class ShowLoginoutFragmentBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Writes empty strings over every profile key that a successful login stores,
            // including the buy flag, so the fragment checks that follow see no purchase.
            SharePreUtils.setName(MyApplication.CONTEXT, "");
            SharePreUtils.setNickName(MyApplication.CONTEXT, "");
            SharePreUtils.setMobile(MyApplication.CONTEXT, "");
            SharePreUtils.setEmail(MyApplication.CONTEXT, "");
            SharePreUtils.setUserHead(MyApplication.CONTEXT, "");
            SharePreUtils.setAccessToken(MyApplication.CONTEXT, "");
            SharePreUtils.setSessionKey(MyApplication.CONTEXT, "");
            SharePreUtils.setHasBuy(MyApplication.CONTEXT, "");
            SharePreUtils.setMoney(MyApplication.CONTEXT, "");
            ivUser.setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
            fragmentUtil.switchTo(1);
            // Starts a fresh HomeActivity on top. This instance is not finished here.
            startActivity(new Intent(HomeActivity.this, HomeActivity.class));
        }
    }

    /**
     * Runs on each fix. Latitude and longitude are stored as strings through concatenation (for
     * example 31.2 is stored as "31.2"), the address is stored as is, and openApp is called each
     * time.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            double lat = bdLocation.getLatitude();
            double lon = bdLocation.getLongitude();
            String addr = bdLocation.getAddress().address;
            SharePreUtils.setLat(HomeActivity.this, lat + "");
            SharePreUtils.setLon(HomeActivity.this, lon + "");
            SharePreUtils.setAddr(HomeActivity.this, addr);

            openApp();
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }
}
