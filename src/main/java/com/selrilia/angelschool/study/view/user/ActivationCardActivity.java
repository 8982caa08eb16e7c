/*
 * Lets the user activate a card by entering a card number and password. The confirm button checks
 * both trimmed fields, shows a blocking progress dialog and sends them through
 * UserTask.activationCard. The callback dismisses the progress dialog and shows a single-button
 * alert: on success it leads to the study home screen, otherwise it shows the server's message and
 * asks the user to re-enter. The options menu opens the activation history list.
 */
package com.selrilia.angelschool.study.view.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.StudyHomeActivity;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.net.UserTask;
import com.selrilia.angelschool.study.util.PopupUtil;
import com.selrilia.angelschool.study.view.common.BaseActivity;

public class ActivationCardActivity extends BaseActivity {
    /**
     * Holds the current result alert so each listener can dismiss the dialog it belongs to; it is
     * reassigned on every response.
     */
    private AlertDialog alertDialog;

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_activation_card;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Created in initView and set to null in onDestroy only if it was still showing; the network
     * callbacks check it for null so a late response does not use it after that.
     */
    private ProgressDialog mDialog;
    private EditText number_et, password_et;

    @Override
    protected void initView() {
        initHToolBar("激活卡");
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("正在激活卡号中...");
        mDialog.setCanceledOnTouchOutside(false);
        number_et = (EditText) findViewById(R.id.number_et);
        password_et = (EditText) findViewById(R.id.password_et);
        findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so whitespace-only input counts as empty; the number is
                // checked first, so with both fields empty only the card-number message appears.
                String number = number_et.getText().toString().trim();
                String password = password_et.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    showToast("卡号不能为空");
                } else if (TextUtils.isEmpty(password)) {
                    showToast("卡号密码不能为空");
                } else {
                    // The keyboard is closed before the progress dialog appears, and touching
                    // outside the dialog does not close it, so it stays until a success or error
                    // callback dismisses it.
                    closeInput();
                    mDialog.show();
                    UserTask.activationCard(number, password, new HttpCallBack.CommonCallback<Msg>() {
                        @Override
                        public void onSuccessData(Msg result) {
                            if (mDialog == null) {
                                return;
                            }
                            mDialog.dismiss();
                            // Status is compared with the literal "success"; any other value takes
                            // the retry branch, which shows the message returned by the server.
                            if (result.getStatus().equals("success")) {
                                alertDialog = PopupUtil.showSingleAlertDialog(ActivationCardActivity.this, "恭喜您已成功激活\n 赶紧前去做题吧", "前去答题", new PopupUtil.OnDialogClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The alert is dismissed before readyGo opens the study
                                        // home screen.
                                        alertDialog.dismiss();
                                        readyGo(StudyHomeActivity.class);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                alertDialog.show();
                            } else {
                                alertDialog = PopupUtil.showSingleAlertDialog(ActivationCardActivity.this, result.getMsg(), "重新输入", new PopupUtil.OnDialogClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        alertDialog.dismiss();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                alertDialog.show();
                            }
                        }

                        @Override
                        public boolean onError(ErrorStatus errorStatus) {
                            // On failure only the progress dialog is dismissed; no alert is shown,
                            // and false is returned to HttpCallBack.
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            return false;
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_jihuoka_biao, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The menu's add item opens the activation history screen instead of adding anything.
        if (item.getItemId() == R.id.action_add) {
            // 跳转到激活记录
            readyGo(ActivationListActivity.class);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
