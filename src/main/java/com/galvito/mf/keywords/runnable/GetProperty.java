/*
 * When run, loads every property row stored locally for one city and posts them on the default
 * EventBus as a GetPropertyEvent. The list reaches subscribers rather than being returned, and it
 * is empty when the city has no rows.
 */
package com.galvito.mf.keywords.runnable;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvito.mf.db.DbHelper;
import com.galvito.mf.keywords.entity.PropertyDb;
import com.galvito.mf.keywords.event.GetPropertyEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class GetProperty implements Runnable{

	private Context context;
	private int cityId;
	
	public GetProperty(Context context,int cityId){
		this.context = context;
		this.cityId = cityId;
	}
	@Override
	public void run() {
		
		ArrayList<PropertyDb> propertyDbs = getPropertyDbs(cityId);
		EventBus.getDefault().post(new GetPropertyEvent(propertyDbs));
	}
	
	/**
	 * Always returns a new list, never null, holding one PropertyDb per matching row in cursor
	 * order.
	 */
	private ArrayList<PropertyDb> getPropertyDbs(int cityId){
		ArrayList<PropertyDb> propertyDbs = new ArrayList<PropertyDb>();
		
		DbHelper dbHelper= new DbHelper(context);

		SQLiteDatabase sqLiteDatabase= dbHelper.getReadableDatabase();
		
		String sql = "select id,name,result,city_id from property where city_id = " + cityId;
		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		
		
		if(cursor.moveToFirst()){
			do {
				PropertyDb propertyDb = new PropertyDb();
				propertyDb.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
				propertyDb.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
				propertyDb.setResult(cursor.getString(cursor.getColumnIndexOrThrow("result")));
				propertyDb.setCityId(cursor.getInt(cursor.getColumnIndexOrThrow("city_id")));
				// Each row gets its own object, so duplicate rows stay as separate entries.
				propertyDbs.add(propertyDb);
			}while(cursor.moveToNext());
		}
		
		if (!cursor.isClosed()) {
			cursor.close();
		}
		// The database and helper are closed only after the cursor, once all rows have been copied
		// out.
		sqLiteDatabase.close();
		dbHelper.close();
		
		return propertyDbs;
	}

}
