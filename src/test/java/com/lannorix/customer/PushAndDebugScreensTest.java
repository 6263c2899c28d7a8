/*
 * Checks that the manifest routes a push-notification click to CustomerPushMessageReceiver and
 * what the receiver prints for it. It also runs two debug screens: the app's TestActivity, counted
 * through the server's info calls, and the tools library's TestActivity, whose list opens a
 * doctor-app screen. printed captures standard output around an action so the receiver's printing
 * can be asserted.
 */
package com.lannorix.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import com.lannorix.customer.pushreceiver.CustomerPushMessageReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

/** The push-click receiver and the two debug screens. */
public class PushAndDebugScreensTest extends AppTestCase {

    /** What the action prints to standard output. */
    private static String printed(Runnable action) {
        // The original stream is kept so the finally block restores it even when the action
        // throws; otherwise later output would keep going into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer at once.
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    public void notificationClickReachesTheReceiverWhichPrintsTheCustomContent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent click = new Intent("com.baidu.android.pushservice.action.notification.CLICK")
                .setPackage(app.getPackageName())
                .putExtra("extra_extra_custom_content", "{\"pointId\":12}");
        // Asks the package manager which manifest receivers match the click intent; exactly one
        // must.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(click, 0);
        assertEquals(1, receivers.size());
        assertEquals(CustomerPushMessageReceiver.class.getName(), receivers.get(0).activityInfo.name);
        assertTrue(printed(() -> {
            app.sendBroadcast(click);
            idleFor(0);
        }).contains("customContent={\"pointId\":12}"));
        // The same extras under a message action print nothing, so the receiver prints custom
        // content only for a click.
        assertEquals("", printed(() -> new CustomerPushMessageReceiver().onReceive(app,
                new Intent("com.baidu.android.pushservice.action.MESSAGE").putExtras(click))));
    }

    @Test
    public void debugScreensSendInfoRequestsAndOpenDoctorAppScreens() {
        registerUser(newMobile(), "secret1");
        int before = server.infoCalls();
        Robolectric.buildActivity(TestActivity.class).setup();
        // Opening the screen must make exactly 999 more info requests reach the server before the
        // wait ends.
        waitFor(() -> server.infoCalls() == before + 999);

        com.renbenix.toolslib.testactivity.TestActivity tools =
                Robolectric.buildActivity(com.renbenix.toolslib.testactivity.TestActivity.class).setup().get();
        ListView list = tools.findViewById(com.renbenix.toolslib.R.id.lvTest);
        // Position 8 of the tools list is the entry expected to start the doctor app's
        // registration screen.
        list.performItemClick(null, 8, 0);
        Intent started = shadowOf(tools).getNextStartedActivity();
        assertEquals("com.lannorix.doctor", started.getComponent().getPackageName());
        assertEquals("com.lannorix.doctor.activity.register.RegisterUserBaseInfoActivity",
                started.getComponent().getClassName());
    }
}
