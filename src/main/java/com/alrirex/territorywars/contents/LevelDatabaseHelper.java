package com.alrirex.territorywars.contents;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LevelDatabaseHelper extends SQLiteOpenHelper
{
  public LevelDatabaseHelper(Context context)
  {
    // Database version 1. onUpgrade does nothing, so raising the version leaves the existing table
    // as it is.
    super(context, "levels.db", null, 1);
  }

  @Override
  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
  }

  /**
   * Creates the Level table with the level id, the two team sizes and the
   * won, lost and tie results.
   */
  @Override
  public void onCreate(SQLiteDatabase database)
  {

    // The primary key allows one row for each level id and team-size pair.
    database
        .execSQL("CREATE TABLE IF NOT EXISTS Level (id INTEGER, teamOneCount INTEGER, teamTwoCount INTEGER, won INTEGER, lost INTEGER, tie INTEGER, PRIMARY KEY(id, teamOneCount, teamTwoCount))");

  }

}
