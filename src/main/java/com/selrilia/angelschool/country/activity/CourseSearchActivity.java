/*
 * Lets the user search courses of the type passed as c_type, either by typing a keyword and
 * pressing Enter or by tapping one of the suggested keywords fetched on start. Both paths end in
 * showCourseList, which hides the suggestion area and puts a result fragment for that keyword into
 * the content container. The dismiss text closes the screen.
 */
package com.selrilia.angelschool.country.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.country.bean.SearchKeyword;
import com.selrilia.angelschool.country.fragment.CourseSearchFragment;
import com.selrilia.angelschool.country.net.CourseTask;
import com.selrilia.angelschool.country.utils.binding.Bind;
import com.selrilia.angelschool.country.view.FlowLayout;

import java.util.List;

public class CourseSearchActivity extends BaseActivity {

    private int c_type;

    @Bind(R.id.tag)
    private FlowLayout tag;
    @Bind(R.id.et_text)
    private EditText etText;
    @Bind(R.id.tv_dismiss)
    private TextView tv_dismiss;
    @Bind(R.id.ll_keyword)
    private LinearLayout ll_keyword;

    private LayoutInflater mInflater;

    public static void startActivity(Context context,int c_type){
        Intent intent=new Intent(context,CourseSearchActivity.class);
        intent.putExtra("c_type",c_type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_search);
        c_type=getIntent().getIntExtra("c_type",0);
        mInflater=LayoutInflater.from(this);

        // Fires only on Enter key-down with non-blank text; the keyboard is hidden first and then
        // the trimmed text is searched.
        etText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if((keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN && !TextUtils.isEmpty(etText.getText().toString().trim())){
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    showCourseList(etText.getText().toString().trim());
                }
                // Returning false leaves the key event unconsumed, so the view's default key
                // handling still runs.
                return false;
            }
        });

        tv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getKeyword();
    }

    private void getKeyword(){
        CourseTask.searchKeyword(c_type, new HttpCallBack.CommonCallback<List<SearchKeyword>>() {
            @Override
            public void onSuccessData(final List<SearchKeyword> result) {
                // One label per keyword is inflated into the flow layout; c copies i so each click
                // reads its own keyword, e.g. the third label searches result.get(2).
                for (int i=0;i<result.size();i++){
                    final int c=i;
                    // Passing false keeps the label detached so addView below adds it once, while
                    // tag still supplies its layout params.
                    TextView tv=(TextView)mInflater.inflate(R.layout.search_label_tv,tag, false);
                    tv.setText(result.get(i).getName());
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showCourseList(result.get(c).getName());
                        }
                    });
                    tag.addView(tv);
                }
            }

            @Override
            public boolean onError(ErrorStatus status) {
                return false;
            }
        });
    }

    private void showCourseList(String keyword){
        // The suggestions stay hidden once any search runs; nothing here shows them again.
        ll_keyword.setVisibility(View.GONE);
        Fragment fragment=CourseSearchFragment.newInstance(keyword,c_type);
        // replace swaps out any earlier result fragment, so only the latest keyword's results are
        // shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.content,fragment).commit();
        // Writes the keyword back into the box, so a tapped label shows as the current query.
        etText.setText(keyword);
    }
}
