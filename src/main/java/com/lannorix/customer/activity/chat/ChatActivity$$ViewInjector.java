/*
 * Binds the chat screen's view fields by looking up each layout id through a ButterKnife Finder
 * and casting it to its widget type, and reset clears the same fields again.
 */
package com.lannorix.customer.activity.chat;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renbenix.toolslib.widget.pulllistview.XpullListView;
import com.lannorix.customer.R;

public class ChatActivity$$ViewInjector {
	/**
	 * Each lookup uses findRequiredView, so a layout without one of these ids fails with a message
	 * naming the quoted field instead of leaving that field null.
	 */
	public static void inject(ButterKnife.Finder finder, final ChatActivity target, Object source) {
		target.ivVoice = (ImageView) finder.findRequiredView(source, R.id.ivVoice, "field 'ivVoice'");
		target.etChatContent = (EditText) finder.findRequiredView(source, R.id.etChatContent, "field 'etChatContent'");
		target.recordButton = (Button) finder.findRequiredView(source, R.id.recordButton, "field 'recordButton'");
		target.ivExtend = (ImageView) finder.findRequiredView(source, R.id.ivExtend, "field 'ivExtend'");
		target.tvSend = (TextView) finder.findRequiredView(source, R.id.tvSend, "field 'tvSend'");
		target.rlPhoto = (RelativeLayout) finder.findRequiredView(source, R.id.rlPhoto, "field 'rlPhoto'");
		target.rlCamera = (RelativeLayout) finder.findRequiredView(source, R.id.rlCamera, "field 'rlCamera'");
		target.llPhoto = (LinearLayout) finder.findRequiredView(source, R.id.llPhoto, "field 'llPhoto'");
		// The chat list is cast to the library's pull-to-load list view, which ChatActivity relies
		// on for paging.
		target.lvChat = (XpullListView) finder.findRequiredView(source, R.id.lvChat, "field 'lvChat'");
		target.lltop = (RelativeLayout) finder.findRequiredView(source, R.id.lltop, "field 'lltop'");
		target.llContent = (LinearLayout) finder.findRequiredView(source, R.id.llContent, "field 'llContent'");
	}

	/**
	 * Nulls all eleven fields that inject assigns, so the activity no longer holds references to
	 * the views.
	 */
	public static void reset(ChatActivity target) {
		target.ivVoice = null;
		target.etChatContent = null;
		target.recordButton = null;
		target.ivExtend = null;
		target.tvSend = null;
		target.rlPhoto = null;
		target.rlCamera = null;
		target.llPhoto = null;
		target.lvChat = null;
		target.lltop = null;
		target.llContent = null;
	}
}
