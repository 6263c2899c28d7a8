/*
 * Runs a one-to-one chat with a doctor taken from the launch extras: text, photos and
 * press-and-hold voice clips are sent through the dao, and the conversation is paged in from the
 * server. Each fetch fills the shared ChatData store, which updateMessageList reverses, merges
 * into msgItems and then clears before the adapter is notified. A successful send clears the list
 * and reloads page 1, and uploaded files are sent as their returned URL. Voice recording is a
 * three-state machine (1 idle, 2 recording, 3 release to cancel) driven by button touch events,
 * the AudioManager start callback, a timer thread and uiHandler messages. initData relies on
 * installViews having injected lvChat and set doctorId.
 */
package com.lannorix.customer.activity.chat;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.renbenix.toolslib.utils.BitmapUtils;
import com.renbenix.toolslib.widget.pulllistview.XpullListView;
import com.lannorix.customer.R;
import com.lannorix.customer.activity.chat.voiceview.AudioManager;
import com.lannorix.customer.activity.chat.voiceview.MediaManager;
import com.lannorix.customer.activity.chat.voiceview.VoiceDialog;
import com.lannorix.customer.adapter.ChatMsgAdapter;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.comparam.BundleKey;
import com.lannorix.customer.data.ChatData;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.Doctor;
import com.lannorix.customer.domain.chat.to.GetMsgEntity;
import com.lannorix.customer.domain.chat.to.SendChatMsgEntity;
import com.lannorix.customer.domain.chat.to.UploadFileEntity;
import com.lannorix.customer.domain.chat.vo.MsgItem;
import com.lannorix.customer.listener.CallResultListener;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.manager.CheckNewMsgManagaer;
import com.lannorix.customer.photo.util.FileUtils;
import com.lannorix.customer.util.AppUtils;
import com.lannorix.customer.util.DialogUtils;
import com.lannorix.customer.util.GalleryFinalUtil;
import com.lannorix.customer.util.IfuUtils;
import com.lannorix.customer.util.LogUtil;
import com.lannorix.customer.util.QinIuUploadUtil;
import com.lannorix.customer.util.QinIuUtil;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.Titlebar;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatActivity extends BaseActivity implements XpullListView.IXListViewListener, AudioManager.AudioStageListener {
	private ChatMsgAdapter chatAdapter;
	private Doctor doctor;
	private int doctorId;
	List<MsgItem> msgItems;
	CheckNewMsgManagaer checkNewMsgManagaer;
	/**
	 * One-based number of the oldest page loaded so far; it is set back to 1 after a send or when
	 * polled data replaces the list.
	 */
	int page = 1;
	VoiceDialog voiceDialog;
	AudioManager audioManager;
	boolean longPressed;
	int recordState = 1;
	/**
	 * Grows by 0.1 every 100 ms on the timer thread and is read by the touch handler on the UI
	 * thread, hence volatile.
	 */
	volatile float recordSeconds = 0;
	/**
	 * Set true only when uiHandler handles message 272 and false in resetRecordState; it is also
	 * the timer thread's loop condition.
	 */
	volatile boolean recording = false;
	/**
	 * The voice icon currently animating, and whether its message is the user's own, so the right
	 * idle drawable can be restored later.
	 */
	ImageView playingVoiceView;
	boolean playingMyself;

	@Override
	public void onRefresh() {}

	@Override
	public void onLoadMore() {
		// Moves to the next older page, e.g. from 1 to 2, and fetches it; updateMessageList puts
		// those items in front of the ones already shown.
		page += 1;
		fetchMessages(false, page);
	}

	@Override
	protected void initData() {
		msgItems = new ArrayList<MsgItem>();
		chatAdapter = new ChatMsgAdapter(this, msgItems);
		lvChat.setAdapter(chatAdapter);
		lvChat.setPullLoadEnable(false);
		lvChat.setXListViewListener(this);
		lvChat.setPullRefreshEnable(true);
		// First load asks for page 1 as a normal fetch, so the list is replaced and scrolled to
		// the bottom.
		fetchMessages(false, page);
		// Each tick of the manager re-fetches page 1 as a received-message check, which only
		// replaces the list when it holds a newer message.
		checkNewMsgManagaer = new CheckNewMsgManagaer(this, false, new CallResultListener() {
			@Override
			public void onTick() {
				fetchMessages(true, 1);
			}
		});
		IfuUtils.attachKeyboardScroll(lltop, llContent);
	}

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_chat);
		ButterKnife.inject(this);
		activityList.add(this);
		Bundle bundle = getIntent().getExtras();
		if (!ValueUtil.isEmpty(bundle)) {
			doctor = (Doctor) bundle.getSerializable("doctorInfo");
			if (!ValueUtil.isStrEmpty(String.valueOf(doctor.getId()))) {
				doctorId = doctor.getId();
				if (ValueUtil.isStrNotEmpty(doctor.getPosition()) && ValueUtil.isStrNotEmpty(doctor.getDoctorName())) {
					// With both fields present the title reads "Name(Position)"; otherwise just
					// the name is shown.
					initTitleSyle(Titlebar.TitleSyle.LeftBtn, doctor.getDoctorName().concat("(").concat(doctor.getPosition()).concat(")"));
				} else {
					initTitleSyle(Titlebar.TitleSyle.LeftBtn, doctor.getDoctorName());
				}
				ivVoice.setOnClickListener(clickListener);
				ivExtend.setOnClickListener(clickListener);
				tvSend.setOnClickListener(clickListener);
				llPhoto.setOnClickListener(clickListener);
				rlCamera.setOnClickListener(clickListener);
				rlPhoto.setOnClickListener(clickListener);
				recordButton.setOnClickListener(clickListener);

				voiceDialog = new VoiceDialog(this);

				// The directory is created before AudioManager gets the path, so recordings have
				// somewhere to be written.
				String filePath = FileUtils.saveDir;
				FileUtils.createDir(filePath);
				try {
					audioManager = AudioManager.getInstance(filePath);
					audioManager.setStageListener(this);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}

				// Recording begins only on a long press, so a short tap never records; returning
				// false lets the touch listener below keep receiving the gesture.
				recordButton.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						longPressed = true;
						audioManager.startRecording();
						return false;
					}
				});
				recordButton.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int action = event.getAction();
						int x = (int) event.getX();
						int y = (int) event.getY();
						switch (action) {
							case MotionEvent.ACTION_DOWN:
								// Touch-down only switches the button to its recording look; the
								// dialog is shown later, once AudioManager reports the recorder
								// has started.
								setRecordState(2);
								break;
							case MotionEvent.ACTION_UP:
								// A release without a long press was a tap, so the button is
								// simply restored.
								if (!longPressed) {
									resetRecordState();
									break;
								}
								// A clip shorter than 0.6 s is discarded: e.g. after 5 timer ticks
								// recordSeconds is 0.5, the too-short dialog shows and message 274
								// closes it 1300 ms later.
								if (!recording || recordSeconds < 0.6f) {
									voiceDialog.showTooShort();
									audioManager.cancelRecording();
									uiHandler.sendEmptyMessageDelayed(274, 1300);
								} else {
									// State 2 means the finger was released over the button, so
									// the clip is uploaded with its measured length; state 3 means
									// it was released outside and the clip is dropped.
									if (recordState == 2) {
										voiceDialog.dismiss();
										audioManager.stopRecording();
										String path = audioManager.getFilePath();
										uploadFile(BundleKey.UploadFileType.voice.getFileType(), path, recordSeconds, QinIuUtil.QiniuUploadType.File.getValue());
									} else if (recordState == 3) {
										audioManager.cancelRecording();
										voiceDialog.dismiss();
									}
								}
								// Every path through a long press ends here, which stops the timer
								// loop and zeroes the counters for the next clip.
								resetRecordState();
								break;
							case MotionEvent.ACTION_MOVE:
								// Only once recording has really started does dragging toggle
								// between recording and release-to-cancel.
								if (recording) {
									if (isOutsideRecordArea(x, y)) {
										setRecordState(3);
									} else {
										setRecordState(2);
									}
								}
								break;
						}
						return false;
					}
				});
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Polling is stopped and the shared player released so neither outlives the screen.
		checkNewMsgManagaer.stopChecking(true);
		MediaManager.release();
	}

	@Override
	protected void registerEvents() {
		lvChat.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Touching the list hides the keyboard and the photo panel; returning false leaves
				// scrolling and item clicks to the list.
				AppUtils.hideSoftInput(ChatActivity.this);
				llPhoto.setVisibility(View.GONE);
				return false;
			}
		});
		lvChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are one ahead of msgItems, so position 1 maps to msgItems[0].
				final int index = position - 1;
				if (msgItems.get(index).getContentType() == BundleKey.ChatMsgContentType.voice.getContentType()) {
					// A clip that is still animating has its icon reset to the idle frame before
					// the new one starts.
					if (playingVoiceView != null) {
						if (playingMyself) {
							playingVoiceView.setBackgroundResource(R.drawable.v_toleft_anim3);
						} else {
							playingVoiceView.setBackgroundResource(R.drawable.v_toright_anim3);
						}
						playingVoiceView = null;
					}
					playingVoiceView = (ImageView) view.findViewById(R.id.ivPlayVoice);
					playingMyself = msgItems.get(index).isMyself();
					if (playingMyself) {
						playingVoiceView.setBackgroundResource(R.drawable.voice_anim_to_left);
					} else {
						playingVoiceView.setBackgroundResource(R.drawable.voice_anim_to_right);
					}
					// The frame animation comes from the drawable just set as background, and it
					// stops in the completion callback below.
					final AnimationDrawable animationDrawable = (AnimationDrawable) playingVoiceView.getBackground();
					animationDrawable.start();
					MediaManager.playSound(msgItems.get(index).getContent(), new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							animationDrawable.stop();
							if (playingMyself) {
								playingVoiceView.setBackgroundResource(R.drawable.v_toleft_anim3);
							} else {
								playingVoiceView.setBackgroundResource(R.drawable.v_toright_anim3);
							}
						}
					});
				}
			}
		});
		// The watcher is given the input, the extend and send buttons and both layouts, so typing
		// can switch the controls and adjust the layout.
		etChatContent.addTextChangedListener(IfuUtils.createTextWatcher(etChatContent, ivExtend, tvSend, lltop, llContent));
	}

	@Override
	protected void resumeData() {}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ivVoice:
					// Toggles between voice mode, which shows the record button, and text mode,
					// which shows the edit field; in either case the send button is hidden and the
					// extend button shown.
					if (recordButton.isShown()) {
						recordButton.setVisibility(View.GONE);
						etChatContent.setVisibility(View.VISIBLE);
						ivVoice.setBackgroundResource(R.drawable.rc_ic_voice);
					} else {
						recordButton.setVisibility(View.VISIBLE);
						etChatContent.setVisibility(View.GONE);
						ivVoice.setBackgroundResource(R.drawable.rc_ic_keyboard);
					}
					tvSend.setVisibility(View.GONE);
					ivExtend.setVisibility(View.VISIBLE);
					AppUtils.hideSoftInput(ChatActivity.this);
					break;
				case R.id.ivExtend:
					if (llPhoto.isShown()) {
						llPhoto.setVisibility(View.GONE);
					} else {
						llPhoto.setVisibility(View.VISIBLE);
					}
					AppUtils.hideSoftInput(ChatActivity.this);
					break;
				case R.id.tvSend:
					String content = etChatContent.getText().toString();
					// Empty text only produces a toast; nothing is sent.
					if (ValueUtil.isStrEmpty(content)) {
						ToastHelper.showToast(R.string.txt_sendConent_unEmpty);
					} else {
						sendChatMessage(etChatContent.getText().toString(), BundleKey.ChatMsgContentType.txt.getContentType(), null);
					}
					break;
				case R.id.rlPhoto:
					openImagePicker(false, 1);
					break;
				case R.id.rlCamera:
					openImagePicker(true, 1);
					break;
				default:
					break;
			}
		}
	};

	GalleryFinal.OnHanlderResultCallback galleryResultCallback = new GalleryFinal.OnHanlderResultCallback() {
		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
			ToastHelper.showToast(errorMsg);
		}

		@Override
		public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
			// Every picked photo with a path is compressed to a file first and then uploaded as an
			// image through the Path upload type.
			if (resultList != null) {
				for (PhotoInfo photoInfo : resultList) {
					if (ValueUtil.isStrNotEmpty(photoInfo.getPhotoPath())) {
						String compressPath = BitmapUtils.compressToFile(photoInfo.getPhotoPath(), ChatActivity.this);
						uploadFile(BundleKey.UploadFileType.img.getFileType(), compressPath, null, QinIuUtil.QiniuUploadType.Path.getValue());
					}
				}
			}
		}
	};

	/**
	 * Both camera and gallery use the same configured FunctionConfig, and results go to
	 * galleryResultCallback.
	 */
	final void openImagePicker(final boolean openCamera, final int maxCount) {
		GalleryFinalUtil.openGallery(this, false, false, false, false, maxCount, new GalleryFinalUtil.ConfigCallback() {
			@Override
			public void onConfigured(FunctionConfig config) {
				if (openCamera) {
					GalleryFinal.openCamera(1000, config, galleryResultCallback);
				} else {
					GalleryFinal.openGallerySingle(GalleryFinalUtil.REQUEST_CODE_GALLERY, config, galleryResultCallback);
				}
			}
		});
	}

	public void fetchMessages(final boolean isReceiveMsg, final int page) {
		GetMsgEntity entity = new GetMsgEntity();
		// The request carries the login token, the doctor id, the page and an empty last-update
		// date; its results arrive through ChatData, not the callback arguments.
		entity.setToken(UserData.instance().getLoginToken());
		entity.setToId(doctorId);
		entity.setPage(page);
		entity.setLastUpdateDate("");
		dao.request(OperateCode.CHAT_LIST, entity, new ResponseResultListener() {
			@Override
			public void loginAgain() {
				// An expired login sends the user to the login screen and stops polling, so ticks
				// do not keep repeating the request.
				openLoginAct();
				checkNewMsgManagaer.stopChecking(true);
			}

			@Override
			public void onSuccess() {
				// After the list is merged, both pull indicators are stopped.
				updateMessageList(isReceiveMsg, page);
				stopListRefresh();
			}

			@Override
			public void onFailed(String errorMsg) {}
		});
	}

	public void sendChatMessage(String content, int contentType, Float contentDuration) {
		SendChatMsgEntity sendChatMsgEntity = new SendChatMsgEntity();
		sendChatMsgEntity.setToken(UserData.instance().getLoginToken());
		sendChatMsgEntity.setToId(doctor.getId());
		sendChatMsgEntity.setContent(content);
		// A null duration, as for text and photos, is sent as 0.
		if (contentDuration != null) {
			sendChatMsgEntity.setContentDuration(contentDuration);
		} else {
			sendChatMsgEntity.setContentDuration(0f);
		}
		sendChatMsgEntity.setContentType(contentType);
		dao.request(OperateCode.CHAT_SEND, sendChatMsgEntity, new ResponseResultListener() {
			@Override
			public void loginAgain() {
				DialogUtils.dismissLoading();
			}

			@Override
			public void onSuccess() {
				// On success the whole conversation is reloaded from page 1, and the input is
				// cleared and the keyboard hidden.
				msgItems.clear();
				chatAdapter.notifyDataSetChanged();
				page = 1;
				fetchMessages(false, page);
				etChatContent.setText("");
				AppUtils.hideSoftInput(ChatActivity.this);
				DialogUtils.dismissLoading();
			}

			@Override
			public void onFailed(String errorMsg) {
				ToastHelper.showToast(errorMsg);
				DialogUtils.dismissLoading();
			}
		});
		// The loading dialog is shown after the request is issued, and each callback path
		// dismisses it.
		DialogUtils.showLoading(this);
	}

	final void uploadFile(final int uploadFileType, final String path, final Float duration, final String qiniuUploadType) {
		// Nothing is uploaded, and no loading dialog is shown, without a login token or when the
		// file at path is missing.
		if (!ValueUtil.isStrEmpty(UserData.instance().getLoginToken())) {
			File file = new File(path);
			if (file.exists()) {
				final UploadFileEntity entity = new UploadFileEntity();
				entity.setToken(UserData.instance().getLoginToken());
				entity.setType(uploadFileType);
				entity.setDuration(duration);
				entity.setFile(file);
				entity.setUploadType(qiniuUploadType);
				if (ValueUtil.isStrNotEmpty(path)) {
					entity.setPath(path);
				}
				new QinIuUploadUtil().upload(dao, entity, new QinIuUploadUtil.UploadCallback() {
					@Override
					public void onFailure() {
						DialogUtils.dismissLoading();
					}

					@Override
					public void onProgress(String key, double percent) {
						LogUtil.info("process", percent + "");
					}

					@Override
					public void onComplete(String key, ResponseInfo respInfo, JSONObject jsonData) {
						// Only a response with a JSON body yields a URL; the upload type then
						// chooses whether it is sent as a photo or a voice message.
						if (jsonData != null) {
							String url = QinIuUtil.getFileUrl(jsonData);
							if (uploadFileType == BundleKey.UploadFileType.img.getFileType()) {
								sendChatMessage(url, BundleKey.ChatMsgContentType.photo.getContentType(), duration);
							} else if (uploadFileType == BundleKey.UploadFileType.voice.getFileType()) {
								sendChatMessage(url, BundleKey.ChatMsgContentType.voice.getContentType(), duration);
							}
						}
						// The photo panel is hidden and the loading dialog dismissed whether or
						// not a URL came back.
						llPhoto.setVisibility(View.GONE);
						DialogUtils.dismissLoading();
					}
				});
				DialogUtils.showLoading(this);
			}
		}
	}

	final void stopListRefresh() {
		lvChat.stopRefresh();
		lvChat.stopLoadMore();
	}

	@Override
	public void onRecordStart() {
		// Posted as message 272 so the dialog and timer thread start on the UI thread.
		uiHandler.sendEmptyMessage(272);
	}

	Runnable recordTimerTask = new Runnable() {
		@Override
		public void run() {
			// The flag is checked again after each sleep, so a reset made during the 100 ms wait
			// adds no extra tick.
			while (recording) {
				try {
					Thread.sleep(100);
					if (recording) {
						recordSeconds += 0.1f;
						uiHandler.sendEmptyMessage(273);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	// 272: recorder ready, show dialog and start timing; 273: refresh volume level; 274: close the too-short dialog
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 272:
					voiceDialog.show();
					recording = true;
					new Thread(recordTimerTask).start();
					break;
				case 273:
					voiceDialog.updateVolume(audioManager.getVoiceLevel(7));
					break;
				case 274:
					voiceDialog.dismiss();
					break;
			}
		}
	};

	private boolean isOutsideRecordArea(int x, int y) {
		// The button's own width is the horizontal limit, with 50 px of slack above and below:
		// e.g. for a 120 px tall button, y = -60 is outside while y = 160 is still inside.
		return x < 0 || x > recordButton.getWidth() || y < -50 || y > recordButton.getHeight() + 50;
	}

	final void resetRecordState() {
		recording = false;
		setRecordState(1);
		longPressed = false;
		recordSeconds = 0;
	}

	final void setRecordState(int state) {
		// Setting the current state again does nothing, so repeated move events do not reload
		// resources or the dialog.
		if (recordState != state) {
			recordState = state;
			switch (recordState) {
				case 1:
					recordButton.setBackgroundResource(R.drawable.button_recordnormal);
					recordButton.setText(R.string.normal);
					break;
				case 2:
					recordButton.setBackgroundResource(R.drawable.button_recording);
					recordButton.setText(R.string.recording);
					// The recording dialog view is only shown again once recording has actually
					// started, e.g. when dragging back from the cancel area.
					if (recording) {
						voiceDialog.showRecording();
					}
					break;
				case 3:
					recordButton.setBackgroundResource(R.drawable.button_recording);
					recordButton.setText(R.string.want_to_cancle);
					voiceDialog.showCancel();
					break;
			}
		}
	}

	final void updateMessageList(boolean isReceiveMsg, int currentPage) {
		if (isReceiveMsg) {
			// A poll only changes the list when the reversed result's last item is newer than the
			// last shown item, with an empty list counting as time 0.
			if (ChatData.getChatList().size() >= 1) {
				Collections.reverse(ChatData.getChatList());
				long updateTime = ChatData.getChatList().get(ChatData.getChatList().size() - 1).getCreateTime();
				long currentHasLastTime = msgItems.size() > 0 ? msgItems.get(msgItems.size() - 1).getCreateTime() : 0;
				if (updateTime > currentHasLastTime) {
					msgItems.clear();
					msgItems.addAll(ChatData.getChatList());
					chatAdapter.notifyDataSetChanged();
					ChatData.clearData();
					lvChat.setSelection(chatAdapter.getCount());
					page = 1;
					// After a poll, pull-to-refresh stays on only if more than one page exists.
					if (page == ChatData.getPageCount()) {
						lvChat.setPullRefreshEnable(false);
					} else {
						lvChat.setPullRefreshEnable(true);
					}
				}
			}
		} else {
			List<MsgItem> tempList = new ArrayList<MsgItem>();
			// This branch runs only when currentPage is past the last page, e.g. page 4 of 3,
			// which turns paging off and leaves the list as it was.
			if (currentPage >= ChatData.getPageCount() && currentPage != ChatData.getPageCount()) {
				lvChat.stopRefresh();
				lvChat.setPullRefreshEnable(false);
			} else {
				// An empty page returns early, leaving ChatData uncleared and the list unscrolled.
				if (ChatData.getChatList().size() < 1) {
					return;
				}
				Collections.reverse(ChatData.getChatList());
				if (currentPage == 1) {
					// A poll answered since the send cleared the list may have filled it already.
					msgItems.clear();
					msgItems.addAll(ChatData.getChatList());
				} else {
					// Older pages are put in front: the existing items are copied aside, the new
					// page is added first and then the copied items.
					tempList.addAll(msgItems);
					msgItems.clear();
					msgItems.addAll(ChatData.getChatList());
					msgItems.addAll(tempList);
				}
				chatAdapter.notifyDataSetChanged();
				if (currentPage == ChatData.getPageCount()) {
					lvChat.setPullRefreshEnable(false);
				} else {
					lvChat.setPullRefreshEnable(true);
				}
			}
			ChatData.clearData();
			tempList.clear();
			// Only pages 1 and below scroll to the newest message; loading older pages keeps the
			// current position.
			if (currentPage < 2) {
				lvChat.setSelection(chatAdapter.getCount());
			}
		}
	}

	Button recordButton;
	ImageView ivExtend;
	RelativeLayout rlPhoto;
	RelativeLayout rlCamera;
	TextView tvSend;
	LinearLayout llPhoto;
	EditText etChatContent;
	XpullListView lvChat;
	ImageView ivVoice;
	RelativeLayout lltop;
	LinearLayout llContent;
}
