/*
 * Loads the ads for one position, preferring fresh server data over the local SQLite copy, puts
 * their pictures into the image cache and announces them on the EventBus. run first reads the
 * cached ads to get a lasttime and requests ads with it. A non-empty reply replaces the cached
 * rows on a background thread; otherwise the cached list is used. Each picture is read from the
 * app's files directory, or downloaded and saved there, then put into the LRU cache under its
 * image name. run does its network, database and file work synchronously on the calling thread.
 */
package com.galvito.mf.home_page.runnable;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.android_public_kernel_interface.net_work.I_Http;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.db.DbHelper;
import com.galvito.mf.home_page.entity.Ad;
import com.galvito.mf.home_page.event.GetAdEvent;
import com.galvito.mf.home_page.event.GetAdHomeEvent;
import com.galvito.mf.home_page.event.GetAdLandlordEvent;
import com.galvito.mf.home_page.protocol.HomeAdProtocol;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class GetHomeAd implements Runnable{

    private Context context;
    /** 广告位置 */
    private String position;

    /**
     * @param context
     * @param position 广告位置
     */
    public GetHomeAd(Context context, String position){
        this.context = context;
        this.position = position;
    }



    public void run() {

        List<Ad> result = new ArrayList<Ad>();
        // An empty position skips loading, and because it matches none of the position codes
        // below, no event is posted.
        if (!TextUtils.isEmpty(position)){
            List<Ad> adList = getADByPostionFromDB(position);
            String lasttime;
            if (adList != null && adList.size() > 0){
                lasttime = adList.get(0).getLastTime();
            }else{
                // With no cached rows, a fixed earliest timestamp is sent instead.
                lasttime = "1970-01-01 00:00:00";
            }

            I_Http httpClient = UtilsIndex.getUtilsIndexExample().getI_HttpExample();
            String requestParameter = "lasttime="+ lasttime +"&position="+position+"&v=3.0";
            String requestResult = null;
            try {
                // A failed request is only reported; requestResult stays null and is still handed
                // to parse.
                requestResult = httpClient.getRequest(ServerAddress.getHomeAd(), requestParameter);
            } catch (Exception e) {
                UtilsIndex.getUtilsIndexExample().getI_LogExample(context).report(e);
            }
            HomeAdProtocol homeAdProtocol = HomeAdProtocol.parse(context, requestResult);
            // A status of -1 has its message reported. Because the result list is filled only for
            // status 200, this case falls back to the cached ads below.
            if (-1 == homeAdProtocol.getStatus()){
                UtilsIndex.getUtilsIndexExample().getI_LogExample(context).report(homeAdProtocol.getMsg());
            }

            if (homeAdProtocol.getResult() != null && homeAdProtocol.getResult().size() > 0){
                result.addAll(homeAdProtocol.getResult());
                // saveDataToDB returns at once while its own thread rewrites the table, so the
                // loop below does not wait for the database.
                saveDataToDB(result, position);
                ImageLoader.getInstance().clearDiskCache();
                ImageLoader.getInstance().clearMemoryCache();
            }
            else if (adList != null){
                result.addAll(adList);
            }
        }

        // The ad pagers read each picture from the image cache by its name.
        for (Ad ad : result) {
            try {
                // A failed read, download or save for one picture is reported, and the loop moves
                // on to the next ad.
                UtilsIndex.getUtilsIndexExample().getI_ImageExample(context).putBitmapToLruCache(ad.getImgName(), getBitMap(ad.getImgName()));
            } catch (Exception e) {
                UtilsIndex.getUtilsIndexExample().getI_LogExample(context).report(e);
            }
        }

        // The position code picks the event that carries the list: "1" posts GetAdHomeEvent, "2"
        // posts GetAdEvent and "3" posts GetAdLandlordEvent. Any other code posts nothing.
        if ("1".equals(position)) {
            EventBus.getDefault().post(new GetAdHomeEvent(result));
        } else if ("2".equals(position)) {
            EventBus.getDefault().post(new GetAdEvent(result));
        } else if ("3".equals(position)) {
            EventBus.getDefault().post(new GetAdLandlordEvent(result));
        }
    }

    /**
     * Inserts each ad with one compiled statement that is rebound for every row. Null text fields
     * are stored as empty strings, and the position column gets the requested position, not the
     * ad's own. It runs inside the caller's transaction.
     */
    private void addBatchADByPostion(List<Ad> result, String position, SQLiteDatabase db){

        String proSQL = "insert into ad (id , title , img , type , url , position , lasttime )values(?,?,?,?,?,?,?)";

        SQLiteStatement stat = db.compileStatement(proSQL);
        for (Ad ad : result) {
            stat.bindLong(1, ad.getId());
            stat.bindString(2, ad.getTitile() != null ? ad.getTitile() : "");
            stat.bindString(3, ad.getImgName() != null ? ad.getImgName() : "");
            stat.bindString(4, ad.getType() != null ? ad.getType() : "");
            stat.bindString(5, ad.getUrl() != null ? ad.getUrl() : "");
            stat.bindString(6, position);
            stat.bindString(7, ad.getLastTime() != null ? ad.getLastTime() : "");
            stat.executeInsert();
        }
        stat.close();

    }

    /**
     * 清理旧图片
     */
    private void deletImg(String position, SQLiteDatabase db){

        // 删除 图片
        String sql = "select img from ad where position = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{position});
        if (cursor.moveToFirst()){
            do{
                String imgPath = cursor.getString(cursor.getColumnIndexOrThrow("img"));
                String path = context.getFilesDir().getPath();
                // The file name is the part of img from its last slash on, the same rule used when
                // saving. For example, img x/y/b.png maps to the img folder plus /b.png.
                File file = new File(path + "/img/" + imgPath.substring(imgPath.lastIndexOf("/")));
                if (file.exists()){
                    file.delete();
                }
            }while(cursor.moveToNext());
        }
        if (!cursor.isClosed()){
            cursor.close();
        }
    }

    /**
     * Removes every row of the position. It runs after deletImg, which still needs those rows to
     * find the image files.
     */
    private void deleteByPostion(String position, SQLiteDatabase db){

        String UPDATE_STUDENT = "delete from ad Where position = ?";
        db.execSQL(UPDATE_STUDENT, new Object[]{position});
    }

    /**
     * Opens its own DbHelper and closes it before returning; a position with no rows yields an
     * empty list, not null.
     */
    private ArrayList<Ad> getADByPostionFromDB(String position){

        ArrayList<Ad> adlist = new ArrayList<Ad>();

        DbHelper dbHelper = new DbHelper(context);

        SQLiteDatabase db =dbHelper.getReadableDatabase();

        String sql = "select id,title,img,type,url,position,lasttime from ad where position  = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{position});
        if (cursor.moveToFirst()){
            do{
                Ad ad = new Ad();
                ad.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                ad.setTitile(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                ad.setImgName(cursor.getString(cursor.getColumnIndexOrThrow("img")));
                ad.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                ad.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                ad.setPostion(cursor.getString(cursor.getColumnIndexOrThrow("position")));
                ad.setLastTime(cursor.getString(cursor.getColumnIndexOrThrow("lasttime")));
                adlist.add(ad);
            }while(cursor.moveToNext());
        }
        if (!cursor.isClosed()){
            cursor.close();
        }
        dbHelper.close();
        return adlist;
    }

    /**
     * The local file is tried first; only on a miss is the picture downloaded and written to the
     * files directory.
     */
    private Bitmap getBitMap(String imgPath) throws Exception{

        Bitmap bitmap = getBitMapFromLoc(imgPath);

        if (bitmap == null){
            bitmap = UtilsIndex.getUtilsIndexExample().getI_HttpExample().getRequestBitMap(imgPath, null);
            saveBitmapToLoc(bitmap, imgPath);
        }
        return bitmap;
    }

    private Bitmap getBitMapFromLoc(String imgPath) throws Exception{

        Bitmap bitmap = null;

        String path = context.getFilesDir().getPath();
        File file = new File(path + "/img/" + imgPath.substring(imgPath.lastIndexOf("/")));

        if (file.exists()){
            bitmap = BitmapFactory.decodeFile(path + "/img/" + imgPath.substring(imgPath.lastIndexOf("/")));
        }
        return bitmap;
    }

    private void saveBitmapToLoc(Bitmap bitmap, String imgPath) throws Exception{

        String imgName = imgPath.substring(imgPath.lastIndexOf("/"));

        String path = context.getFilesDir().getPath();
        File dirFile = new File(path + "/img");
        // mkdir creates only the last directory level, which is enough because getFilesDir already
        // exists.
        if (!dirFile.exists()){
            dirFile.mkdir();
        }

        File myCaptureFile = new File(path + "/img/" + imgName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        // done stays false if compress or flush throws, so the finally block deletes the partial
        // file. A null bitmap fails here in the same way, and the exception reaches the catch in
        // run.
        boolean done = false;
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            done = true;
        } finally {
            bos.close();
            if (!done){
                myCaptureFile.delete();
            }
        }

    }

    /**
     * Rewrites the position's rows on a new thread in one transaction: old image files and rows
     * are deleted, then the new ads are inserted. An exception skips setTransactionSuccessful, so
     * endTransaction rolls back the row changes.
     */
    private void saveDataToDB(final List<Ad> result, final String position){

        new Thread(){
            @Override
            public void run() {
                DbHelper dbHelper = new DbHelper(context);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    deletImg(position, db);
                    deleteByPostion(position, db);
                    addBatchADByPostion(result, position, db);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    db.close();
                }
            }
        }.start();
    }

}
