/*
 * Drives the main screen against the test server from AppTestCase to cover scanning a doctor's QR
 * code, joining that doctor, paging the doctor list, reading system and doctor messages, opening
 * space articles, and checking that list adapters clear reused rows. Most tests first register or
 * log in a user so that later requests carry a stored token. They then build MainActivity, click
 * its views, and hand activity results back by hand with receiveResult. Replies arrive
 * asynchronously, so each step waits on a visible effect, such as a toast, a row count or a
 * started activity, before it asserts.
 */
package com.lannorix.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lannorix.customer.activity.AddDoctorInfoActivity;
import com.lannorix.customer.activity.DoctorInfoActivity;
import com.lannorix.customer.activity.MainActivity;
import com.lannorix.customer.activity.MipcaActivityCapture;
import com.lannorix.customer.activity.SystemNewsInfoActivity;
import com.lannorix.customer.adapter.DoctorAdapter;
import com.lannorix.customer.adapter.DoctorSpaceAdapter;
import com.lannorix.customer.adapter.IfuSpaceAdapter;
import com.lannorix.customer.adapter.NewsAdapter;
import com.lannorix.customer.activity.TemplateInfoActivity;
import com.lannorix.customer.comparam.AppManager;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.Doctor;
import com.lannorix.customer.domain.SystemNews;
import com.lannorix.customer.domain.entity.AttentionEntity;
import com.lannorix.customer.domain.entity.LoginEntity;
import com.lannorix.customer.domain.space.IfuSpaceBean;
import com.lannorix.customer.http.send.BasicRequestDao;
import com.lannorix.customer.util.MD5Utils;
import com.lannorix.customer.view.LoadDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home page messages, scanning and joining a doctor, my doctors, and the space articles. */
public class HomeDoctorsSpaceTest extends AppTestCase {

    /**
     * The scanned text that both scan tests expect to resolve to the doctor whose name and
     * hospital they assert.
     */
    private static final String QR_LI_MIN = "https://qr.lannorix.example/doctor/DR10002";

    /**
     * The setup step runs create, start and resume. The started activity is then drained, because
     * a fresh user's main screen starts the profile editor on its own. Later
     * getNextStartedActivity calls therefore see only starts that the test's own clicks cause.
     */
    private static MainActivity mainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).getNextStartedActivity();
        return main;
    }

    /**
     * Logs in through the request layer rather than the login screen. The password is sent as an
     * MD5 hash, because that is the form the entity carries here. The one-element array is filled
     * by the listener, and waiting until it is non-null holds the test until the reply is in.
     */
    private static void login(String mobile) {
        LoginEntity entity = new LoginEntity();
        entity.setLoginName(mobile);
        entity.setPassword(MD5Utils.md5("123456"));
        String[] result = new String[1];
        new BasicRequestDao().login(100, entity, listener(result));
        waitFor(() -> result[0] != null);
    }

    /** The rows that a list shows now, header and footer rows left out. */
    private static List<View> rows(ListView list) {
        // Lets pending tasks run first so that the child views reflect the adapter's latest data.
        idleFor(100);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Child i sits at adapter position firstVisible + i. Only positions in the range
            // [headers, count - footers) are kept. For example, with one header, one footer and
            // ten doctors the count is 12, so positions 1 to 10 are returned.
            int position = list.getFirstVisiblePosition() + i;
            if (position >= list.getHeaderViewsCount() && position < list.getCount() - list.getFooterViewsCount()) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /**
     * Assumes the id names a TextView inside the row, otherwise the cast throws.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** An NV21 preview frame whose luminance shows the QR code of the text. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        // The matrix is encoded at the preview size, so each frame pixel maps to one matrix cell.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        // NV21 holds width*height luma bytes followed by width*height/2 interleaved chroma bytes.
        // A 640x480 frame therefore takes 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            // Inside the luma plane, index i maps to x = i % width and y = i / width. A dark cell
            // becomes 0 and a light cell becomes 255. Every chroma byte is 128, which leaves the
            // colour neutral, so only the luminance carries the code.
            frame[i] = (byte) (i >= width * height ? 128 : code.get(i % width, i / width) ? 0 : 255);
        }
        return frame;
    }

    @Test
    public void scanningADoctorsQrCodeOpensTheDoctorPage() throws Exception {
        // A freshly registered user gives a logged-in main screen with no doctors yet.
        registerUser(newMobile(), "secret1");
        MainActivity main = mainScreen();
        main.findViewById(R.id.llQRCode).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        MipcaActivityCapture capture = launch(scan);
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        // A Robolectric SurfaceView never creates its surface by itself. The fake holder's
        // callbacks are therefore fired by hand, so that the capture screen reacts as if its
        // preview surface had appeared.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
        // Iterates over a copy so that a callback which adds or removes holder callbacks cannot
        // disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // The capture activity's private camera field is read by reflection to reach the camera
        // whose shadow can feed preview frames.
        Field field = MipcaActivityCapture.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        // The frame must match the configured preview size, or the decoder would read the buffer
        // with the wrong stride.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Hands the synthetic frame to the camera's preview callback as if the hardware had
        // produced it. A successful decode is then expected to finish the capture activity.
        shadowOf(camera).invokePreviewCallback(qrFrame(QR_LI_MIN, size.width, size.height));
        waitFor(capture::isFinishing);

        // Robolectric does not deliver a finished activity's result by itself. The capture
        // screen's result code and intent are forwarded to the main screen's onActivityResult by
        // hand.
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        DoctorInfoActivity page = launch(waitForStarted(main));
        assertEquals("李敏", ((TextView) page.findViewById(R.id.tvName)).getText().toString());
        assertEquals("申江中心医院", ((TextView) page.findViewById(R.id.tvHospital)).getText().toString());

        // The second result carries text that matches no doctor. The main screen must show the
        // not-found toast and start nothing.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "https://example.com/x"));
        waitFor(() -> "未找到该医生".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void joiningADoctorPutsHimAmongMyDoctors() {
        registerUser(newMobile(), "secret1");
        MainActivity main = mainScreen();
        // The prompt shown to users without a doctor is the parent of the go icon. It must appear
        // first, so that the later check that it is hidden proves that joining changed it.
        View prompt = (View) main.findViewById(R.id.icGo).getParent();
        waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.llQRCode).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        // The camera is skipped here, and the scan result is delivered directly with the doctor's
        // QR text.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", QR_LI_MIN));
        DoctorInfoActivity page = launch(waitForStarted(main));
        page.findViewById(R.id.tvGroup).performClick();
        AddDoctorInfoActivity add = launch(shadowOf(page).getNextStartedActivity());
        add.findViewById(R.id.tv03).performClick();
        // Submitting the application opens a confirmation AlertDialog.
        add.findViewById(R.id.rightLayout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the latest dialog is neither the loading dialog nor the confirmation, which
        // means the reply's result dialog is up. Its positive button then makes the add screen
        // open the doctor page again.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof LoadDialog) && ShadowDialog.getLatestDialog() != confirm);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DoctorInfoActivity again = launch(waitForStarted(add));
        assertEquals("李敏", ((TextView) again.findViewById(R.id.tvName)).getText().toString());

        main.findViewById(R.id.doctorTab).performClick();
        ListView doctors = main.findViewById(R.id.lvDoctors);
        // After joining, the doctor list must hold exactly one row, and the home prompt must be
        // hidden.
        waitFor(() -> rows(doctors).size() == 1);
        assertEquals("李敏", text(rows(doctors).get(0), R.id.tvName));
        assertEquals(View.GONE, prompt.getVisibility());
        // Asking to join a doctor who is already this user's doctor must only toast and must start
        // nothing.
        again.findViewById(R.id.tvGroup).performClick();
        assertEquals("该医生已经是您的主治医生了,无需申请入组", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /**
     * Sends a down, move and up sequence at x = 10, 10 ms apart, dragging from y = from to y = to.
     * The tests use a downward drag from the top of the list to make it reload its first page.
     */
    private static void pull(ListView list, float from, float to) {
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, to, 0));
    }

    @Test
    public void myDoctorsPageForwardAndBack() {
        // A fixture account on the server that has more doctors than one page holds.
        login("13800138001");
        MainActivity main = mainScreen();
        main.findViewById(R.id.doctorTab).performClick();
        ListView doctors = main.findViewById(R.id.lvDoctors);
        // Ten doctors plus the header row and the footer row make 12. The first doctor is
        // therefore item 1, not item 0.
        waitFor(() -> doctors.getAdapter().getCount() == 10 + 2);
        assertEquals("王建国", ((Doctor) doctors.getAdapter().getItem(1)).getDoctorName());
        ImageView face = rows(doctors).get(0).findViewById(R.id.ivHead);
        // getCreatedFromResId returns -1 for a drawable that was not built from a resource. The
        // check therefore waits until the downloaded photo has replaced any placeholder.
        waitFor(() -> face.getDrawable() != null && shadowOf(face.getDrawable()).getCreatedFromResId() == -1);

        // Clicking the footer loads page two. That page replaces the list rather than appending to
        // it, so the count drops to 1 + 2.
        doctors.findViewById(R.id.xlistview_footer_content).performClick();
        waitFor(() -> doctors.getAdapter().getCount() == 1 + 2);
        assertEquals("许敏", ((Doctor) doctors.getAdapter().getItem(1)).getDoctorName());
        // Pulling down reloads page one, which brings the count back to ten doctors plus the two
        // extra rows.
        pull(doctors, 10, 400);
        waitFor(() -> doctors.getAdapter().getCount() == 10 + 2);
    }

    @Test
    public void readingSystemAndDoctorMessagesAndOpeningThem() {
        registerUser(newMobile(), "secret1");
        // Binds the user to a doctor directly through the request layer, so that the doctor
        // message list has content for this user.
        AttentionEntity join = new AttentionEntity();
        join.setToken(UserData.instance().getLoginToken());
        join.setQrcode("DR10001");
        String[] result = new String[1];
        new BasicRequestDao().attentionDoctor(110, join, listener(result));
        waitFor(() -> result[0] != null);
        MainActivity main = mainScreen();
        ListView news = main.findViewById(R.id.lvData);
        waitFor(() -> news.getCount() == 3);
        assertEquals("门诊时间调整通知", text(rows(news).get(0), R.id.tvNewsTitle));
        // The first message is plain text, so its page shows the content view. The second message
        // is a link, so its page loads the server's web page into the WebView.
        rows(news).get(0).performClick();
        SystemNewsInfoActivity text = launch(shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, text.findViewById(R.id.tvMsgContent).getVisibility());
        rows(news).get(1).performClick();
        SystemNewsInfoActivity web = launch(shadowOf(main).getNextStartedActivity());
        assertEquals(server.baseUrl().replace("api/", "pages/winter-care"),
                shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());

        // Switching to doctor messages replaces the list with that doctor's single message.
        main.findViewById(R.id.llDoctorRelease).performClick();
        waitFor(() -> news.getCount() == 1);
        assertEquals("您有新的随访问卷", text(rows(news).get(0), R.id.tvNewsTitle));
        // Opening that message starts the template screen with the message's point id. It also
        // records the message's doctor as the current doctor in AppManager.
        rows(news).get(0).performClick();
        Intent template = shadowOf(main).getNextStartedActivity();
        assertEquals(TemplateInfoActivity.class.getName(), template.getComponent().getClassName());
        assertEquals(12, template.getIntExtra("pointId", 0));
        assertEquals(1, AppManager.getDoctorId());
    }

    @Test
    public void eachSpaceArticleOpensItsPage() {
        registerUser(newMobile(), "secret1");
        MainActivity main = mainScreen();
        main.findViewById(R.id.spaceTab).performClick();
        ListView space = main.findViewById(R.id.lvSpace);
        // The space list must show exactly four article rows.
        List<View> rows = rows(space);
        assertEquals(4, rows.size());
        for (View row : rows) {
            row.performClick();
            // Each click's start is consumed here, so the next iteration sees only the start
            // caused by the next row.
            Intent intent = shadowOf(main).getNextStartedActivity();
            SystemNews article = (SystemNews) intent.getSerializableExtra("userInfo");
            SystemNewsInfoActivity page = launch(intent);
            assertEquals(text(row, R.id.tvNewsTitle), article.getMsgTitle());
            // The article's content field holds the address that its page loads into the WebView.
            assertEquals(article.getMsgContent(), shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
        }
    }

    /** Binds item 0 into a new row, waits for its picture (if any), then binds item 1 into that row. */
    private static View reuse(BaseAdapter adapter, int picture) {
        // A null convertView makes the adapter inflate a fresh row for item 0. A picture id of 0
        // means there is no image to wait for.
        View row = adapter.getView(0, null, null);
        if (picture != 0) {
            ImageView image = row.findViewById(picture);
            waitFor(() -> image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == -1);
        }
        // Passing the used row as convertView makes the adapter recycle it for item 1. Any text or
        // image left over from item 0 would then still show.
        return adapter.getView(1, row, null);
    }

    @Test
    public void aReusedRowShowsNothingOfItsPreviousItem() {
        // A bare Activity is enough to serve as the adapters' context.
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        String picture = server.baseUrl().replace("api/", "files/sys.png");
        SystemNews message = new SystemNews();
        message.setMsgTitle("门诊时间调整通知");
        message.setMsgSubTitle("周五下午停诊");
        message.setFace(picture);
        // The second item is a blank SystemNews, so every field bound from it is empty. The
        // concatenated texts equal "" only if both views were cleared.
        List<SystemNews> messages = Arrays.asList(message, new SystemNews());
        View row = reuse(new NewsAdapter(act, messages), 0);
        assertEquals("", text(row, R.id.tvNewsTitle) + text(row, R.id.tvNewsDesc));
        row = reuse(new DoctorSpaceAdapter(act, messages), R.id.ivNewsType);
        assertEquals("", text(row, R.id.tvNewsTitle) + text(row, R.id.tvNewsDesc));
        ImageView icon = row.findViewById(R.id.ivNewsType);
        // With no picture, the space adapter falls back to the ifu_space_bg resource instead of
        // keeping item 0's downloaded image.
        assertEquals(R.drawable.ifu_space_bg, shadowOf(icon.getDrawable()).getCreatedFromResId());

        Doctor doctor = new Doctor();
        doctor.setPosition("主任医师");
        doctor.setHospital("申江中心医院");
        doctor.setDoctorDesc("擅长关节置换");
        row = reuse(new DoctorAdapter(act, Arrays.asList(doctor, new Doctor())), 0);
        assertEquals("", text(row, R.id.tvPosition) + text(row, R.id.tvHospital) + text(row, R.id.tvIntroduce));

        IfuSpaceBean article = new IfuSpaceBean();
        article.setTitle("冬季关节护理");
        article.setSubTitle("注意保暖");
        article.setPicUrl(picture);
        row = reuse(new IfuSpaceAdapter(act, Arrays.asList(article, new IfuSpaceBean()), 1), R.id.ivSpaceType);
        assertEquals("", text(row, R.id.tvSpaceTitle) + text(row, R.id.tvSpaceDesc));
        // The article adapter must leave no image at all for an item without a picture URL.
        assertNull(((ImageView) row.findViewById(R.id.ivSpaceType)).getDrawable());
    }
}
