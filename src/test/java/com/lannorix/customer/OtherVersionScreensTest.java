/*
 * Exercises the welcome animation and its routing, the settings actions (disclaimer, logout, cache
 * clearing, update download and install), password change, the area picker, and submitting a
 * doctor application with photo uploads. Results are checked against the test server from
 * AppTestCase. In one test they are also checked against a throwaway local HttpServer that sends a
 * body with no length. The add-doctor tests share a path: fetch the doctor by QR code, open the
 * doctor page, open the add screen, pick photos, confirm, then read the saved record back from the
 * server.
 */
package com.lannorix.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.webkit.WebView;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.customer.activity.LoginActivity;
import com.lannorix.customer.activity.MainActivity;
import com.lannorix.customer.activity.login.ChangePasswordActivity;
import com.lannorix.customer.activity.mydoctor.AddDoctorInfoActivity;
import com.lannorix.customer.activity.register.WebViewActivity;
import com.lannorix.customer.activity.userinfo.AccountSetActivity;
import com.lannorix.customer.activity.userinfo.CityActivity;
import com.lannorix.customer.activity.userinfo.DoctorInfoActivity;
import com.lannorix.customer.activity.userinfo.SettingActivity;
import com.lannorix.customer.activity.welcome.NewUserGuideActivity;
import com.lannorix.customer.photo.util.FileUtils;
import com.lannorix.customer.activity.welcome.WelcomeActivity;
import com.lannorix.customer.data.AreaData;
import com.lannorix.customer.data.DoctorData;
import com.lannorix.customer.data.TemplateRecordData;
import com.lannorix.customer.data.UpdateApkInfoData;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.AreaDomain;
import com.lannorix.customer.domain.DescMedias;
import com.lannorix.customer.domain.GridImage;
import com.lannorix.customer.http.send.BasicRequestDao;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The other version's welcome, guide, disclaimer, settings, account, area and add-doctor screens. */
public class OtherVersionScreensTest extends AppTestCase {

    private static void type(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    /**
     * Logs in through the screen and returns the class it goes on to start.
     */
    private String login(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etAccountName, mobile);
        type(login, R.id.etAccountPwd, password);
        login.findViewById(R.id.tvLogin).performClick();
        return waitForStarted(login).getComponent().getClassName();
    }

    private String startFromWelcome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome image's background must be an animation.
        assertTrue(((ImageView) welcome.findViewById(R.id.ivWelcome)).getBackground() instanceof AnimationDrawable);
        // Runs the looper for 2100 ms so that the welcome screen's delayed routing is reached.
        idleFor(2100);
        return waitForStarted(welcome).getComponent().getClassName();
    }

    @Test
    public void firstStartShowsGuideLaterStartsLogInByThemselves() {
        assertEquals(NewUserGuideActivity.class.getName(), startFromWelcome());
        // Showing the guide once marks it as seen, so the next start goes to login instead of the
        // guide.
        Robolectric.buildActivity(NewUserGuideActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), startFromWelcome());

        String mobile = newMobile();
        registerUser(mobile, "secret1");
        assertEquals(MainActivity.class.getName(), login(mobile, "secret1"));
        // With a token the server rejects, the welcome screen still reaches the main screen. The
        // stored token must also have been replaced by a new one.
        UserData.instance().setLoginToken("expired");
        assertEquals(MainActivity.class.getName(), startFromWelcome());
        assertNotEquals("expired", UserData.instance().getLoginToken());
    }

    /**
     * Registers a user first so that settings actions have a session to work on.
     */
    private SettingActivity settings() {
        registerUser(newMobile(), "secret1");
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void disclaimerLoadsTheServersPage() throws Exception {
        SettingActivity setting = settings();
        setting.findViewById(R.id.tvFree).performClick();
        WebViewActivity page = launch(shadowOf(setting).getNextStartedActivity());
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The WebView must load the server's disclaimer path under the API base address.
        assertEquals(server.baseUrl() + "common/disclaimer", url);
        // Fetches that address to prove that the page really holds the disclaimer text.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("免责声明"));
        }
    }

    @Test
    public void logoutFromSettingsEndsTheSession() {
        SettingActivity setting = settings();
        String token = UserData.instance().getLoginToken();
        setting.findViewById(R.id.tvLoginout).performClick();
        // The confirm button belongs to the shared dialog layout from the tools library.
        ShadowDialog.getLatestDialog().findViewById(com.renbenix.toolslib.R.id.btnDialogConfirm).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStarted(setting).getComponent().getClassName());
        String[] result = new String[1];
        // The token saved before logout must now be answered with A002 by the user-info request,
        // which shows that the session ended on the server as well.
        new BasicRequestDao().getUserInfo(111, token, listener(result));
        waitFor(() -> "A002".equals(result[0]));
    }

    @Test
    public void clearCacheEmptiesTheCacheFolders() throws Exception {
        SettingActivity setting = settings();
        // One file is placed in the app's picture cache folder and one in the context cache
        // directory. Clearing must remove both.
        File cached = new File(FileUtils.CACHE_PATH, "a.png");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[] {1});
        File appCached = new File(setting.getCacheDir(), "b.tmp");
        Files.write(appCached.toPath(), new byte[] {1});
        setting.findViewById(R.id.tvClearData).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvMan).performClick();
        // The cache-cleared toast appears only after a delay, so the looper is run past it.
        idleFor(2100);
        assertEquals("缓存已清理", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        assertFalse(appCached.exists());
    }

    @Test
    public void newVersionIsOfferedDownloadedAndInstalled() throws Exception {
        SettingActivity setting = settings();
        // The new-version marker appears once the update check finds a newer release on the
        // server.
        waitFor(() -> setting.findViewById(R.id.ivNewVersion).getVisibility() == View.VISIBLE);
        setting.findViewById(R.id.rlVersion).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvUpdate).performClick();
        // Tapping update downloads the package and starts an ACTION_VIEW intent with the APK MIME
        // type.
        Intent install = waitForStarted(setting);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Even after idling, no second install intent may follow.
        idleFor(100);
        assertNull(shadowOf(setting).getNextStartedActivity());
        // The saved file must match, byte for byte, the package the server serves.
        byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
        try (InputStream in = new URL(server.baseUrl().replace("api/", "files/customer-1.1.0.apk")).openStream()) {
            assertTrue(java.util.Arrays.equals(in.readAllBytes(), apk));
        }

        // A file under 100 bytes, sent without a length, downloads as well.
        HttpServer small = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        small.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(new byte[] {'P', 'K'});
            ex.close();
        });
        small.start();
        setting.findViewById(R.id.rlVersion).performClick();
        // Waits for the fresh update dialog, not the one from the first download.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        // Points the stored update info at the small server before tapping update, so the download
        // reads the two-byte body.
        UpdateApkInfoData.instance().getUpdateApkInfo().setDownloadUrl("http://127.0.0.1:" + small.getAddress().getPort() + "/small.apk");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvUpdate).performClick();
        // The downloaded file must hold exactly the two bytes sent.
        assertEquals(2, new File(waitForStarted(setting).getData().getPath()).length());
        small.stop(0);
    }

    @Test
    public void changePasswordRefusesWrongOldOneAndTheNewOneLogsIn() {
        String mobile = newMobile();
        registerUser(mobile, "secret1");
        AccountSetActivity account = Robolectric.buildActivity(AccountSetActivity.class).setup().get();
        account.findViewById(R.id.tvChangePwd).performClick();
        ChangePasswordActivity change = launch(shadowOf(account).getNextStartedActivity());
        type(change, R.id.etOldPwd, "wrong12");
        type(change, R.id.etNewPwd, "secret2");
        // A wrong old password is refused with the server's message, and the screen stays open.
        change.findViewById(R.id.btnCommint).performClick();
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.etOldPwd, "secret1");
        change.findViewById(R.id.btnCommint).performClick();
        // With the right old password, the change succeeds and the screen finishes. The new
        // password must then log in.
        waitFor(change::isFinishing);
        assertEquals(MainActivity.class.getName(), login(mobile, "secret2"));
    }

    @Test
    public void areaPickerDrillsDownAndReturnsTheLeaf() {
        registerUser(newMobile(), "secret1");
        CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
        ListView list = city.findViewById(R.id.lvCity);
        // The first level of the area list has four entries.
        waitFor(() -> list.getAdapter().getCount() == 4);
        // Tapping entry 2 loads that entry's children in place of the first level.
        shadowOf(list).performItemClick(2);
        waitFor(() -> "杭州市".equals(((AreaDomain) list.getAdapter().getItem(0)).getCityName()));
        // Tapping a child that has no further level returns RESULT_OK and stores the chosen area
        // in AreaData.
        shadowOf(list).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        assertEquals("宁波市", AreaData.getChangeArea().getCityName());
    }

    @Test
    public void addDoctorWithTwoPhotosKeepsThemOnTheServer() throws Exception {
        String token = registerUser(newMobile(), "secret1");
        putPictures("p0.png", "p1.png");
        AddDoctorInfoActivity add = openAddDoctor(token);
        GridView grid = add.findViewById(R.id.gvImg);
        // Position 0 is the add slot while the grid is empty. Choosing the gallery picks the two
        // pictures, which gives two image cells plus the add slot.
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPic).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 3);
        submitWhileLoading(add);

        String[] result = new String[1];
        // Reads back the user's template records. The first record must list the two photos, and
        // each photo's URL must return a non-empty body.
        new BasicRequestDao().getTemplateList(115, token, listener(result));
        waitFor(() -> result[0] != null);
        List<DescMedias> medias = TemplateRecordData.getRecordList().get(0).getDescMedias();
        assertEquals(2, medias.size());
        for (DescMedias media : medias) {
            try (InputStream in = new URL(media.getUrl()).openStream()) {
                assertTrue(in.readAllBytes().length > 0);
            }
        }
    }
    /** Puts small pictures where the gallery finds them. */
    private static void putPictures(String... names) throws Exception {
        // Writes 40x40 PNG files into the public Pictures folder.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static AddDoctorInfoActivity openAddDoctor(String token) {
        String[] result = new String[1];
        // Fetches the doctor by QR code, which fills DoctorData with that doctor. The doctor page
        // is then launched with the doctor as its extra, and its commit button opens the add
        // screen.
        new BasicRequestDao().qrcodeDoctorInfo(114, token, "DR10001", listener(result));
        waitFor(() -> result[0] != null);
        DoctorInfoActivity info = launch(new Intent(RuntimeEnvironment.getApplication(), DoctorInfoActivity.class)
                .putExtra("doctorInfo", DoctorData.getQrcodeDoctor()));
        info.findViewById(R.id.btnCommint).performClick();
        return launch(shadowOf(info).getNextStartedActivity());
    }

    private static void confirmSubmit(AddDoctorInfoActivity add) {
        add.findViewById(R.id.btnCommint).performClick();
        // Submitting asks first, and the tools library dialog's confirm button starts the upload.
        ShadowDialog.getLatestDialog().findViewById(com.renbenix.toolslib.R.id.btnDialogConfirm).performClick();
    }

    /** Submits, running the main looper task by task: the loading dialog stays up until the success dialog. */
    private static void submitWhileLoading(AddDoctorInfoActivity add) throws InterruptedException {
        confirmSubmit(add);
        // stepUntil runs the looper until the latest dialog's content starts with the success
        // text. After each step it asserts that the latest dialog is showing, so the loading
        // dialog may never close before the success dialog replaces it.
        stepUntil(() -> ShadowDialog.getLatestDialog().findViewById(com.renbenix.toolslib.R.id.tvDialogContent) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(com.renbenix.toolslib.R.id.tvDialogContent)).getText().toString().startsWith("提交成功"),
                () -> assertTrue(ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void addDoctorTellsOfAFailedUploadAndSendsTheRetry() throws Exception {
        String token = registerUser(newMobile(), "secret1");
        putPictures("knee.png");
        AddDoctorInfoActivity add = openAddDoctor(token);
        GridView grid = add.findViewById(R.id.gvImg);
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPic).performClick();
        // One gallery picture gives one image cell and the add slot, which has moved to position
        // 1. Tapping it again and choosing the camera adds a second photo at position 1.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        idleFor(10);
        grid.performItemClick(null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCamera).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 3);
        // Deleting the camera photo's file makes its upload fail, while the gallery picture still
        // uploads.
        assertTrue(new File(((GridImage) grid.getAdapter().getItem(1)).getPath()).delete());
        confirmSubmit(add);
        // uploadedCount is private, so it is read by reflection. The wait needs the failure toast
        // together with exactly one finished upload.
        Field uploaded = AddDoctorInfoActivity.class.getDeclaredField("uploadedCount");
        uploaded.setAccessible(true);
        waitFor(() -> "图片上传失败，请重新提交".equals(ShadowToast.getTextOfLatestToast()) && uploaded(uploaded, add) == 1);
        // After the failure, the loading dialog must be dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Tapping the photo opens a viewer. Its result, returned by hand, lists index 1 as
        // deleted, which removes the missing photo from the grid.
        grid.performItemClick(null, 1, 0);
        ArrayList<Integer> removed = new ArrayList<>(List.of(1));
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putIntegerArrayListExtra("imgDeleteArrayList", removed));
        submitWhileLoading(add);
        String[] result = new String[1];
        new BasicRequestDao().getTemplateList(115, token, listener(result));
        waitFor(() -> result[0] != null);
        // The retry must save only the one remaining photo for the record.
        assertEquals(1, TemplateRecordData.getRecordList().get(0).getDescMedias().size());
    }

    /**
     * Wraps the checked reflection error so that the read can be used inside a waitFor lambda.
     */
    private static int uploaded(Field field, Object act) {
        try {
            return field.getInt(act);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
