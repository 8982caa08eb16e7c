/*
 * Backs the practice screens. Network calls go to PracticeTask, and several take the study type
 * and school from SharePreUtils at call time. The last practice position is kept in a local xUtils
 * database table of PracticeRecord rows, one per user: savePracticeRecord writes it and
 * readPracticeRecord looks it up by the id of the user stored in preferences.
 */
package com.selrilia.angelschool.study.model.home;

import com.selrilia.angelschool.angel.app.MyApplication;
import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.bean.ExerciseObj;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.bean.Practice;
import com.selrilia.angelschool.study.bean.PracticePhysical;
import com.selrilia.angelschool.study.bean.db.PracticeRecord;
import com.selrilia.angelschool.study.net.PracticeTask;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

public class PracticeModel {

    public void getPracticeList(HttpCallBack.CommonCallback<ArrayList<Practice>> callBack) {
        String examCategoryId = SharePreUtils.getStudyType(MyApplication.CONTEXT);
        SharePreUtils.getStudySchool(MyApplication.CONTEXT);
        // Sends 0 and 0 for the two leading values together with the current study type.
        PracticeTask.getPracticeList(0, 0, examCategoryId, callBack);
    }

    public void getPracticeNewList(HttpCallBack.CommonCallback<ExerciseObj> callBack) {
        String examType = SharePreUtils.getStudyType(MyApplication.CONTEXT);
        String school = SharePreUtils.getStudySchool(MyApplication.CONTEXT);
        PracticeTask.getPracticeNewList(examType, school, callBack);
    }

    public void getPracticeContent(int practiceId, HttpCallBack.CommonCallback<ExerciseObj> callback) {
        PracticeTask.getPracticeContent(practiceId, callback);
    }

    public void savePractice(String question_id, String my_answer, int need, HttpCallBack.CommonCallback<Msg> callBack) {
        PracticeTask.savePractice(question_id, my_answer, need, callBack);
    }

    public void questionCollectionSave(String questionId, String schoolId, String examCategoryId, String fromId, String fromTable, HttpCallBack.CommonCallback<Msg> callBack) {
        //题库收藏
        PracticeTask.questionCollectionSave(questionId, schoolId, examCategoryId, fromId, fromTable, callBack);
    }

    public void questionCollectionRemove(String fromId, String fromTable, HttpCallBack.CommonCallback<Msg> callBack) {
        PracticeTask.questionCollectionRemove(fromId, fromTable, callBack);
    }

    /**
     * Keeps at most one record per user id. The first record is inserted whole; later calls copy
     * only practice id, practice name and last index onto the stored row and update just those
     * columns, so its other columns keep their stored values.
     */
    public void savePracticeRecord(PracticeRecord pr) {
        //保存练习记录
        DbUtils db = DbUtils.create(MyApplication.CONTEXT);
        String userId = pr.getUser_id();
        PracticeRecord p = null;
        try {
            // If this query throws, p stays null and the code falls through to the insert path
            // below.
            p = db.findFirst(Selector.from(PracticeRecord.class).where("user_id", "=", userId));
        } catch (DbException e) {
        }

        try {
            if (p == null) {
                db.saveOrUpdate(pr);
            } else {
                p.setLast_index(pr.getLast_index());
                p.setPractice_id(pr.getPractice_id());
                p.setPractice_name(pr.getPractice_name());

                // The column list limits the update to the three fields copied above.
                db.update(p, "practice_id", "practice_name", "last_index");
            }
        } catch (DbException e) {
        }
    }

    /**
     * Returns null when no user is saved in preferences, when that user has no record, or when the
     * query throws.
     */
    public PracticeRecord readPracticeRecord() {
        //读取上次练习记录
        DbUtils db = DbUtils.create(MyApplication.CONTEXT);
        User user = SharePreUtils.readUserInfo(MyApplication.CONTEXT);
        if (user == null) {
            return null;
        }
        PracticeRecord p = null;
        try {
            p = db.findFirst(Selector.from(PracticeRecord.class).where("user_id", "=", user.getId()));
        } catch (DbException e) {
        }
        return p;
    }

    public void needPhysical(String practiceId, HttpCallBack.CommonCallback<PracticePhysical> callBack) {
        String type = SharePreUtils.getStudyType(MyApplication.CONTEXT);
        // Sends the current study type together with the practice id.
        PracticeTask.needPhysical(type, practiceId, callBack);
    }
}
