/*
 * Shows the user's activated learning-card records in a pull-to-refresh list, asking the server
 * for ten records per request. initView sets up the list and makes the first getDatas call.
 * Pulling down or up runs GetDataTask, whose onPostExecute sets isFresh and count and then calls
 * getDatas again. getDatas sends the request on a worker thread and passes the reply to handler.
 * On the main thread, handler merges the cards into beans, rebuilds the resource rows that the
 * SimpleAdapter shows, and ends the refresh animation.
 */
package com.selrilia.angelschool;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.BeanContainList;
import com.selrilia.bean.LearningCard;
import com.selrilia.plugin.BaseActivity;
import com.selrilia.plugin.HttpClientUtil;
import com.selrilia.angelschool.angel.utils.HttpJsonHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：学习卡记录
 */
public class LearningCardRecordsActivity extends BaseActivity {
    //学习卡记录列表
    public PullToRefreshListView pullListView;
    public SimpleAdapter listAdapter;
        /**
         * Row maps that listAdapter binds through the keys "name" and "time". handler rebuilds
         * this list in place from beans, so the adapter keeps pointing at the same list object.
         */
        private List<Map<String, Object>> resource = new ArrayList<>();
    //每页显示的数据
    private final int LIMIT = 10;
    /**
     * Every card loaded so far, in server order. It is cleared on a pull-down refresh and appended
     * to on each load-more.
     */
    private List<LearningCard> beans = new ArrayList<>();
    /**
     * Number of pages loaded so far; the next load-more asks for start = count + 1. On the first
     * load, count 0 gives start 1 and success makes count 1, so a pull-up then asks for 2. A
     * pull-down sets count to 1 and asks for start 1.
     */
    private int count = 0;
    /**
     * True when the current request replaces the list (pull-down) rather than extending it
     * (pull-up).
     */
    private boolean isFresh = false;
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fundrecoreds);
        initView();
    }
    private void initView() {
        pullListView = (PullToRefreshListView) findViewById(R.id.id_fundrecoreds_listView);
        setting = getSharedPreferences("cn.talneren.study.angel", MODE_PRIVATE);
        clientId = setting.getString("clientId", null);
        loginType = setting.getString("chooseType", null);
        access_token = setting.getString("access_token", null);
        publicBack = (LinearLayout) findViewById(R.id.countinueback);
        publicTitleName = (TextView) findViewById(R.id.countinueTitleName);
        initBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleName("激活记录");
        // Binds the resource rows: each row's "name" value goes to R.id.name and its "time" value
        // to R.id.time.
        listAdapter=new SimpleAdapter(this, resource, R.layout.item_cardrecords, new String[] { "name","time" }, new int[] {R.id.name,R.id.time});
        pullListView.setAdapter(listAdapter);
        // BOTH allows pull-down refresh and pull-up load-more. handler narrows this to
        // PULL_FROM_START once the last page has been reached.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The (true, false) proxies label the top header, and the (false, true) proxies label the
        // bottom footer.
        pullListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
        pullListView.getLoadingLayoutProxy(true, false).setPullLabel("");
        pullListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        pullListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
        pullListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        pullListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        pullListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        pullListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
        /**
         * 下拉刷新上拉加载
         */
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                new GetDataTask().execute();
            }
        });
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

            }
        });
        getDatas();
    }
    /**
     * The background step does nothing. onPostExecute then runs on the main thread after the
     * gesture has started, and isHeaderShown tells it which end was pulled.
     */
    private class GetDataTask extends AsyncTask<Void,Void,String[]>{
        @Override
        protected String[] doInBackground(Void... params) {
            return null;
        }
        @Override
        protected void onPostExecute(String[] result) {
            // Pull-down: restart from page 1 and re-enable load-more in case the last page had
            // turned it off. count is set to 1 because the reply for start 1 clears beans and does
            // not increment count.
            if (pullListView.isHeaderShown()) {
                isFresh = true;
                isFirstLoad = true;
                count = 1;
                pullListView.setMode(PullToRefreshBase.Mode.BOTH);
                getDatas();
            } else {
                // Pull-up: request the page after count and append it to the list.
                isFresh = false;
                isFirstLoad = false;
                getDatas();
            }
        }
    }
    /**
     * 获取学习卡激活记录数据
     */
    private void getDatas() {
        // firstLoadingData is cleared here, so the blocking loading dialog appears only for the
        // first request. Later loads show only the list's own refresh indicator.
        if (firstLoadingData) {
            dialog = createDialog(this, "数据加载中请稍后...");
            showAlert(dialog, LearningCardRecordsActivity.this,"");
            firstLoadingData = false;
        }
        // The network call runs off the main thread, and its reply is handed to handler, so every
        // list change happens on the main thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("app_key", "YOUR_APP_KEY");
                map.put("client_id", clientId);
                map.put("access_token", access_token);
                // exam_type is "0" when the stored choice is "chooseNurse" and "1" for any other
                // value.
                if (loginType.equals("chooseNurse")) {
                    //护士考试
                    map.put("exam_type", "0");
                } else {
                    //助产士考试
                    map.put("exam_type", "1");
                }
                map.put("limit", "" + LIMIT);
                // start is 1 for a refresh and count + 1 otherwise; for example, after two loaded
                // pages count is 2 and start is "3".
                if (isFresh) {
                    map.put("start", "1");
                } else {
                    map.put("start", "" + (count + 1));
                }
                Message msg = handler.obtainMessage();
                msg.obj = HttpClientUtil.sendGetRequest("/nurse/card/log", map);
                // arg1 value 1 selects the card-log branch in handler.
                msg.arg1 = 1;
                handler.sendMessage(msg);
            }
        };
        thread.start();
    }
    /**
     * Created together with the activity on the main thread, so handleMessage runs there and may
     * touch the views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // A "timeout" string or a server 500 page skips parsing. Both cases still hide the
            // dialog and end the refresh, so the list is not left spinning.
            if ("timeout".equals(msg.obj.toString())) {
                Toast.makeText(LearningCardRecordsActivity.this, "连接超时,请检查网络.", Toast.LENGTH_SHORT).show();
                hidenAlert();
                listAdapter.notifyDataSetChanged();
                pullListView.onRefreshComplete();
                return;
            } else if (msg.obj.toString().contains("<title>500出错了</title>")) {
                Toast.makeText(LearningCardRecordsActivity.this, "服务器异常,请稍后重试...", Toast.LENGTH_SHORT).show();
                hidenAlert();
                listAdapter.notifyDataSetChanged();
                pullListView.onRefreshComplete();
                return;
            }
            switch (msg.arg1) {
                case 1:
                    //获取学习卡记录数据
                    BeanContainList beanContainList = HttpJsonHelper.getBeanContainList(msg.obj.toString(), LearningCard.class);
                    if (beanContainList.getStatus().toLowerCase().equals("success")) {
                        int j = 0;
                        // A refresh rebuilds from an empty list, while a load-more inserts from
                        // the current end and counts one more page. Inserting at j and then
                        // incrementing j keeps server order, the same as appending.
                        if (isFresh) {
                            beans.clear();
                        } else {
                            j = beans.size();
                            count++;
                        }
                        for (Object obj : beanContainList.getBeanList()) {
                            beans.add(j, (LearningCard) obj);
                            j++;
                        }
                        // resource is rebuilt from all of beans every time, with one header row
                        // "卡号"/"激活时间" placed before the first card. If beans is empty, no header
                        // is added and the list stays empty.
                        resource.clear();
                        int m = 0;
                        for (LearningCard bean : beans) {
                            if(m==0){
                                HashMap<String,Object> maps = new HashMap<>();
                                maps.put("name", "卡号");
                                maps.put("time", "激活时间");
                                resource.add(maps);
                                m++;
                            }
                            HashMap<String,Object> map = new HashMap<>();
                            map.put("name", bean.getNo());
                            map.put("time", bean.getActive_time());
                            resource.add(map);
                        }
                    } else {
                    	// If the message says the account logged in on another device, the logout
                    	// action is broadcast and the method returns at once, without hiding the
                    	// dialog or ending the refresh here.
                    	if(beanContainList.getMsg().contains("其他设备上登陆")){
                    		sendBroadcast(new Intent("cn.talneren.angelcollege.LOGOUT"));
                    		return;
                    	}
                        Toast.makeText(LearningCardRecordsActivity.this, beanContainList.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    hidenAlert();
                    listAdapter.notifyDataSetChanged();
                    pullListView.onRefreshComplete();
                    //判断是否没有数据了
                    if (beanContainList.getPageSize().equals(count + "")) {
                        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    break;
            }
        }

    };
    /**
     * The MobclickAgent calls in onPause and onResume work as a pair so the analytics library can
     * time this screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
