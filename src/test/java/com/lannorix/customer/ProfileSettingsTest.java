/*
 * Drives the profile screens end to end under Robolectric against the test server that AppTestCase
 * provides. The flows covered are first profile entry, viewing and editing the profile, the head
 * photo from camera or album, the city, the reminder, feedback and logout. Helpers register users,
 * click title buttons and fill dialogs. serverUser reads the user back from the server, so each
 * check is against what was actually kept rather than what a screen shows. Saves reach the server
 * asynchronously through BasicRequestDao, so checks poll with waitFor. Images is a content
 * provider registered under MediaStore's authority so the album screen lists exactly one written
 * file.
 */
package com.lannorix.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.customer.activity.CityActivity;
import com.lannorix.customer.activity.EditUserInfoActivity;
import com.lannorix.customer.activity.FeedbackActivity;
import com.lannorix.customer.activity.LoginActivity;
import com.lannorix.customer.activity.MainActivity;
import com.lannorix.customer.activity.MenZhenRemindActivity;
import com.lannorix.customer.activity.SettingActivity;
import com.lannorix.customer.activity.UserInfoActivity;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.CityDomain;
import com.lannorix.customer.domain.UserInfo;
import com.lannorix.customer.domain.entity.EditUserEntity;
import com.lannorix.customer.http.send.BasicRequestDao;
import com.lannorix.customer.util.FileUtil;
import com.lannorix.customer.util.ImageLoader;
import com.lannorix.customer.util.ImageUtil;
import com.lannorix.customer.util.ReferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.List;

/** Profile view and edit, head photo, city, reminder, feedback and logout. */
public class ProfileSettingsTest extends AppTestCase {

    /**
     * Set by completeUser; the feedback test uses it to look up what the server stored under that
     * number.
     */
    private String mobile;

    /** A registered user whose profile has a name and birthday (no longer a first-time profile). */
    private String completeUser() {
        mobile = newMobile();
        String token = registerUser(mobile, "secret1");
        EditUserEntity entity = new EditUserEntity();
        entity.setToken(token);
        // The profile body is a JSON string; giving it a name and birthday makes the later edit
        // screen act on an existing profile, whose title button leads to settings rather than the
        // home page.
        entity.setCusBasic("{\"realName\":\"韩梅梅\",\"birthday\":\"1990-1-2\"}");
        // A one-element array lets the listener callback hand its answer back; waitFor polls until
        // that slot is non-null.
        String[] result = new String[1];
        new BasicRequestDao().editUserInfo(112, entity, listener(result));
        waitFor(() -> result[0] != null);
        return token;
    }

    /** Asks the server for the user (customer/op/info): "ok" (UserData then holds it) or the error. */
    private static String userInfo(String token) {
        String[] result = new String[1];
        new BasicRequestDao().getUserInfo(111, token, listener(result));
        waitFor(() -> result[0] != null);
        return result[0];
    }

    private static UserInfo serverUser(String token) {
        // Asserting "ok" first makes a failed fetch fail the test instead of returning whatever
        // UserData held before.
        assertEquals("ok", userInfo(token));
        return UserData.instance().getUser();
    }

    private static void titleButton(Activity act) {
        // The title bar's right button: saves the first profile, opens editing, leaves editing or
        // submits feedback, depending on the screen.
        act.findViewById(R.id.rightLayout).performClick();
    }

    private static void rename(Activity act, String name) {
        act.findViewById(R.id.tvName).performClick();
        // Clicking the name opens an AlertDialog whose custom view is the EditText; the shadow's
        // getView returns it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs queued main-looper work so the dialog's save has been handled before the caller
        // goes on.
        idleFor(0);
    }

    private static void chooseWomanAndBirthday(Activity act) {
        act.findViewById(R.id.rlSex).performClick();
        // The test later expects the server to hold sex "1" after this choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvWoman).performClick();
        act.findViewById(R.id.rlBirthday).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(1980, 4, 6);
        dialog.findViewById(R.id.tvConfirm).performClick();
    }

    @Test
    public void firstProfileRefusesDigitNameAndSavesOnTitleButton() {
        // A user with no name or birthday yet, so the edit screen runs as a first profile and
        // saves only on the title button.
        String token = registerUser(newMobile(), "secret1");
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        // A digits-only name is taken by the dialog but refused with a toast when saving.
        rename(edit, "12345");
        chooseWomanAndBirthday(edit);
        titleButton(edit);
        assertEquals("请输入正确的名字", ShadowToast.getTextOfLatestToast());
        rename(edit, "李雷");
        titleButton(edit);
        // Once the name is valid, saving moves on to the home page.
        assertEquals(MainActivity.class.getName(), waitForStarted(edit).getComponent().getClassName());
        UserInfo user = serverUser(token);
        assertEquals("李雷", user.getRealName());
        assertEquals("1", user.getSex());
        assertEquals("1980-5-6", user.getBirthday());
    }

    @Test
    public void profileFromHomePageShowsUserAndEachEditIsKept() {
        String token = completeUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llUser).performClick();
        UserInfoActivity info = launch(waitForStarted(main));
        assertEquals("韩梅梅", ((TextView) info.findViewById(R.id.tvName)).getText().toString());
        assertEquals("1990-1-2", ((TextView) info.findViewById(R.id.tvBirthday)).getText().toString());
        titleButton(info);
        EditUserInfoActivity edit = launch(waitForStarted(info));
        rename(edit, "韩梅");
        // In an existing profile each change is saved at once; the poll waits until the server
        // reports the new name.
        waitFor(() -> "韩梅".equals(serverUser(token).getRealName()));
        chooseWomanAndBirthday(edit);
        waitFor(() -> "1980-5-6".equals(serverUser(token).getBirthday()));
        assertEquals("1", serverUser(token).getSex());
        titleButton(edit);
        // On an existing profile the title button leads to SettingActivity.
        assertEquals(SettingActivity.class.getName(), waitForStarted(edit).getComponent().getClassName());
    }

    /** MediaStore's image table, listing the one image file a test wrote. */
    public static class Images extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test sets the path before
         * registering it.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The row always has three values: id, file path, bucket name. MatrixCursor rejects a
            // row whose length differs from the requested columns, so the album screen's query
            // must ask for exactly three columns in that order.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[] {1, path, "Camera"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // True tells the framework the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String keptFace(String token, String old) {
        String[] face = new String[1];
        // The lambda stores each fetched face and keeps polling until one is set and differs from
        // old; with old null, any face ends the wait.
        waitFor(() -> (face[0] = serverUser(token).getFace()) != null && !face[0].equals(old));
        return face[0];
    }

    private static Intent pickHead(Activity act, int source) {
        act.findViewById(R.id.rlHead).performClick();
        // source is the row of the head dialog to pick: tvCamera or tvPic.
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        // The intent the activity started for that choice, which the caller answers with a result.
        return waitForStarted(act);
    }

    @Test
    public void headPhotoFromCameraAndFromAlbumIsUploadedAndKept() throws Exception {
        String token = completeUser();
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        Intent camera = pickHead(edit, R.id.tvCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 64×64 bitmap returned under "data" plays the camera's thumbnail result.
        Bitmap shot = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        String cameraFace = keptFace(token, null);
        // The face is a URL on the test server; reading bytes from it shows the upload was stored,
        // not just the link.
        assertTrue(new URL(cameraFace).openStream().readAllBytes().length > 0);

        File image = new File(edit.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // PNG is lossless, so the quality value 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Images.path = image.getPath();
        // Registering under MediaStore.AUTHORITY makes the album screen's MediaStore queries reach
        // Images.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        Intent albumIntent = pickHead(edit, R.id.tvPic);
        Activity album = launch(albumIntent);
        GridView grid = album.findViewById(R.id.gridView);
        // Tapping the first cell's toggle picks that image; the album then finishes with its
        // result.
        grid.getChildAt(0).findViewById(R.id.toggle_button).performClick();
        assertTrue(album.isFinishing());
        // Hands the album's result code and intent to the edit screen as the system would.
        shadowOf(edit).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        // Passing the camera face as old waits for a different face, proving the album photo
        // replaced it.
        keptFace(token, cameraFace);
    }

    @Test
    public void imageLoaderShowsAndCachesAServerImage() {
        // The base URL ends in "api/"; the replacement points at a file served by the same server.
        String url = server.baseUrl().replace("api/", "files/doctor1.png");
        ImageView view = new ImageView(Robolectric.buildActivity(Activity.class).setup().get());
        String dir = new File(view.getContext().getCacheDir(), "img").getPath();
        new ImageLoader(view, 96, dir, 0).execute(url);
        waitFor(() -> view.getDrawable() != null);
        // The loaded image must also be in the cache directory passed to the loader.
        assertTrue(FileUtil.isCached(url, dir));
    }

    @Test
    public void scalingAnImageToItsOwnSizeKeepsItUsable() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Bitmap decoded = ImageUtil.decodeBytes(png.toByteArray(), -1, false);
        // Scaling to the bitmap's own size (96) must return a bitmap that is not recycled.
        assertFalse(ImageUtil.scaleBitmap(decoded, 96).isRecycled());
    }

    @Test
    public void metaDataSetAtRunTimeIsReadBack() {
        ReferenceUtils.setMetaData("channel", "hospital");
        assertEquals("hospital", ReferenceUtils.getMetaData("channel"));
    }

    @Test
    public void cityPickedFromServerListIsKept() {
        String token = completeUser();
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        edit.findViewById(R.id.rlCity).performClick();
        Intent intent = waitForStarted(edit);
        CityActivity city = launch(intent);
        ListView list = city.findViewById(R.id.lvCity);
        // Waits for at least two rows so item 1 exists; its name is read before the click.
        waitFor(() -> list.getAdapter().getCount() > 1);
        String name = ((CityDomain) list.getAdapter().getItem(1)).getCityName();
        shadowOf(list).performItemClick(1);
        assertTrue(city.isFinishing());
        // The result carries no data, yet the city label must show the picked name.
        shadowOf(edit).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(name, ((TextView) edit.findViewById(R.id.tvCity)).getText().toString());
        waitFor(() -> name.equals(serverUser(token).getCity()));
    }

    private SettingActivity settings() {
        // setup runs the lifecycle through resume so views and listeners exist.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void reminderChosenFromSettingsIsKept() {
        String token = completeUser();
        SettingActivity setting = settings();
        setting.findViewById(R.id.tvRemind).performClick();
        MenZhenRemindActivity remind = launch(waitForStarted(setting));
        // Picking this row is expected to store reminder "2" on the server.
        remind.findViewById(R.id.rlOneDay).performClick();
        // The left title button saves and then finishes the screen.
        remind.findViewById(R.id.LeftLayout).performClick();
        waitFor(remind::isFinishing);
        assertEquals("2", serverUser(token).getReRemind());

        // A save that cannot reach the server says so and keeps the saved choice.
        setting.findViewById(R.id.tvRemind).performClick();
        MenZhenRemindActivity again = launch(waitForStarted(setting));
        again.findViewById(R.id.rlThreeDay).performClick();
        // Points the app's base URL at an address that cannot be reached, so this save fails.
        System.setProperty("customer.baseUrl", "http://127.0.0.1:9/api/");
        again.findViewById(R.id.LeftLayout).performClick();
        waitFor(again::isFinishing);
        assertEquals(again.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());
        // The failed save leaves the stored choice at "2" rather than the three-day row just
        // picked.
        assertEquals("2", UserData.instance().getUser().getReRemind());
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() {
        completeUser();
        SettingActivity setting = settings();
        setting.findViewById(R.id.tvFeedback).performClick();
        FeedbackActivity feedback = launch(waitForStarted(setting));
        // Submitting with an empty text is refused with a toast.
        titleButton(feedback);
        assertEquals(feedback.getString(R.string.txt_feedback_is_null), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.etFeedback)).setText("提醒很及时");
        titleButton(feedback);
        String thanks = feedback.getString(R.string.txt_feedback_success);
        // Polls because the success dialog appears only after the server answers.
        waitFor(() -> thanks.equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
        // The server holds exactly one feedback entry for this user's mobile.
        assertEquals(List.of("提醒很及时"), server.feedback(mobile));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles so the dialog button's handler finishes the activity.
        idleFor(0);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void logoutOpensLoginAndTheOldTokenIsRefused() {
        String token = completeUser();
        SettingActivity setting = settings();
        // Logout first asks for confirmation in an AlertDialog.
        setting.findViewById(R.id.tvLoginout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals(LoginActivity.class.getName(), waitForStarted(setting).getComponent().getClassName());
        // Logout leaves the saved token as an empty string.
        assertEquals("", UserData.instance().getLoginToken());
        // Polls until the server answers the old token with "A002" instead of "ok".
        waitFor(() -> "A002".equals(userInfo(token)));
    }
}
