/*
 * Serves level rows from a prebuilt SQLite file in the app's data folder. createDataBase copies
 * the bundled asset there when the file cannot be opened. Each query first calls openDataBase,
 * which closes and reopens the shared checkDB connection. A cursor from an earlier query therefore
 * dies once another query runs. In levelTB, a Status of TRUE marks an opened level.
 */
package com.norvifen.jeuream;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MyDatabase extends SQLiteOpenHelper 
{
	private static String DB_PATH = "/data/data/com.norvifen.jeuream";

	private static String DB_NAME = "GameLevelDB.sqlite";
	private static final int db_version = 1;

	SQLiteDatabase checkDB;
	public boolean dbExist;

	private final Context myContext;

	public MyDatabase(Context context) {

		super(context, DB_NAME, null, db_version);
		this.myContext= context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Closes the raw connection kept in checkDB as well as any connection the helper opened
	 * itself, since the queries never go through the helper.
	 */
	@Override
	public synchronized void close() {
		if (checkDB != null) {
			checkDB.close();
		}
		super.close();
	}

	public void createDataBase() throws IOException {

		dbExist =checkDataBase();
		if(!dbExist){
			copyDataBase();
		}
	}

	/**
	 * Opening read-write doubles as the existence test: an SQLiteException is swallowed and gives
	 * false. A successful open leaves checkDB open.
	 */
	public Boolean checkDataBase() {
		checkDB = null ;
		try{

			checkDB = SQLiteDatabase.openDatabase(DB_PATH + "/" +DB_NAME, null,SQLiteDatabase.OPEN_READWRITE);

		}catch(SQLiteException e){

		}

		return checkDB != null;
	}


	private void copyDataBase() throws IOException {          

		// Writes to the same path that DB_PATH and DB_NAME build, so checkDataBase and
		// openDataBase find the copy.
		OutputStream myOutput = new FileOutputStream("/data/data/com.norvifen.jeuream/GameLevelDB.sqlite");

		byte[] buffer = new byte[1024];
		int length;

		InputStream myInput = myContext.getAssets().open("GameLevelDB.sqlite");

		// Copies 1024-byte chunks until read reports no more bytes (-1 at end of stream).
		while ((length = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}
		
		myInput.close();
		myOutput.flush();
		myOutput.close();
	}

	public void openDataBase() throws SQLException{

		if (checkDB != null) checkDB.close();
		checkDB = SQLiteDatabase.openDatabase(DB_PATH + "/" +DB_NAME, null,SQLiteDatabase.OPEN_READWRITE);
		
	}

	public void  CloseDataBase() {
		checkDB.close();

	}

	//============================Query=========================================
	
	public Cursor retrieveWorldStatus(int levelNo,String levelType){

		openDataBase();

		Cursor c = checkDB.rawQuery("select * from levelTB where LevelNo="+levelNo + " AND LevelType=?", new String[]{levelType});

		return c;
	}

	public Cursor retrieveLevelStatus(int worldNo,String levelType){

		openDataBase();

		Cursor c = checkDB.rawQuery("select * from levelTB where World="+worldNo + " AND LevelType=?", new String[]{levelType});

		return c;
	}

	public void updateLevel(int ID){

		openDataBase();

		ContentValues initialvalues = new ContentValues();
		initialvalues.put("Status", "TRUE");

		// Opens the row after the given one: passing ID 4 sets Status to TRUE where ID is 5.
		checkDB.update("levelTB", initialvalues, "ID="+(ID+1), null);

		CloseDataBase();
	}

	public int retrieveLastOpenLevel(String gameType){

		openDataBase();

		Cursor c = checkDB.rawQuery("select World from levelTB where Status='TRUE' AND LevelType=?", new String[]{gameType});
		// Takes the World of the last open row of this type in cursor order, so at least one open
		// row must exist for the type.
		c.moveToLast();
		int worldID=c.getInt(c.getColumnIndex("World"));
		c.close();
		CloseDataBase();
		return worldID;
	}
}
