/*
 * Walks the user one at a time through the wrong-answer records of an outline. onCreate reads the
 * outline id and title, then ExamTask.findErrorByLine loads the records into beans. setContent
 * shows the record at currentRecord in the container, using WrongRecordsUtilityFragment for
 * records of type "6" and RecordFragment for the rest. Each fragment reports navigation and
 * success through a callback that changes currentRecord and calls setContent again, so the
 * callbacks and the renderer share currentRecord and beans. A Handler also accepts server replies
 * whose records replace beans and trigger setContent.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseFragmentActivity;
import com.selrilia.angelschool.angel.bean.CommomJsonBean;
import com.selrilia.angelschool.angel.bean.WrongRecordShowBean;
import com.selrilia.angelschool.angel.fragment.RecordFragment;
import com.selrilia.angelschool.angel.fragment.WrongRecordsUtilityFragment;
import com.selrilia.angelschool.angel.net.ExamTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.HttpJsonHelper;

import java.util.ArrayList;
import java.util.List;

public class WrongRecordsShowActivity extends BaseFragmentActivity {

    private String outline_id;
    private String title;
    private FrameLayout container;
    /**
     * Mutated in place by the network callback (clear, then addAll) but replaced outright by the
     * Handler; setContent reads whichever list the field holds.
     */
    private List<WrongRecordShowBean> beans = new ArrayList<WrongRecordShowBean>();
    private Bundle bundle;
    /**
     * Index of the record on screen. Callbacks may move it one past either end and rely on
     * setContent to pull it back.
     */
    private int currentRecord = 0;
    /**
     * Static, so its value is shared by all instances in the process: only the very first fragment
     * shown is added, and every later one replaces the container's content.
     */
    private static int FRAGMENT_POSTION_WRONG = 0;

    public static void startActivity(Context context, String outline_id, String title) {
        Intent intent = new Intent(context, WrongRecordsShowActivity.class);
        intent.putExtra("outline_id", outline_id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_records_show);
        outline_id = getIntent().getStringExtra("outline_id");
        title = getIntent().getStringExtra("title");
        initHToolBar(title);
        initView();
        // The alert shown here is hidden in both the success and the error callbacks.
        getDataByoutlineid();
    }

    private void getDataByoutlineid() {
        showAlert(this, "加载中");
        ExamTask.findErrorByLine(outline_id, new HttpCallBack.CommonCallback<List<WrongRecordShowBean>>() {
            @Override
            public void onSuccessData(List<WrongRecordShowBean> result) {
                hidenAlert();
                // The list is replaced rather than appended to, so a repeated load does not
                // duplicate records; currentRecord is not reset.
                beans.clear();
                beans.addAll(result);
                setContent();
            }

            @Override
            public boolean onError(ErrorStatus status) {
                hidenAlert();
                return false;
            }
        });
    }

    private void initView() {
        container = (FrameLayout) findViewById(R.id.id_wrongshow_continer);
    }

    private void setContent() {

        // With no records, nothing is shown and the container stays empty.
        if (beans.size() > 0) {
            String msg = "";
            boolean show = false;

            // Clamping handles a step past either end. An index of -1 becomes 0 with a "first
            // question" toast; with 5 records, an index of 5 becomes 4 with a "last question"
            // toast. That record is then shown again.
            if (currentRecord < 0) {
                msg = "已经是第一题";
                currentRecord++;
                show = true;
            } else if (currentRecord >= beans.size()) {
                msg = "已经是最后一题";
                currentRecord = beans.size() - 1;
                show = true;
            }

            if (show) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }

            // Always true after the clamp above, since beans is non-empty here.
            if (currentRecord < beans.size()) {
                // Records of type "6" use the utility fragment; any other type, including null,
                // uses RecordFragment.
                if (!"6".equals(beans.get(currentRecord).getType())) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    RecordFragment fragment = new RecordFragment();
                    fragment.setRecordFragmentinter(new RecordFragment.recordFragmentinter() {
                        @Override
                        public void timeChange1(int miao) {
                        }

                        @Override
                        public void testChange(int move) {
                            // Moves are applied without bounds checks; setContent clamps the index
                            // and shows the boundary toast. A move of 0 redraws the current
                            // record.
                            if (move == -1) {
                                currentRecord--;
                                setContent();
                            }
                            if (move == 1) {
                                currentRecord++;
                                setContent();
                            }

                            if (move == 0) {
                                setContent();
                            }
                        }

                        @Override
                        public void success1() {
                            // Success advances to the next record. After the last one, setContent
                            // pulls it back and shows the last record again with the "last
                            // question" toast.
                            currentRecord = currentRecord + 1;
                            setContent();
                        }

                        @Override
                        public void failed1() {
                        }
                    });

                    Bundle bundleinner = new Bundle();
                    bundleinner.putSerializable("WrongRecordShowBean", beans.get(currentRecord));
                    // hasPre is false only at index 0, and hasNext is false from the last index
                    // on. With 3 records, index 2 gives hasPre true and hasNext false.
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

                    // index is zero-based, and number is the list size.
                    bundleinner.putInt("index", currentRecord);
                    bundleinner.putInt("number", beans.size());
                    fragment.setArguments(bundleinner);
                    // commitAllowingStateLoss lets the swap go through even when a callback
                    // arrives after the activity has saved its state, at the cost of the change
                    // being lost if that state is restored.
                    if (FRAGMENT_POSTION_WRONG == 0) {
                        transaction.add(R.id.id_wrongshow_continer, fragment).commitAllowingStateLoss();
                        FRAGMENT_POSTION_WRONG++;
                    } else {
                        transaction.replace(R.id.id_wrongshow_continer, fragment).commitAllowingStateLoss();
                    }
                }else {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    WrongRecordsUtilityFragment utilityFragment = new WrongRecordsUtilityFragment();

                    utilityFragment.setInter(new WrongRecordsUtilityFragment.WrongRecordsUtilityFragmenttinter() {
                        @Override
                        public void timeChange() {

                        }

                        @Override
                        public void testChange(int move) {
                            // Unlike RecordFragment's callback, this one checks bounds first and
                            // ignores a step past either end, so no boundary toast appears; any
                            // other move value does nothing.
                            if (move == -1) {
                                if (currentRecord - 1 >= 0) {
                                    currentRecord--;
                                    setContent();
                                } else {
                                    return;
                                }
                            } else if (move == 1) {
                                if (currentRecord + 1 < beans.size()) {
                                    currentRecord++;
                                    setContent();
                                } else {
                                    return;
                                }
                            }
                        }

                        @Override
                        public void success() {
                            // On the last record, success redraws the same record instead of
                            // advancing; setContent shows no "last question" toast because the
                            // index stays in range.
                            if (currentRecord + 1 == beans.size()) {
                                setContent();
                            } else {
                                currentRecord++;
                                setContent();
                            }
                        }

                        @Override
                        public void failed() {

                        }
                    });

                    Bundle bundlequ = new Bundle();
                    // This fragment reads its record under the key "exerciseBean", while
                    // RecordFragment uses "WrongRecordShowBean", and it gets no hasPre or hasNext
                    // flags.
                    bundlequ.putSerializable("exerciseBean", beans.get(currentRecord));
                    bundlequ.putInt("index", currentRecord);
                    bundlequ.putInt("number", beans.size());
                    utilityFragment.setArguments(bundlequ);
                    if (FRAGMENT_POSTION_WRONG == 0) {
                        transaction.add(R.id.id_wrongshow_continer, utilityFragment).commitAllowingStateLoss();
                        FRAGMENT_POSTION_WRONG++;
                    } else {
                        transaction.replace(R.id.id_wrongshow_continer, utilityFragment).commitAllowingStateLoss();
                    }
                }
            }
        }
    }

    /**
     * Created on the thread that builds the activity, so handleMessage runs there. msg.obj is the
     * raw response text, and arg1 selects the request it answers.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Transport problems are checked first: the "timeout" marker and a server error page
            // each show a toast and hide the alert without reading arg1.
            if ("timeout".equals(msg.obj.toString())) {
                Toast.makeText(WrongRecordsShowActivity.this, "连接超时,请检查网络.", Toast.LENGTH_SHORT).show();
                hidenAlert();
            } else if (msg.obj.toString().contains("<title>500出错了</title>")) {
                Toast.makeText(WrongRecordsShowActivity.this, "服务器异常,请稍后重试...", Toast.LENGTH_SHORT).show();
                hidenAlert();
            } else {
                switch (msg.arg1) {
                    case 1:
                        CommomJsonBean continueBean = (CommomJsonBean) HttpJsonHelper.specailJson2JavaBean(new CommomJsonBean(), msg.obj.toString());
                        // The status is compared case-insensitively, so "SUCCESS" and "success"
                        // both count.
                        if ("success".equals(continueBean.getStatus().toLowerCase())) {

                            // Replaces the list object outright, then renders with the current
                            // index, which setContent clamps to the new size.
                            beans = HttpJsonHelper.getRecordByJson(continueBean.getData());
                            setContent();
                        } else {

                            // A message saying the account logged in on another device broadcasts
                            // the app's logout action and breaks out early, skipping the
                            // hidenAlert call below.
                            if (continueBean.getMsg().contains("其他设备上登陆")) {
                                sendBroadcast(new Intent("com.selrilia.angelschool.angel.LOGOUT"));
                                break;
                            } else {
                                Toast.makeText(WrongRecordsShowActivity.this, continueBean.getMsg(), Toast.LENGTH_SHORT).show();

                            }

                        }
                        hidenAlert();
                        break;
                }
            }
        }
    };
}
