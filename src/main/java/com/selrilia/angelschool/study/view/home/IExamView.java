/*
 * Callbacks a mock-exam screen receives: the collect result for one question, the paper list, and
 * a paper's questions together with that paper's id.
 */
package com.selrilia.angelschool.study.view.home;

import com.selrilia.angelschool.study.bean.ExamContent;
import com.selrilia.angelschool.study.bean.ExamPaper;

import java.util.List;

/**
 * 模拟练习view接口
 */

public interface IExamView {
    void onGetCollectResult(String questionId, String data, boolean collected);
    void onGetExamPaperList(List<ExamPaper> list);
    void onGetExamDetail(List<ExamContent> data, String responsePaperId);
}
