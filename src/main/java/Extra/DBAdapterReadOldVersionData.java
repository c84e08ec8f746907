/*
 * Reads progress rows from the legacy SQLite database db_exercise and copies each one into the
 * current store through Global's mDbHelper. The expected order is construct, open(), then
 * checkIfOldVersionHasData or readOldVersionData, then close(). Both read methods use the db field
 * that open() sets. Each legacy row's text title and level are turned into numeric challenge and
 * level ids, and its day text is parsed as an int.
 */
package Extra;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBAdapterReadOldVersionData { 

	/**
	 * Legacy column names; readOldVersionData also uses them to look up cursor columns.
	 */
	public static final String KEY_EXERCISE_TITLE = "exercise_title";
	public static final String KEY_EXERCISE_LEVEL = "exercise_level";
	public static final String KEY_DAY = "exercise_day";
	
	private static final String DATABASE_NAME = "db_exercise";
	private static final String DATABASE_TABLE_NAME = "tbl_exercise";
	private final Context context; 

	private DatabaseHelperOld DBHelper;
	private SQLiteDatabase db;

	private static final int DATABASE_VERSION = 1; 

	/**
	 * This runs only when the database file is new, so a device that never had legacy data ends up
	 * with an empty table.
	 */
	private static final String DATABASE_CREATE_INFORMATION = 
		"create table " + DATABASE_TABLE_NAME  + " ("
		+ KEY_EXERCISE_TITLE + " text not null, "
		+ KEY_EXERCISE_LEVEL + " text not null, "
		+ KEY_DAY + " text not null);";



	public DBAdapterReadOldVersionData(Context ctx) 
	{
		this.context = ctx;
		DBHelper = new DatabaseHelperOld(context);
	}

	private static class DatabaseHelperOld extends SQLiteOpenHelper
	{
		DatabaseHelperOld(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL(DATABASE_CREATE_INFORMATION);
		}
		

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			db.execSQL("DROP TABLE IF EXISTS tbl_funplay_favourite");
			onCreate(db);
		}
	}    

	/**
	 * getWritableDatabase creates the file if it is missing; until this is called, db is null and
	 * both read methods fail.
	 */
	public DBAdapterReadOldVersionData open() throws SQLException 
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() 
	{
		DBHelper.close();
	}
	
	public void readOldVersionData()
	{
		
		String countQuery = "SELECT  * FROM " + DATABASE_TABLE_NAME;
		Cursor cursor = db.rawQuery(countQuery, null);
		// The current database helper stays open for the whole loop and is closed after it.
		Global.getInstance().mDbHelper.open();
		if (cursor.moveToFirst())
		{
			do 
			{
				
				
				String strTitle=cursor.getString(cursor.getColumnIndex(DBAdapterReadOldVersionData.KEY_EXERCISE_TITLE));
				String strLevel=cursor.getString(cursor.getColumnIndex(DBAdapterReadOldVersionData.KEY_EXERCISE_LEVEL));
				String strDay=cursor.getString(cursor.getColumnIndex(DBAdapterReadOldVersionData.KEY_DAY));
				
				
				
				// A value of -1 means the title or level was not recognised; such rows are skipped
				// at the check below.
				int nLevelID=-1;
				int nChallengeId=-1;
				
				//calculating level id
				if(strLevel.equals("BEGINNER LEVEL 1"))
				{
					nLevelID=1;
				}
				if(strLevel.equals("BEGINNER LEVEL 2"))
				{
					nLevelID=2;
				}
				if(strLevel.equals("INTERMEDIATE LEVEL 1"))
				{
					nLevelID=3;
				}
				if(strLevel.equals("INTERMEDIATE LEVEL 2"))
				{
					nLevelID=4;
				}
				if(strLevel.equals("ADVANCED LEVEL 1"))
				{
					nLevelID=5;
				}
				if(strLevel.equals("ADVANCED LEVEL 2"))
				{
					nLevelID=6;
				}
				
				//calculating challenge type
				if(strTitle.equals("AB EXERCISES"))
					nChallengeId=Constants.CHALLENGE_AB;
				else if(strTitle.equals("PUSH UPS"))
					nChallengeId=Constants.CHALLENGE_PUSH_UP;
				else if(strTitle.equals("SQUATS"))
					nChallengeId=Constants.CHALLENGE_SQUAT;
				
				// strDay must parse as an int, since Integer.parseInt throws NumberFormatException
				// otherwise.
				if(nChallengeId>-1 && nLevelID>-1)
					Global.getInstance().mDbHelper.updateDayOldVersion(nChallengeId,nLevelID,Integer.parseInt(strDay));
				
				
			}while (cursor.moveToNext());
		}
		Global.getInstance().mDbHelper.close();
		cursor.close();
	}

	/**
	 * Returns true only when the legacy table has at least one row, judged by the cursor's row
	 * count.
	 */
	public boolean checkIfOldVersionHasData()
	{
		String countQuery = "SELECT  * FROM " + DATABASE_TABLE_NAME;
		Cursor cursor = db.rawQuery(countQuery, null);
		int cnt=cursor.getCount();
		cursor.close();
		return cnt>0;
	}
	
	
}
