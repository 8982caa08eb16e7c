/*
 * Opens the local angelschool.db SQLite file and creates one table whose rows are keyed by
 * paper_id and practice_id text columns plus an indexs integer. Every data method first opens a
 * writable handle if none is cached. It then runs a single insert, query, delete or update on the
 * table named by the caller and returns the framework's row id, cursor or affected-row count.
 */
package com.selrilia.angelschool.angel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	
	/**
	 * Cached handle shared by all methods; set by onCreate or on first use and released in close.
	 */
	private SQLiteDatabase db;
	public static final String TABLE_NAME = "ANGLESCHOOL";
	private static final String DATABASE_NAME = "angelschool.db";
	/**
	 * Raising this value makes onUpgrade drop and rebuild the table, discarding every stored row.
	 */
	private static int DATABASE_VERSION = 1;

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		
		super(context, name, factory, version);
	
	}

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		this.db=db;

		// No primary key or unique constraint, so repeated inserts of the same paper_id and
		// practice_id add duplicate rows.
		String sql = "CREATE TABLE " + TABLE_NAME +
				" (paper_id text,"

				+"practice_id text,"

				+"type text,"

				+"userAnswer text,"

				+"isTrue text,"

				+"json_content text,"

				+"score text,indexs int)";

		db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (db==null){
			db=getWritableDatabase();
		}
		// 如果表已经存在，则删除表
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}
	
	
	/**
	 * 插入的方法
	 * @param tab_name 要插入那个表
	 * @return
	 */
	public long insert(String tab_name,ContentValues value){
		if (db==null){
			db=getWritableDatabase();
		}
		long l = db.insert(tab_name, null,value );
		return l;

	}

	/**
	 * 这是查询的方法
	 * @param tab_name 要查询那个表
	 * @param where 查询的条件 where "name"=?
	 * @param selectionArgs 这是 ?
	 * @return
	 */

	public Cursor query(String tab_name,String where,String[] selectionArgs){
		if (db==null){
			db=getWritableDatabase();
		}

		// Returns all columns; the caller owns the cursor and must close it.
		Cursor cursor = db.query(tab_name, null, where,selectionArgs , null,null, null);
		return cursor;

	}



	public int del(String tab_name,String paper_id,String practice_id){
		if (db==null){
			db=getWritableDatabase();
		}

		int rowId = db.delete(tab_name, "paper_id=?  and  practice_id = ?",new String[]{paper_id,practice_id} );
		return rowId;
	}

	public int del(String tab_name,String paper_id){
		if (db==null){
			db=getWritableDatabase();
		}

		int rowId = db.delete(tab_name, "paper_id=?",new String[]{paper_id} );
		return rowId;
	}
	public int delAll(){
		if (db==null){
			db=getWritableDatabase();
		}

		int rowId = db.delete(TABLE_NAME, "",new String[]{} );
		return rowId;
	}



	public int update(String tab_name,int indexs, ContentValues values) {
		if (db==null){
			db=getWritableDatabase();
		}

		// Matches on indexs alone, so every row with that value is changed, whatever its paper.
		int rowId = db.update(tab_name, values, "indexs = ?",
				new String[] { String.valueOf(indexs) });
		return rowId;

	}

	public int update(String tab_name,ContentValues values,String paper_id,String practice_id) {
		if (db==null){
			db=getWritableDatabase();
		}

		int rowId = db.update(tab_name, values, "paper_id=?  and  practice_id = ?",
				new String[] {paper_id,practice_id});
		return rowId;

	}

	@Override
	public void close() {
		if ( db != null) {
			db.close();
		}

	}
}
