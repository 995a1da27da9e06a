/*
 * Stores a server response of city keywords in the local SQLite database. parse checks the reply's
 * status, then in one transaction writes the city's row with its lasttime, deletes that city's old
 * property rows and inserts the freshly parsed ones, so the table holds only the latest set for
 * that city. The helper methods work on the database handed to them and never open or close it
 * themselves.
 */
package com.galvito.mf.keywords.protocol;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvolor.communicate_protocol.BaseProtocol;
import com.galvito.mf.android_public_kernel_realize.exception.ParameterIsNullOrEmpty;
import com.galvito.mf.db.DbHelper;
import com.galvito.mf.keywords.entity.CityDb;
import com.galvito.mf.keywords.entity.PropertyDb;

import java.util.ArrayList;
import java.util.List;

public class KeyWordsProtocol extends BaseProtocol {
	public KeyWordsProtocol(Context context) {
		super(context);
	}

	public static void parse(final Context context, final String json, int city_id, boolean addORUpdateCityDB) {
		KeyWordsProtocol protocol = new KeyWordsProtocol(context);
		JSONObject jsonObject = JSONObject.parseObject(json);
		protocol.parseStatusAndMessage(protocol, jsonObject);
		// Nothing is written unless the status is 200 and "result" is a JSON array; otherwise the
		// call returns without any effect.
		if (200 == protocol.getStatus()) {
			Object object = jsonObject.get("result");
			if (object instanceof JSONArray) {
				JSONArray jsonArray = (JSONArray) object;
				DbHelper dbHelper = new DbHelper(context);
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				try {
				CityDb cityDb = new CityDb();
				cityDb.setId(city_id);
				cityDb.setLasttime(jsonObject.getString("lasttime"));
				// True inserts a new city row; false updates lasttime on the existing row with
				// this id.
				if(addORUpdateCityDB){
					addCityDb(cityDb, db);					
				} else {
					updateCityDb(cityDb, db);
				}
				deletePropertyByCity(cityDb, db);
				List<PropertyDb> propertyDbs = new ArrayList<PropertyDb>();

				for (int i = 0; i < jsonArray.size(); i++) {
					PropertyDb propertyDb;
					// An entry missing id, name or result is skipped with a printed stack trace,
					// so the other entries are still saved.
					try {
						propertyDb = PropertyDb.parseFromJsonObject(jsonArray.getJSONObject(i));
						propertyDb.setCityId(city_id);
						propertyDbs.add(propertyDb);
					} catch (ParameterIsNullOrEmpty e) {
						e.printStackTrace();
					}
				}
				batchAddProperty(propertyDbs, db);
				// If anything above throws, this line is never reached, and endTransaction rolls
				// back the city write, the delete and the inserts together.
				db.setTransactionSuccessful();
				} finally {
				db.endTransaction();
				db.close();
				}
			}
		}

	}

	/**
	 * 添加城市信息
	 */
	private static void addCityDb(CityDb cityDb, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put("id", cityDb.getId());
		cv.put("lasttime", cityDb.getLasttime());
		db.insert("city", null, cv);
	}

	private static void updateCityDb(CityDb cityDb, SQLiteDatabase db) {
		final String UPDATE_STUDENT = "Update city Set lasttime =? Where id=" + cityDb.getId();
		db.execSQL(UPDATE_STUDENT, new Object[]{cityDb.getLasttime()});
	}

	/**
	 * 插入关键字
	 */
	private static void batchAddProperty(List<PropertyDb> propertyDbs, SQLiteDatabase db) {
		// One compiled statement is reused for every row, with all four parameters rebound each
		// time.
		final String proSQL2 = "insert into property(id , name , result , city_id)values(?,?,?,?)";
		SQLiteStatement stat2 = db.compileStatement(proSQL2);
		for (PropertyDb propertyDb : propertyDbs) {
			stat2.bindLong(1, propertyDb.getId());
			stat2.bindString(2, propertyDb.getName());
			stat2.bindString(3, propertyDb.getResult());
			stat2.bindLong(4, propertyDb.getCityId());
			stat2.executeInsert();
		}
		stat2.close();
	}

	private static void deletePropertyByCity(CityDb cityDb, SQLiteDatabase db) {
		final String UPDATE_STUDENT = "delete from property Where city_id=" + cityDb.getId();
		db.execSQL(UPDATE_STUDENT);
	}
}
