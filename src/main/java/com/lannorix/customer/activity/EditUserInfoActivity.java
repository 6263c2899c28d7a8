/*
 * Shows the signed-in user's profile and sends edits to the server. The isNew flag, set in
 * initData from whether a birthday is stored, picks the mode. For a new profile, edits only change
 * the views, and the title-bar button calls saveUserData once. For an existing profile, each name,
 * sex, birthday or city change calls saveUserData at once, and the button opens SettingActivity.
 * saveUserData builds a UserInfo from the text views' current contents; a new avatar from camera
 * (request 6) or album (request 7) is saved locally and uploaded through uploadHeadIcon before
 * being sent.
 */
package com.lannorix.customer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.comparam.AppManager;
import com.lannorix.customer.comparam.BundleKey;
import com.lannorix.customer.data.CityData;
import com.lannorix.customer.data.FilesData;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.CityDomain;
import com.lannorix.customer.domain.UserInfo;
import com.lannorix.customer.domain.entity.EditUserEntity;
import com.lannorix.customer.domain.entity.FilesEntity;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.listener.UIListener;
import com.lannorix.customer.photo.activity.AlbumActivity;
import com.lannorix.customer.photo.util.FileUtils;
import com.lannorix.customer.photo.util.ImageItem;
import com.lannorix.customer.service.BaiduLocationService;
import com.lannorix.customer.util.DialogUtils;
import com.lannorix.customer.util.ImageUtils;
import com.lannorix.customer.util.PhoneUtils;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.CircleImageView;
import com.lannorix.customer.view.DateTimePickDialog;
import com.lannorix.customer.view.PictureDialog;
import com.lannorix.customer.view.SelectSexDialog;
import com.lannorix.customer.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

/**
 * 个人资料
 */
public class EditUserInfoActivity extends BaseActivity {

	@ViewInject(R.id.rlHead)
	private RelativeLayout rlHead;
	@ViewInject(R.id.ivEditHead)
	private CircleImageView ivEditHead;

	@ViewInject(R.id.tvName)
	private TextView tvName;
	@ViewInject(R.id.rlSex)
	private RelativeLayout rlSex;
	@ViewInject(R.id.tvSex)
	private TextView tvSex;
	@ViewInject(R.id.rlBirthday)
	private LinearLayout rlBirthday;
	@ViewInject(R.id.tvBirthday)
	private TextView tvBirthday;
	@ViewInject(R.id.rlCity)
	private RelativeLayout rlCity;
	@ViewInject(R.id.tvCity)
	private TextView tvCity;
	
	private UserInfo user;
	private String token;
	/**
	 * Read from the stored user only in initData, which runs again after a successful save of an
	 * existing profile; onKeyDown blocks Back while it is empty.
	 */
	private String name;
	/**
	 * Holds the last camera or album image; being static it outlives this activity instance, and
	 * uploadHeadIcon's success callback writes it again under the server-side file name.
	 */
	public static Bitmap bitmap;
	/**
	 * True until initData finds a stored birthday; decides whether edits save at once and what the
	 * title-bar button does.
	 */
	private boolean isNew = true;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_edit_user_info);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.userInfo, R.string.txt_user_info);
		activityList.add(this);
		// 城市选择页显示定位城市
		BaiduLocationService.getInstance().getLocationAddress(this);
	}

	@Override
	protected void registerEvents() {
		rlHead.setOnClickListener(listener);
		tvName.setOnClickListener(listener);
		rlSex.setOnClickListener(listener);
		rlCity.setOnClickListener(listener);
		rlBirthday.setOnClickListener(listener);
		mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isNew) {
					saveUserData();
				} else {
					startCOActivity(SettingActivity.class);
				}
			}
		});
	}
	
	@Override
	protected void initData() {
		token = UserData.instance().getLoginToken();
		user = UserData.instance().getUser();
		if (!ValueUtil.isEmpty(user)) {
			name = user.getRealName();
			if (ValueUtil.isStrNotEmpty(name)) {
				tvName.setText(name);
			}

			String sex = user.getSex();
			// Any sex value other than the WOMAN code, even null or empty, shows the male label,
			// and saveUserData later maps that label back to the MAN code.
			if (BundleKey.SexType.WOMAN.getType().equals(sex)) {
				tvSex.setText(R.string.txt_woman);
			} else {
				tvSex.setText(R.string.txt_man);
			}
			
			String birth = user.getBirthday();
			if (ValueUtil.isStrNotEmpty(birth)) {
				tvBirthday.setText(birth);
				// A stored birthday marks the profile as existing; the title bar is re-styled
				// because installViews always applies the new-profile style.
				isNew = false;
				initTitleSyle(Titlebar.TitleSyle.Setting, R.string.txt_user_info);
			} else {
				isNew = true;
				initTitleSyle(Titlebar.TitleSyle.userInfo, R.string.txt_user_info);
			}

			String city = user.getCity();
			if (ValueUtil.isStrNotEmpty(city)) {
				tvCity.setText(city);
			}
			
			String face = user.getFace();
			if (ValueUtil.isStrNotEmpty(face)) {
				ImageUtils.loadImageByPath(ivEditHead, face);
			}

		}
	}

	/**
	 * 保存个人资料
	 */
	protected void saveUserData() {
		// Without a token or a loaded user nothing is sent and no message is shown.
		if (ValueUtil.isStrEmpty(token) || ValueUtil.isEmpty(user)) {
			return;
		} else {
			String newName = tvName.getText().toString();
			if (ValueUtil.isStrNotEmpty(newName)) {
				// A name PhoneUtils.isNumeric accepts is rejected with a toast before any request
				// is built.
				if (PhoneUtils.isNumeric(newName)) {
					ToastHelper.showToast("请输入正确的名字");
					return;
				}
				// Only the id and the fields read from the views are set; the server receives this
				// object's toString form as cusBasic.
				UserInfo newInfo = new UserInfo();
				newInfo.setId(user.getId());
				newInfo.setRealName(newName);

				String sex = tvSex.getText().toString();
				String birthday = tvBirthday.getText().toString();
				String city = tvCity.getText().toString();
				if (ValueUtil.isStrNotEmpty(sex)) {
					// Sex is mapped back from the displayed label; text matching neither label
					// leaves sex unset on the new object.
					if (getString(R.string.txt_man).equals(sex)) {
						newInfo.setSex(BundleKey.SexType.MAN.getType());
					} else if (getString(R.string.txt_woman).equals(sex)) {
						newInfo.setSex(BundleKey.SexType.WOMAN.getType());
					}
				}
				// Birthday is required: without it nothing is sent, and city and avatar are
				// attached only when a birthday is present.
				if (ValueUtil.isStrNotEmpty(birthday)) {
					newInfo.setBirthday(birthday);
					if (ValueUtil.isStrNotEmpty(city)) {
						newInfo.setCity(city);
					}

					// Reads the same FilesData value that uploadHeadIcon's success callback treats
					// as the uploaded file's path.
					String newFace = FilesData.getFilePath();
					if(ValueUtil.isStrNotEmpty(newFace)){
						newInfo.setFace(newFace);
					}
					EditUserEntity entity = new EditUserEntity();
					entity.setToken(token);
					entity.setCusBasic(newInfo.toString());
					dao.editUserInfo(OperateCode.EDIT_USER_INFO, entity, new ResponseResultListener() {

						@Override
						public void onSuccess() {
							DialogUtils.dismissDialog();
							ToastHelper.showToast("信息修改成功！");
							if (isNew) {
								startCOActivity(MainActivity.class);
								finish();
							} else {
								// For an existing profile the screen reloads its views from
								// UserData instead of keeping the edited text.
								initData();
							}
						}

						@Override
						public void onFailed(String info) {
							DialogUtils.dismissDialog();
							ToastHelper.showToast("信息修改失败！");
						}

						@Override
						public void loginAgain() {
							DialogUtils.dismissDialog();
							openLoginAct();
						}
					});
					// The wait dialog is shown after the request is issued; each of the three
					// callbacks dismisses it.
					DialogUtils.waitDialog(this, "正在修改个人信息,请稍后...");
				} else {
					ToastHelper.showToast("出生年月不能为空");
				}
			} else {
				ToastHelper.showToast("姓名不能为空");
				return;
			}

		}
	}

	/**
	 * 上传头像
	 */
	private void uploadHeadIcon() {
		if (ValueUtil.isStrEmpty(token)) {
			return;
		} else {
			// If no file exists at this path the method returns without uploading or showing
			// anything.
			String path = FileUtils.getUserHeadIconPath();
			File file = new File(path);
			if (file.exists()) {
				FilesEntity files = new FilesEntity();
				files.setToken(token);
				files.setUserType("1");
				files.setType("1");
				files.setFile(file);
				dao.mediaUpload(OperateCode.MEDIA_UPLOAD, files, new ResponseResultListener() {

					@Override
					public void onSuccess() {
						String path = FilesData.getFilePath();
						// Writes the same bitmap again under the file name taken from the server
						// path.
						FileUtils.saveBitmap(bitmap, FileUtils.getFileName(path));
						// An existing profile saves immediately so the new avatar path goes out
						// with the other fields; a new profile keeps it for the later save from
						// the title-bar button.
						if (!isNew) {
							saveUserData();
						} else {
							DialogUtils.dismissDialog();
							ToastHelper.showToast("图片上传成功");
						}
					}

					@Override
					public void onFailed(String errorInfo) {
						DialogUtils.dismissDialog();
						ToastHelper.showToast(errorInfo);
					}

					@Override
					public void loginAgain() {
						DialogUtils.dismissDialog();
						openLoginAct();
					}
				});
				DialogUtils.waitDialog(this);
			}

		}
	}

	/**
	 * 图片选择对话框
	 */
	protected void showPictureDialog() {
		PictureDialog dialog = new PictureDialog(this);
		dialog.show();
		dialog.setUIListener(new UIListener() {

			@Override
			public void notifyUI(Object... object) {
				// The dialog reports the clicked view id as the first argument.
				int id = (Integer) object[0];
				switch (id) {
				case R.id.tvCamera:
					openCamera();
					break;
				case R.id.tvPic:
					openPhotos();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 从相册中选择图片作为头像
	 */
	protected void openPhotos() {
		// Request code 7; the album hands back its pick through AppManager.getHeadIcon rather than
		// the result intent.
		startCOActivityForResult(AlbumActivity.class, 7);
	}

	/**
	 * 跳转到相机的Activity
	 */
	protected void openCamera() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Request code 6 matches the camera branch of onActivityResult; without an output URI the
		// camera returns a small Bitmap in the "data" extra.
		startActivityForResult(openCameraIntent, 6);

	}

	/**
	 * 性别选择对话框
	 */
	protected void showSexDialog() {
		SelectSexDialog sexDialog = new SelectSexDialog(this);
		sexDialog.show();
		sexDialog.setUIListener(new UIListener() {

			@Override
			public void notifyUI(Object... object) {
				String info = (String) object[0];
				if (ValueUtil.isStrNotEmpty(info)) {
					tvSex.setText(info);
					if (!isNew) {
						saveUserData();
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// City screen result: the chosen city is read from CityData, not from the returned intent.
		case 2:
			if (RESULT_OK == resultCode) {
				CityDomain city = CityData.getChangeCity();
				if (ValueUtil.isNotEmpty(city)) {
					tvCity.setText(city.getCityName());
					if (!isNew) {
						saveUserData();
					}
				}
			}
			break;

		case 6: // 拍照返回
			if (RESULT_OK == resultCode) {
				Bundle bundle = data.getExtras();
				bitmap = (Bitmap) bundle.get("data");
				if (!ValueUtil.isEmpty(bitmap)) {
					ivEditHead.setImageBitmap(bitmap);
					FileUtils.saveBitmap(bitmap, "user_head_icon");
					uploadHeadIcon();
				}
			}
			break;

		case 7:
			if (RESULT_OK == resultCode) {
				try {
					// Errors while reading or saving the album image are only logged.
					ImageItem item = AppManager.getHeadIcon();
					if (!ValueUtil.isEmpty(item)) {
						bitmap = item.getBitmap();
						ivEditHead.setImageBitmap(bitmap);
						FileUtils.saveBitmap(bitmap, "user_head_icon");
						uploadHeadIcon();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 输入姓名对话框
	 */
	protected void showAddNameDialog() {
		String name = tvName.getText().toString();
		DialogUtils.showAddTitleDialog(this, "修改名称", name, new UIListener() {

			@Override
			public void notifyUI(Object... object) {
				String name = (String) object[0];
				if (ValueUtil.isStrNotEmpty(name)) {
					tvName.setText(name);
					if (!isNew) {
						saveUserData();
					}
				}
			}
		});
	}

	/**
	 * 日期选择控件
	 */
	protected void showDateTimePickDialog() {
		DateTimePickDialog dialog = new DateTimePickDialog(EditUserInfoActivity.this);
		dialog.setDateSetListener(new DateTimePickDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker dp, int year, int month,
					int dayOfMonth) {
				// Builds year-month-day with no zero padding, e.g. 1990, 3, 5 gives "1990-3-5";
				// the month is used exactly as the picker passes it.
				StringBuilder date = new StringBuilder().append(year).append("-").append(month).append("-").append(dayOfMonth);
				tvBirthday.setText(date.toString());
				if (!isNew) {
					saveUserData();
				}
			}
		});
		dialog.show();
	}

	/**
	 * One listener serves all rows, dispatched by view id; the city row uses request code 2,
	 * handled in onActivityResult.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.tvName:
				showAddNameDialog();
				break;
			case R.id.rlHead:
				showPictureDialog();
				break;
			case R.id.rlSex:
				showSexDialog();
				break;
			case R.id.rlBirthday:
				showDateTimePickDialog();
				break;
			case R.id.rlCity:
				startCOActivityForResult(CityActivity.class, 2);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void resumeData() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed while no real name was loaded, keeping a user without a profile on
		// this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && ValueUtil.isStrEmpty(name)) {
			ToastHelper.showToast("请填写个人信息");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
