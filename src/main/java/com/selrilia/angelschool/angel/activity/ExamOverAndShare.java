/*
 * Shows the result of a finished exam, read from the local database rows stored for one paper id.
 * onCreate reads the "examid" and "examName" extras, and loads the rows before building the views,
 * so the grid data and the score already exist when initView binds them. Each answered question
 * becomes one numbered cell, coloured by whether it was correct. Tapping a cell opens the record
 * view for that question and closes this screen.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.bean.DataBaseBean;
import com.selrilia.angelschool.angel.db.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考试结束后回顾分析
 */

public class ExamOverAndShare extends BaseActivity {
    private Intent intent;
    private String paper_id;
    private DBHelper helper;
    /**
     * dataSource and showDataSource are built from the same rows in the same way. Only
     * showDataSource is bound to the grid.
     */
    private List<Map<String, Object>> dataSource = new ArrayList<>();
    private List<DataBaseBean> dataBaseBeans = new ArrayList<>();
    private List<DataBaseBean> showBeans = new ArrayList<>();
    private List<Map<String, Object>> showDataSource = new ArrayList<>();
    private GridView gridView;
    private TextView scoreView;
    /**
     * Sum of the scores of the rows marked correct. It stays 0 when no paper id was passed.
     */
    private int score = 0;
    private String examName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examoverandshare);
        intent = this.getIntent();
        if (null != intent) {
            paper_id = intent.getStringExtra("examid");
            examName = intent.getStringExtra("examName");
        }
        // Without a paper id the lists stay empty, and the screen shows an empty grid and a score
        // of 0.
        if (null != paper_id) {
            initData();
        }
        initHToolBar("答题结果");
        initView();
        initEvent();

    }

    private void initView() {
        getSharedPreferences("com.selrilia.angelschool.study.angel", MODE_PRIVATE);
        gridView = (GridView) findViewById(R.id.id_examoverandshare_gridView);
        // Each map's "isTrue" drawable id goes to the image view and its "text" number goes to the
        // label.
        SimpleAdapter adapter = new SimpleAdapter(ExamOverAndShare.this, showDataSource,
                R.layout.examover_gridview_item, new String[]{"isTrue",
                "text"}, new int[]{R.id.id_examover_img,
                R.id.id_examover_text});
        gridView.setAdapter(adapter);
        scoreView = (TextView) findViewById(R.id.id_examoverandshare_score);
        scoreView.setText("恭喜答题结束，本次成绩" + score + "分!");
    }

    /**
     * 从数据库读取
     */
    private void initData() {
        helper = new DBHelper(this.getApplicationContext());
        // Rows are ordered by the indexs column, so grid position i matches question i. The same
        // position is later used to look up the clicked bean.
        Cursor cursor = helper.query("ANGLESCHOOL", " paper_id = ? order by indexs",
                new String[]{paper_id});
        while (cursor.moveToNext()) {
            DataBaseBean dbBean = new DataBaseBean();
            // Columns are read by position 0 to 6, so the order of the table's columns must match
            // these setters.
            dbBean.setPaper_id(cursor.getString(0));
            dbBean.setPractice_id(cursor.getString(1));
            dbBean.setType(cursor.getString(2));
            dbBean.setUserAnswer(cursor.getString(3));
            dbBean.setIsTrue(cursor.getString(4));
            dbBean.setJson_content(cursor.getString(5));
            dbBean.setScore(cursor.getString(6));
            dataBaseBeans.add(dbBean);
            showBeans.add(dbBean);
        }
        cursor.close();
        // 向dataSource填数据
        for (int i = 0; i < dataBaseBeans.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            // isTrue "1" gives share_bule and any other number gives share_cheng. The text "null"
            // or an empty value puts no image key in the map. For example, rows "1", "0", "" give
            // {share_bule, 1}, {share_cheng, 2}, {3}.
            if (!"null".equals(dataBaseBeans.get(i).getIsTrue()) && !"".equals(dataBaseBeans.get(i).getIsTrue())) {
                if (Integer.parseInt(dataBaseBeans.get(i).getIsTrue()) == 1) {
                    map.put("isTrue", R.drawable.share_bule);
                } else {
                    map.put("isTrue", R.drawable.share_cheng);
                }
            }
            map.put("text", (i + 1));
            dataSource.add(map);
        }
        // 向showDataSource填数据
        for (int i = 0; i < showBeans.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            if (!"null".equals(dataBaseBeans.get(i).getIsTrue()) && !"".equals(dataBaseBeans.get(i).getIsTrue())) {
                if (Integer.parseInt(showBeans.get(i).getIsTrue()) == 1) {
                    map.put("isTrue", R.drawable.share_bule);
                } else {
                    map.put("isTrue", R.drawable.share_cheng);
                }
            }
            map.put("text", (i + 1));
            showDataSource.add(map);
        }
        // 计算成绩
        for (int i = 0; i < dataBaseBeans.size(); i++) {
            DataBaseBean dataBaseBean = dataBaseBeans.get(i);
            // Only rows whose isTrue is exactly "1" add their score. For example, scores 5, 5 and
            // 10 with flags "1", "0", "1" give 15.
            if (dataBaseBean.getIsTrue().equals("1")) {
                score += dataBaseBean.getScore();
            }
        }
    }

    /**
     * 添加事件
     */
    private void initEvent() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The bean is taken from dataBaseBeans at the grid position. This works because
                // the grid rows were built from the same list in the same order.
                UnitDetailActivity.startExamRecordActivity(ExamOverAndShare.this,
                        ExamOverAndShare.this.paper_id,
                        ExamOverAndShare.this.examName,
                        dataBaseBeans.get(position));
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
