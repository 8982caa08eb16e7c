/*
 * Runs a timed exam for one paper. onCreate reads paper_id from the intent, sets up the pager and
 * the two answer-card grids, starts a one-hour countdown and requests the questions. When the
 * reply holds two papers, their questions become one run of ExamFragment pages, with single choice
 * first and multiple choice after. The submit, answer-card, score and review handlers are wired
 * inside that callback, so they work on that reply. Submitting stops the timer, scores each
 * question on a background task into score, answers and answers_json, shows the score and posts
 * the result. After scoring, the answer card can switch the pages into review mode.
 */
package com.selrilia.angelschool.country.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.adapter.FragmentPagerAdapter;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.GsonUtils;
import com.selrilia.angelschool.angel.utils.ToastUtils;
import com.selrilia.angelschool.country.adapter.MakeAnswerAdapter;
import com.selrilia.angelschool.country.bean.Answer;
import com.selrilia.angelschool.country.bean.Paper;
import com.selrilia.angelschool.country.bean.Question;
import com.selrilia.angelschool.country.fragment.ExamFragment;
import com.selrilia.angelschool.country.net.ExamTask;
import com.selrilia.angelschool.country.utils.binding.Bind;
import com.selrilia.angelschool.study.util.MyTextUtil;

import java.util.ArrayList;
import java.util.List;

public class MakeExamActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    @Bind(R.id.vp)
    private ViewPager vp;
    @Bind(R.id.gv_single)
    private GridView gvSingle;
    @Bind(R.id.gv_mul)
    private GridView gvMul;
    @Bind(R.id.ll_exam_info)
    private LinearLayout llExamInfo;
    @Bind(R.id.iv_close)
    private ImageView ivClose;
    @Bind(R.id.ll_submit)
    private LinearLayout llSubmit;
    @Bind(R.id.ll_jj)
    private LinearLayout llJj;
    @Bind(R.id.ll_look)
    private LinearLayout llLook;
    @Bind(R.id.btn_submit)
    private Button btnSubmit;
    @Bind(R.id.btn_dismiss)
    private Button btnDismiss;
    @Bind(R.id.ll_score)
    private LinearLayout llScore;
    @Bind(R.id.tv_score)
    private TextView tvScore;
    @Bind(R.id.tv_score_close)
    private TextView tvScoreClose;
    @Bind(R.id.tv_yd)
    private TextView tvYd;
    @Bind(R.id.tv_wd)
    private TextView tvWd;
    @Bind(R.id.v_yd)
    private View vYd;
    @Bind(R.id.v_wd)
    private View vWd;
    @Bind(R.id.ll_question_info)
    private LinearLayout ll_question_info;
    @Bind(R.id.iv_look_close)
    private ImageView ivLookClose;
    @Bind(R.id.ll_answer)
    private LinearLayout ll_answer;
    @Bind(R.id.tv_time)
    private TextView tvTime;

    private FragmentPagerAdapter adapter;
    /**
     * These are the pager pages, single-choice questions first and then multiple-choice. So a
     * multiple-choice question's page index is the single-choice count plus its own index.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MakeAnswerAdapter singleAdapter;
    private MakeAnswerAdapter mulAdapter;
    private int paper_id;
    /**
     * This holds the mode last passed to refreshQuestion: 2 when the answer card is opened before
     * submitting, 1 when it is opened from the score panel. It starts at 0, and only 1 makes
     * ivLookClose switch the pages to review.
     */
    private int type;
    /**
     * The total points are rebuilt from zero on each submit in the background task, then sent by
     * submit().
     */
    private int score = 0;
    /**
     * There is one Answer per question, in page order. The list is cleared and refilled on each
     * submit, and answers_json holds its JSON form for the upload.
     */
    private List<Answer> answers = new ArrayList<>();
    private String answers_json;
    private CountDownTimer timer;


    /**
     * The paper id travels as the "paper_id" extra. onCreate reads it back with 0 as the default
     * when it is absent.
     */
    public static void startActivity(Context context, int paper_id){
        Intent intent = new Intent(context, MakeExamActivity.class);
        intent.putExtra("paper_id",paper_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_exam);
        initHToolBar("测试",R.mipmap.cs_explain_y);
        this.paper_id = getIntent().getIntExtra("paper_id",0);

        // The pager adapter stays empty until the question reply fills fragments.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(adapter);
        vp.addOnPageChangeListener(this);

        getQuestionList();

        singleAdapter = new MakeAnswerAdapter(this);
        mulAdapter = new MakeAnswerAdapter(this);
        gvSingle.setAdapter(singleAdapter);
        gvMul.setAdapter(mulAdapter);

        // A single-choice grid position equals its page index. The answer card is closed through
        // ivLookClose's handler first, which in mode 1 also rebuilds the pages, and then the pager
        // jumps.
        gvSingle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ivLookClose.performClick();
                vp.setCurrentItem(position);
            }
        });
        gvMul.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ivLookClose.performClick();
                // Multiple-choice pages come after all single-choice ones. For example, with 10
                // single-choice questions, position 2 in this grid jumps to page 12.
                vp.setCurrentItem(singleAdapter.getCount() + position);
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exam info panel is hidden here. clickRight shows it again.
                llExamInfo.setVisibility(View.GONE);
            }
        });

		/*时间倒计时*/
        timer = new CountDownTimer(3600 * 1000,1000) {
            public void onTick(long millisUntilFinished) {
                String time = MyTextUtil.millFormat((int) millisUntilFinished);
                tvTime.setText(time);
            }
            //计时结束
            public void onFinish() {
                // When time runs out, the submit button is clicked in code, so expiry takes the
                // same scoring and upload path as a manual submit.
                btnSubmit.performClick();
            }
        };
        timer.start();

    }

    private void getQuestionList(){
        ExamTask.getQuestionList(paper_id, new HttpCallBack.CommonCallback<List<Paper>>() {
            @Override
            public void onSuccessData(final List<Paper> result) {
                // The reply must hold at least two papers: index 0 is single choice and index 1 is
                // multiple choice. Nothing is shown when only one paper comes back.
                if(result != null && result.size() > 1){
                    final Paper singlePaper = result.get(0);
                    // Each question becomes a fragment with its paper's type, the per-question
                    // score, the question count and its 1-based number within that paper (i+1).
                    // The last argument is false here and true when the review rebuild runs.
                    for(int i = 0; i < singlePaper.getQuestions().size(); i++){
                        fragments.add(ExamFragment.newInstance(singlePaper.getQuestions().get(i),singlePaper.getPaper_type(),singlePaper.getQuestion_type_score(),singlePaper.getQuestions().size(),i+1,false));
                    }
                    final Paper multifyPaper = result.get(1);
                    for(int i = 0; i < multifyPaper.getQuestions().size(); i++){
                        fragments.add(ExamFragment.newInstance(multifyPaper.getQuestions().get(i),multifyPaper.getPaper_type(),multifyPaper.getQuestion_type_score(),multifyPaper.getQuestions().size(),i+1,false));
                    }
                    // The whole page list, single choice then multiple choice, goes to the pager
                    // adapter at once.
                    adapter.addAll(fragments);

                    llSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The submit entry only opens the confirm panel llJj. Actual scoring
                            // happens in btnSubmit, and btnDismiss closes the panel.
                            llJj.setVisibility(View.VISIBLE);
                        }
                    });

                    llLook.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Before submitting, the answer card is shown in mode 2 with the
                            // answered and unanswered legend.
                            ll_question_info.setVisibility(View.VISIBLE);

                            vYd.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_view_exam_yd_bg));
                            vWd.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_view_exam_wd_bg));
                            tvYd.setText("已答");
                            tvWd.setText("未答");

                            // result.get(0) and result.get(1) are the same papers that built the
                            // pages, so grid positions line up with page indexes.
                            refreshQuestion(2,result.get(0),result.get(1));
                        }
                    });

                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The timer is cancelled first, so its onFinish cannot click submit a
                            // second time after a manual submit.
                            timer.cancel();
                            llScore.setVisibility(View.VISIBLE);
                            llJj.setVisibility(View.GONE);
                            new AsyncTask<Void,Void,Integer>(){
                                @Override
                                protected Integer doInBackground(Void... params) {
                                    // Both totals are reset so that repeated submits do not pile
                                    // up. For example, 10 single-choice questions at 2 points with
                                    // 7 right, plus 5 multiple-choice at 4 points with 3 right,
                                    // gives 14 + 12 = 26.
                                    score = 0;
                                    answers.clear();
                                    for (int i = 0; i < singlePaper.getQuestions().size();i++){
                                            Answer answer = new Answer();
                                            answer.setPc_id(singlePaper.getQuestions().get(i).getQustion_id());
                                            // Each Answer takes the question's current temp answer
                                            // and right-or-wrong state as they stand at submit
                                            // time, and is_right is stored as 1 or 0.
                                            answer.setUser_answer(singlePaper.getQuestions().get(i).getTemp_answer());
                                            if(singlePaper.getQuestions().get(i).is_right()){
                                                score = score + singlePaper.getQuestion_type_score();
                                                answer.setIs_right(1);
                                            }else{
                                                answer.setIs_right(0);
                                            }
                                        answers.add(answer);
                                    }
                                    for (int i = 0; i < multifyPaper.getQuestions().size();i++){
                                        Answer answer = new Answer();
                                        answer.setPc_id(multifyPaper.getQuestions().get(i).getQustion_id());
                                        answer.setUser_answer(multifyPaper.getQuestions().get(i).getTemp_answer());
                                        if(multifyPaper.getQuestions().get(i).is_right()){
                                            score = score + multifyPaper.getQuestion_type_score();
                                            answer.setIs_right(1);
                                        }else{
                                            answer.setIs_right(0);
                                        }
                                        answers.add(answer);
                                    }
                                    // The list is turned into JSON on the background thread, so
                                    // submit() only reads the finished string.
                                    answers_json = GsonUtils.toJson(answers);
                                    return score;
                                }
                                @Override
                                protected void onPostExecute(Integer score) {
                                    super.onPostExecute(score);
                                    tvScore.setText(score+"");
                                    submit();
                                }
                            }.execute();

                        }
                    });

                    btnDismiss.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            llJj.setVisibility(View.GONE);
                        }
                    });

                    tvScoreClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing the score panel opens the answer card in mode 1, where the
                            // legend reads right and wrong.
                            llScore.setVisibility(View.GONE);
                            ll_question_info.setVisibility(View.VISIBLE);

                            vYd.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_view_exam_submit_dui_bg));
                            vWd.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_view_exam_submit_cuo_bg));
                            tvYd.setText("正确");
                            tvWd.setText("错误");

                            refreshQuestion(1,result.get(0),result.get(1));
                        }
                    });

                    ivLookClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The card is always hidden. Only in mode 1, after scoring, are the
                            // pages rebuilt with the review flag, the title changed and the submit
                            // entry disabled.
                            ll_question_info.setVisibility(View.GONE);
                            if(type == 1){
                                setTitleName("测试[查看答案]");
                                setRightView(R.mipmap.cs_explain_r);
                                llSubmit.setEnabled(false);
                                // fragments is cleared before the rebuild so the review pages
                                // follow the same single-then-multiple order, with no leftovers.
                                fragments.clear();
                                Paper singlePaper = result.get(0);
                                for(int i = 0; i < singlePaper.getQuestions().size(); i++){
                                    fragments.add(ExamFragment.newInstance(singlePaper.getQuestions().get(i),singlePaper.getPaper_type(),singlePaper.getQuestion_type_score(),singlePaper.getQuestions().size(),i+1,true));
                                }
                                Paper multifyPaper = result.get(1);
                                for(int i = 0; i < multifyPaper.getQuestions().size(); i++){
                                    fragments.add(ExamFragment.newInstance(multifyPaper.getQuestions().get(i),multifyPaper.getPaper_type(),multifyPaper.getQuestion_type_score(),multifyPaper.getQuestions().size(),i+1,true));
                                }
                                adapter.addAll(fragments);
                            }
                        }
                    });

                    ll_answer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This runs the same review rebuild as ivLookClose in mode 1, but
                            // without checking type.
                            setTitleName("测试[查看答案]");
                            setRightView(R.mipmap.cs_explain_r);
                            llSubmit.setEnabled(false);
                            fragments.clear();
                            Paper singlePaper = result.get(0);
                            for(int i = 0; i < singlePaper.getQuestions().size(); i++){
                                fragments.add(ExamFragment.newInstance(singlePaper.getQuestions().get(i),singlePaper.getPaper_type(),singlePaper.getQuestion_type_score(),singlePaper.getQuestions().size(),i+1,true));
                            }
                            Paper multifyPaper = result.get(1);
                            for(int i = 0; i < multifyPaper.getQuestions().size(); i++){
                                fragments.add(ExamFragment.newInstance(multifyPaper.getQuestions().get(i),multifyPaper.getPaper_type(),multifyPaper.getQuestion_type_score(),multifyPaper.getQuestions().size(),i+1,true));
                            }
                            adapter.addAll(fragments);

                            // Both entries are disabled afterwards, so review is entered once and
                            // the exam cannot be resubmitted from this screen.
                            ll_answer.setEnabled(false);
                            llSubmit.setEnabled(false);
                        }
                    });
                }
            }
            @Override
            public boolean onError(ErrorStatus status) {
                return false;
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        // The countdown is stopped so it does not keep ticking, or click submit, after the
        // activity is destroyed.
        if(timer != null){
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void clickRight() {
        super.clickRight();
        // The right toolbar icon re-shows the exam info panel that ivClose hides.
        llExamInfo.setVisibility(View.VISIBLE);
    }

    /**
     * The mode is stored in the type field, which ivLookClose reads. Both grids get the same mode
     * and their paper's question list, in the same order as the pages.
     */
    private void refreshQuestion(int type,Paper singlePaper,Paper mulPaper){
        this.type = type;
        singleAdapter.setType(type);
        singleAdapter.addAll(singlePaper.getQuestions());
        mulAdapter.setType(type);
        mulAdapter.addAll(mulPaper.getQuestions());
    }

    private void submit(){
        // The paper id, the JSON answers and the total from the last background scoring are sent.
        // A toast reports whether the upload finished or failed.
        ExamTask.questionSubmit(paper_id, answers_json, score, new HttpCallBack.CommonCallback() {
            @Override
            public void onSuccessData(Object result) {
                ToastUtils.shotMsg(MakeExamActivity.this,"试题提交完成");
            }
            @Override
            public boolean onError(ErrorStatus status) {
                ToastUtils.shotMsg(MakeExamActivity.this,"试题提交失败");
                return false;
            }
        });
    }


}
