/*
 * Covers how the app starts and logs in: the welcome screen's routing by stored user and token,
 * the guide pager, registration with SMS codes, and login with good, wrong and unparsable replies.
 * It also covers closing every BaseFA screen at once, and the main screen's tabs, back-key prompt
 * and recreation. Each test builds its screen with Robolectric, performs clicks, and then checks
 * either the class of the next started activity or the latest toast.
 */
package com.lannorix.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import com.lannorix.customer.activity.EditUserInfoActivity;
import com.lannorix.customer.activity.LoginActivity;
import com.lannorix.customer.activity.MainActivity;
import com.lannorix.customer.activity.NewUserGuideActivity;
import com.lannorix.customer.activity.RegisterActivity;
import com.lannorix.customer.activity.WelcomeActivity;
import com.lannorix.customer.base.BaseFA;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.view.TabView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, guide, register, login and the main screen's tabs. */
public class LaunchFlowTest extends AppTestCase {

    /**
     * Runs the main looper for 1100 ms so that delayed routing posted by the welcome screen gets
     * to run. It then returns the class name of whatever the welcome screen started.
     */
    private String startFromWelcome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idleFor(1100);
        return waitForStarted(welcome).getComponent().getClassName();
    }

    @Test
    public void startWithoutUserOpensGuide() {
        // No user is stored, so the welcome screen sends the user to the guide.
        assertEquals(NewUserGuideActivity.class.getName(), startFromWelcome());
    }

    @Test
    public void startWithAcceptedTokenOpensMain() {
        registerUser(newMobile(), "secret1");
        assertEquals(MainActivity.class.getName(), startFromWelcome());
    }

    @Test
    public void startWithRefusedTokenOpensLogin() {
        registerUser(newMobile(), "secret1");
        // Replaces the stored token with one the server does not know. The welcome screen must
        // then route to login instead of the main screen.
        UserData.instance().setLoginToken("no-such-token");
        assertEquals(LoginActivity.class.getName(), startFromWelcome());
    }

    @Test
    public void guideHasThreePagesAndTheLastOpensLogin() {
        NewUserGuideActivity guide = Robolectric.buildActivity(NewUserGuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // A tap on the first page must start nothing. Only a tap on page index 2, the last of the
        // three pages, opens login.
        guide.findViewById(R.id.layout).performClick();
        assertNull(shadowOf(guide).getNextStartedActivity());
        pager.setCurrentItem(2);
        guide.findViewById(R.id.layout).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    private RegisterActivity registerScreen(String mobile) {
        RegisterActivity act = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) act.findViewById(R.id.etRegisterNumber)).setText(mobile);
        return act;
    }

    /**
     * Asks for a code, waits for the success toast, and checks that the test server recorded a
     * code for this number.
     */
    private void requestCode(RegisterActivity act, String mobile) {
        act.findViewById(R.id.tvVerfityCode).performClick();
        waitFor(() -> "获取验证码成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.lastCode(mobile));
    }

    @Test
    public void registerWithCodeStoresUserAndOpensMain() {
        String mobile = newMobile();
        RegisterActivity act = registerScreen(mobile);
        requestCode(act, mobile);
        TextView codeButton = act.findViewById(R.id.tvVerfityCode);
        // After a code is sent, the button switches to a countdown label.
        assertTrue(codeButton.getText().toString().startsWith("倒计时"));
        ((EditText) act.findViewById(R.id.etRegisterPwd)).setText("secret1");
        ((EditText) act.findViewById(R.id.etVerfityCode)).setText(server.lastCode(mobile));
        act.findViewById(R.id.tvRegister).performClick();
        assertEquals(MainActivity.class.getName(), waitForStarted(act).getComponent().getClassName());
        assertEquals(mobile, UserData.instance().getUser().getMobile());
        assertFalse(UserData.instance().getLoginToken().isEmpty());
    }

    @Test
    public void registerRefusesMissingOrWrongCodeAndShortPassword() {
        String mobile = newMobile();
        RegisterActivity act = registerScreen(mobile);
        ((EditText) act.findViewById(R.id.etRegisterPwd)).setText("secret1");
        ((EditText) act.findViewById(R.id.etVerfityCode)).setText("1234");
        // Tapping register before any code was requested is refused with a toast at once, with no
        // server call.
        act.findViewById(R.id.tvRegister).performClick();
        assertEquals("请先获取验证码!", ShadowToast.getTextOfLatestToast());

        requestCode(act, mobile);
        // Adds one to the real code, modulo 10000, and pads the result to four digits, so the
        // result always differs from the real code. For example, "0042" becomes "0043" and "9999"
        // becomes "0000".
        String wrong = String.format("%04d", (Integer.parseInt(server.lastCode(mobile)) + 1) % 10000);
        ((EditText) act.findViewById(R.id.etVerfityCode)).setText(wrong);
        act.findViewById(R.id.tvRegister).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) act.findViewById(R.id.etVerfityCode)).setText(server.lastCode(mobile));
        ((EditText) act.findViewById(R.id.etRegisterPwd)).setText("12345");
        // With the right code but a five-character password, the screen's own length check refuses
        // the input.
        act.findViewById(R.id.tvRegister).performClick();
        assertEquals(act.getString(R.string.txt_pwd_length_error), ShadowToast.getTextOfLatestToast());
        // No step of this test may have left the register screen.
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    /**
     * Only taps login. Waiting for the outcome is left to each caller.
     */
    private LoginActivity login(String mobile, String password) {
        LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) act.findViewById(R.id.etAccountName)).setText(mobile);
        ((EditText) act.findViewById(R.id.etAccountPwd)).setText(password);
        act.findViewById(R.id.tvLogin).performClick();
        return act;
    }

    @Test
    public void loginOpensMainAndWrongPasswordShowsServerMessage() {
        String mobile = newMobile();
        registerUser(mobile, "secret1");
        LoginActivity wrong = login(mobile, "secret2");
        // The toast carries the server's own error text.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(wrong).getNextStartedActivity());

        // Clearing the stored token first means that the final non-empty check proves the
        // successful login stored a new token.
        UserData.instance().setLoginToken("");
        LoginActivity act = login(mobile, "secret1");
        assertEquals(MainActivity.class.getName(), waitForStarted(act).getComponent().getClassName());
        assertFalse(UserData.instance().getLoginToken().isEmpty());
    }

    @Test
    public void loginAnsweredWithAWebPageFails() {
        // The base address now ends in a page path plus "?", so each request path lands in the
        // query string and the server answers with an HTML page. The login reply then cannot be
        // read as data, and the screen reports that the returned data failed.
        System.setProperty("customer.baseUrl", server.baseUrl().replace("api/", "pages/disclaimer?"));
        LoginActivity act = login(newMobile(), "secret1");
        waitFor(() -> "返回数据失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    /**
     * A minimal BaseFA with empty hooks, so that closeActivity can be exercised without any screen
     * content.
     */
    public static class FrameScreen extends BaseFA {
        protected void installViews() {}
        protected void initData() {}
        protected void registerEvents() {}
        protected void resumeData() {}
    }

    @Test
    public void closeActivityFinishesEveryFrameScreen() {
        FrameScreen first = Robolectric.buildActivity(FrameScreen.class).setup().get();
        FrameScreen second = Robolectric.buildActivity(FrameScreen.class).setup().get();
        // Calling closeActivity on one screen must also finish the other open BaseFA screen.
        second.closeActivity();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }

    /**
     * Returns the resource id that the tab's icon drawable was created from, which tells the
     * selected icon apart from the plain one.
     */
    private static int tabImage(TabView tab) {
        return shadowOf(((ImageView) tab.findViewById(R.id.ivTab)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mainScreenSwitchesTabsAsksBeforeQuitAndAsksForTheName() {
        String mobile = newMobile();
        registerUser(mobile, "secret1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // A new user's main screen starts the profile editor by itself at setup.
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditUserInfoActivity.class.getName(), edit.getComponent().getClassName());
        // Waits until the server has a push channel registered for this number.
        waitFor(() -> server.pushChannel(mobile) != null);

        TabView home = main.findViewById(R.id.homeTab);
        TabView doctor = main.findViewById(R.id.doctorTab);
        ViewGroup fragments = main.findViewById(R.id.fragmentLayout);
        // The selected tab uses its _down icon, and fragment child 0 (home) is the one shown.
        assertEquals(R.drawable.ic_home_page_down, tabImage(home));
        assertEquals(View.VISIBLE, fragments.getChildAt(0).getVisibility());
        // After switching to the doctor tab, the icons swap, and child 1 is visible while child 0
        // is hidden.
        doctor.performClick();
        idleFor(100);
        assertEquals(R.drawable.ic_my_doctor_down, tabImage(doctor));
        assertEquals(R.drawable.ic_home_page, tabImage(home));
        assertEquals(View.GONE, fragments.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, fragments.getChildAt(1).getVisibility());

        // Back only brings up an exit dialog. The activity must not finish.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(main.isFinishing());

        // A rotation brings back one set of tabs, the home tab shown.
        controller.recreate();
        fragments = controller.get().findViewById(R.id.fragmentLayout);
        // Recreation must leave exactly four fragment children, one per tab, with only the home
        // tab visible.
        assertEquals(4, fragments.getChildCount());
        assertEquals(View.VISIBLE, fragments.getChildAt(0).getVisibility());
        assertEquals(View.GONE, fragments.getChildAt(1).getVisibility());
    }
}
