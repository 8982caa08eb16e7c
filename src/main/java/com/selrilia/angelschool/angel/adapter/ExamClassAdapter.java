/*
 * Backs the nested class list inside a category row of the class-selection dialog. Each row shows
 * a class title, its price and a buy button styled by the class's payed flag. The button sends a
 * logged-in user to payment for an unpaid class and sends a logged-out user to the login screen.
 * The category id and the dialog come from ExamCateAdapter, which builds one of these adapters per
 * category row.
 */
package com.selrilia.angelschool.angel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.HLoginCodeActivity;
import com.selrilia.angelschool.angel.activity.PayActivity;
import com.selrilia.angelschool.angel.app.AppConfig;
import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.bean.ExamClass;
import com.selrilia.angelschool.angel.dialog.SelectClassDialog;
import com.selrilia.angelschool.angel.utils.ClientUtil;

import java.util.List;

public class ExamClassAdapter extends BaseAdapter {

    private Context context;

    private List<ExamClass> classes;

    /**
     * Passed through unchanged to PayActivity along with the class id and the price.
     */
    private String exam_category_id;

    /**
     * Closed once payment is launched; it stays open on the login path.
     */
    private SelectClassDialog dialog;

    public ExamClassAdapter(Context context, List<ExamClass> classes, SelectClassDialog dialog, String exam_category_id) {
        this.context = context;
        this.classes = classes;
        this.dialog = dialog;
        this.exam_category_id = exam_category_id;
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public Object getItem(int position) {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ExamClass examClass = classes.get(position);
        ViewHolder viewHolder = null;
        // Same recycling pattern as ExamCateAdapter: views are inflated and cached only when no
        // convertView is supplied.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_class, null);
            viewHolder.tvclass = (TextView) convertView
                    .findViewById(R.id.tv_class);
            viewHolder.tvPrice = (TextView) convertView
                    .findViewById(R.id.tv_price);
            viewHolder.btnBuy = (Button) convertView
                    .findViewById(R.id.btn_buy);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvclass.setText(examClass.getTitle());
        // Concatenating with an empty string turns the price into text whatever its type, so 99
        // becomes "99".
        viewHolder.tvPrice.setText("" + examClass.getPrice());
        // Only the exact string "0" counts as unpaid. Any other payed value, including null, shows
        // the row as bought with the price hidden. Each branch sets visibility, text and
        // background, so a recycled row does not keep another class's look.
        if ("0".equals(examClass.getPayed())) {
            viewHolder.tvPrice.setVisibility(View.VISIBLE);
            viewHolder.btnBuy.setText("购买");
            viewHolder.btnBuy.setBackgroundResource(R.drawable.shape_btn_h_theme_bg);
        } else {
            viewHolder.tvPrice.setVisibility(View.GONE);
            viewHolder.btnBuy.setBackgroundResource(R.drawable.shape_btn_gray_bg);
            viewHolder.btnBuy.setText("已购买");
        }

        // A new listener is attached on each bind and captures this position's examClass.
        viewHolder.btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A logged-in user on an unpaid class goes to payment with REQUEST_CODE_BUY_BUTTON.
                // Tapping a bought class does nothing. A logged-out user goes to login instead.
                if (ClientUtil.isUserLogin()) {
                    if ("0".equals(examClass.getPayed())) {
                        PayActivity.startActivityForResult(context, AppConfig.REQUEST_CODE_BUY_BUTTON, AppConfig.RESULT_CODE_BUY_BUTTON, examClass.getClass_id() + "", exam_category_id, examClass.getPrice());
                        dialog.dismiss();
                    }
                } else {
                    // Login is launched with flag 1 and request code 501. The cast means the
                    // adapter's context must be a BaseActivity for this path to work.
                    Intent intent = new Intent(context, HLoginCodeActivity.class);
                    intent.putExtra("flag", 1);
                    ((BaseActivity)context).startActivityForResult(intent, 501);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tvclass;
        TextView tvPrice;
        Button btnBuy;
    }
}
