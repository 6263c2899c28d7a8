/*
 * Binds the two views ChatContactListActivity needs, the refreshable list and the empty-state
 * contact layout, by id from a source, and clears them again on reset.
 */
package com.lannorix.customer.activity.chat;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lannorix.customer.R;
import com.lannorix.customer.widget.refreshlistview.XListView;

public class ChatContactListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lannorix.customer.activity.chat.ChatContactListActivity target, Object source) {
    // findRequiredView fails on a missing id, and the quoted text names the field in that error.
    target.listView = (XListView) finder.findRequiredView(source, R.id.lvChatList, "field 'lvChatList'");
    target.contactLayout = (LinearLayout) finder.findRequiredView(source, R.id.llContact, "field 'llContact'");
  }

  public static void reset(com.lannorix.customer.activity.chat.ChatContactListActivity target) {
    target.listView = null;
    target.contactLayout = null;
  }
}
