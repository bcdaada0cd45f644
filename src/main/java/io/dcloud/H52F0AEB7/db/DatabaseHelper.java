/*
 * Creates and versions the pet.db SQLite file used by DatabaseAdapter. The framework calls
 * onCreate once to build the dog table. onUpgrade drops and rebuilds the table, and
 * DatabaseAdapter.deleTable also calls it directly to wipe all data. The table and column names
 * here must match PetMetaData.DogTable.
 */
package io.dcloud.H52F0AEB7.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类，用于创建表和初始化数据
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "pet.db";//数据的名称
	private static final int VERSION = 1;//版本信息
	/**
	 * AUTOINCREMENT makes each insert without an id get a new _id that is not reused after a
	 * delete.
	 */
	private static final String CREATE_TABLE_DOG = "create table dog(_id integer primary key autoincrement,"+
												 "name text,age interger)"; //创建表
	private static final String DROP_TABLE_DOG ="drop table if exists dog";//删除表
	
	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/**
	 * 第一次使用数据库时自动建表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_DOG);
	}

    /**
     * Both version numbers are ignored, so every call throws away all stored rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // 删除并重新建立
        sqLiteDatabase.execSQL(DROP_TABLE_DOG);
        sqLiteDatabase.execSQL(CREATE_TABLE_DOG);
    }
}
