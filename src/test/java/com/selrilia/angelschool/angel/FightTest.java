package com.selrilia.angelschool.angel;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.angel.activity.AngelHomeActivity;
import com.selrilia.angelschool.angel.activity.FightActivity;
import com.selrilia.angelschool.angel.activity.HLoginCodeActivity;
import com.selrilia.angelschool.angel.activity.RankListActivity;
import com.selrilia.angelschool.angel.fragment.ChoiceFragment;
import com.selrilia.angelschool.angel.fragment.NoBuyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talneren.angelcollege.R;
import stubserver.AngelStudyApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily practice round: questions against the clock, accuracy and time submitted, the rank list. */
@RunWith(RobolectricTestRunner.class)
public class FightTest {

    private static View question(FightActivity fight, View previous) {
        Jobs.until(() -> {
            AngelStudy.idle();
            Fragment f = fight.getSupportFragmentManager().findFragmentById(R.id.content_frame_video);
            return f instanceof ChoiceFragment && f.getView() != null && f.getView() != previous;
        });
        return fight.getSupportFragmentManager().findFragmentById(R.id.content_frame_video).getView();
    }

    /** The daily round of the first category, from the study tab's banner. */
    private static FightActivity round(AngelHomeActivity home) {
        NoBuyFragment page = AngelStudy.studyPage(home, NoBuyFragment.class);
        AngelStudy.tapItem(page.getView().findViewById(R.id.gv_banner), 2);
        ListView categories = AngelStudy.dialog(home, "banner_yzdd").getView().findViewById(R.id.lv_cate);
        Jobs.until(() -> categories.getAdapter().getCount() == 2);
        AngelStudy.tapItem(categories, 0);
        return Jobs.next(home, FightActivity.class);
    }

    @Test
    public void theDailyRoundIsAnsweredSubmittedAndRanked() {
        AngelStudyApi angel = AngelStudy.freshServer();
        AngelStudy.login();
        AngelHomeActivity home = AngelStudy.home();
        FightActivity fight = round(home);

        View q1 = question(fight, null);
        AngelStudy.untilShown(fight.findViewById(R.id.txt_right), "59s");
        AngelStudy.tapItem(q1.findViewById(R.id.choose_listview), 1);
        AngelStudy.idleFor(1000);
        View q2 = question(fight, q1);
        AngelStudy.tapItem(q2.findViewById(R.id.choose_listview), 0);
        AngelStudy.idleFor(1000);

        RankListActivity ranks = Jobs.next(fight, RankListActivity.class);
        assertEquals(1, angel.fightResults().size());
        AngelStudyApi.FightResult mine = angel.fightResults().get(0);
        assertEquals("0.50", mine.accuracy);
        assertEquals("301", mine.exerciseCategoryId);
        assertTrue(mine.useTime >= 1 && mine.useTime < 40);
        // same accuracy as the row already there, in less time: first place
        View first = AngelStudy.rowView(AngelStudy.recycler(ranks), 0);
        AngelStudy.untilShown(first, "护理学员");
        AngelStudy.untilShown(AngelStudy.rowView(AngelStudy.recycler(ranks), 1), "小雨");
    }

    @Test
    public void tappingNextOnTheLastQuestionBeforeTheAutomaticAdvanceSubmitsOnce() {
        AngelStudyApi angel = AngelStudy.freshServer();
        AngelStudy.login();
        AngelHomeActivity home = AngelStudy.home();
        FightActivity fight = round(home);

        View q1 = question(fight, null);
        AngelStudy.tapItem(q1.findViewById(R.id.choose_listview), 1);
        AngelStudy.idleFor(1000);
        View q2 = question(fight, q1);
        AngelStudy.tapItem(q2.findViewById(R.id.choose_listview), 0);
        // "下一题" on the last question, while its own move on is still a second away
        assertTrue(q2.findViewById(R.id.id_start_next).performClick());
        AngelStudy.idleFor(1000);

        Jobs.next(fight, RankListActivity.class);
        long settle = System.currentTimeMillis() + 1000;
        Jobs.until(() -> System.currentTimeMillis() > settle);
        assertNull(shadowOf(fight).getNextStartedActivity());
        assertEquals(1, angel.fightResults().size());
    }

    @Test
    public void aGuestTappingDailyPracticeIsSentToLogin() {
        AngelStudy.freshServer();
        AngelHomeActivity home = AngelStudy.home();
        NoBuyFragment page = AngelStudy.studyPage(home, NoBuyFragment.class);
        AngelStudy.tapItem(page.getView().findViewById(R.id.gv_banner), 2);
        Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(HLoginCodeActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("flag", 0));
    }
}
