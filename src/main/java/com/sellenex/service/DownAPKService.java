/*
 * Downloads a file on a background thread for each start command and reports to a Messenger passed
 * in the intent. Each thread streams the response body into update.apk in the app's external files
 * folder. It sends a progress message after every chunk and then the end message, whether or not
 * the download worked. Finally it stops the service using its own start id.
 */
package com.sellenex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK named by "apk_url", reporting to "messenger": 999 progress (arg1 bytes
 * done, arg2 total), 998 when it ends.
 */
public class DownAPKService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; progress flows only through the Messenger in the start intent.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// Without an intent there is no URL or messenger, so the service stops at once.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final Messenger messenger = intent.getParcelableExtra("messenger");
		final String url = intent.getStringExtra("apk_url");
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(messenger, url);
				// Sent even when the download failed, because download catches its own exceptions.
				send(messenger, 998, 0, 0);
				// Stopping with this start id leaves the service running if a later start command
				// has arrived in the meantime.
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	private void download(Messenger messenger, String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// getContentLength returns -1 when the server sends no length, and arg2 then carries
			// -1.
			int total = conn.getContentLength();
			File file = new File(getExternalFilesDir(null), "update.apk");
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int done = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				done += len;
				// For example, after three 8192-byte chunks of a 30000-byte file, arg1 is 24576
				// and arg2 is 30000.
				send(messenger, 999, done, total);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void send(Messenger messenger, int what, int arg1, int arg2) {
		// With no messenger the reports are skipped, but the download still runs.
		if (messenger == null) {
			return;
		}
		try {
			messenger.send(Message.obtain(null, what, arg1, arg2));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
