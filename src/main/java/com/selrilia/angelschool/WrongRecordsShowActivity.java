/*
 * Shows a user's wrong-answer records for one exam outline, one question at a time. onCreate reads
 * login data and the outline id from preferences and the launching intent. A background thread
 * then fetches the records and posts the raw response to a main-thread Handler. The Handler
 * screens out timeout and server-error replies, parses the JSON into beans and calls setContent,
 * which puts a fragment for the question at currentRecord into the container. Each fragment gets a
 * listener whose callbacks move currentRecord and call setContent again, so navigation loops
 * between the fragment and this activity.
 */
package com.selrilia.angelschool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.plugin.BaseActivity;
import com.selrilia.angelschool.angel.fragment.RecordFragment;
import com.selrilia.angelschool.angel.fragment.WrongRecordsUtilityFragment;
import com.selrilia.angelschool.angel.bean.CommomJsonBean;
import com.selrilia.angelschool.angel.bean.WrongRecordShowBean;
import com.selrilia.plugin.HttpClientUtil;
import com.selrilia.angelschool.angel.utils.HttpJsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * currentRecord indexes beans. setContent clamps a negative value back to 0 and a value past the
 * end back to the last index.
 */
public class WrongRecordsShowActivity extends BaseActivity {
    private Bundle bundle;
    private String outline_id;
    private String name;
    private int currentRecord;
    /**
     * This is static, so its value outlives this activity instance. Only the first fragment in the
     * process is added; every later one, including in new instances of this screen, replaces
     * whatever is in the container.
     */
    private static int FRAGMENT_POSTION_WRONG = 0;
    /*这个列表里面的数据包括每到考试的题目*/
    private List<WrongRecordShowBean> beans = new ArrayList<>();
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrongrecordshow);
        // initView must run first, because the request built in getDataByoutlineid reads clientId,
        // access_token, loginType and outline_id, which initView fills.
        initView();
        getDataByoutlineid();
    }

    private void getDataByoutlineid() {
        // The loading dialog is shown here on the UI thread, and the handler dismisses it once a
        // response arrives.
        dialog = createDialog(this, "数据加载中请稍后...");
        showAlert(dialog, this, "");
        // The request runs off the main thread, and its result comes back through handler, because
        // UI work and toasts must happen on the main thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("app_key", "YOUR_APP_KEY");
                map.put("client_id", clientId);
                map.put("access_token", access_token);
                // A "chooseNurse" login type requests exam_type 0, and any other value requests 1.
                if (loginType.equals("chooseNurse")) {
                    map.put("exam_type", "0");
                } else {
                    map.put("exam_type", "1");
                }

                map.put("outline_id", outline_id);
                Message msg = handler.obtainMessage();
                // arg1 = 1 selects the record-parsing branch of the handler's switch.
                msg.arg1 = 1;
                //调取网络的数据时将之封装于msg对象中
                msg.obj = HttpClientUtil.sendGetRequest("/nurse/paper/wrong", map);
                handler.sendMessage(msg);
            }
        };
        thread.start();
    }

    /**
     * The Handler is created as a field initializer on the main thread, so it is bound to the main
     * looper and handleMessage runs there.
     */
    Handler handler = new Handler() {
        // The response is first checked as a plain string: a "timeout" marker or an HTTP 500 error
        // page shows a toast and closes the dialog without parsing anything.
        @Override
        public void handleMessage(Message msg) {
            //接收网络返回数据，或者做一些其他处理
            if ("timeout".equals(msg.obj.toString())) {
                Toast.makeText(WrongRecordsShowActivity.this, "连接超时,请检查网络.",
                        Toast.LENGTH_SHORT).show();
                hidenAlert();
            } else if (msg.obj.toString()
                    .contains("<title>500出错了</title>")) {
                Toast.makeText(WrongRecordsShowActivity.this, "服务器异常,请稍后重试...",
                        Toast.LENGTH_SHORT).show();
                hidenAlert();
            } else {
                switch (msg.arg1) {
                    case 1:
                        CommomJsonBean continueBean = ((CommomJsonBean) HttpJsonHelper.specailJson2JavaBean(new CommomJsonBean(), msg.obj.toString()));
                        // The status comparison ignores case, so "SUCCESS" also counts.
                        if ("success".equals(continueBean.getStatus().toLowerCase())) {
                            // The parsed list replaces beans wholesale, and currentRecord is not
                            // reset, so the first question shown is index 0 only because the field
                            // defaults to 0.
                            beans = HttpJsonHelper.getRecordByJson(continueBean.getData());
                            //调用填充内容的方法
                            setContent();
                        } else {
                            // A message reporting a login on another device sends the logout
                            // broadcast instead of showing a toast.
                            if (continueBean.getMsg().contains("其他设备上登陆")) {
                                sendBroadcast(new Intent("cn.talneren.angelcollege.LOGOUT"));
                                // The dialog is dismissed here, because this break skips the
                                // hidenAlert call below.
                                hidenAlert();
                                break;
                            } else {
                                Toast.makeText(WrongRecordsShowActivity.this, continueBean.getMsg(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Reached after content is set and after an ordinary error toast, so the
                        // dialog closes in both cases.
                        hidenAlert();
                        break;
                }
            }
        }
    };

    private void initView() {
        // Login data comes from this shared preferences file and is kept in inherited fields that
        // the request thread reads.
        setting = getSharedPreferences(
                "cn.talneren.study.angel", 0);
        clientId = setting.getString("clientId", null);// 客户端id
        loginType = setting.getString("chooseType", null);
        access_token = setting.getString("access_token", null);
        initScreenProperty();
        initBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setTitleName("错题记录");
        container = (FrameLayout) findViewById(R.id.id_wrongshow_continer);
        // The launching intent must carry a bundle under "bundle", and its "examid" becomes the
        // outline_id sent with the request.
        bundle = getIntent().getBundleExtra("bundle");
        outline_id = bundle.getString("examid");
        name = bundle.getString("examName");

    }

    private void setContent() {
        // With no records, nothing is placed in the container and the screen stays empty.
        if (beans.size() > 0) {
            String msg = "";
            boolean show = false;
            if (currentRecord < 0) {
                msg = "已经是第一题";
                // The increment undoes one step back, so -1 becomes 0.
                currentRecord++;
                show = true;
            } else if (currentRecord >= beans.size()) {
                msg = "已经是最后一题";
                // For example, with 5 records and currentRecord 5, the index is set to 4 and the
                // last-question toast appears.
                currentRecord = beans.size() - 1;
                show = true;
            }
            if (show)
                Toast.makeText(WrongRecordsShowActivity.this, msg, Toast.LENGTH_SHORT).show();

            if (currentRecord < beans.size()) {

                // Type "6" questions go to the utility fragment, which gets no hasPre or hasNext
                // flags; every other type goes to RecordFragment.
                if ("6".equals(beans.get(currentRecord).getType())) {//工具题单独处理

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    WrongRecordsUtilityFragment utilityFragment = new WrongRecordsUtilityFragment();
                    utilityFragment.setInter(new WrongRecordsUtilityFragment.WrongRecordsUtilityFragmenttinter() {

                        @Override
                        public void timeChange() {
                        }

                        @Override
                        public void testChange(int position) {
                            // Moves are bounds-checked here, so this fragment never triggers the
                            // clamp toasts, and a step past either end is ignored.
                            if (position == -1) {
                                if (currentRecord - 1 >= 0) {
                                    currentRecord--;
                                    setContent();
                                }
                            } else if (position == 1) {
                                if (currentRecord + 1 < beans.size()) {
                                    currentRecord++;
                                    setContent();
                                }
                            }
                        }

                        @Override
                        public void success() {
                            // On the last record, success redraws the same question instead of
                            // advancing.
                            if (currentRecord + 1 != beans.size()) {
                                currentRecord++;
                            }
                            setContent();
                        }

                        @Override
                        public void failed() {

                        }
                    });
                    Bundle bundlequ = new Bundle();
                    // The utility fragment receives the bean under "exerciseBean", while
                    // RecordFragment receives it under "WrongRecordShowBean".
                    bundlequ.putSerializable("exerciseBean", beans.get(currentRecord));
                    bundlequ.putInt("index", currentRecord);
                    bundlequ.putInt("number", beans.size());
                    utilityFragment.setArguments(bundlequ);
                    if (FRAGMENT_POSTION_WRONG == 0) {
                        // commitAllowingStateLoss lets the commit go through even after the
                        // activity has saved its state, which can happen because this runs from
                        // the network callback. In that case it does not throw, but the change may
                        // be lost on restore.
                        transaction.add(R.id.id_wrongshow_continer, utilityFragment).commitAllowingStateLoss();
                        FRAGMENT_POSTION_WRONG++;
                    } else {
                        transaction.replace(R.id.id_wrongshow_continer, utilityFragment).commitAllowingStateLoss();
                    }

                } else {//非工具类，要比工具题多2个按钮，hasPre，hasNext

                    //得到fragment通过管理者
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    RecordFragment fragment = new RecordFragment();
                    fragment.setRecordFragmentinter(new RecordFragment.recordFragmentinter() {
                        @Override
                        public void timeChange1(int position) {
                        }

                        @Override
                        public void testChange(int position) {
                            // There is no bounds check here; setContent clamps the index and shows
                            // the first- or last-question toast.
                            if (position == -1) {
                                currentRecord--;
                                setContent();
                            }
                            if (position == 1) {
                                currentRecord++;
                                setContent();
                            }
                            // Position 0 rebuilds the current question with a fresh fragment.
                            if (position == 0) {
                                //重复本题
                                setContent();
                            }
                        }

                        @Override
                        public void success1() {
                            // This always advances. After the last question setContent clamps it
                            // back and shows the last question again with the last-question toast.
                            currentRecord++;
                            setContent();
                        }

                        @Override
                        public void failed1() {

                        }
                    });
                    Bundle bundleinner = new Bundle();
                    bundleinner.putSerializable("WrongRecordShowBean", beans.get(currentRecord));
                    // hasPre is false only at index 0, and hasNext is false only at the last
                    // index. With 3 records, index 2 gets hasPre true and hasNext false.
                    if (currentRecord == 0) {
                        bundleinner.putBoolean("hasPre", false);
                    } else {
                        bundleinner.putBoolean("hasPre", true);
                    }
                    if (currentRecord >= beans.size() - 1) {
                        bundleinner.putBoolean("hasNext", false);
                    } else {
                        bundleinner.putBoolean("hasNext", true);
                    }
                    // The fragment receives the current position and the total count, for example
                    // index 2 and number 3.
                    bundleinner.putInt("index", currentRecord);
                    bundleinner.putInt("number", beans.size());
                    fragment.setArguments(bundleinner);
                    if (FRAGMENT_POSTION_WRONG == 0) {
                        transaction.add(R.id.id_wrongshow_continer, fragment).commitAllowingStateLoss();
                        FRAGMENT_POSTION_WRONG++;
                    } else {
                        transaction.replace(R.id.id_wrongshow_continer, fragment).commitAllowingStateLoss();
                    }
                }

            }
        }

    }
}
