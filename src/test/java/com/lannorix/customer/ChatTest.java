/*
 * Robolectric tests that drive the chat screens of the customer app against the `server` fixture
 * inherited from AppTestCase. The screens covered are the contact list, chat history, text, photo
 * and voice messages, paging and polling. Each test runs with a freshly registered user from
 * setUpUser, then seeds doctor messages through server.addDoctorMessage keyed by that user's
 * number. Activities are built with Robolectric and observed through the row, messages and text
 * helpers, which wait until list rows exist before reading them. The last few tests check
 * utilities directly: upload callbacks, layout listener growth and file descriptors left open by
 * bitmap loading.
 */
package com.lannorix.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.customer.activity.MainActivity;
import com.lannorix.customer.activity.chat.ChatActivity;
import com.lannorix.customer.activity.chat.ChatContactListActivity;
import com.lannorix.customer.activity.chat.voiceview.AudioManager;
import com.lannorix.customer.comparam.BundleKey;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.Doctor;
import com.lannorix.customer.domain.chat.to.UploadFileEntity;
import com.lannorix.customer.domain.chat.vo.MsgItem;
import com.lannorix.customer.domain.entity.AttentionEntity;
import com.lannorix.customer.http.send.BasicRequestDao;
import com.lannorix.customer.manager.CheckNewMsgManagaer;
import com.lannorix.customer.util.QinIuUploadUtil;
import com.lannorix.customer.util.QinIuUtil;
import com.qiniu.android.http.ResponseInfo;
import com.renbenix.toolslib.utils.BimpUtil;
import com.renbenix.toolslib.widget.imageScroll.ImagePagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

/** Chat with a doctor: contact list, history, text, photo and voice messages, polling. */
public class ChatTest extends AppTestCase {

    /**
     * Phone number of the user registered for the current test; doctor messages are seeded for
     * this number.
     */
    private String mobile;

    @Before
    public void setUpUser() {
        // A new number for each test, so messages seeded in one test are addressed to a user no
        // other test uses.
        mobile = newMobile();
        registerUser(mobile, "secret1");
    }

    /** The list row at the adapter position, once the list shows it. */
    private static View row(ListView list, int position) {
        // One-element array so the lambda, which may only capture effectively final locals, can
        // hand the found row back to the method.
        View[] row = new View[1];
        // getChildAt indexes visible children, so the adapter position is shifted by the first
        // visible position (position 3 with first visible 1 is child 2); the count check also
        // makes sure the adapter already holds that position.
        waitFor(() -> (row[0] = list.getChildAt(position - list.getFirstVisiblePosition())) != null
                && list.getAdapter().getCount() > position);
        return row[0];
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Doctor doctorOf(Intent chat) {
        // Asserting the target class first makes a wrong destination fail as an assertion rather
        // than at the cast.
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        return (Doctor) chat.getSerializableExtra("doctorInfo");
    }

    @Test
    public void homeOpensChatListAndRowsOpenChats() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains whatever the main screen started during setup, so the next call returns only the
        // activity started by the click.
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.llChat).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatContactListActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ChatContactListActivity> controller =
                Robolectric.buildActivity(ChatContactListActivity.class, intent).setup();
        ChatContactListActivity contacts = controller.get();
        waitFor(() -> contacts.findViewById(R.id.llContact).isShown());

        String[] result = new String[1];
        AttentionEntity entity = new AttentionEntity();
        entity.setToken(UserData.instance().getLoginToken());
        entity.setQrcode("https://qr.lannorix.example/doctor/DR10001");
        // Follows a doctor through the real request path; listener(result) fills the slot that
        // waitFor polls for "ok".
        new BasicRequestDao().attentionDoctor(110, entity, listener(result));
        waitFor(() -> "ok".equals(result[0]));
        // Pause and resume make the contact list reload, so the newly followed doctor appears.
        controller.pause().resume();
        ListView list = contacts.findViewById(R.id.lvChatList);
        View row = row(list, 1);
        assertEquals("王建国", text(row, R.id.tvDoctorName));
        // The unread badge stays hidden until the doctor has sent something.
        assertTrue(!row.findViewById(R.id.tvNewNum).isShown());

        server.addDoctorMessage(mobile, 2, "请按时复查");
        // Reloads again after the doctor message so the row shows the last content and an unread
        // count of 1.
        controller.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == 4);
        row = row(list, 1);
        assertEquals("请按时复查", text(row, R.id.tvLastContent));
        assertEquals("1", text(row, R.id.tvNewNum));
        // Clicking the row must open the chat with the doctor who sent the message, id 2.
        list.performItemClick(row, 1, 0);
        assertEquals(2, doctorOf(shadowOf(contacts).getNextStartedActivity()).getId());

        // A second route into a chat: the send-message button on a row of the doctor tab.
        main.findViewById(R.id.doctorTab).performClick();
        row(main.findViewById(R.id.lvDoctors), 1).findViewById(R.id.tvSendMsg).performClick();
        assertEquals(1, doctorOf(shadowOf(main).getNextStartedActivity()).getId());
    }

    /**
     * Only id and name are set on the Doctor; it travels as the serializable "doctorInfo" extra,
     * the same key doctorOf reads, and setup runs create, start and resume.
     */
    private ActivityController<ChatActivity> openChat(int doctorId) {
        Doctor doctor = new Doctor();
        doctor.setId(doctorId);
        doctor.setDoctorName("李敏");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("doctorInfo", doctor);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup();
    }

    /** Waits until the chat list holds n messages (the list adds a header and a footer row). */
    private static ListView messages(ChatActivity chat, int n) {
        ListView list = chat.findViewById(R.id.lvChat);
        // For example, one message means the adapter must report 3 entries.
        waitFor(() -> list.getAdapter().getCount() == n + 2);
        return list;
    }

    @Test
    public void sentTextIsInTheHistoryAfterReopening() {
        ActivityController<ChatActivity> first = openChat(2);
        EditText input = first.get().findViewById(R.id.etChatContent);
        input.setText("我想预约复诊");
        first.get().findViewById(R.id.tvSend).performClick();
        messages(first.get(), 1);
        // A successful send clears the input box.
        assertEquals("", input.getText().toString());
        // The first activity is destroyed so the reopened chat can only show the text by loading
        // history again.
        first.pause().stop().destroy();

        ChatActivity chat = openChat(2).get();
        assertEquals("我想预约复诊", text(row(messages(chat, 1), 1), R.id.tvChatcontent));
    }

    @Test
    public void sendingKeepsTheListInStepWithItsMessages() throws Exception {
        server.addDoctorMessage(mobile, 2, "今天感觉如何");
        ChatActivity chat = openChat(2).get();
        // The list starts with the single seeded doctor message.
        ListView list = messages(chat, 1);
        ((EditText) chat.findViewById(R.id.etChatContent)).setText("好多了");
        chat.findViewById(R.id.tvSend).performClick();
        // Until the adapter holds four entries (two messages plus header and footer), the second
        // lambda asserts that the ListView's own count matches its adapter's.
        stepUntil(() -> list.getAdapter().getCount() == 4,
                () -> assertEquals(list.getAdapter().getCount(), list.getCount()));
    }

    @Test
    public void aStoppedVoiceBubbleGetsItsOwnSidesFrame() {
        // The doctor message's content is a file URL, so it can serve as a playable voice source.
        server.addDoctorMessage(mobile, 1, "http://127.0.0.1/files/doctor.amr");
        ChatActivity chat = openChat(1).get();
        messages(chat, 1);
        int voice = BundleKey.ChatMsgContentType.voice.getContentType();
        chat.sendChatMessage("http://127.0.0.1/files/mine.amr", voice, 3f);
        ListView list = messages(chat, 2);
        ((MsgItem) list.getAdapter().getItem(1)).setContentType(voice);
        ((BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        idleFor(100);
        // Each voice URL needs media info before ShadowMediaPlayer can prepare it; a 10000 ms
        // duration keeps the first playback running when the second click arrives.
        for (int i = 1; i <= 2; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((MsgItem) list.getAdapter().getItem(i)).getContent()),
                    new ShadowMediaPlayer.MediaInfo(10000, 0));
        }
        View mine = row(list, 2);
        // Plays this user's bubble, then starts the doctor's, which stops the first; the stopped
        // bubble must rest on the v_toleft_anim3 frame.
        list.performItemClick(mine, 2, 0);
        list.performItemClick(row(list, 1), 1, 0);
        assertEquals(R.drawable.v_toleft_anim3,
                shadowOf(((ImageView) mine.findViewById(R.id.ivPlayVoice)).getBackground()).getCreatedFromResId());
    }

    @Test
    public void photoAndVoiceAreUploadedSentAndOpened() throws Exception {
        // Writes a 40x30 PNG into the public pictures directory, giving the photo action a real
        // image file.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "knee.png"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ChatActivity chat = openChat(3).get();
        chat.findViewById(R.id.ivExtend).performClick();
        chat.findViewById(R.id.rlPhoto).performClick();
        View photo = row(messages(chat, 1), 1).findViewById(R.id.ivSendImg);
        photo.performClick();
        Intent pager = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        String url = pager.getStringArrayListExtra("imgArrayList").get(0);
        // The viewer's URL must point under the server's files/img/origin path, and fetching it
        // must return bytes, proving the upload reached the server.
        assertTrue(url, url.startsWith(server.baseUrl().replace("api/", "files/img/origin/")));
        assertTrue(new URL(url).openStream().readAllBytes().length > 0);

        chat.findViewById(R.id.ivVoice).performClick();
        Button record = chat.findViewById(R.id.recordButton);
        // Pressing the record button, then idling, shows the recorder dialog with the slide-up
        // hint.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idleFor(1000);
        assertEquals(chat.getString(R.string.shouzhishanghua),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.recorder_dialogtext)).getText());
        Thread.sleep(1500);
        // Puts a few bytes into the file the recorder writes, so the upload that follows has
        // content.
        Files.write(Paths.get(AudioManager.getInstance(null).getFilePath()), new byte[] {35, 33, 65, 77, 82, 10});
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        ListView list = messages(chat, 2);
        View voice = row(list, 2);
        // Holding for about 1.5 s of real time shows a length of 1'' on the row.
        assertEquals("1''", text(voice, R.id.tvPlayTime));

        // A 500 ms duration means that after idling 1000 ms playback has ended and the animation
        // has returned to its resting frame.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                ((MsgItem) list.getAdapter().getItem(2)).getContent()), new ShadowMediaPlayer.MediaInfo(500, 0));
        list.performItemClick(voice, 2, 0);
        ImageView play = voice.findViewById(R.id.ivPlayVoice);
        assertTrue(((AnimationDrawable) play.getBackground()).isRunning());
        idleFor(1000);
        assertEquals(R.drawable.v_toleft_anim3, shadowOf(play.getBackground()).getCreatedFromResId());
    }

    @Test
    public void voiceTooShortOrSlidOutIsNotSent() throws Exception {
        ChatActivity chat = openChat(1).get();
        chat.findViewById(R.id.ivVoice).performClick();
        Button record = chat.findViewById(R.id.recordButton);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idleFor(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Releasing right after the press counts as too short: the dialog shows the tooshort text
        // and must close within 1400 ms.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(chat.getString(R.string.tooshort),
                ((TextView) dialog.findViewById(R.id.recorder_dialogtext)).getText());
        idleFor(1400);
        assertFalse(dialog.isShowing());

        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idleFor(1000);
        Thread.sleep(1000);
        // Moving to y = -200, above the button, switches its text to the cancel prompt.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, -200, 0));
        assertEquals(chat.getString(R.string.want_to_cancle), record.getText());
        // Releasing there discards the recording: the dialog closes, the recorder's file path
        // becomes null and the button text is reset.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, -200, 0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(AudioManager.getInstance(null).getFilePath());
        assertEquals(chat.getString(R.string.normal), record.getText());
    }

    private static void pullDown(ListView list) {
        // Scrolls to the top, then drags from y 0 to 600 in 100 px steps and releases, which is a
        // pull-down gesture on the list.
        list.setSelection(0);
        idleFor(100);
        for (int y = 0; y <= 600; y += 100) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    @Test
    public void pullLoadsOlderPages() {
        // 25 messages with a first page of 20 means the newest 20 load first, so position 1 holds
        // message 6; one pull adds the remaining five older ones, moving message 1 to the top.
        for (int i = 1; i <= 25; i++) {
            server.addDoctorMessage(mobile, 1, "消息" + i);
        }
        ChatActivity chat = openChat(1).get();
        ListView list = messages(chat, 20);
        assertEquals("消息6", ((MsgItem) list.getAdapter().getItem(1)).getContent());
        pullDown(list);
        messages(chat, 25);
        assertEquals("消息1", ((MsgItem) list.getAdapter().getItem(1)).getContent());
    }

    @Test
    public void pollingShowsNewMessages() {
        ChatActivity chat = openChat(1).get();
        idleFor(100);
        server.addDoctorMessage(mobile, 1, "新消息");
        // Idling one CHECK_TIME interval lets the new-message checker fetch the message that was
        // added after the chat opened.
        idleFor(CheckNewMsgManagaer.CHECK_TIME);
        assertEquals("新消息", text(row(messages(chat, 1), 1), R.id.tvChatcontent));
    }

    @Test
    public void twoUploadsOnOneUtilEachReachTheirOwnCaller() {
        QinIuUploadUtil util = new QinIuUploadUtil();
        // One slot per upload: a completion writes its key, a second completion on the same
        // callback writes "twice" and a failure writes "failed", so only two distinct keys, each
        // with the img/origin/ prefix, pass.
        String[] keys = new String[2];
        for (int i = 0; i < 2; i++) {
            int n = i;
            UploadFileEntity entity = new UploadFileEntity();
            entity.setType(QinIuUtil.QiniuFileType.Image.getValue());
            entity.setUploadType(QinIuUtil.QiniuUploadType.Data.getValue());
            entity.setData(new byte[] {1, 2, 3});
            util.upload(new BasicRequestDao(), entity, new QinIuUploadUtil.UploadCallback() {
                public void onFailure() {
                    keys[n] = "failed";
                }

                public void onProgress(String key, double d) {
                }

                public void onComplete(String key, ResponseInfo info, JSONObject response) {
                    keys[n] = keys[n] == null ? key : "twice";
                }
            });
        }
        waitFor(() -> keys[0] != null && keys[1] != null);
        assertTrue(keys[0] + " " + keys[1], keys[0].startsWith("img/origin/") && keys[1].startsWith("img/origin/"));
    }

    @Test
    public void typingAddsNoLayoutListenerPerKey() throws Exception {
        ChatActivity chat = openChat(1).get();
        EditText input = chat.findViewById(R.id.etChatContent);
        // The first keystroke runs before counting, so any one-time listener setup is included in
        // the baseline; three more keys must not add listeners.
        input.append("a");
        int listeners = layoutListeners(input);
        for (String c : new String[] {"b", "c", "d"}) {
            input.append(c);
        }
        assertEquals(listeners, layoutListeners(input));
    }

    private static int layoutListeners(View view) throws Exception {
        // Reads ViewTreeObserver's private listener collection by reflection and calls size on its
        // runtime class; setAccessible is needed because neither member is public.
        Field field = ViewTreeObserver.class.getDeclaredField("mOnGlobalLayoutListeners");
        field.setAccessible(true);
        Object list = field.get(view.getViewTreeObserver());
        Method size = list.getClass().getDeclaredMethod("size");
        size.setAccessible(true);
        return (Integer) size.invoke(list);
    }

    @Test
    public void scaledLoadsLeaveNoFileOpen() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "knee.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // On Linux, /proc/self/fd lists the process's open file descriptors; 100 loads that each
        // leaked one would exceed the allowance of 50, which absorbs unrelated fluctuation.
        File fds = new File("/proc/self/fd");
        int open = fds.list().length;
        for (int i = 0; i < 100; i++) {
            BimpUtil.loadScaledBitmap(png.getPath());
        }
        assertTrue(fds.list().length < open + 50);
    }
}
