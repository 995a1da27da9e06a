/*
 * Compares the installed app's versionName with a version supplied by the server and, when the
 * server version is newer, offers a dialog whose confirm action queues the new package in the
 * system DownloadManager. Versions are compared by turning their first three dot-separated parts
 * into one integer with strToIntAnd. checkUpdate checks the server object, reads the local version
 * with getVersion, decides with updateVersion, and then shows either a toast or the custom dialog.
 * startBrowser queues the download and stores the returned download id in private
 * SharedPreferences under a fixed key.
 */
package com.galvito.mf.util;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.UpdateVersionDao;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.MyApplication;

/**
 * 文件名：UpdateVersionUtils
 * 类作用描述 更新版本相关
 */
public class UpdateVersionUtils {

    /**
     * 检查是否需要更新版本
     */
    public static void checkUpdate(final UpdateVersionDao.UpdateVersion vers, final Context context) {
        // A null object or empty version number stops here with a toast, before updateVersion
        // indexes the first three parts of the string.
        if (vers == null || TextUtils.isEmpty(vers.getVs_number())) {
            ToastUtils.showShortToast(context, "服务器暂无版本信息！");
            return;
        }
        String version = getVersion(context);
        // updateVersion is true only when the server number is strictly greater, so equal versions
        // show the up-to-date toast.
        if (!updateVersion(version, vers.getVs_number())) {
            ToastUtils.showShortToast(context, "当前版本： 已是最新版本！");
        } else {
            // No dismiss listener is passed, so closing this dialog triggers nothing further.
            showUpdateDialog(vers, context, null);
        }
    }


    /**
     * Returns the versionName string, or an empty string after the lookup failure is reported.
     */
    public static String getVersion(Context context) {
        String version = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(MyApplication.getMyApplication()).report(e);
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Same package lookup, returning the integer versionCode or 0 on failure.
     */
    public static int getVersionCode(Context context) {
        int vcode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            vcode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(MyApplication.getMyApplication()).report(e);
            e.printStackTrace();
        }
        return vcode;
    }


    public static void showUpdateDialog(final UpdateVersionDao.UpdateVersion vers, final Context context,
                                        final DialogInterface.OnDismissListener dismissListener) {
        final Dialog dialog = new Dialog(context, R.style.CusFullHeightDialog);
        dialog.setContentView(R.layout.update_info);
        dialog.setOnDismissListener(dismissListener);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        // The title resource takes the server version number as a format argument.
        title.setText(context.getString(R.string.updateInfoWindowTitle,
                vers.getVs_number()));
        TextView updateInfoContent = (TextView) dialog
                .findViewById(R.id.updateInfo);
        // Literal backslash-n pairs in the server text are turned into real CRLF line breaks for
        // display.
        updateInfoContent.setText(vers.getVs_content().replace("\\n", "\r\n"));
        TextView latish = (TextView) dialog.findViewById(R.id.latish);
        latish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        TextView promptlyUpdate = (TextView) dialog
                .findViewById(R.id.promptlyUpdate);
        promptlyUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The download is queued before the dialog is dismissed, and dismissal then runs
                // the caller's listener, if one was given.
                startBrowser(context, vers.getDownload_path());
                dialog.dismiss();
            }
        });
        dialog.show();


    }


    /**
     * When isFinish is true, both buttons finish the hosting activity, so context must then be a
     * BaseActivity or the cast throws ClassCastException; isFinish is also passed as both boolean
     * arguments of DialogUtils.showDialog.
     */
    public static void showUpdateDialog(final UpdateVersionDao.UpdateVersion vers, final Context context, final boolean isFinish) {
        String title = "使用版本：v" + getVersion(context) + " \n" +
                "最新版本：v" + vers.getVs_number() + "\n" +
                "版本说明：" + "\n" + vers.getVs_content();
        DialogUtils.showDialog(context, title, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startBrowser(context, vers.getDownload_path());
                if (isFinish) {
                    BaseActivity baseActivity = (BaseActivity) context;
                    baseActivity.finish();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinish) {
                    BaseActivity baseActivity = (BaseActivity) context;
                    baseActivity.finish();
                }
            }
        }, isFinish, isFinish, null);
    }

    /**
     * Queues a DownloadManager request that saves the package under a fixed file name in the
     * public Downloads folder, with a notification shown while downloading and after completion.
     */
    public static void startBrowser(Context context, String url) {
        DownloadManager downloadManager;
        downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);

        // url must not be null, and DownloadManager.Request rejects any URI whose scheme is not
        // http or https with IllegalArgumentException.
        Uri uri = Uri.parse(url.toString());

        DownloadManager.Request request = new DownloadManager.Request(uri);
        // 设置下载位置

        request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS, "galvito.apk");
        // 设置下载的界面描述
        request.setDescription("住吧新版本下载");
        // 设置通知栏在下载中及完成后可见
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");

        // 允许媒体扫描
        request.allowScanningByMediaScanner();

        request.setVisibleInDownloadsUi(true);

        // 启动下载实现
        long downloadId = downloadManager.enqueue(request);

        SharedPreferences sPreferences;
        sPreferences = context.getSharedPreferences("zhubadownloadplato", Context.MODE_PRIVATE);
        // The id returned by enqueue is persisted under a fixed key; commit writes synchronously
        // on the calling thread.
        sPreferences.edit().putLong("plato", downloadId).commit();
    }

    /**
     * Packs three parts as H*100000 + T*1000 + L, so 1.2.3 gives 100000 + 2000 + 3 = 102003;
     * results stay distinct only while T is below 100 and L below 1000, since 0.100.0 and 1.0.0
     * both give 100000. Non-numeric parts throw NumberFormatException.
     */
    public static int strToIntAnd(String H, String T, String L) {
        return Integer.parseInt(H) * 100 * 1000 + Integer.parseInt(T) * 1000 + Integer.parseInt(L);
    }

    /**
     * True when local is lower than or equal to server; each string needs at least three
     * dot-separated parts, and parts after the third are ignored.
     */
    public static boolean updateNecessariaVersion(String local,
                                                  String server) {
        //示例local=1.1.1
        String[] local_num = local.split("\\.");
        String[] server_num = server.split("\\.");
        if (strToIntAnd(local_num[0], local_num[1], local_num[2]) <= strToIntAnd
                (server_num[0], server_num[1], server_num[2]) ) {
            return true;
        } else
            return false;
    }

    /**
     * Strict version of the test: local 1.1.1 (101001) against server 1.2.0 (102000) gives true,
     * and equal numbers give false.
     */
    public static boolean updateVersion(String local,
                                        String server) {
        //示例local=1.1.1
        String[] local_num = local.split("\\.");
        String[] server_num = server.split("\\.");
        if (strToIntAnd(local_num[0], local_num[1], local_num[2]) >= strToIntAnd
                (server_num[0], server_num[1], server_num[2]) ) {
            return false;
        } else
            return true;
    }
}
