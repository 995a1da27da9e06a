/*
 * Creates and versions a local SQLite database holding three tables, city, property and ad,
 * through SQLiteOpenHelper. onCreate runs the create statements when the database file is first
 * made. Any change of DB_VERSION makes onUpgrade drop all three tables and recreate them,
 * discarding stored rows.
 */
package com.galvito.mf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    //数据库版本
    private static final int DB_VERSION = 2;
    // 数据库名称
    private static final String DB_NAME = "welvolor.db";
    //表名称
    public static final String TABLE_CITY = "city";
    public static final String TABLE_PROPERTY = "property";
    public static final String TABLE_AD = "ad";

    //====================命令
    private static final String CREATE_TABLE_CITY = " create table If Not Exists " + TABLE_CITY + "( id integer" + " , lasttime varchar(20)"
            + ")";

    /**
     * Property rows carry a free-text result column and a city_id number; no foreign key is
     * declared, so the database does not tie them to city rows.
     */
    private static final String CREATE_TABLE_PROPERTY = " create table If Not Exists " + TABLE_PROPERTY + "( id integer" + " , name varchar(20)" + " , result text" +
            " ,city_id integer" +
            " ) ";

    private static final String CREATE_TABLE_AD =
            " create table If Not Exists " + TABLE_AD + " (id integer " +
                    ", title nvarchar(50) " +
                    ", img varchar(100) " +
                    ", type char(1) " +
                    ", url varchar(100)" +
                    ", position char(1) " +
                    ", lasttime char(20) " +
                    ") ";


    /**
     * @param context      组件
     * @param name         数据库名称
     * @param factory      数据库游标工厂
     * @param version      数据库版本
     */
    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * 给构造方法一个默认的实现
     *
     * @param context
     */
    public DbHelper(Context context) {
        // A null factory gives the platform's default cursors; raising DB_VERSION above the stored
        // version is what triggers onUpgrade on the next open.
        this(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * 在此处创建表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 执行建表命令
        db.execSQL(CREATE_TABLE_CITY);
        db.execSQL(CREATE_TABLE_PROPERTY);
        db.execSQL(CREATE_TABLE_AD);
    }

    /**
     * Every table is dropped before recreation, so going from version 1 to 2 leaves empty tables
     * rather than migrated data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //当数据库表结构出现变化时，可以使用此方法进行新旧版本迭代升级操作
        //当版本号发生改变时候将自动调用
        db.execSQL(" drop  table If Exists " + TABLE_CITY);
        db.execSQL(" drop  table If Exists " + TABLE_PROPERTY);
        db.execSQL(" drop  table If Exists " + TABLE_AD);
        //重新创建表
        onCreate(db);
    }

}
