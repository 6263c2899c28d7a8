/*
 * Scans a code from the live camera preview and returns its decoded text to the caller. Once the
 * preview surface exists, surfaceCreated opens the camera and asks for one frame. onPreviewFrame
 * hands that frame to a one-thread executor, which runs decode and posts the outcome back to the
 * main thread. Decoded text ends the activity, while a failed frame asks for the next one.
 */
package com.lannorix.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lannorix.customer.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 二维码扫描:相机预览,逐帧解码,成功后以"result"返回扫描内容
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private Camera camera;
	private final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * With one worker thread, frames are decoded one after another, so the shared reader is never
	 * used by two threads at once.
	 */
	private final ExecutorService decoder = Executors.newSingleThreadExecutor();
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		SurfaceView preview = findViewById(R.id.preview_view);
		preview.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// A one-shot callback delivers a single frame. Another is requested only after a frame
			// fails to decode, so frames never pile up in the executor.
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			// 无法打开相机时关闭扫描页
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	/**
	 * 在后台线程解码一帧,失败则取下一帧
	 */
	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		// The preview size is read here, on the calling thread, and captured for the worker.
		final Camera.Size size = cam.getParameters().getPreviewSize();
		decoder.execute(new Runnable() {

			@Override
			public void run() {
				final String text = decode(data, size.width, size.height);
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (text != null) {
							returnResult(text);
						} else if (camera != null) {
							camera.setOneShotPreviewCallback(MipcaActivityCapture.this);
						}
					}
				});
			}
		});
	}

	private String decode(byte[] data, int width, int height) {
		// The crop covers the whole frame, from 0,0 to width by height, with no horizontal flip.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
				0, 0, width, height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// The reader is reset after every attempt, successful or not, so state from one frame
			// does not carry into the next.
			reader.reset();
		}
	}

	private void returnResult(String text) {
		Intent intent = new Intent();
		intent.putExtra("result", text);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onDestroy() {
		closeCamera();
		decoder.shutdownNow();
		super.onDestroy();
	}
}
