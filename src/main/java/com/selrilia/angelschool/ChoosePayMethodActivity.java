/*
 * Lets the user pay for a course, exam paper or exercise set with a ribbon (丝带) balance, which can
 * be reduced by a cash coupon, and sends the user to recharge first when the balance falls short.
 * On creation, findView reads login data, the purchase extras and the balance and draws the price,
 * while initData fetches unused coupons. The purchase button calls payMoney, which parses the
 * shortfall from the price label and requests an order number. Every server call runs on a plain
 * background thread and posts its response to the handler tagged by arg1, so all parsing and UI
 * updates happen on the main thread. With a shortfall the recharge screen opens for result and
 * onActivityResult resumes by calling the payback endpoint; without one, payback is called at
 * once, and a successful payback routes to the bought content through intentActivity.
 */
package com.selrilia.angelschool;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.adapter.VoucherAdapter;
import com.selrilia.angelschool.adapter.VoucherSpinnerAdapter;
import com.selrilia.angelschool.angel.bean.BeanContainList;
import com.selrilia.angelschool.angel.bean.CommomJsonBean;
import com.selrilia.bean.OrderPayBean;
import com.selrilia.bean.UpdateSiDaiBean;
import com.selrilia.bean.UserBean;
import com.selrilia.bean.Voucher;
import com.selrilia.plugin.BaseActivity;
import com.selrilia.plugin.HttpClientUtil;
import com.selrilia.angelschool.angel.utils.HttpJsonHelper;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "NewApi", "DefaultLocale", "HandlerLeak" })
public class ChoosePayMethodActivity extends BaseActivity {
    // Selected payment row: 0 none, 1 the alipay row, 2 the upay row, 3 the wechatpay row. Tapping
    // the selected row again returns it to 0. getChargeByOrder and getBalanceAfterPay map it to a
    // channel string, and 0 sends no channel at all.
    private int currentPay = 0;
    private String orderNum, userName, passWord, nameType;
    // Shortfall in ribbons, parsed from the price label by payMoney. Above zero it sends the user
    // to recharge after the order is created; the charge and after-pay requests send it times 100
    // as the amount.
    private double needMoney;
    // Current ribbon balance from HomePageActivity.userBean. It stays 0 when the balance is
    // missing, empty or the text "null", and it is reloaded after a recharge.
    private double haveSiDai;
    // Item price in ribbons from the choosePrice extra; dividing it by proportion gives the money
    // price sent to the order endpoint and to the voucher list adapter.
    private double price;
    private ImageView alCheckImg, uCheckImg, wechatCheckImg;
    private RelativeLayout alpay, upay, wechatpay;
    private TextView currentPrice, hwjg;
    // Purchase extras. type picks the destination in intentActivity ("0" course, "1" exam, "4"
    // exercise, "5" return a result) and, together with id and count, is sent when the order is
    // created.
    private String id, type, count, payType, fromWhichActivity, chapterId,
            examTimes, paperNames,exerciseName;
    // Stored by payMoneyMethod; payMoney passes false.
    private boolean needPingPay;
    private Button next;
    private TextView priceTextView;
    // Charge JSON returned by the charge endpoint (handler tag 2), later handed to the payment
    // entry screen by PaymentTask.
    private String chargeStr;
    // Ribbons per unit of money. It defaults to 100 and is replaced by the user's sidai_rule when
    // present. A ribbon value divided by it gives money, e.g. 300 ribbons at 100 is 3.0.
    private int proportion = 100;
    // Checked when the ribbon balance is needed to cover what a coupon leaves; setTextContent and
    // onCheck set it.
    private CheckBox useSidai;
    private Spinner spinner;
    private VoucherAdapter adapter;
    private VoucherSpinnerAdapter spinnerAdapter;
    private OrderPayBean orderPayBean;
    // Money value of the chosen spinner coupon as text, "0" for none. It is sent as cash_coupon on
    // order creation and multiplied by proportion after a recharge.
    private String cashCoupon = "0";
    // Coupon id for the payback call; it is left out of the request when null or empty.
    private String cashCouponId;

    // Receives every background response on the main thread. arg1 tells which request it answers:
    // 1 create order, 2 charge, 3 payback, 4 login, 5 balance, 6 balance after pay, 7 coupon list.
    // A response of exactly "timeout" is reported before arg1 is read, and so is one holding a 500
    // or 404 error page title; both re-enable the purchase button.
    @SuppressLint("DefaultLocale")
    Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(android.os.Message msg) {
            if ("timeout".equals(msg.obj.toString())) {
                Toast.makeText(ChoosePayMethodActivity.this, "连接超时,请检查网络.", Toast.LENGTH_SHORT).show();
                reSetOnclickEvent();
                hidenAlert();
            } else {
                // Error pages are HTML, so they are caught by their title text before any JSON
                // parsing is tried.
                if (msg.obj.toString().contains("<title>500出错了</title>") || msg.obj.toString().contains("<title>404出错了</title>")) {
                    Toast.makeText(ChoosePayMethodActivity.this, "服务器异常,请稍后重试...", Toast.LENGTH_SHORT).show();
                    reSetOnclickEvent();
                    hidenAlert();
                } else {
                    switch (msg.arg1) {
                    case 1:
                        // Order creation reply: on success the order number is kept for the later
                        // payback and charge calls.
                        commonBean = (CommomJsonBean) HttpJsonHelper.specailJson2JavaBean(new CommomJsonBean(), msg.obj.toString());
                        if ("success".equals(commonBean.getStatus().toLowerCase())) {
                            orderPayBean = (OrderPayBean) HttpJsonHelper.specailJson2JavaBean(new OrderPayBean(), commonBean.getData());
                            orderNum = orderPayBean.getOrder_no();
                            // A shortfall opens the recharge screen with request code 1 and
                            // re-arms the button; onActivityResult continues the payment from
                            // there. With no shortfall the order is paid from the balance right
                            // away, and the loading dialog stays up.
                            if (needMoney > 0) {
                                Intent intent = new Intent(ChoosePayMethodActivity.this, RechargeActivity.class);
                                intent.putExtra("type", "buy");
                                intent.putExtra("need", needMoney);
                                startActivityForResult(intent, 1);
                                reSetOnclickEvent();
                                hidenAlert();
                            } else {
                                pingPayMethod();
                            }
                        } else {
                            Toast.makeText(ChoosePayMethodActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                            reSetOnclickEvent();
                            hidenAlert();
                        }
                        break;
                    case 2:
                        // Charge reply: the data string is kept in chargeStr, and the flow goes on
                        // to payback.
                        commonBean = (CommomJsonBean) HttpJsonHelper.specailJson2JavaBean(new CommomJsonBean(), msg.obj.toString());
                        if ("success".equals(commonBean.getStatus().toLowerCase())) {
                            chargeStr = commonBean.getData();
                            pingPayMethod();
                        } else {
                            Toast.makeText(ChoosePayMethodActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                            reSetOnclickEvent();
                            hidenAlert();
                        }
                        break;
                    case 3:
                        // Payback reply: on success the new balance and rule from the reply are
                        // written into the shared userBean before leaving for the bought content.
                        // The button is re-armed on both outcomes.
                        commonBean = (CommomJsonBean) HttpJsonHelper.specailJson2JavaBean(new CommomJsonBean(), msg.obj.toString());
                        if ("success".equals(commonBean.getStatus().toLowerCase())) {
                            Toast.makeText(ChoosePayMethodActivity.this, "购买成功!", Toast.LENGTH_SHORT).show();
                            UpdateSiDaiBean updateSiDaiBean = (UpdateSiDaiBean) HttpJsonHelper.specailJson2JavaBean(new UpdateSiDaiBean(), commonBean.getData());
                            HomePageActivity.userBean.setSidai(updateSiDaiBean.getSidai());
                            HomePageActivity.userBean.setSidai_rule(updateSiDaiBean.getSidai_rule());
                            intentActivity();

                        } else {
                            hidenAlert();
                            Toast.makeText(ChoosePayMethodActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        reSetOnclickEvent();

                        break;
                    case 4:
                        // Login reply: the whole user bean shared through HomePageActivity is
                        // replaced. Unlike tags 1 to 3 and 7, status is compared here without
                        // lowercasing.
                        String status = HttpJsonHelper.getValueByKey(msg.obj.toString(), "status");
                        if ("success".equals(status)) {
                            HomePageActivity.userBean = (UserBean) HttpJsonHelper.specailJson2JavaBean(new UserBean(), HttpJsonHelper.getValueByKey(msg.obj.toString(), "data"));
                            intentActivity();
                        } else {
                            String info = HttpJsonHelper.getValueByKey(msg.obj.toString(), "msg");
                            Toast.makeText(ChoosePayMethodActivity.this, info, Toast.LENGTH_SHORT).show();
                        }
                        hidenAlert();
                        break;
                    case 5:
                        // Balance reply, handled like tag 6: the updated ribbon balance and rule
                        // go into the shared userBean, then intentActivity leaves the screen.
                        String sta = HttpJsonHelper.getValueByKey(msg.obj.toString(), "status");
                        if ("success".equals(sta)) {
                            UpdateSiDaiBean updateSiDaiBean = (UpdateSiDaiBean) HttpJsonHelper.specailJson2JavaBean(new UpdateSiDaiBean(), HttpJsonHelper.getValueByKey(msg.obj.toString(), "data"));
                            HomePageActivity.userBean.setSidai(updateSiDaiBean.getSidai());
                            HomePageActivity.userBean.setSidai_rule(updateSiDaiBean.getSidai_rule());
                            intentActivity();
                        } else {
                            String info = HttpJsonHelper.getValueByKey(msg.obj.toString(), "msg");
                            Toast.makeText(ChoosePayMethodActivity.this, info, Toast.LENGTH_SHORT).show();
                        }
                        hidenAlert();
                        break;
                    case 6:
                        // Balance after a channel payment; on failure only the server message is
                        // shown and the screen stays open.
                        String st = HttpJsonHelper.getValueByKey(msg.obj.toString(), "status");
                        if ("success".equals(st)) {
                            UpdateSiDaiBean updateSiDaiBean = (UpdateSiDaiBean) HttpJsonHelper.specailJson2JavaBean(new UpdateSiDaiBean(), HttpJsonHelper.getValueByKey(msg.obj.toString(), "data"));
                            HomePageActivity.userBean.setSidai(updateSiDaiBean.getSidai());
                            HomePageActivity.userBean.setSidai_rule(updateSiDaiBean.getSidai_rule());
                            intentActivity();
                        } else {
                            String info = HttpJsonHelper.getValueByKey(msg.obj.toString(), "msg");
                            Toast.makeText(ChoosePayMethodActivity.this, info, Toast.LENGTH_SHORT).show();
                        }
                        hidenAlert();
                        break;

                    case 7:
                        //获取电子码券列表
                        BeanContainList beanContainList = HttpJsonHelper.getBeanContainList(msg.obj.toString(), Voucher.class);
                        if (beanContainList.getStatus().toLowerCase().equals("success")) {
                            adapter.clear();
                            List<Object> beanList = beanContainList.getBeanList();
                            ArrayList<Voucher> vouchers = new ArrayList<>();
                            for(Object o : beanList){
                                vouchers.add((Voucher) o);
                            }
                            spinnerAdapter.addAll(vouchers);
                        }else{
                            Toast.makeText(ChoosePayMethodActivity.this , beanContainList.getMsg() , Toast.LENGTH_SHORT ).show();
                        }
                        hidenAlert();
                        break;
                    default:
                        break;
                    }

                }
            }
        };
    };

    // doInBackground returns null without reading its request, so onPostExecute works from the
    // chargeStr field and not from its charge argument. It opens the app's
    // wxapi.WXPayEntryActivity by component name, puts the charge JSON under the Ping++ charge
    // extra key, and waits with request code 1, the same code onActivityResult handles after a
    // recharge.
    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(PaymentRequest... pr) {
            String data = null;
            return data;
        }

        @Override
        protected void onPostExecute(String charge) {
            hidenAlert();
            Log.d("charge", chargeStr);
            Intent intent = new Intent();
            String packageName = getPackageName();
            // The component is built from the running package name, so it resolves to this app's
            // own class.
            ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
            intent.setComponent(componentName);
            // 设置要传递的参数为 charge，即ping++ SDK 客户端接口中获取到的 charge 对象 json 字符串
            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", chargeStr);
            startActivityForResult(intent, 1);

        }
    }

    // Channel and amount pair, used as PaymentTask's parameter type.
    class PaymentRequest {
        public PaymentRequest(String channel, double amount) {
            this.channel = channel;
            this.amount = amount;
        }

        String channel;
        double amount;
    }

    // findView must run before initData. It reads clientId and access_token, shows the loading
    // dialog that the coupon reply hides, and builds the adapters that reply fills.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_pay_method);
        findView();
        initData();
    }

    // Fetches the user's coupons with used_flag 0 on a worker thread and posts the reply with tag
    // 7.
    private void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String , String> params = new HashMap<>();
                params.put( "app_key" , "YOUR_APP_KEY" );
                params.put( "client_id" , clientId);
                params.put( "access_token" , access_token);
                params.put( "used_flag" , "0" );
                Message message = handler.obtainMessage();
                String response = HttpClientUtil.sendGetRequest("/nurse/cashcoupon/list", params );
                message.obj = response;
                message.arg1 = 7;
                handler.sendMessage(message);
            }
        }).start();
    }

    // Sets up the whole screen. It opens the loading dialog, loads login values from shared
    // preferences, reads the purchase extras, draws price and balance, and wires the pay-method
    // rows, the coupon list and the coupon spinner.
    private void findView() {
        dialog = createDialog(this, "数据加载中请稍后...");
        showAlert(dialog, ChoosePayMethodActivity.this, "");
        initScreenProperty();
        useSidai = (CheckBox) this.findViewById(R.id.id_choose_checkbox_sidai);
        setting = getSharedPreferences("cn.talneren.study.angel", MODE_PRIVATE);
        clientId = setting.getString("clientId", null);
        loginType = setting.getString("chooseType", null);
        access_token = setting.getString("access_token", null);
        userName = setting.getString("useName", null);
        passWord = setting.getString("password", null);
        nameType = setting.getString("nameType", null);
        // sidai_rule must be an integer string when present, or Integer.valueOf throws. Missing,
        // empty or "null" text keeps proportion at 100.
        if (HomePageActivity.userBean != null && !"".equals(HomePageActivity.userBean.getSidai_rule()) && !"null".equals(HomePageActivity.userBean.getSidai_rule()) && HomePageActivity.userBean.getSidai_rule() != null) {
            proportion = Integer.valueOf(HomePageActivity.userBean.getSidai_rule());
        }
        bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            type = bundle.getString("chooseType");
            id = bundle.getString("chooseId");
            count = bundle.getString("chooseCount");
            // choosePrice must be a number; a missing or non-numeric value makes parseDouble
            // throw.
            price = Double.parseDouble(bundle.getString("choosePrice"));
            fromWhichActivity = bundle.getString("fromWhere");
            // Only some callers supply the extras that intentActivity needs later. Course screens
            // pass chapterId, the paper list passes the exam name and duration, and exercise
            // practice passes a name kept as exerciseName.
            if (!"".equals(fromWhichActivity) && "CourseListActivity".equals(fromWhichActivity)) {
                chapterId = bundle.getString("chapterId");
            }
            if (!"".equals(fromWhichActivity) && "ContinueStudyActivity".equals(fromWhichActivity)) {
                chapterId = bundle.getString("chapterId");
            }
            if (!"".equals(fromWhichActivity) && "PaperListActivity".equals(fromWhichActivity)) {
                paperNames = bundle.getString("examName");
                examTimes = bundle.getString("examLongTime");
            }
            if (!"".equals(fromWhichActivity) && "ExamPractice".equals(fromWhichActivity)) {
                exerciseName = bundle.getString("examName");
            }
        }
        setTitleName("选择购买方式");
        initBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (HomePageActivity.userBean != null) {
            String sidai = HomePageActivity.userBean.getSidai();
            if (!"".equals(sidai) && !"null".equals(sidai) && sidai != null) {
                haveSiDai = Double.parseDouble(sidai);
            }
        }
        alCheckImg = (ImageView) findViewById(R.id.id_choose_alpay_check);
        uCheckImg = (ImageView) findViewById(R.id.id_choose_upay_check);
        wechatCheckImg = (ImageView) findViewById(R.id.id_choose_wechatpay_check);
        currentPrice = (TextView) findViewById(R.id.id_choose_price);
        next = (Button) findViewById(R.id.id_choosepay_bottom);
        alpay = (RelativeLayout) findViewById(R.id.id_choose_alpay_layout);
        wechatpay = (RelativeLayout) findViewById(R.id.id_choose_wechatpay_layout);
        upay = (RelativeLayout) findViewById(R.id.id_choose_upay_layout);
        // The initial label shows the ribbons still missing. getPayCount divides by proportion and
        // the result is multiplied back. E.g. price 300, balance 120 and proportion 100 give (180
        // / 100) * 100 = 180.0, shown as "180.0丝带".
        if (haveSiDai >= price) {
            currentPrice.setText("0丝带");
            next.setText("购买");
        } else {
            currentPrice.setText(getPayCount(price, haveSiDai) * proportion + "丝带");
            next.setText("充值并购买");
        }
        priceTextView = (TextView) this.findViewById(R.id.id_choose_sidaiSurplus);
        priceTextView.setText(haveSiDai + "");
        hwjg = (TextView) this.findViewById(R.id.id_choose_yueSurplus);
        hwjg.setText(price + "条");
        // Arms the purchase button before the row listeners below are set.
        reSetOnclickEvent();
        alpay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each row toggles. Tapping the chosen row clears the choice to 0; otherwise that
                // row becomes the only checked one, because resetCheckImg unchecks all three
                // first. payType keeps the last chosen value after a clear.
                if (currentPay == 1) {
                    currentPay = 0;
                    resetCheckImg();
                } else {
                    currentPay = 1;
                    payType = "alipay";
                    resetCheckImg();
                    alCheckImg.setImageResource(R.drawable.haschecked_whilte);
                }
            }
        });
        upay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentPay == 2) {
                    currentPay = 0;
                    resetCheckImg();
                } else {
                    currentPay = 2;
                    payType = "upacp";
                    resetCheckImg();
                    uCheckImg.setImageResource(R.drawable.haschecked_whilte);
                }
            }
        });
        wechatpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPay == 3) {
                    currentPay = 0;
                    resetCheckImg();
                } else {
                    currentPay = 3;
                    payType = "wx";
                    resetCheckImg();
                    wechatCheckImg.setImageResource(R.drawable.haschecked_whilte);
                }
            }
        });

        ListView listView = (ListView) findViewById( R.id.listView );
        // The list adapter gets the money price, price / proportion, e.g. 300 / 100 = 3.0. A row
        // tap and a tap inside a row both go through onCheck.
        adapter = new VoucherAdapter( 2 );
        adapter.setPrice( price / proportion );
        adapter.setListener(new VoucherAdapter.OnSubItemClick() {
            @Override
            public void onSubItemClick( int pos ,  Voucher voucher ) {
                onCheck( pos );

            }
        });
        listView.setAdapter( adapter );
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> parent ,  View view ,  int position ,  long id ) {
                onCheck( position );
            }
        });

        spinner = (Spinner) findViewById( R.id.voucher_selector );
        spinnerAdapter = new VoucherSpinnerAdapter();
        spinner.setAdapter( spinnerAdapter );
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected( AdapterView<?> parent ,  View view ,  int position ,  long id ) {
                // Position 0 means no coupon: the coupon value and id are cleared, and the label
                // falls back to the balance-only figure. Any other position converts the coupon's
                // money amount to ribbons, e.g. amount "1" at proportion 100 is 100.
                if( position == 0 ){
                    cashCoupon = "0";
                    cashCouponId = "" ;
                    setTextContent( 0d );
                }else{
                    //使用代金券的逻辑
                    Voucher item = spinnerAdapter.getItem( position );
                    Double amount = Double.valueOf(item.getAmount()) * proportion;
                    cashCoupon = item.getAmount();
                    cashCouponId = item.getCoupon_id();
                    setTextContent( amount );
                }
            }

            @Override
            public void onNothingSelected( AdapterView<?> parent ) {

            }
        });
    }

    // Redraws the price label and button text for a coupon worth amount ribbons. A coupon that
    // covers the price alone unchecks useSidai; otherwise the balance is also used, and only a
    // remaining gap asks for a recharge. E.g. price 300, balance 120 and coupon 100 show 300 - 120
    // - 100 = 80.0丝带 with the recharge-and-buy label.
    private void setTextContent( Double amount ) {
        if (amount >= price) {
            useSidai.setChecked(false);
            currentPrice.setText("0丝带");
            next.setText( "购买" );
        } else {
            useSidai.setChecked(true);
            if (amount + haveSiDai >= price) {
                currentPrice.setText("0丝带");
                next.setText( "购买" );
            } else {
                currentPrice.setText(price - haveSiDai - amount + "丝带");
                next.setText( "充值并购买" );
            }
        }
    }
    // Toggles a voucher in the list adapter and redraws the price from the adapter's checked
    // total, which is in money and is scaled by proportion. Unlike setTextContent it leaves the
    // button text unchanged. E.g. checked 1.5 at 100, price 300, balance 120: 150 + 120 < 300, so
    // it shows (300 - 270) / 100 * 100 = 30.0丝带.
    private void onCheck(int position) {
        adapter.onItemClick( position , adapter.getItem( position ));
        double checkPrice = adapter.getCheckPrice();
        if (checkPrice*proportion >= price) {
            useSidai.setChecked(false);
            currentPrice.setText("0丝带");
        } else {
            useSidai.setChecked(true);
            if (checkPrice*proportion + haveSiDai >= price) {
                currentPrice.setText("0丝带");
            } else {
                currentPrice.setText(getPayCount(price, haveSiDai + checkPrice*proportion) * proportion + "丝带");
            }
        }
    }

    // Reads the shortfall back from the price label. Every text set on that label ends with the
    // two characters 丝带, so dropping the last two leaves a number, e.g. "80.0丝带" gives 80.0.
    protected void payMoney() {
        String needMoreMoney = currentPrice.getText() + "";
        this.needMoney = Double.parseDouble(needMoreMoney.substring(0, needMoreMoney.length() - 2));
        payMoneyMethod(false, Double.valueOf(needMoney));
    }

    // Stores the flag and shortfall, then creates the order; the shortfall decides in the tag 1
    // reply whether to recharge first.
    public void payMoneyMethod(boolean needPingPay, Double exarMoney) {
        this.needPingPay = needPingPay;
        this.needMoney = exarMoney;
        getOrderPayInfo();
    }

    // Pays the created order through the payback endpoint; the selected payment row plays no part
    // on this path.
    public void pingPayMethod() {
        serverPayBack();
    }

    private void resetCheckImg() {
        alCheckImg.setImageResource(R.drawable.nochecked_whilte);
        uCheckImg.setImageResource(R.drawable.nochecked_whilte);
        wechatCheckImg.setImageResource(R.drawable.nochecked_whilte);
    }

    /**
     * 充值返回后刷新丝带余额并继续支付
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 covers both the recharge screen and PaymentTask's payment screen. Balance
        // and rule are re-read from the shared userBean, which must hold numeric text, and the
        // label is redrawn with the chosen coupon before payback is called for the order created
        // earlier. A result other than RESULT_OK leaves the order unpaid.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                haveSiDai = Double.parseDouble( HomePageActivity.userBean.getSidai() );
                proportion = Integer.parseInt( HomePageActivity.userBean.getSidai_rule() );
                //动态改变
                double amount = Double.parseDouble( cashCoupon ) * proportion;
                setTextContent( amount );
                pingPayMethod();
            }
        }
    }

    /**
     * 从服务器请求获取订单号生成订单信息
     */
    private void getOrderPayInfo() {
        // The reply comes back with tag 1. The order request sends the coupon value and the money
        // price, price / proportion; 300 ribbons at 100 gives "3.0".
        dialog = createDialog( this , "数据加载中请稍后..." );
        showAlert( dialog , ChoosePayMethodActivity.this , "" );
        Thread thread = new Thread() {
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("app_key", "YOUR_APP_KEY");
                params.put("client_id", clientId);
                params.put("access_token", access_token);
                // loginType must have been read from preferences by findView, or equals throws on
                // null. chooseNurse maps to exam_type 0 and anything else to 1, the same as in
                // every request below.
                if (loginType.equals("chooseNurse")) {
                    params.put("exam_type", "0");
                } else {
                    params.put("exam_type", "1");
                }
                params.put("type", type);
                params.put("id", id);
                params.put("count", count);
                params.put( "cash_coupon" , cashCoupon );
                params.put( "price" , getPayCount(price ,0 ) + "");
                Message message = handler.obtainMessage();
                message.arg1 = 1;
                String response = HttpClientUtil.sendPostRequest("/nurse/get/order", params);
                message.obj = response;
                handler.sendMessage(message);
            }
        };
        thread.start();
    }

    // Routes to the bought content by type and always finishes this screen. Course purchases open
    // the study screen flagged as bought. Type "5" only returns RESULT_OK to the caller, and an
    // unknown type just closes.
    protected void intentActivity() {
        Bundle bu = new Bundle();
        if ("0".equals(type)) {
            bu.putString("courseId", id);
            bu.putString("chapterId", chapterId);
            bu.putString("fromWhere", "CourseListActivity");
            bu.putString("coursePrice", price + "");
            bu.putBoolean("hasBuyCourse", true);
            startActivity(ContinueStudyActivity.class, bu);
        }
        if ("1".equals(type)) {
            bu.putString("examid", id);
            bu.putString("examName", paperNames);
            bu.putString("examLongTime", examTimes);
            bu.putString("fromWhere", fromWhichActivity);
            startActivity(ExamActivity.class, bu);
        }
        if ("4".equals(type)) {
            bu.putString("examid", id);
            bu.putString("fromWhere", fromWhichActivity);
            bu.putString("examName", exerciseName);
            startActivity(ExerciseItemActivity.class, bu);
        }
        if("5".equals( type )){
          setResult( RESULT_OK );
        }
        finish();
    }

    // Fetches the ribbon balance and posts it with tag 5; that success path updates the shared
    // userBean and leaves through intentActivity.
    private void updateUserInfo() {
        Thread thread = new Thread() {
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("app_key", "YOUR_APP_KEY");
                params.put("client_id", clientId);
                params.put("access_token", access_token);
                if (loginType.equals("chooseNurse")) {
                    params.put("exam_type", "0");
                } else {
                    params.put("exam_type", "1");
                }
                Message message = handler.obtainMessage();
                message.arg1 = 5;
                String response = HttpClientUtil.sendGetRequest("/nurse/balance", params);
                message.obj = response;
                handler.sendMessage(message);
            }
        };
        thread.start();
    }

    // Reports a finished channel payment for the order and fetches the new balance as tag 6. The
    // upay row is sent as upmp here, not upacp as in getChargeByOrder.
    private void getBalanceAfterPay() {
        Thread thread = new Thread() {
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("app_key", "YOUR_APP_KEY");
                params.put("client_id", clientId);
                params.put("access_token", access_token);
                if (loginType.equals("chooseNurse")) {
                    params.put("exam_type", "0");
                } else {
                    params.put("exam_type", "1");
                }
                params.put("orderNo", orderNum);
                if (currentPay == 1) {
                    params.put("channel", "alipay");
                }
                if (currentPay == 2) {
                    params.put("channel", "upmp");
                }
                if (currentPay == 3) {
                    params.put("channel", "wx");
                }
                // The amount is sent in hundredths, rounded up, with the fraction that
                // Double.toString adds stripped off: 1.234 becomes ceil(123.4) = 124.0, sent as
                // "124".
                String str = Math.ceil(needMoney * 100) + "";
                if (str.contains(".")) {
                    params.put("amount", str.substring(0, str.indexOf(".")));
                } else {
                    params.put("amount", str);
                }
                Message message = handler.obtainMessage();
                message.arg1 = 6;
                String response = HttpClientUtil.sendPostRequest("/nurse/afterPay/balance", params);
                message.obj = response;
                handler.sendMessage(message);
            }
        };
        thread.start();
    }

    /**
     * 调用登录接口获取用户的信息
     */
    private void getUserInfo() {
        // Logs in again with the saved name and password to refresh the whole user bean as tag 4.
        // clientId is re-read from preferences here instead of using the field.
        Thread thread = new Thread() {
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("app_key", "YOUR_APP_KEY");
                String cid = setting.getString("clientId", null);
                map.put("client_id", cid);
                // nameType "email" sends the saved name as email; any other value sends it as
                // mobile, and the unused field is sent empty.
                if ("email".equals(nameType)) {
                    map.put("email", userName);
                    map.put("mobile", "");
                } else {
                    map.put("mobile", userName);
                    map.put("email", "");
                }
                map.put("password", passWord);
                Message message = handler.obtainMessage();
                message.arg1 = 4;
                String response = HttpClientUtil.sendPostRequest("/passport/login", map);
                message.obj = response;
                handler.sendMessage(message);
            }
        };
        thread.start();
    }

    // Asks for a payment charge for the created order in the chosen channel, with the amount in
    // hundredths as in getBalanceAfterPay, e.g. needMoney 80.0 gives "8000". The tag 2 reply
    // stores it in chargeStr.
    protected void getChargeByOrder() {
        Thread thread = new Thread() {
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("app_key", "YOUR_APP_KEY");
                params.put("client_id", clientId);
                params.put("access_token", access_token);
                if (loginType.equals("chooseNurse")) {
                    params.put("exam_type", "0");
                } else {
                    params.put("exam_type", "1");
                }
                params.put("order_no", orderNum);
                if (currentPay == 1) {
                    params.put("channel", "alipay");
                }
                if (currentPay == 2) {
                    params.put("channel", "upacp");
                }
                if (currentPay == 3) {
                    params.put("channel", "wx");
                }
                String str = Math.ceil(needMoney * 100) + "";
                if (str.contains(".")) {
                    params.put("amount", str.substring(0, str.indexOf(".")));
                } else {
                    params.put("amount", str);
                }
                params.put("source", "angel");
                Message message = handler.obtainMessage();
                message.arg1 = 2;
                String response = HttpClientUtil.sendGetRequest("/pay/charge", params);
                message.obj = response;
                handler.sendMessage(message);
            }
        };
        thread.start();
    }

    // Settles the order identified by orderNum, which must come from a successful tag 1 reply, and
    // attaches the coupon id when one is set. A new loading dialog is made only when the dialog
    // field is null; tag 3 handles the reply.
    public void serverPayBack() {
        if (dialog == null) {
            dialog = createDialog(this, "数据加载中请稍后...");
            showAlert(dialog, ChoosePayMethodActivity.this, "");
        }
        Thread thread = new Thread() {
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("app_key", "YOUR_APP_KEY");
                params.put("client_id", clientId);
                params.put("access_token", access_token);
                if (loginType.equals("chooseNurse")) {
                    params.put("exam_type", "0");
                } else {
                    params.put("exam_type", "1");
                }
                params.put("order_no", orderNum);
                if( !TextUtils.isEmpty( cashCouponId )){
                    params.put( "coupon_item_id" , cashCouponId);
                }
                Message message = handler.obtainMessage();
                message.arg1 = 3;
                String response = HttpClientUtil.sendPostRequest("/nurse/payback", params);
                message.obj = response;
                handler.sendMessage(message);
            }
        };
        thread.start();
    }


    // Asks whether to recharge because the balance is short. Confirm opens the recharge screen
    // without waiting for a result, so onActivityResult does not resume the order; cancel re-arms
    // the purchase button. The dialog takes 9/10 of the screen width and 1/3 of its height with
    // integer division, e.g. width 1085 gives 1085 / 10 * 9 = 972.
    private void showPayDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        alertView = inflater.inflate(R.layout.alert_dialog, (ViewGroup) findViewById(R.id.alert_dialog_layout));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView dialog_content = (TextView) alertView.findViewById(R.id.dialog_content);
        dialog_content.setText("余额不足！是否前往充值？");
        TextView dconfirm = (TextView) alertView.findViewById(R.id.confirm);
        dconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChoosePayMethodActivity.this, RechargeActivity.class);
                startActivity(intent);
                alertdialog.dismiss();
            }
        });
        TextView dcancle = (TextView) alertView.findViewById(R.id.cancle);
        dcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
                reSetOnclickEvent();
            }
        });
        alertdialog = builder.create();
        alertdialog.show();
        alertdialog.getWindow().setContentView(alertView);
        alertdialog.getWindow().setLayout(mScreenWidth / 10 * 9, mScreenHeight / 3);
    }

    // Shows title in the shared alert layout, sized as in showPayDialog. With instalPlus, confirm
    // starts the UnionPay plugin installer and keeps the dialog open; otherwise it only dismisses.
    public void showDialog(final String title, String leftStr, String rightStr, final boolean instalPlus) {
        LayoutInflater inflater = LayoutInflater.from(this);
        alertView = inflater.inflate(R.layout.alert_dialog, (ViewGroup) findViewById(R.id.alert_dialog_layout));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView dialog_content = (TextView) alertView.findViewById(R.id.dialog_content);
        dialog_content.setText(title);
        TextView dconfirm = (TextView) alertView.findViewById(R.id.confirm);
        dconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (instalPlus) {
                    UPPayAssistEx.installUPPayPlugin(ChoosePayMethodActivity.this);
                } else {
                    alertdialog.dismiss();
                }
            }
        });
        TextView dcancle = (TextView) alertView.findViewById(R.id.cancle);
        dcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
            }
        });
        alertdialog = builder.create();
        alertdialog.show();
        alertdialog.getWindow().setContentView(alertView);
        alertdialog.getWindow().setLayout(mScreenWidth / 10 * 9, mScreenHeight / 3);
    }

    // Re-arms the purchase button and hides the loading dialog. The new listener removes itself
    // and turns the button grey on the first tap, so repeated taps cannot start a second order
    // until a reply path calls this again.
    private void reSetOnclickEvent() {
        hidenAlert();
        next.setBackgroundColor(Color.parseColor("#6CC9B7"));
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next.setOnClickListener(null);
                next.setBackgroundColor(Color.parseColor("#898989"));
                payMoney();
            }
        });
    }

    // Money equivalent of a ribbon gap, computed in double arithmetic, e.g. (300 - 120) / 100 =
    // 1.8. It is negative when currentMoney is larger, and a proportion of 0 yields infinity or
    // NaN rather than an exception.
    public double getPayCount(double needMoney, double currentMoney) {
        double count =(needMoney - currentMoney) / proportion;
        return count;
    }

    // Umeng analytics session tracking is paired: onResume here, onPause below.
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
