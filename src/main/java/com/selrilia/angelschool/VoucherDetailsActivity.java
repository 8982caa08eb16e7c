/*
 * Shows one voucher passed as a Serializable "data" extra, mapping each field to text on its own
 * view. Type codes and the used flag become labels, the amount is scaled before display, and the
 * remaining fields are shown as given, with "天" appended to the active duration.
 */
package com.selrilia.angelschool;

import java.math.BigDecimal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.bean.Voucher;
import com.selrilia.plugin.BaseActivity;

/**
 * 代金劵详情
 *
 */
public class VoucherDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vouncher_detail);
		setTitleName("代金券详情");
		
		String type = null;
		// The extra is required, because v is dereferenced below without a null check.
		Voucher v = (Voucher) getIntent().getSerializableExtra("data");
		findViewById(R.id.publicBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//0 普通 8  充值赠送 其余 一站到底获取
		if(TextUtils.equals("0", v.getType())){
			type = "普通";
		}else if(TextUtils.equals("8", v.getType())){
			type = "充值赠送";
		}else{
			type = "一站到底获取";
		}
		TextView tv_type = (TextView) findViewById(R.id.voucher_detail_type);
		tv_type.setText(type);
		
		// The amount is scaled by 100, so "0.5" becomes 50.0 and is shown as "50.0丝带". A
		// non-numeric amount makes new BigDecimal throw NumberFormatException.
		Double amount= new BigDecimal(v.getAmount().trim()).movePointRight(2).doubleValue();
		
		TextView tv_amount = (TextView) findViewById(R.id.voucher_detail_amount);
		tv_amount.setText(amount+"丝带");
		
		TextView tv_school = (TextView) findViewById(R.id.voucher_detail_school);
		tv_school.setText(v.getSchool_name());
		
		String use;
		// Only "0" counts as unused; any other value, including null, is shown as used.
		if(TextUtils.equals("0", v.getUserd_flag())){
			use = "未使用";
		}else{
			use = "已使用";
		}
		TextView tv_use = (TextView) findViewById(R.id.voucher_detail_used);
		tv_use.setText(use);
		
		TextView tv_get = (TextView) findViewById(R.id.voucher_detail_get);
		tv_get.setText(v.getGet_time());
		
		TextView tv_active = (TextView) findViewById(R.id.voucher_detail_active);
		// The duration is shown as given, followed by a day suffix; a value of 30 shows as "30天".
		tv_active.setText(v.getActive_duration()+"天");
		
		TextView tv_expire = (TextView) findViewById(R.id.voucher_detail_expire);
		tv_expire.setText(v.getExpire_time());
		
		TextView tv_remark = (TextView) findViewById(R.id.voucher_detail_remark);
		tv_remark.setText(v.getRemark());
	}
}
