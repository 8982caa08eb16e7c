package com.selrilia.angelschool.study.view.user.alarmclock;

import android.content.Intent;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.view.View;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.view.common.BaseActivity;
import com.selrilia.angelschool.study.view.user.alarmclock.wheelview.WheelAdapter;
import com.selrilia.angelschool.study.view.user.alarmclock.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 每日提醒：用两个滚轮选择时和分，确认后交给系统闹钟设置每天重复的学习提醒
 */
public class DeskClockMainActivity extends BaseActivity implements View.OnClickListener {

    private WheelView mHour;
    private WheelView mMinute;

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
        return R.layout.activity_desk_clock;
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

    @Override
    protected void initView() {
        initHToolBar("每日提醒");
        mHour = (WheelView) findViewById(R.id.desk_clock_hour);
        mMinute = (WheelView) findViewById(R.id.desk_clock_minute);
        mHour.setAdapter(new NumericWheelAdapter(0, 23));
        mMinute.setAdapter(new NumericWheelAdapter(0, 59));
        // 默认为当前时间
        Calendar now = Calendar.getInstance();
        mHour.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
        mMinute.setCurrentItem(now.get(Calendar.MINUTE));
        findViewById(R.id.desk_clock_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ArrayList<Integer> days = new ArrayList<>();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            days.add(day);
        }
        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
        intent.putExtra(AlarmClock.EXTRA_HOUR, mHour.getCurrentItem());
        intent.putExtra(AlarmClock.EXTRA_MINUTES, mMinute.getCurrentItem());
        intent.putExtra(AlarmClock.EXTRA_MESSAGE, "学习提醒");
        intent.putExtra(AlarmClock.EXTRA_DAYS, days);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
            finish();
        } else {
            showToast("未找到系统闹钟");
        }
    }

    /**
     * 两位数字，从min到max
     */
    private static class NumericWheelAdapter implements WheelAdapter {
        private int min;
        private int max;

        NumericWheelAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            return String.format("%02d", min + index);
        }

        @Override
        public int getMaximumLength() {
            return 2;
        }
    }
}
