/*
 * Drives a follow-up record. A new customer follows code DR10001 through BasicRequestDao and opens
 * the record from the home screen's patient tab, which gives TemplateInfoActivity with a pager of
 * points and a row of stars. Helpers find pages by their title text, press dialog buttons by
 * message, and answer the survey in TemplateFormActivity one question page at a time.
 * infoController is kept so that, after submitting, the form's return intent is delivered to the
 * same record screen. The last test builds Question objects directly and drives a QuestionView
 * alone.
 */
package com.lannorix.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.customer.activity.MainActivity;
import com.lannorix.customer.activity.TemplateFormActivity;
import com.lannorix.customer.activity.TemplateInfoActivity;
import com.lannorix.customer.activity.TemplateNotesActivity;
import com.lannorix.customer.activity.TemplateResultActivity;
import com.lannorix.customer.domain.Question;
import com.lannorix.customer.domain.QuestionOption;
import com.lannorix.customer.domain.entity.AttentionEntity;
import com.lannorix.customer.http.send.BasicRequestDao;
import com.lannorix.customer.view.QuestionView;
import com.lannorix.customer.view.refreshlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Follow-up records: their points, surveys and notes. */
public class TemplateFlowTest extends AppTestCase {

    /**
     * Set by openRecord; the survey test delivers the form's return intent through it.
     */
    private ActivityController<TemplateInfoActivity> infoController;

    /** A new customer following doctor 1 opens the record from the follow-up tab. */
    private TemplateInfoActivity openRecord() {
        String token = registerUser(newMobile(), "secret1");
        AttentionEntity entity = new AttentionEntity();
        entity.setToken(token);
        entity.setQrcode("DR10001");
        String[] result = new String[1];
        new BasicRequestDao().attentionDoctor(110, entity, listener(result));
        waitFor(() -> result[0] != null);
        // Following must succeed, or the patient list would lack the record.
        assertEquals("ok", result[0]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Discards whatever the home screen started on setup, so the next started intent is the
        // record's.
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.patientTab).performClick();
        XListView list = main.findViewById(R.id.lvPatients);
        // Waits for three rows both counted and laid out, since clicking row 1 needs its child
        // view.
        waitFor(() -> list.getCount() == 3 && list.getChildCount() == 3);
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The record intent must carry a nonzero int under "userInfo".
        assertTrue(intent.getIntExtra("userInfo", 0) != 0);
        infoController = Robolectric.buildActivity(TemplateInfoActivity.class, intent).setup();
        ViewPager pager = infoController.get().findViewById(R.id.viewpager);
        // The adapter is set only once the record data arrives.
        waitFor(() -> pager.getAdapter() != null);
        return infoController.get();
    }

    /** A link row of the point page with this name; the pager must show that page. */
    private static View link(ViewPager pager, String point, int row) {
        // Idles so the pager lays out its pages first; only pages that are its children can be
        // found.
        idleFor(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (point.equals(((TextView) page.findViewById(R.id.tvTitle)).getText().toString())) {
                return ((ListView) page.findViewById(R.id.lvTemplates)).getChildAt(row);
            }
        }
        // No child page with that title fails the test and names the point.
        throw new AssertionError("no page " + point);
    }

    private static AlertDialog dialog(String message) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checking the message makes sure the button pressed belongs to the expected dialog.
        assertEquals(message, shadowOf(d).getMessage().toString());
        return d;
    }

    private static void press(String message, int button) {
        dialog(message).getButton(button).performClick();
        // Idles so the button's handler has run before the caller checks.
        idleFor(0);
    }

    private static void starOf(ViewGroup stars, int selected) {
        for (int i = 0; i < stars.getChildCount(); i++) {
            // getCreatedFromResId shows which drawable the star uses; exactly the star at selected
            // must be the selected one.
            int res = shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId();
            assertEquals(i == selected ? R.drawable.ic_star_select : R.drawable.ic_star_normal, res);
        }
    }

    @Test
    public void recordShowsItsCurrentPointFirstAndMovesBetweenPoints() {
        TemplateInfoActivity info = openRecord();
        ViewPager pager = info.findViewById(R.id.viewpager);
        ViewGroup stars = info.findViewById(R.id.llStar);
        // Four points, with the record opening on point 1, its current point.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        starOf(stars, 1);
        // The selected star follows the pager to point 3.
        pager.setCurrentItem(3);
        starOf(stars, 3);
        link(pager, "术后3个月", 0).performClick();
        // A later point is refused with this dialog and starts no activity.
        dialog("还未到此病程节点,不支持查看");
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    private static View questionPage(ViewPager questions, int index) {
        idleFor(100);
        for (int i = 0; i < questions.getChildCount(); i++) {
            View page = questions.getChildAt(i);
            // Question titles begin with their 1-based number and "、", so index 3 matches "4、".
            if (((TextView) page.findViewById(R.id.tvFormTitle)).getText().toString().startsWith((index + 1) + "、")) {
                return page;
            }
        }
        throw new AssertionError("no question " + index);
    }

    private static void choose(ViewPager questions, int index, int option) {
        // The question being answered must be the current page.
        assertEquals(index, questions.getCurrentItem());
        ((ListView) questionPage(questions, index).findViewById(R.id.lvQuestions)).getChildAt(option).performClick();
        // Waits 600 ms so the form can move to the next question after the answer.
        idleFor(600);
    }

    private TemplateFormActivity openForm(TemplateInfoActivity info) {
        link((ViewPager) info.findViewById(R.id.viewpager), "术后2周", 0).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(TemplateFormActivity.class.getName(), intent.getComponent().getClassName());
        TemplateFormActivity form = launch(intent);
        ViewPager questions = form.findViewById(R.id.vpQuestion);
        ListView result = form.findViewById(R.id.lvFormResult);
        // A fresh form shows question pages; an answered one shows the result list instead, so
        // either ends the wait.
        waitFor(() -> questions.getAdapter() != null || result.getVisibility() == View.VISIBLE);
        return form;
    }

    @Test
    public void surveyOfEveryTypeIsSubmittedAndThenShownWithItsScore() {
        TemplateInfoActivity info = openRecord();
        TemplateFormActivity form = openForm(info);
        ViewPager questions = form.findViewById(R.id.vpQuestion);
        // The scores noted here add up to 10 + 5 + 5 + 2 = 22, the "22分" checked after submitting.
        choose(questions, 0, 0); // single: 10
        choose(questions, 1, 1); // multiple: 5
        choose(questions, 2, 1); // judge: 5
        View star = questionPage(questions, 3);
        assertNull(star.findViewById(R.id.xseekBar)); // the program's star page has no slider
        ViewGroup row = star.findViewById(R.id.lvStar);
        row.getChildAt(1).findViewById(R.id.star2).performClick(); // star: third option, 2
        idleFor(200);
        // Answering the last question brings up the submit dialog; the negative button cancels.
        press(form.getString(R.string.txt_form_answer), DialogInterface.BUTTON_NEGATIVE);
        // Cancelling the title button's dialog keeps the place: back and forth again.
        form.findViewById(R.id.rightLayout).performClick();
        press(form.getString(R.string.txt_form_answer), DialogInterface.BUTTON_NEGATIVE);
        // Up to question 3 and Next back to 4 must keep the answers and end on index 3.
        questionPage(questions, 3).findViewById(R.id.tvUp).performClick();
        idleFor(100);
        questionPage(questions, 2).findViewById(R.id.tvNext).performClick();
        idleFor(100);
        assertEquals(3, questions.getCurrentItem());
        form.findViewById(R.id.rightLayout).performClick();
        // This time the positive button submits.
        press(form.getString(R.string.txt_form_answer), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "表单答案提交成功".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        press("表单答案提交成功", DialogInterface.BUTTON_POSITIVE);
        Intent back = shadowOf(form).getNextStartedActivity();
        assertEquals(TemplateInfoActivity.class.getName(), back.getComponent().getClassName());
        // The form returns to TemplateInfoActivity with pointId 12 and finishes.
        assertEquals(12, back.getIntExtra("pointId", 0));
        assertTrue(form.isFinishing());

        // Delivers the return intent to the existing record screen, which reloads.
        infoController.newIntent(back);
        ViewPager pager = info.findViewById(R.id.viewpager);
        // The reload replaces the pages once 117 answers.
        waitFor(() -> pager.getCurrentItem() == 1 && pager.getChildCount() > 0
                && "22分".equals(((TextView) link(pager, "术后2周", 0).findViewById(R.id.tvScore)).getText().toString()));
        // Reopening the same link now shows the answered form.
        TemplateFormActivity answered = openForm(info);
        assertEquals("22分", ((TextView) answered.findViewById(R.id.tvScore)).getText().toString());
        assertEquals(View.GONE, answered.findViewById(R.id.vpQuestion).getVisibility());
        ListView answers = answered.findViewById(R.id.lvFormResult);
        // One result row per question: four.
        assertEquals(4, answers.getAdapter().getCount());
        idleFor(100);
        ViewGroup firstOptions = answers.getChildAt(0).findViewById(R.id.llOption);
        ImageView chosen = firstOptions.getChildAt(0).findViewById(R.id.ivSelect);
        // The first question's option 0 shows as chosen, matching choose(questions, 0, 0).
        assertEquals(R.drawable.single_choiced, shadowOf(chosen.getDrawable()).getCreatedFromResId());

        // The result screen, opened with an int "token" extra, must show the same score.
        TemplateResultActivity result = launch(new Intent(info, TemplateResultActivity.class).putExtra("token", 2));
        TextView score = result.findViewById(R.id.tvScore);
        waitFor(() -> "22分".equals(score.getText().toString()));
    }

    @Test
    public void nextWithoutAnAnswerIsRefused() {
        TemplateFormActivity form = openForm(openRecord());
        ViewPager questions = form.findViewById(R.id.vpQuestion);
        // Next with no answer is refused with a toast and the page stays at 0.
        questionPage(questions, 0).findViewById(R.id.tvNext).performClick();
        assertEquals("请先选择答案！", ShadowToast.getTextOfLatestToast());
        idleFor(600);
        assertEquals(0, questions.getCurrentItem());
        // The title button stays hidden while the survey is not answered.
        assertEquals(View.GONE, form.findViewById(R.id.rightLayout).getVisibility());
    }

    @Test
    public void noteLinkShowsTheNote() {
        TemplateInfoActivity info = openRecord();
        ViewPager pager = info.findViewById(R.id.viewpager);
        pager.setCurrentItem(0);
        // Row 1 of the first point is a note link, opening TemplateNotesActivity.
        link(pager, "术后第1天", 1).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(TemplateNotesActivity.class.getName(), intent.getComponent().getClassName());
        TemplateNotesActivity notes = launch(intent);
        TextView text = notes.findViewById(R.id.tvNotes);
        // The note loads asynchronously, so the test polls for its opening text.
        waitFor(() -> text.getText().toString().startsWith("术后6小时内禁食禁水"));
    }

    /** A question of this type with this many options, none selected; a negative count gives no list. */
    private static Question question(String type, int options) {
        Question question = new Question();
        question.setQuestionCode("1");
        question.setQuestionType(type);
        // A negative count leaves the option list unset; 0 gives an empty list.
        if (options >= 0) {
            List<QuestionOption> list = new ArrayList<>();
            for (int i = 0; i < options; i++) {
                QuestionOption option = new QuestionOption();
                // Option ids start at 1, so option index 0 has id 1.
                option.setId(i + 1);
                option.setOptionText("选项" + i);
                list.add(option);
            }
            question.setOptionList(list);
        }
        return question;
    }

    @Test
    public void questionPageTakesTheLowestStarAndCopesWithReadOnlyAndOptionlessQuestions() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionView page = new QuestionView(act);
        act.setContentView(page);
        // The test treats type "4" as the star question: five options shown as a row of stars.
        Question star = question("4", 5);
        // The last argument false makes the page answerable; the read-only page below passes true.
        page.update(star, 0, 2, false);
        idleFor(50);
        ViewGroup row = page.findViewById(R.id.lvStar);
        // star2 in row 0 is the lowest rating; clicking it must select option 0.
        row.getChildAt(0).findViewById(R.id.star2).performClick(); // the lowest rating, option 0
        idleFor(50);
        assertTrue(star.getOptionList().get(0).isSelected());
        ImageView lowest = row.getChildAt(0).findViewById(R.id.star2);
        assertEquals(R.drawable.star_choiced, shadowOf(lowest.getDrawable()).getCreatedFromResId());

        // The same page given a question without options lists none and offers no answer.
        page.update(question("1", -1), 1, 2, false);
        // With no option list the adapter counts zero rows.
        assertEquals(0, ((ListView) page.findViewById(R.id.lvQuestions)).getAdapter().getCount());
        // With nothing to choose, Next is not clickable.
        assertFalse(page.findViewById(R.id.tvNext).isClickable());

        // A read-only page can be left without a selection.
        QuestionView readOnly = new QuestionView(act);
        readOnly.update(question("1", 2), 0, 2, true);
        // A read-only page's Next is clickable although nothing is selected.
        assertTrue(readOnly.findViewById(R.id.tvNext).isClickable());
    }
}
