/*
 * Wraps the exam calls in ExamTask (paged paper lists, the content of one paper, and handing in a
 * finished paper), passing every argument through untouched. Results arrive through the callbacks.
 */
package com.selrilia.angelschool.study.model.home;

import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.ExamContentObj;
import com.selrilia.angelschool.study.bean.ExamPaper;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.bean.db.PaperResult;
import com.selrilia.angelschool.study.net.ExamTask;

import java.util.List;

public class ExamModel {

    public void getExamPaperList(int page, int rows, String examCategoryId, HttpCallBack.CommonCallback<List<ExamPaper>> callBack) {
        ExamTask.getExamPaperList(page, rows, examCategoryId, callBack);
    }

    public void getExamContent(String paperId, HttpCallBack.CommonCallback<ExamContentObj> callback) {
        ExamTask.getExamPaperContent(paperId, callback);
    }

    /**
     * Sends the PaperResult through ExamTask.saveExamPaper; only the method name differs.
     */
    public void handInPaper(PaperResult result, HttpCallBack.CommonCallback<Msg> callback) {
        ExamTask.saveExamPaper(result, callback);
    }

}
