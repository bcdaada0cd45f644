/*
 * Gives create, read, update and delete access to the dog table. Each method gets a writable
 * database from the shared DatabaseHelper, runs one insert, delete, update or query, and copies
 * any cursor rows into Dog objects. It then closes the cursor and the database before returning.
 * No connection is kept between calls, so the methods can be called in any order. deleTable goes
 * through the helper's upgrade path to drop and rebuild the table, which wipes every row. Columns
 * are looked up by name with getColumnIndexOrThrow, so a column missing from the table throws
 * while rows are being read.
 */
package io.dcloud.H52F0AEB7.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DatabaseAdapter {
	private DatabaseHelper dbHelper;//初始化操作结构化查询语言对象数据库帮助

	/**
	 * 定义构造方法，用于获取DatabaseHelper实例
	 */
	public DatabaseAdapter(Context context) {
		dbHelper = new DatabaseHelper(context);//实例化操作结构化查询语言对象数据库帮助
	}

	/**
	 * 删除表
	 */
	public void deleTable(){
		SQLiteDatabase db = (SQLiteDatabase) dbHelper.getWritableDatabase();
		// Calling onUpgrade directly drops and recreates the dog table. The helper ignores both
		// version numbers, so any pair of values gives the same result.
		dbHelper.onUpgrade(db, 1, 2);
		db.close();//安卓应用规定：用完数据库就关闭
	}
	
	/**
	 * 添加增加一条数据
	 * @param dog
	 */
	public void add(Dog dog){
		SQLiteDatabase db = (SQLiteDatabase) dbHelper.getWritableDatabase();//获取SQLiteDatabase实例
		ContentValues  values = new ContentValues();
		// Only name and age are put in the values; _id is left out so that the autoincrement
		// column assigns it.
		values.put("name", dog.getName());
		values.put("age", dog.getAge());
		db.insert("dog", null, values);
		db.close();//安卓应用规定：用完数据库就关闭
	}
	
	/**
	 * 根据ID ，删除数据
	 * @param id
	 */
	public void delete(int id){
		SQLiteDatabase db = (SQLiteDatabase) dbHelper.getWritableDatabase();//获取SQLiteDatabase实例
		// The id is passed as a bound argument rather than built into the WHERE text. An id that
		// matches no row deletes nothing.
		db.delete("dog", PetMetaData.DogTable._ID+"=?", (new String[]{String.valueOf(id)}));
		db.close();//安卓应用规定：用完数据库就关闭
	}
	
	/**
	 * 更新数据
	 * @param dog
	 */
	public void update(Dog dog){
		SQLiteDatabase db = (SQLiteDatabase) dbHelper.getWritableDatabase();//获取SQLiteDatabase实例
		ContentValues  values = new ContentValues();
		values.put("name", dog.getName());
		values.put("age", dog.getAge());
		// The row is chosen by dog.getId(), so a Dog whose id matches no row updates nothing.
		db.update("dog", values, "_id=?", (new String[]{String.valueOf(dog.getId())}));
		db.close();//安卓应用规定：用完数据库就关闭
	}
	
	/**
	 * 根据ID查询一个数据
	 * @param id
	 */
	public Dog findById(int id){
		SQLiteDatabase db = (SQLiteDatabase) dbHelper.getWritableDatabase();//获取SQLiteDatabase实例
		String  sql = "_id=?";
		// This is a distinct query limited to one _id; since _id is the primary key, at most one
		// row can match.
		Cursor cursor = db.query(true,PetMetaData.DogTable.TABLE_NAME, 
				new String[]{PetMetaData.DogTable._ID,PetMetaData.DogTable.NAME,PetMetaData.DogTable.AGE}, 
				sql, 
				new String[]{String.valueOf(id)}, null, null, null, null);
		Dog dog = null;
		// Only the first row is read. If none matches, the method returns null, so callers must
		// check for it.
		if(cursor.moveToNext()){
			dog = new Dog();
			dog.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
			dog.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
			dog.setAge(cursor.getString(cursor.getColumnIndexOrThrow("age")));
		}
		cursor.close();//游标也要关闭
		db.close();//安卓应用规定：用完数据库就关闭
		return dog;
	}
	
	/**
	 * 查询所有数据
	 */
	public ArrayList<Dog> findALL(){
		SQLiteDatabase db = (SQLiteDatabase) dbHelper.getWritableDatabase();//获取SQLiteDatabase实例
		// With no selection, every row is returned. An empty table gives an empty list, never
		// null.
		Cursor cursor = db.query(true,PetMetaData.DogTable.TABLE_NAME,
								new String[]{PetMetaData.DogTable._ID,PetMetaData.DogTable.NAME,PetMetaData.DogTable.AGE},
								null,null, null, null, null, null);
		ArrayList<Dog> dogs = new ArrayList<>();
		while(cursor.moveToNext()){
			Dog dog = new Dog();
			dog.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
			dog.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
			dog.setAge(cursor.getString(cursor.getColumnIndexOrThrow("age")));
			dogs.add(dog);
		}
		cursor.close();//游标也要关闭
		db.close();//安卓应用规定：用完数据库就关闭
		return dogs;
	}
	
	/**
	 * 根据年龄查询数据
	 * @param age
	 */
	public ArrayList<Dog> findAge(String age){
		SQLiteDatabase db = (SQLiteDatabase) dbHelper.getWritableDatabase();//获取SQLiteDatabase实例
		String  sql = "age=?";
		// The age is bound as text. String.valueOf turns a null age into the literal "null", which
		// matches only rows holding that text.
		Cursor cursor = db.query(true,PetMetaData.DogTable.TABLE_NAME, 
				new String[]{PetMetaData.DogTable._ID,PetMetaData.DogTable.NAME,PetMetaData.DogTable.AGE}, 
				sql, 
				new String[]{String.valueOf(age)}, null, null, null, null);
		ArrayList<Dog> dogs = new ArrayList<>();
		while(cursor.moveToNext()){
			Dog dog = new Dog();
			dog.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
			dog.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
			dog.setAge(cursor.getString(cursor.getColumnIndexOrThrow("age")));
			dogs.add(dog);
		}
		cursor.close();//游标也要关闭
		db.close();//安卓应用规定：用完数据库就关闭
		return dogs;
	}

	/**
	 * 根据名字查询数据
	 * @param name
	 */
	public ArrayList<Dog> findName(String name){
		SQLiteDatabase db = (SQLiteDatabase) dbHelper.getWritableDatabase();//获取SQLiteDatabase实例
		String  sql = "name=?";
		// This is an exact equality match on name, case-sensitive under SQLite's default
		// collation, with no partial matching.
		Cursor cursor = db.query(true,PetMetaData.DogTable.TABLE_NAME,
				new String[]{PetMetaData.DogTable._ID,PetMetaData.DogTable.NAME,PetMetaData.DogTable.AGE},
				sql,
				new String[]{String.valueOf(name)}, null, null, null, null);
		ArrayList<Dog> dogs = new ArrayList<>();
		while(cursor.moveToNext()){
			Dog dog = new Dog();
			dog.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
			dog.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
			dog.setAge(cursor.getString(cursor.getColumnIndexOrThrow("age")));
			dogs.add(dog);
		}
		cursor.close();//游标也要关闭
		db.close();//安卓应用规定：用完数据库就关闭
		return dogs;
	}
}
