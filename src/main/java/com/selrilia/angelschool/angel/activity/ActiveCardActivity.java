/*
 * Screen for activating a card by number and password, optionally binding the card to a subject.
 * When the number field loses focus, getSubjectList asks the server whether this card needs a
 * subject and, if it does, shows the subject row and fills the list overlay. Tapping the row opens
 * the overlay, and choosing an item sets subjectId and subjectName. The activate button sends
 * number, password and subjectId through UserTask, first asking for confirmation in a dialog when
 * a subject was chosen. Success clears the form and opens ActiveListActivity, which the toolbar's
 * right button also opens.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.bean.SubjectObj;
import com.selrilia.angelschool.angel.dialog.ConfirmDialog;
import com.selrilia.angelschool.angel.net.UserTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.angel.utils.ToastUtils;
import com.selrilia.angelschool.study.adapter.SubjectAdapter;
import com.selrilia.angelschool.study.bean.Course;

import java.util.ArrayList;
import java.util.List;

/**
 * Package:com.selrilia.angelschool.angel.activity
 * Description： 激活卡界面
 */
public class ActiveCardActivity extends BaseActivity {
    private EditText etNumber;
    private EditText etPass;
    private Button btnActive;
    private RelativeLayout rlSubject;
    private TextView tvSubject;
    private LinearLayout llSubject;
    private TextView tvClose;
    private ListView lvSubject;

    private SubjectAdapter mAdapter;
    /**
     * Initial backing list handed to SubjectAdapter; later server results reach the adapter
     * through refresh.
     */
    private List<Course> categoryList = new ArrayList<>();
    /**
     * -1 means no subject chosen. It is sent to the server as-is, decides whether the confirmation
     * dialog appears, and is reset after a successful activation.
     */
    private int subjectId = -1;
    private String subjectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_card);
        initHToolBar("激活卡", R.mipmap.wdxxk);

        etNumber = (EditText) findViewById(R.id.et_number);
        etPass = (EditText) findViewById(R.id.et_pass);
        btnActive = (Button) findViewById(R.id.btn_active);
        rlSubject = (RelativeLayout) findViewById(R.id.rl_subject);
        tvSubject = (TextView) findViewById(R.id.tv_subject);
        // llSubject is assigned further down in onCreate, but this listener only runs on a click
        // after onCreate has finished.
        rlSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSubject.setVisibility(View.VISIBLE);
            }
        });
        etNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each time the number field loses focus, the subject list is queried again, so
                // editing the number and moving away refreshes the row.
                if (!hasFocus) {
                    getSubjectList();
                }
            }
        });
        btnActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a subject chosen, activation waits for the dialog's next callback, since
                // the dialog warns the binding cannot be changed. With none chosen, the card is
                // activated straight away.
                if (subjectId != -1) {
                    ConfirmDialog dialog = ConfirmDialog.newInstance("请确认绑定学科！", "您选择的是：" + subjectName + "，绑定后不可更改学科。");
                    dialog.show(getSupportFragmentManager(), "ActiveCardActivity");
                    dialog.setOnNextListener(new ConfirmDialog.OnNextListener() {
                        @Override
                        public void next() {
                            activiteCard();
                        }
                    });
                } else {
                    activiteCard();
                }
            }
        });

        llSubject = (LinearLayout) findViewById(R.id.ll_subject);
        tvClose = (TextView) findViewById(R.id.tv_close);
        lvSubject = (ListView) findViewById(R.id.lv_subject);
        lvSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label, id and name all come from the same adapter item, and the overlay
                // closes once one is picked.
                tvSubject.setText(mAdapter.getItem(position).getSection_name());
                subjectId = mAdapter.getItem(position).getSection_id();
                subjectName = mAdapter.getItem(position).getSection_name();
                llSubject.setVisibility(View.GONE);
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSubject.setVisibility(View.GONE);
            }
        });
        mAdapter = new SubjectAdapter(this, categoryList);
        lvSubject.setAdapter(mAdapter);
        mAdapter.select(-1);
    }

    /**
     * 激活卡
     */
    private void activiteCard() {
        // Both inputs are trimmed, so input made only of spaces is rejected with a toast before
        // any request is sent.
        String numberStr = etNumber.getText().toString().trim();
        String pwdStr = etPass.getText().toString().trim();

        if ("".equals(numberStr)) {
            ToastUtils.shotMsg(ActiveCardActivity.this, "请输入卡号");
            return;
        }
        if ("".equals(pwdStr)) {
            ToastUtils.shotMsg(ActiveCardActivity.this, "请输入密码");
            return;
        }
        // The button stays disabled and the progress alert stays up until a callback runs; both
        // callbacks undo these, so the button cannot start a second request meanwhile.
        btnActive.setEnabled(false);
        showAlert(this, "正在激活...");
        UserTask.activeCard(numberStr, pwdStr, subjectId, new HttpCallBack.CommonCallback() {
            @Override
            public void onSuccessData(Object result) {
                hidenAlert();
                btnActive.setEnabled(true);
                ToastUtils.shotMsg(ActiveCardActivity.this, "激活成功");
                // The form is reset to its start state, and the subject row is hidden until the
                // next focus change asks the server again.
                etNumber.setText("");
                etPass.setText("");
                tvSubject.setText("选择学科，绑定后不可更改");
                subjectId = -1;
                rlSubject.setVisibility(View.GONE);
                startActivity(new Intent(ActiveCardActivity.this, ActiveListActivity.class));
                //更新购买状态
                if(subjectId == -1){
                    // Stores "1" as the has-buy flag, the same preference MainActivity fills from
                    // the login result's has_classes.
                    SharePreUtils.setHasBuy(ActiveCardActivity.this, "1");
                }
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                hidenAlert();
                btnActive.setEnabled(true);
                return false;
            }
        });
    }

    /**
     * 获取学科列表
     */
    private void getSubjectList() {
        String numberStr = etNumber.getText().toString().trim();
        // A blank number only shows a toast, and the subject row keeps whatever state it had.
        if ("".equals(numberStr)) {
            ToastUtils.shotMsg(ActiveCardActivity.this, "请输入卡号");
            return;
        }


        UserTask.getCardSubjectList(numberStr, new HttpCallBack.CommonCallback<SubjectObj>() {
            @Override
            public void onSuccessData(SubjectObj result) {
                // The label is reset before the row's visibility is decided, so an earlier choice
                // no longer shows on it.
                tvSubject.setText("选择学科，绑定后不可更改");
                if (result != null) {
                    if (result.isNeed_sections()) {
                        rlSubject.setVisibility(View.VISIBLE);
                        // The list is refreshed only when courses are present, so a null or empty
                        // course list leaves the earlier entries in the overlay.
                        if (result.getCourses() != null && result.getCourses().size() > 0) {
                            mAdapter.refresh(result.getCourses());
                        }
                    } else {
                        rlSubject.setVisibility(View.GONE);
                    }
                } else {
                    rlSubject.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                // A failed query hides the row and resets its label, like a card that needs no
                // subject.
                rlSubject.setVisibility(View.GONE);
                tvSubject.setText("选择学科，绑定后不可更改");
                return false;
            }
        });
    }

    @Override
    protected void clickRight() {
        super.clickRight();
        // Runs after the inherited right-button handling and opens the list of activated cards.
        startActivity(new Intent(this, ActiveListActivity.class));
    }

}
