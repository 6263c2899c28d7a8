/*
 * Robolectric tests for the follow-up plan screens: the gallery of follow-up points and its link
 * rows, survey forms, notes shown as text or as a web page, sharing a note to WeChat, and the
 * photo grid of a record description. Most tests start from newRecord, which registers a new user,
 * follows a doctor by code and loads the template list so TemplateRecordData holds that user's
 * record. openGallery, openForm and openNote then build the activities from extras. The page,
 * slide and pick helpers act on the survey pager as a user would. Results are checked both on
 * screen and by fetching data back from the server.
 */
package com.lannorix.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lannorix.customer.activity.MainActivity;
import com.lannorix.customer.activity.template.TemplateFormActivity;
import com.lannorix.customer.activity.template.TemplateInfoActivity;
import com.lannorix.customer.activity.template.TemplateNotesActivity;
import com.lannorix.customer.activity.template.TreatDescDetailActivity;
import com.lannorix.customer.activity.template.view.TemplateView;
import com.lannorix.customer.comparam.AppManager;
import com.lannorix.customer.data.SurveyFormData;
import com.lannorix.customer.data.TemplateRecordData;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.DescMedias;
import com.lannorix.customer.domain.Question;
import com.lannorix.customer.domain.TemplateRecord;
import com.lannorix.customer.domain.entity.AttentionEntity;
import com.lannorix.customer.domain.entity.FormEntity;
import com.lannorix.customer.http.send.BasicRequestDao;
import com.lannorix.customer.widget.NoScrollViewPager;
import com.lannorix.customer.widget.XGallery;
import com.renbenix.sharelib.bean.ShareBean;
import com.renbenix.sharelib.db.ShareMessageDB;
import com.renbenix.toolslib.widget.imageScroll.ImagePagerActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSeekBar;

import java.util.ArrayList;
import java.util.List;

/** The other version's follow-up screens: gallery, links, survey form, notes, sharing, photos. */
public class FollowUpScreensTest extends AppTestCase {

    /** A new customer following this doctor; returns the follow-up record id. */
    private int newRecord(String doctor) {
        // Each call registers a new user, so read marks and answers start from an empty state.
        String token = registerUser(newMobile(), "secret1");
        String[] result = new String[1];
        AttentionEntity entity = new AttentionEntity();
        entity.setToken(token);
        entity.setQrcode(doctor);
        new BasicRequestDao().attentionDoctor(110, entity, listener(result));
        // Any answer to the follow request ends this wait; the slot is then cleared so the next
        // wait sees only the template-list result.
        waitFor(() -> result[0] != null);
        result[0] = null;
        new BasicRequestDao().getTemplateList(115, token, listener(result));
        waitFor(() -> "ok".equals(result[0]));
        // getTemplateList stores the records in TemplateRecordData, and the first one belongs to
        // the doctor just followed.
        return TemplateRecordData.getRecordList().get(0).getId();
    }

    private TemplateInfoActivity openGallery(int recordId) {
        Bundle extras = new Bundle();
        // The record id is passed under the key "userInfo".
        extras.putInt("userInfo", recordId);
        TemplateInfoActivity info = Robolectric.buildActivity(TemplateInfoActivity.class,
                new Intent().putExtras(extras)).setup().get();
        // Waits until the gallery has an adapter, then idles so the selected page is laid out
        // before it is read.
        waitFor(() -> ((XGallery) info.findViewById(R.id.gallery)).getAdapter() != null);
        idleFor(100);
        return info;
    }

    private static String text(android.app.Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** The rows of the follow-up point the gallery shows. */
    private static ListView links(TemplateInfoActivity info) {
        // The selected gallery child is the TemplateView of the current point, which holds that
        // point's link rows.
        TemplateView page = (TemplateView) ((XGallery) info.findViewById(R.id.gallery)).getSelectedView();
        return page.findViewById(R.id.lvTemplates);
    }

    @Test
    public void galleryOpensOnTheCurrentPointAndMovesBetweenPoints() {
        TemplateInfoActivity info = openGallery(newRecord("DR10001"));
        XGallery gallery = info.findViewById(R.id.gallery);
        // The plan has four points and opens at position 1, the current one; the counter shows
        // position plus one: 1 gives "2", 2 gives "3", 0 gives "1".
        assertEquals(4, gallery.getCount());
        assertEquals(1, gallery.getSelectedItemPosition());
        assertEquals("膝关节置换术后随访方案", text(info, R.id.tvTemplateTitle));
        assertEquals("当前随访节点", text(info, R.id.tvPointStatus));
        assertEquals("2", text(info, R.id.tvCenterCount));
        gallery.setSelection(2);
        idleFor(100);
        assertEquals("未开始随访节点", text(info, R.id.tvPointStatus));
        assertEquals("3", text(info, R.id.tvCenterCount));
        gallery.setSelection(0);
        idleFor(100);
        assertEquals("已完成随访节点", text(info, R.id.tvPointStatus));
        assertEquals("1", text(info, R.id.tvCenterCount));
    }

    @Test
    public void openingAnUnreadLinkMarksItRead() {
        int record = newRecord("DR10001");
        TemplateInfoActivity info = openGallery(record);
        ListView rows = links(info);
        View first = rows.getChildAt(0);
        assertEquals("膝关节功能评分", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
        // A visible ivPoint marks an unread link; opening the link starts the survey form and
        // hides the mark.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ivPoint).getVisibility());
        first.performClick();
        assertEquals(TemplateFormActivity.class.getName(), waitForStarted(info).getComponent().getClassName());
        waitFor(() -> rows.getChildAt(0).findViewById(R.id.ivPoint).getVisibility() == View.INVISIBLE);

        // A fresh gallery shows the same read state, so it is kept beyond the first activity,
        // while the second link stays unread.
        TemplateInfoActivity again = openGallery(record);
        assertEquals(View.INVISIBLE, links(again).getChildAt(0).findViewById(R.id.ivPoint).getVisibility());
        assertEquals(View.VISIBLE, links(again).getChildAt(1).findViewById(R.id.ivPoint).getVisibility());
    }

    /** Opens the survey of the gallery's link row, on the given point. */
    private TemplateFormActivity openForm(int recordId, int point, int row) {
        TemplateInfoActivity info = openGallery(recordId);
        ((XGallery) info.findViewById(R.id.gallery)).setSelection(point);
        idleFor(100);
        links(info).getChildAt(row).performClick();
        TemplateFormActivity form = launch(waitForStarted(info));
        waitFor(() -> ((NoScrollViewPager) form.findViewById(R.id.vpQuestion)).getAdapter() != null);
        return form;
    }

    private static View page(TemplateFormActivity form) {
        NoScrollViewPager pager = form.findViewById(R.id.vpQuestion);
        // Idles so a page change settles, then finds the child whose title starts with the current
        // index plus one and "、" (current item 1 means a title starting "2、"), since the pager
        // also keeps neighbouring pages as children.
        idleFor(700);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView title = pager.getChildAt(i).findViewById(R.id.tvQuestionTitle);
            if (title.getText().toString().startsWith((pager.getCurrentItem() + 1) + "、")) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page in view");
    }

    private static void slide(View page, int progress) {
        SeekBar bar = page.findViewById(R.id.seekBar);
        // The listener is called around setProgress, so the start and stop tracking handlers run
        // as they would for a real drag.
        SeekBar.OnSeekBarChangeListener l = ((ShadowSeekBar) Shadow.extract(bar))
                .getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        l.onStopTrackingTouch(bar);
    }

    private static void pick(View page, int option) {
        ListView options = page.findViewById(R.id.lvQuestions);
        options.getChildAt(option).performClick();
    }

    private static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.renbenix.toolslib.R.id.btnDialogConfirm).performClick();
        idleFor(100);
    }

    @Test
    public void surveyWithSliderAndFreeTextIsSubmitted() {
        TemplateFormActivity form = openForm(newRecord("DR10012"), 0, 0);
        View commit = form.findViewById(R.id.tvCommit);
        // Slider value 4 on the first question; the server later reports option 4 of that question
        // as selected.
        slide(page(form), 4);
        page(form).findViewById(R.id.tvNext).performClick();
        pick(page(form), 0);
        EditText free = page(form).findViewById(R.id.etQuestionContent);
        // 201 characters are cut to 200, so the free-text field caps input length.
        free.setText("痛".repeat(201));
        assertEquals("痛".repeat(200), free.getText().toString());
        free.setText("夜里偶尔抽筋");
        // Once every answer is given the submit button appears and a confirm dialog opens;
        // confirming submits, and the dialog that follows must report that the doctor received it.
        idleFor(1000);
        assertEquals(View.VISIBLE, commit.getVisibility());
        confirmLatestDialog();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.renbenix.toolslib.R.id.tvDialogContent) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(com.renbenix.toolslib.R.id.tvDialogContent))
                        .getText().toString().contains("医生已收到"));
        confirmLatestDialog();
        // Confirming that dialog returns to the gallery and finishes the form.
        assertEquals(TemplateInfoActivity.class.getName(), waitForStarted(form).getComponent().getClassName());
        assertTrue(form.isFinishing());

        String[] result = new String[1];
        FormEntity entity = new FormEntity();
        entity.setToken(UserData.instance().getLoginToken());
        entity.setLinkPointId(AppManager.getLinkPointId());
        // Reloads the form from the server to check the stored answers: finished, option 4
        // selected on the first question and the free text kept as the third question's option
        // text.
        new BasicRequestDao().getSurveyForm(120, entity, 4, listener(result));
        waitFor(() -> "ok".equals(result[0]));
        assertTrue(SurveyFormData.getSurveyForm().isFinished());
        List<Question> questions = SurveyFormData.getSurveyForm().getQuestionList();
        assertTrue(questions.get(0).getOptionList().get(4).isSelected());
        assertEquals("夜里偶尔抽筋", questions.get(2).getOptionList().get(0).getOptionText());
    }

    @Test
    public void submitStaysHiddenWhileAnAnswerIsMissing() {
        // Opens the first link of point 1; with every answer given the submit button shows, and
        // its confirm dialog is cancelled.
        TemplateFormActivity form = openForm(newRecord("DR10001"), 1, 0);
        View commit = form.findViewById(R.id.tvCommit);
        pick(page(form), 0);
        pick(page(form), 1);
        page(form).findViewById(R.id.tvNext).performClick();
        pick(page(form), 1);
        slide(page(form), 3);
        idleFor(1000);
        assertEquals(View.VISIBLE, commit.getVisibility());
        ShadowDialog.getLatestDialog().findViewById(com.renbenix.toolslib.R.id.btnDialogCancel).performClick();

        // Going back to the first question and picking option 1 again leaves it unanswered, so
        // submit is hidden and not clickable.
        page(form).findViewById(R.id.tvUp).performClick();
        page(form).findViewById(R.id.tvUp).performClick();
        pick(page(form), 1);
        idleFor(100);
        assertEquals(View.GONE, commit.getVisibility());
        assertFalse(commit.isClickable());
    }

    private TemplateNotesActivity openNote(int noteId) {
        Bundle extras = new Bundle();
        // The note id is passed under the key "token".
        extras.putInt("token", noteId);
        TemplateNotesActivity act = Robolectric.buildActivity(TemplateNotesActivity.class,
                new Intent().putExtras(extras)).setup().get();
        // The hospital line fills in only after the note loads, so it serves as the ready signal.
        waitFor(() -> text(act, R.id.tvHospital).startsWith("所属医院"));
        return act;
    }

    @Test
    public void noteIsReadAsTextAndAsWebPage() {
        newRecord("DR10012");
        // Note 1 is text: the text block shows with its author line and the WebView stays hidden.
        TemplateNotesActivity text = openNote(1);
        assertTrue(text(text, R.id.tvNotes).startsWith("术后6小时内禁食禁水"));
        assertEquals(View.VISIBLE, text.findViewById(R.id.llTxt).getVisibility());
        assertEquals("须知制作：王建国", text(text, R.id.tvAuthor));
        assertEquals(View.GONE, text.findViewById(R.id.webNote).getVisibility());

        // Note 4 is a page: the WebView loads the server's pages/rehab-faq path and the web text
        // block shows instead of llTxt.
        TemplateNotesActivity web = openNote(4);
        assertEquals(View.VISIBLE, web.findViewById(R.id.webNote).getVisibility());
        assertEquals(server.baseUrl().replace("api/", "pages/rehab-faq"),
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webNote)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.findViewById(R.id.llwebTxt).getVisibility());
        assertEquals("所属医院：申江中心医院", text(web, R.id.tvWebHospital));
        assertEquals(View.GONE, web.findViewById(R.id.llTxt).getVisibility());
    }

    @Test
    public void noteIsSharedToWeChatWithFilledTitleAndLink() {
        newRecord("DR10001");
        String token = UserData.instance().getLoginToken();
        // Starting the main screen stores share entries for this token in ShareMessageDB; sharing
        // needs them, hence the wait.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShareMessageDB db = new ShareMessageDB(RuntimeEnvironment.getApplication());
        waitFor(() -> !db.findAll(ShareBean.class, "token=?", token).isEmpty());

        TemplateNotesActivity note = openNote(1);
        note.findViewById(R.id.rightLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView targets = dialog.findViewById(com.renbenix.sharelib.R.id.gvShare);
        assertEquals(5, targets.getCount());
        // The first of the five targets is a chat session share; the request recorded in
        // WXAPIFactory.lastRequest must carry the note title, text and share link, and the dialog
        // must close.
        targets.performItemClick(null, 0, 0);

        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("术后饮食须知", req.message.title);
        assertTrue(req.message.description.startsWith("术后6小时内禁食禁水"));
        assertEquals(server.baseUrl() + "share/note/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void recordDescriptionShowsItsPhotosAndOpensTheViewer() {
        // The record is built locally and passed as the serializable "model" extra with two photo
        // URLs; clicking the second thumbnail opens the viewer at index 1 with the same URL list.
        TemplateRecord record = new TemplateRecord();
        record.setCustomerDesc("右膝术后肿胀");
        List<DescMedias> medias = new ArrayList<>();
        for (String name : new String[] {"doctor1.png", "doctor2.png"}) {
            DescMedias m = new DescMedias();
            m.setUrl(server.baseUrl().replace("api/", "files/" + name));
            medias.add(m);
        }
        record.setDescMedias(medias);
        Bundle extras = new Bundle();
        extras.putSerializable("model", record);
        TreatDescDetailActivity act = Robolectric.buildActivity(TreatDescDetailActivity.class,
                new Intent().putExtras(extras)).setup().get();
        assertEquals("右膝术后肿胀", text(act, R.id.tvTreatDesc));
        GridView grid = act.findViewById(R.id.gvImg);
        assertEquals(2, grid.getCount());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent viewer = shadowOf(act).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("image_index", -1));
        assertEquals(medias.get(1).getUrl(), viewer.getStringArrayListExtra("imgArrayList").get(1));
    }
}
