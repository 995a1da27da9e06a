/*
 * When run, reads the stored last-update time for one city from the local SQLite city table. It
 * sends that time with the city id as a query string to the keywords server address. The response
 * is passed to KeyWordsProtocol.parse, along with a flag telling whether the city had no local
 * row.
 */
package com.galvito.mf.keywords.runnable;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvolor.config.ServerAddress;
import com.galvito.mf.android_public_kernel_interface.net_work.I_Http;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.db.DbHelper;
import com.galvito.mf.keywords.entity.CityDb;
import com.galvito.mf.keywords.protocol.KeyWordsProtocol;

public class GetKeyWords implements Runnable{
	
	private Context context;
	private int cityId;
	
	
	private final static String CITYID_KEY = "city_id";
	private final static String LASTTIME_KEY = "lasttime";


	public GetKeyWords(Context context,int cityId){
		this.context = context;
		this.cityId = cityId;
	}
	@Override
	public void run() {
		I_Http httpClient = UtilsIndex.getUtilsIndexExample().getI_HttpExample();
		String result = null;
		
		
		CityDb cityDb = getCityDbByID(cityId);
		
		
		String lastTime = null;
		// With no local city row the time is empty, so city 12 yields the parameter string
		// "city_id=12&lasttime=".
		if(cityDb == null){
			lastTime = "";
		}else{
			lastTime = cityDb.getLasttime();
		}
		
		
		
		String param = CITYID_KEY + "="  + cityId
						+ "&" + LASTTIME_KEY + "=" + lastTime;
		try {
			result = httpClient.getRequest(ServerAddress.getKeywords(), param);
		} catch (Exception e) {
			UtilsIndex.getUtilsIndexExample().getI_LogExample(context).report(e);
		}
		
		// The last argument is true exactly when no city row was found locally.
		KeyWordsProtocol.parse(context,result,cityId,cityDb == null);
		
		
	}
	
	
	/**
	 * Opens and closes its own DbHelper on each call, and returns null when no row matches the id.
	 */
	private CityDb getCityDbByID(int id){
		CityDb cityDb = null;
		
		DbHelper dbHelper= new DbHelper(context);

		SQLiteDatabase sqLiteDatabase= dbHelper.getReadableDatabase();
		
		String sql = "select id,lasttime from city where id = " + id;
		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		
		
		if(cursor.moveToFirst()){
			// Each row replaces cityDb, so if the id matched several rows the last one read is
			// returned.
			do {
				cityDb = new CityDb();
				cityDb.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
				cityDb.setLasttime(cursor.getString(cursor.getColumnIndexOrThrow("lasttime")));
			}while(cursor.moveToNext());
		}
		
		if (!cursor.isClosed()) {
			cursor.close();
		}
		dbHelper.close();
		
		return cityDb;
	}

}
