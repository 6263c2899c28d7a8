/*
 * Shows an update prompt filled from the UpdateApkInfoData singleton, with the description
 * rendered as HTML. When the force flag matches mustUpdate, cancel is hidden and the dialog cannot
 * be closed by back or an outside touch. Tapping update starts a download through
 * DownloadFileManager, while NotificationHelper reports start, progress and failure; on success
 * the package installer is launched. The info is read in initView, which runs during show(), so
 * startDownload relies on show having run first.
 */
package com.lannorix.customer.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.comparam.BundleKey;
import com.lannorix.customer.data.UpdateApkInfoData;
import com.lannorix.customer.domain.UpdateApkInfo;
import com.lannorix.customer.manager.DownloadFileManager.DownloadFileListener;
import com.lannorix.customer.manager.DownloadFileManager;
import com.lannorix.customer.util.NotificationHelper;
import com.lannorix.customer.util.ValueUtil;

import java.io.File;

public class UpdateApkDialog extends AlertDialog {

	private Context context;
	private LayoutInflater inflater;

	private View contentView;
	private TextView titleText, descText, cancelText, updateText;
	private LinearLayout buttonLayout;

	/**
	 * Assigned in initView and read by startDownload, so a download needs a prior show.
	 */
	private UpdateApkInfo updateInfo;

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			// Only the update button starts a download. Cancel falls to the default branch, and
			// both then dismiss.
			case R.id.tvUpdate:

				startDownload();

				break;
			default:
				break;
			}
			dismiss();
		}
	};

	public UpdateApkDialog(Context context) {
		super(context);
		initContext(context);
	}

	private void initContext(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	private void initView() {
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.dialog_update_apk, null);
		}

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Screen width minus 20 pixels, for example 720 becomes 700.
		params.width = context.getResources().getDisplayMetrics().widthPixels - 20;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(contentView);
		descText = (TextView) contentView.findViewById(R.id.tvUpdateDesc);
		cancelText = (TextView) contentView.findViewById(R.id.tvCancel);
		updateText = (TextView) contentView.findViewById(R.id.tvUpdate);
		titleText = (TextView) contentView.findViewById(R.id.tvUpdateTitle);
		buttonLayout = (LinearLayout) contentView.findViewById(R.id.btnLayout);
		cancelText.setOnClickListener(clickListener);
		updateText.setOnClickListener(clickListener);

		updateInfo = UpdateApkInfoData.instance().getUpdateApkInfo();
		titleText.setText("版本更新提示");
		// Sets the text only when a description exists; otherwise the layout's own text remains.
		if (ValueUtil.isStrNotEmpty(updateInfo.getDesc())) {
			descText.setText(Html.fromHtml(updateInfo.getDesc()));
		}

		String isForce = updateInfo.getIsForce();
		// Calling equals on the constant side means a null flag matches neither branch, and the
		// dialog keeps its default cancel behaviour.
		if (BundleKey.UpdateStatus.mustUpdate.getValue().equals(isForce)) {
			cancelText.setVisibility(View.GONE);
			// Back and outside touches are ignored, so the update button is the only way out.
			setCancelable(false);
			setCanceledOnTouchOutside(false);
			// A weight sum of 1 with a single visible button, versus 2 when cancel shows, adjusts
			// the button row to the buttons it holds.
			buttonLayout.setWeightSum(1.0f);
			
			
		} else if (BundleKey.UpdateStatus.canUpdate.getValue().equals(isForce)) {
			cancelText.setVisibility(View.VISIBLE);
			setCancelable(true);
			setCanceledOnTouchOutside(true);
			buttonLayout.setWeightSum(2.0f);
		}
	}

	protected void startDownload() {

		String url = updateInfo.getDownloadUrl();
		// Final so the anonymous download listener can reach it after the dialog has been
		// dismissed.
		final NotificationHelper helper = new NotificationHelper(context);
		helper.showDownloadStart();

		DownloadFileManager.getInstance().downloadFile(url,
				new DownloadFileListener() {
					@Override
					public void onSuccess(String savePath) {
						// Launches the installer and also posts a notification that points at the
						// saved file.
						installApk(savePath);
						helper.showInstallPrompt(savePath);
					}

					@Override
					public void onFailure() {
						helper.showDownloadFailed();
					}

					@Override
					public void onProgress(long countLength, long currentLength,
							boolean done) {
						// Guards against a zero or unknown total and multiplies before dividing,
						// so 2,500,000 of 10,000,000 bytes gives 25.
						int p = countLength > 0 ? (int) (currentLength * 100 / countLength) : 0;
						helper.updateProgress(p);
					}

					@Override
					public void onBitmap(Bitmap bitmap) {
					}
				});
	}

	
	protected void installApk(String savePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Starting an activity from a context that is not an Activity requires the NEW_TASK flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A file Uri with the APK MIME type routes the intent to the package installer.
		intent.setDataAndType(Uri.fromFile(new File(savePath)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	@Override
	public void show() {
		// super.show comes first so the window exists before initView sets its attributes.
		super.show();
		initView();
	}

}
