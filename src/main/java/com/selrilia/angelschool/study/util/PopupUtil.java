/*
 * Builds the app's dialogs and popup windows from layout resources. The AlertDialog builders,
 * showScreenPopupWindow and showQuestionStatus only create and configure the window, and the
 * caller must show it. showActionSheet displays itself at the bottom of the activity and closes
 * through a shared slide-out animation. Clicks reach callers through the two listener interfaces
 * at the end, OnEditTextConfirmListener, or a plain OnItemClickListener.
 */
package com.selrilia.angelschool.study.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.adapter.ActionSheetAdapter;
import com.selrilia.angelschool.study.adapter.QuestionStatusAdapter;
import com.selrilia.angelschool.study.adapter.ScreenAdapter;
import com.selrilia.angelschool.study.callback.OnEditTextConfirmListener;

import java.util.List;

/**
 * 弹窗
 */
public class PopupUtil {

    /**
     * 显示一句文字和确定取消的dialog
     * @param context 窗口上下文
     * @param messageText 显示内容
     * @param confirm 确认按钮文字
     * @param cancel 取消按钮文字
     * @param listener dialog点击监听
     * @return dialog
     */
    public static AlertDialog showAlertDialog(
            Context context, String messageText, String confirm, String cancel,
            final OnDialogClickListener listener) {

        // Built from a custom layout, with the message and both button texts supplied by the
        // caller.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = LayoutInflater.from(context).inflate(
                R.layout.popup_common_dialog, null);

        TextView messageTV = (TextView) view.findViewById(R.id.common_popup_message);

        Button confirmBT = (Button) view.findViewById(R.id.common_popup_confirm);
        Button cancelBT = (Button) view.findViewById(R.id.common_popup_cancel);

        messageTV.setText(messageText);
        confirmBT.setText(confirm);
        cancelBT.setText(cancel);

        // With a null listener the buttons get no click handler, and since the dialog is not
        // cancelable it can then be closed only from code.
        if (listener != null) {
            confirmBT.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Neither button dismisses the dialog itself; the listener must call dismiss
                    // on the returned dialog.
                    listener.onConfirm();
                }
            });

            cancelBT.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onCancel();
                }
            });
        }

        // Not cancelable: the back key and outside touches leave it open, so closing depends on
        // the button listeners.
        builder.setView(view).setCancelable(false);

        // Only created, not shown; the caller must call show() on the result.
        return builder.create();
    }

    /**
     * 显示一句文字和确定按钮的dialog
     * @param context 窗口上下文
     * @param messageText 显示内容
     * @param confirm 确认按钮文字
     * @param listener dialog点击监听
     * @return dialog
     */
    public static AlertDialog showSingleAlertDialog(Context context,String messageText,
            String confirm, final OnDialogClickListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = LayoutInflater.from(context).inflate(
                R.layout.popup_single_common_dialog, null);

        TextView messageTV = (TextView) view.findViewById(R.id.common_popup_message);

        Button confirmBT = (Button) view.findViewById(R.id.common_popup_confirm);

        messageTV.setText(messageText);
        confirmBT.setText(confirm);

        // As in showAlertDialog, a null listener leaves the only button without a handler.
        if (listener != null) {
            confirmBT.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onConfirm();
                }
            });
        }

        builder.setView(view).setCancelable(false);

        return builder.create();
    }


    /**
     * 显示筛选窗口
     * @param context 窗口上下文
     * @param data 选项数据
     * @param listener item点击监听
     * @param dismissListener dimiss监听
     * @return 弹窗
     */
    public static PopupWindow showScreenPopupWindow(Context context,
            List<String> data, final OnDialogItemClickListener listener,
            PopupWindow.OnDismissListener dismissListener) {

        PopupWindow popupWindow = new PopupWindow(context);

        View view = LayoutInflater.from(context).inflate(
                R.layout.popup_screen, null);

        ListView listView = (ListView) view.findViewById(R.id.popup_screen_list);

        final ScreenAdapter adapter = new ScreenAdapter(data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Marks the tapped row in the adapter before notifying the listener, which
                // receives the row's text and its position. The window stays open, so closing is
                // left to the listener or to an outside touch.
                adapter.setIndex(position);
                if (listener != null) {
                    listener.onItemClick(adapter.getItem(position), position);
                }
            }
        });

        popupWindow.setContentView(view);
        // Focusable together with outside-touchable lets a touch outside the window or the back
        // key close it, which fires dismissListener.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Full screen width, with the height wrapping the list rows.
        popupWindow.setWidth(DeviceUtil.getScreenWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setOnDismissListener(dismissListener);

        return popupWindow;
    }

    /**
     * 底部选择弹出
     * @param activity
     * @param choices
     * @param listener
     * @param onDismissListener
     */
    public static void showActionSheet(Activity activity, List<String> choices, final AdapterView.OnItemClickListener listener,
                                       PopupWindow.OnDismissListener onDismissListener){
        final Context context = activity;
        final PopupWindow window = new PopupWindow(context);
        // Outside touches and focus let the window close on its own; the empty BitmapDrawable
        // gives it a background that draws nothing.
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOnDismissListener(onDismissListener);

        View viewRoot = LayoutInflater.from(activity).inflate(R.layout.popup_action_sheet, null, false);
        final View contentView = viewRoot.findViewById(R.id.ll_content);
        // The slide-in starts on the content panel just before the window is shown below;
        // fillAfter keeps the panel at the animation's end position.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bottom_in);
        animation.setFillAfter(true);
        animation.setDuration(200);
        contentView.startAnimation(animation);
        final ListView listView = (ListView) viewRoot.findViewById(R.id.lv);
        // listener must be non-null, since it is called unconditionally before the sheet slides
        // out.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(parent, view, position, id);
                contentView.startAnimation(loadActionSheetSlideOutAnimation(contentView, context, window));
            }
        });

        TextView tvCancel = (TextView) viewRoot.findViewById(R.id.btn_cancel);
        tvCancel.setBackgroundResource(R.drawable.selector_action_sheet);
        tvCancel.setText("取消");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentView.startAnimation(loadActionSheetSlideOutAnimation(contentView, v.getContext(), window));
            }
        });

        // Taps on the root outside the content panel close the sheet with the same slide-out as
        // Cancel.
        viewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentView.startAnimation(loadActionSheetSlideOutAnimation(contentView, v.getContext(), window));
            }
        });

        // The choice strings are copied into a fresh adapter; row positions match their order in
        // choices.
        ActionSheetAdapter adapter = new ActionSheetAdapter();
        adapter.addAll(choices);
        listView.setAdapter(adapter);

        window.setWidth(DeviceUtil.getScreenWidth());
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(viewRoot);

        // Anchored to the decor view at the bottom with no offset, so the full-width sheet sits on
        // the bottom edge of the activity.
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds a 200 ms slide-out that hides the panel when it ends and then dismisses the window.
     * Each close path creates its own instance.
     */
    static Animation loadActionSheetSlideOutAnimation(final View contentView, Context context, final PopupWindow window){
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bottom_out);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the panel first keeps it from being drawn at its resting place while the
                // window is closing.
                contentView.setVisibility(View.INVISIBLE);
                // Dismissal is posted to the current thread's looper, so it runs after this
                // animation callback returns rather than inside it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        window.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }

    /**
     * 显示题目状态窗口
     * @param context 窗口上下文
     * @param data 选项数据
     * @param height 窗口高度
     * @param type 窗口显示样式模式 0显示题目本身情况 1显示本次考题原对错情况
     * @param textType 选项文字类型 0 显示1-5格式 1显示已做未做格式
     * @param listener item点击监听
     * @return 弹窗
     */
    public static PopupWindow showQuestionStatus(final Context context,
            SparseArray<Integer> data,int height,int type,int textType, AdapterView.OnItemClickListener listener) {

        PopupWindow popupWindow = new PopupWindow(context);

        View view = LayoutInflater.from(context).inflate(
                R.layout.popup_question_status, null);

        // Type 0 shows the first legend block, which textType 1 relabels as done or not done. Any
        // other type shows the second block with correct and wrong counts.
        if(type == 0){
            view.findViewById(R.id.popup_question_status_1).setVisibility(View.VISIBLE);
            if(textType == 1){
                TextView text1 = (TextView) view.findViewById(R.id.popup_question_status_text1);
                TextView text2 = (TextView) view.findViewById(R.id.popup_question_status_text2);
                text1.setText("已做");
                text2.setText("未做");
            }
        }else{
            int correctCount = 0;
            int wrongCount = 0;
            int size = data.size();
            // SparseArray.get takes a key, not an index, so this expects keys 0 to size-1; a
            // missing key yields null, and unboxing it throws. 1 counts as correct, 2 as wrong,
            // and anything else as neither: {0:1, 1:2, 2:1, 3:0} gives 2 correct and 1 wrong.
            for (int i = 0; i < size; i++) {
                Integer item = data.get(i);
                if (item == 1) {
                    correctCount++;
                } else if (item == 2) {
                    wrongCount++;
                }
            }
            view.findViewById(R.id.popup_question_status_2).setVisibility(View.VISIBLE);
            TextView correctText = (TextView) view.findViewById(R.id.popup_question_correct_count);
            correctText.setText(String.valueOf(correctCount));
            TextView wrongText = (TextView) view.findViewById(R.id.popup_question_wrong_count);
            wrongText.setText(String.valueOf(wrongCount));
        }

        // The same SparseArray backs the grid cells, and grid clicks go straight to the caller's
        // listener.
        GridView gridView = (GridView) view.findViewById(R.id.popup_question_list);
        gridView.setAdapter(new QuestionStatusAdapter(data));
        gridView.setOnItemClickListener(listener);

        // 拦截内容区域的点击
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        popupWindow.setContentView(view);
        // Focusable lets the back key close it; unlike showScreenPopupWindow it is not set
        // outside-touchable.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setWidth(DeviceUtil.getScreenWidth());
        // The height comes from the caller rather than from wrapping the content.
        popupWindow.setHeight(height);

        return popupWindow;
    }

    /**
     * 显示带编辑功能的弹窗
     * @param context
     * @param confirm
     * @param listener
     * @return
     */
    public static AlertDialog showEditBoxDialog(Context context, String confirm, final OnEditTextConfirmListener listener){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = LayoutInflater.from(context).inflate(
                R.layout.popup_editbox_dialog, null);

        // The input field reuses the message id from the other dialog layouts.
        final EditText num = (EditText) view.findViewById(R.id.common_popup_message);

        Button confirmBT = (Button) view.findViewById(R.id.common_popup_confirm);

        confirmBT.setText(confirm);

        if (listener != null) {
            confirmBT.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the raw text, possibly empty, without trimming or validation. The
                    // dialog stays open until the listener dismisses it.
                    listener.onConfirm( num.getText().toString());
                }
            });
        }
        builder.setView(view).setCancelable(false);
        return builder.create();

    }

    /**
     * Callback pair for showAlertDialog; showSingleAlertDialog only ever calls onConfirm.
     */
    public interface OnDialogClickListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Receives the selected option text and its position from showScreenPopupWindow.
     */
    public interface OnDialogItemClickListener {
        void onItemClick(String item, int position);
    }
}
