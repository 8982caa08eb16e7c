/*
 * Dialog that collects a study card number and password and submits them through
 * UserTask.activeCard. Confirm first checks both fields, then disables itself while the request
 * runs. On success it records the purchase in SharePreUtils, sets result 401 on the host activity
 * and finishes it, while an error just re-enables the button.
 */
package com.selrilia.angelschool.angel.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.net.UserTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.angel.utils.ToastUtils;

public class CardActiveDialog extends BaseDialog {
    private TextView cancle;
    private TextView confirm;
    private EditText cardNumber;
    private EditText cardpwd;
    private String numberStr;
    private String pwdStr;
    /**
     * Highlight colour for the hint shown when a required field is left blank.
     */
    private int color = Color.parseColor("#4287C8");

    public static CardActiveDialog newInstance() {
        CardActiveDialog cardActiveDialog = new CardActiveDialog();

        return cardActiveDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.card_alert_dialog, container, false);

        cancle = (TextView) view.findViewById(R.id.cancle);
        confirm = (TextView) view.findViewById(R.id.confirm);
        cardNumber = (EditText) view.findViewById(R.id.cardnumber);
        cardpwd = (EditText) view.findViewById(R.id.cardpaddword);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardActiveDialog.this.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so a field holding only spaces counts as empty.
                numberStr = cardNumber.getText().toString().trim();
                pwdStr = cardpwd.getText().toString().trim();
                // The number is checked before the password, so only one missing field is flagged
                // per tap; nothing is sent until both are non-empty.
                if ("".equals(numberStr)) {
                    cardNumber.setHint("请输入学习卡卡号");
                    cardNumber.setHintTextColor(color);
                } else if ("".equals(pwdStr)) {
                    cardpwd.setHint("请输入激活密码");
                    cardpwd.setHintTextColor(color);
                } else {
                    activiteCard();
                }
            }
        });
        return view;
    }

    private void activiteCard() {
        // Disabled and greyed before the request so further taps cannot send a second activation
        // while this one is pending.
        confirm.setEnabled(false);
        confirm.setBackgroundResource(R.drawable.confirm_bg_gray);
        UserTask.activeCard(numberStr, pwdStr, -1, new HttpCallBack.CommonCallback() {
            @Override
            public void onSuccessData(Object entity) {
                confirm.setEnabled(true);
                confirm.setBackgroundResource(R.drawable.confirm_bg);
                ToastUtils.shotMsg(getActivity(), "激活成功");
                CardActiveDialog.this.dismiss();
                // Sets the stored buy flag to 1 and returns result code 401 to whatever started
                // the host activity, then closes that activity as well as the dialog.
                SharePreUtils.setHasBuy(getActivity(), "1");
                getActivity().setResult(401);
                getActivity().finish();

            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                // Only restores the button; the typed values stay for another attempt.
                confirm.setEnabled(true);
                confirm.setBackgroundResource(R.drawable.confirm_bg);
                return false;
            }
        });
    }
}
