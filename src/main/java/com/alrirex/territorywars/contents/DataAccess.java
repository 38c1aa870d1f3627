/*
 * Stores and reads match results in the SQLite table Level, where each row is keyed by a level id
 * and the two team counts and holds won, lost and tie counters. getWinCount adds up the wins for
 * one pair of team counts across all level ids. recordResult inserts a row whose matching counter
 * starts at 1 for a key not yet seen, or otherwise raises that counter by one. Both methods open
 * the database through the helper built in the constructor.
 */
package com.alrirex.territorywars.contents;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DataAccess {
	public enum WonLostTieState {
		WON,
		LOST,
		TIE
	}

	private LevelDatabaseHelper dbHelper;

	public DataAccess(Context con) {
		dbHelper = new LevelDatabaseHelper(con);
	}

	public int getWinCount(int teamOneNum, int teamTwoNum) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// SUM adds the won counters of every level id with these team counts, so rows holding 2
		// and 3 wins give 5.
		String query = "SELECT SUM(won) FROM Level WHERE teamOneCount=" + teamOneNum + " AND teamTwoCount=" + teamTwoNum; 
		
		Cursor c = db.rawQuery(query, null);

		int toret = 0;
		// toret stays 0 if the cursor has no row to move to.
		if(c.moveToFirst()) {
			toret = c.getInt(0);
		}
		c.close();
		
		return toret;
	}
	
	public void recordResult(int id, int teamOneNum, int teamTwoNum, WonLostTieState result) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// The comparison yields 1 when no row has this key and 0 when one exists, and that choice
		// drives the branch below.
		String testExists = "SELECT COUNT(id) = 0 FROM Level WHERE id=" + id + " AND teamOneCount=" + teamOneNum + " AND teamTwoCount=" + teamTwoNum;
		Cursor c = db.rawQuery(testExists, null);
		
		// An aggregate query always returns one row, so moveToFirst lands on it without a check.
		c.moveToFirst();
		
		if(c.getInt(0) == 1) {
			// record new row
			if(result == WonLostTieState.WON) {
				// This positional insert relies on the table's column order of the three key
				// values followed by the three counters; a null result matches no branch, and
				// nothing is inserted.
				db.execSQL("INSERT INTO Level VALUES(" + id + "," + teamOneNum + ", " + teamTwoNum + ", 1, 0, 0)");
			} else if(result == WonLostTieState.LOST) {
				db.execSQL("INSERT INTO Level VALUES(" + id + "," + teamOneNum + ", " + teamTwoNum + ", 0, 1, 0)");
			} else if(result == WonLostTieState.TIE) {
				db.execSQL("INSERT INTO Level VALUES(" + id + "," + teamOneNum + ", " + teamTwoNum + ", 0, 0, 1)");
			}
		} else {
			// update current row
			if(result == WonLostTieState.WON) {
				// Reads the current counter plus one, then writes it back in a separate UPDATE, so
				// won 4 becomes 5.
				String query = "SELECT won+1 FROM Level WHERE id=" + id + " AND teamOneCount=" + teamOneNum + " AND teamTwoCount=" + teamTwoNum;
				Cursor results = db.rawQuery(query, null);
				
				results.moveToFirst();
				
				String updateExec = "UPDATE Level SET won=" + results.getInt(0) + " WHERE id=" + id + " AND teamOneCount=" + teamOneNum + " AND teamTwoCount=" + teamTwoNum;
				
				db.execSQL(updateExec);
				results.close();
			} else if(result == WonLostTieState.LOST) {
				String query = "SELECT lost+1 FROM Level WHERE id=" + id + " AND teamOneCount=" + teamOneNum + " AND teamTwoCount=" + teamTwoNum;
				Cursor results = db.rawQuery(query, null);
				
				results.moveToFirst();
				
				String updateExec = "UPDATE Level SET lost=" + results.getInt(0) + " WHERE id=" + id + " AND teamOneCount=" + teamOneNum + " AND teamTwoCount=" + teamTwoNum;
				
				db.execSQL(updateExec);
				results.close();
			} else if(result == WonLostTieState.TIE) {
				String query = "SELECT tie+1 FROM Level WHERE id=" + id + " AND teamOneCount=" + teamOneNum + " AND teamTwoCount=" + teamTwoNum;
				Cursor results = db.rawQuery(query, null);
				
				results.moveToFirst();
				
				String updateExec = "UPDATE Level SET tie=" + results.getInt(0) + " WHERE id=" + id + " AND teamOneCount=" + teamOneNum + " AND teamTwoCount=" + teamTwoNum;
				
				db.execSQL(updateExec);
				results.close();
			}
		}
		c.close();
	}
}
