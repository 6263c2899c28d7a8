/*
 * Main screen that hosts four tabs (home, doctor, patient, personal space) as fragments in one
 * container and switches between them by hiding and showing rather than replacing. On start it
 * sends the user to EditUserInfoActivity when no real name is stored, checks for an app update
 * over Wi-Fi only, and, when a login token exists, registers the push device id and refreshes the
 * locally stored share templates for that token. It can launch a QR scanner whose result is looked
 * up as a doctor and opened in DoctorInfoActivity. The back key opens an exit confirmation instead
 * of leaving the screen.
 */
package com.lannorix.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import com.lannorix.customer.R;
import com.lannorix.customer.activity.fragment.DoctorFragment;
import com.lannorix.customer.activity.fragment.HomePageFragment;
import com.lannorix.customer.activity.fragment.SpaceFragment;
import com.lannorix.customer.activity.fragment.TemplateFragment;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.data.DoctorData;
import com.lannorix.customer.data.ShareData;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.Doctor;
import com.lannorix.customer.domain.UserInfo;
import com.lannorix.customer.domain.entity.PushChannelIdEntity;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.util.DialogUtils;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.TabView;
import com.lannorix.customer.view.TabView.TabType;
import com.renbenix.sharelib.bean.ShareBean;
import com.renbenix.sharelib.db.ShareMessageDB;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 主页面
 * 
 */
public class MainActivity extends BaseActivity {

	// 业务
	private HomePageFragment homePage; // 首页
	private DoctorFragment doctor; // 医生
	private TemplateFragment patient; // 就诊人
	private SpaceFragment space; // 个人空间

	// 控件
	@ViewInject(R.id.homeTab)
	private TabView homeTab;
	@ViewInject(R.id.doctorTab)
	private TabView doctorTab;
	@ViewInject(R.id.patientTab)
	private TabView patientTab;
	@ViewInject(R.id.spaceTab)
	private TabView spaceTab;
	
	/**
	 * Both are created in initData; transaction is replaced by a new one on every tab switch,
	 * because a committed transaction cannot be reused.
	 */
	private FragmentManager manager;
	private FragmentTransaction transaction;

	private String token;
	/**
	 * Currently selected tab; it starts at home to match the fragment shown first in initData and
	 * drives both which fragment is visible and which tab is highlighted.
	 */
	private TabType selectTab = TabType.home;
	/**
	 * Request code for the scanner started in openQRCode; onActivityResult acts only on this code.
	 */
	private static final int SCANNING_REQUEST_CODE = 1; // 二维码获取返回信息
	/**
	 * Request code for DoctorInfoActivity started from openDoctorInfoActivity; onActivityResult
	 * has no case for it.
	 */
	private static final int QRCODE_DOCTOR_INFO = 2; // 跳转二微妙医生信息页面

	@Override
	protected void installViews() {
		
		// 完善个人信息
		UserInfo user = UserData.instance().getUser();
		// The edit screen is started before this layout is set, so it opens on top while the main
		// screen still builds itself behind it.
		if (ValueUtil.isStrEmpty(user.getRealName())) {
			startCOActivity(EditUserInfoActivity.class);
		}

		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);

		// 检查app版本
		checkVersion();
		// Registers this screen in the activity list shared through the base class.
		activityList.add(this);

		// 初始化推送接收器
		initPushReceiver();
	}
	

	@Override
	protected void registerEvents() {
		// Each tab view is given its type before listeners are attached, so its look matches its
		// role before the first highlight.
		homeTab.setViewType(TabType.home);
		doctorTab.setViewType(TabType.doctor);
		patientTab.setViewType(TabType.patient);
		spaceTab.setViewType(TabType.space);
		
		homeTab.setOnClickListener(listener);
		doctorTab.setOnClickListener(listener);
		patientTab.setOnClickListener(listener);
		spaceTab.setOnClickListener(listener);
		
		// Highlights the tab matching selectTab, which is home on the first start.
		updateTabViewStatus();
	}

	@Override
	protected void initData() {
		// All four fragments are added once in a single transaction, home shown and the other
		// three hidden, so later switches only toggle visibility and each fragment keeps its state
		// between switches.
		homePage = new HomePageFragment();
		doctor = new DoctorFragment();
		patient = new TemplateFragment();
		space = new SpaceFragment();
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		transaction.add(R.id.fragmentLayout, homePage);
		transaction.show(homePage);
		transaction.addToBackStack(null);

		transaction.add(R.id.fragmentLayout, doctor);
		transaction.hide(doctor);
		transaction.addToBackStack(null);

		transaction.add(R.id.fragmentLayout, patient);
		transaction.hide(patient);
		transaction.addToBackStack(null);

		transaction.add(R.id.fragmentLayout, space);
		transaction.hide(space);
		transaction.addToBackStack(null);

		transaction.commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// initData adds all four fragments anew, so the framework must not restore the old ones
		// after a rotation or process restore.
		outState.remove("android:support:fragments");
	}

	/**
	 * 初始化推送接收器
	 */
	private void initPushReceiver() {
		// Push registration and the share-template download both need the login token; with no
		// token neither request is sent.
		token = UserData.instance().getLoginToken();
		if (!ValueUtil.isStrEmpty(token)) {
			String device_token = UmengRegistrar.getRegistrationId(this);
			System.out.println("友盟推送的Device Token=" + device_token);
			PushChannelIdEntity entity = new PushChannelIdEntity();
			entity.setToken(token);// 令牌
			entity.setChannelId(device_token); // 友盟推送ID
			entity.setOsType("200"); // 操作系统，200：安卓
			// No listener is passed, so the result of the push registration is ignored.
			dao.pushChannelId(OperateCode.PUSH_CHANNEL, entity, null);
			// 分享模板,存入本地供分享使用
			dao.sendRequest(OperateCode.SHARE_TEMPLATE, new ResponseResultListener() {
				@Override
				public void onSuccess() {
					ShareMessageDB db = new ShareMessageDB(MainActivity.this);
					// Templates saved earlier for this token are deleted before the new list is
					// saved, so repeated starts do not pile up rows; each bean is tagged with the
					// token so the next delete finds it.
					db.delete(ShareBean.class, "token=?", token);
					for (ShareBean bean : ShareData.getShareList()) {
						bean.setToken(token);
						db.save(bean);
					}
				}

				@Override
				public void onFailed(String error) {
				}

				@Override
				public void loginAgain() {
				}
			});
		}
	}

	/**
	 * 点击事件
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.homeTab:
				selectTab = TabType.home;
				break;

			case R.id.doctorTab:
				selectTab = TabType.doctor;
				break;

			case R.id.patientTab:
				selectTab = TabType.patient;
				break;

			case R.id.spaceTab:
				selectTab = TabType.space;
				break;

			default:
				break;
			}
			// Every click reapplies the current tab; an unknown id leaves selectTab unchanged and
			// simply refreshes it.
			setCurrentView();
		}
	};

	/**
	 * 根据当前显示发控件显示对应显示区
	 */
	private void setCurrentView() {
		// A fresh transaction per switch; show and hide steps are added only when the target is
		// hidden, so tapping the tab already shown just reloads its data.
		transaction = manager.beginTransaction();
		switch (selectTab) {
		case home:
			if (homePage.isHidden()) {
				transaction.show(homePage);
				transaction.hide(doctor);
				transaction.hide(patient);
				transaction.hide(space);
			}
			if (homePage != null) {
				// Home, doctor and patient reload their data on every selection.
				homePage.initData();
			}
			break;

		case doctor:
			if (doctor.isHidden()) {
				transaction.hide(homePage);
				transaction.show(doctor);
				transaction.hide(patient);
				transaction.hide(space);
			}
			if (doctor != null) {
				doctor.initData();
			}
			break;

		case patient:
			if (patient.isHidden()) {
				transaction.hide(homePage);
				transaction.hide(doctor);
				transaction.show(patient);
				transaction.hide(space);
			}
			if (patient != null) {
				patient.initData();
			}
			break;

		// The space tab is only shown; no data reload is called for it.
		case space:
			if (space.isHidden()) {
				transaction.hide(homePage);
				transaction.hide(doctor);
				transaction.hide(patient);
				transaction.show(space);
			}
			break;

		default:
			break;
		}
		transaction.addToBackStack(null);
		// Allowing state loss lets a switch go through even after the state has been saved;
		// onSaveInstanceState drops the fragment state anyway.
		transaction.commitAllowingStateLoss();
		// Highlighting is updated after the transaction is queued, so the tab bar stays in step
		// with selectTab.
		updateTabViewStatus();
	}

	/**
	 * 更新TabView选择状态
	 */
	private void updateTabViewStatus() {
		// Each case marks exactly one tab as selected and clears the other three.
		switch (selectTab) {
		case home:
			homeTab.setSelect(true);
			doctorTab.setSelect(false);
			patientTab.setSelect(false);
			spaceTab.setSelect(false);
			break;
			
		case doctor:
			homeTab.setSelect(false);
			doctorTab.setSelect(true);
			patientTab.setSelect(false);
			spaceTab.setSelect(false);
			break;
			
		case patient:
			homeTab.setSelect(false);
			doctorTab.setSelect(false);
			patientTab.setSelect(true);
			spaceTab.setSelect(false);
			break;
			
		case space:
			homeTab.setSelect(false);
			doctorTab.setSelect(false);
			patientTab.setSelect(false);
			spaceTab.setSelect(true);
			break;

		default:
			break;
		}
	}

	@Override
	protected void resumeData() {
	}

	/**
	 * 获取二维码对应的医生信息
	 * 
	 * @param code
	 *            二维码内容
	 */
	private void doGetDoctorInfo(String code) {
		// The token is read again here; with no token the scanned code is dropped without a
		// request.
		token = UserData.instance().getLoginToken();
		if (!ValueUtil.isStrEmpty(token)) {
			dao.qrcodeDoctorInfo(OperateCode.DOCTOR_INFO, token, code,
					new ResponseResultListener() {

						@Override
						public void onSuccess() {
							DialogUtils.dismissDialog();
							// The doctor for the scanned code is read from DoctorData inside
							// openDoctorInfoActivity rather than passed in here.
							openDoctorInfoActivity();
						}

						@Override
						public void onFailed(String error) {
							DialogUtils.dismissDialog();
							ToastHelper.showToast(error);
						}

						@Override
						public void loginAgain() {
							DialogUtils.dismissDialog();
							// Returns the user to the login screen through the base class.
							openLoginAct();
						}
					});
			DialogUtils.waitDialog(this, "正在获取医生信息,请稍后...");
		}
	}

	/**
	 * 打开医生信息页面
	 */
	protected void openDoctorInfoActivity() {
		Doctor doctor = DoctorData.getQrcodeDoctor();
		// If DoctorData holds no doctor, nothing opens.
		if (!ValueUtil.isEmpty(doctor)) {
			Intent intent = new Intent();
			intent.putExtra("doctorInfo", doctor); // 医生信息
			intent.setClass(this, DoctorInfoActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, QRCODE_DOCTOR_INFO);
		}
	}

	/**
	 * 设置当前显示碎片
	 * 
	 * @param type
	 */
	public void setCurrentFragment(TabType type) {
		// Lets the hosted fragments switch tabs in code through the same path a tab click takes.
		selectTab = type;
		setCurrentView();
	}

	/**
	 * 打开二维码扫面页面
	 */
	public void openQRCode() {
		Intent intent = new Intent();
		intent.setClass(this, MipcaActivityCapture.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, SCANNING_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNING_REQUEST_CODE:
			// Only a successful scan whose extras carry a non-empty "result" string triggers the
			// doctor lookup; a cancelled scan or an empty code does nothing.
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (!ValueUtil.isEmpty(bundle)) {
					String code = bundle.getString("result");
					if (ValueUtil.isStrNotEmpty(code)) {
						doGetDoctorInfo(code);
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 检查app版本
	 */
	private void checkVersion() {
		// 仅在wifi下检查更新
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		// Automatic popup is off, so the listener below decides what to show; status 0 is the only
		// one acted on.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					updateAPK(updateInfo);
					break;
				default:
					break;
				}
			}
		});
		// Starts the update check; the outcome arrives later through the listener set above.
		UmengUpdateAgent.update(this);
	}

	/**
	 * 更新apk
	 * 
	 * @param updateInfo
	 *            升级信息
	 */
	protected void updateAPK(UpdateResponse updateInfo) {
		UmengUpdateAgent.showUpdateDialog(this, updateInfo);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * 展示退出程序弹出框
	 */
	private void showConfirmExitDialog() {
		DialogUtils.showDialog(this, "是否退出程序？",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Exit goes through the base class's exitApp only after the user confirms.
						exitApp();
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		// Back is consumed here and never reaches the default handling; it only opens the exit
		// confirmation.
		case KeyEvent.KEYCODE_BACK:
			showConfirmExitDialog();
			result = true;
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
}
