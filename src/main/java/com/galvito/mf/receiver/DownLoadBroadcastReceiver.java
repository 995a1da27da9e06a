/*
 * Opens the package installer for a finished download, but only when the broadcast's download id
 * equals the id saved under "plato" in the "zhubadownloadplato" preferences.
 */
package com.galvito.mf.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DownLoadBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives -1 and a missing preference gives 0, so those two defaults never
		// match each other.
		long myDwonloadID = intent.getLongExtra(
				DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		long refernece = context.getSharedPreferences("zhubadownloadplato",
				0).getLong("plato", 0);
		if (refernece == myDwonloadID) {
			String serviceString = Context.DOWNLOAD_SERVICE;
			DownloadManager dManager = (DownloadManager) context
					.getSystemService(serviceString);
			Intent install = new Intent(Intent.ACTION_VIEW);
			Uri downloadFileUri = dManager.getUriForDownloadedFile(myDwonloadID);
			install.setDataAndType(downloadFileUri,
					"application/vnd.android.package-archive");
			// The context here is a receiver, not an activity, so the new-task flag is required to
			// start an activity from it.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			context.startActivity(install);
		}
	}
}
