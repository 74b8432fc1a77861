/*
 * Wraps LocalDbHelper so callers can store and read local ads without handling database handles.
 * Each method opens the shared helper's database, delegates with that handle, then releases it
 * through the helper's counted close.
 */
package com.ralvimex.recordcall.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralvimex.recordcall.models.LocalAdDto;

import java.util.ArrayList;

public class DBHandler {

    public static String TAG = "DBHandler";
    private LocalDbHelper uniqInstance;

    public DBHandler(Context context) {
        // The helper is a process-wide singleton, so all DBHandler instances share one open
        // counter.
        uniqInstance = LocalDbHelper.getCallBaseDatabaseHandler(context);
    }

    public void addLocalAd(LocalAdDto localAdDto) {
        SQLiteDatabase db = uniqInstance.openDatabase();
        uniqInstance.addLocalAd(localAdDto, db);
        uniqInstance.closeDataBase(db);
    }

    public ArrayList<LocalAdDto> getAllLocalAds() {
        SQLiteDatabase db = uniqInstance.openDatabase();
        ArrayList<LocalAdDto> localAdDtoArrayList = uniqInstance.getAllLocalAds(db);
        uniqInstance.closeDataBase(db);
        return localAdDtoArrayList;
    }

}
