package com.lannorix.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.customer.activity.MainActivity;
import com.lannorix.customer.activity.chat.ChatActivity;
import com.lannorix.customer.activity.chat.ChatContactListActivity;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.Doctor;
import com.lannorix.customer.domain.entity.AttentionEntity;
import com.lannorix.customer.http.send.BasicRequestDao;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Chat with a doctor: contact list, history, text, photo and voice messages, polling. */
public class ChatTest extends AppTestCase {

    private String mobile;

    @Before
    public void setUpUser() {
        System.setProperty("customer.uploadUrl", server.uploadUrl());
        mobile = newMobile();
        registerUser(mobile, "secret1");
    }

    /** The list row at the adapter position, once the list shows it. */
    private static View row(ListView list, int position) {
        View[] row = new View[1];
        waitFor(() -> (row[0] = list.getChildAt(position - list.getFirstVisiblePosition())) != null
                && list.getAdapter().getCount() > position);
        return row[0];
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void homeOpensChatListAndRowsOpenChats() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.llChat).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatContactListActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ChatContactListActivity> controller =
                Robolectric.buildActivity(ChatContactListActivity.class, intent).setup();
        ChatContactListActivity contacts = controller.get();
        waitFor(() -> contacts.findViewById(R.id.llContact).isShown());

        server.addDoctorMessage(mobile, 2, "请按时复查");
        controller.pause().resume();
        ListView list = contacts.findViewById(R.id.lvChatList);
        View row = row(list, 1);
        assertEquals("李敏", text(row, R.id.tvDoctorName));
        assertEquals("请按时复查", text(row, R.id.tvLastContent));
        assertEquals("1", text(row, R.id.tvNewNum));
        list.performItemClick(row, 1, 0);
        Intent chat = shadowOf(contacts).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2, ((Doctor) chat.getSerializableExtra("doctorInfo")).getId());
    }
}
