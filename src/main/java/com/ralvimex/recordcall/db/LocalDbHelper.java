/*
 * Stores ad entries in a local SQLite table and hands them out through one process-wide helper
 * instance. Callers get a handle from openDatabase and pass it to addLocalAd or getAllLocalAds,
 * then return it with closeDataBase. A shared counter tracks outstanding handles so the helper is
 * closed only when the count reaches zero. Any version change drops and recreates the table,
 * discarding stored ads.
 */
package com.ralvimex.recordcall.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralvimex.recordcall.MyApplication;
import com.ralvimex.recordcall.models.LocalAdDto;
import com.ralvimex.recordcall.utils.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class LocalDbHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "record_v_call_db";
    private static final String TAG = "LocalDbHelper";
    private static final String KEY_ID = "id";
    /**
     * The id column is the primary key, and addLocalAd uses it to choose between insert and
     * update.
     */
    public static String CREATE_TABLE_LOCAL_ADS =
            "CREATE TABLE local_ads" + " (" +
                    KEY_ID + " INTEGER PRIMARY KEY," +
                    Constants.KEY_APP_ID + " INTEGER ," +
                    Constants.KEY_APP_NAME + " TEXT ," +
                    Constants.KEY_PACKAGE_NAME + " TEXT ," +
                    Constants.KEY_LOGO + " TEXT ," +
                    Constants.KEY_STATUS + " INTEGER ," +
                    Constants.KEY_REMOTE_URL + " TEXT)";

    private static volatile LocalDbHelper uniqInstance;
    private static final String TABLE_LOCAL_ADS = "local_ads";
    /**
     * Counts handles handed out by openDatabase and not yet released; guarded by the synchronized
     * open and close methods.
     */
    private int mOpenCounter = 0;

    /**
     * Rows whose app id equals this value are left out of getAllLocalAds.
     */
    private int APP_ID = 4;

    /**
     * Double-checked creation builds the helper from the application instance held by
     * MyApplication, so every caller gets the same object whatever context it passes.
     */
    public static synchronized LocalDbHelper getCallBaseDatabaseHandler(Context context) {
        if (uniqInstance == null) {
            synchronized (LocalDbHelper.class) {
                if (uniqInstance == null) {
                    uniqInstance = new LocalDbHelper(MyApplication.getInstance());
                }
            }
        }
        return uniqInstance;
    }

    public LocalDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(CREATE_TABLE_LOCAL_ADS);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades keep no data: the table is dropped and rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCAL_ADS);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCAL_ADS);
        onCreate(db);
    }

    public synchronized SQLiteDatabase openDatabase() {
        // The counter is incremented only after getWritableDatabase returns, so a failed open
        // leaves the count unchanged.
        SQLiteDatabase database = this.getWritableDatabase();
        mOpenCounter++;
        return database;
    }

    // Closes the helper only once every opened handle has been released
    public synchronized void closeDataBase(SQLiteDatabase database) {
        mOpenCounter--;

        if (mOpenCounter <= 0) {
            if (database != null) {
                close();
            }
        }
    }

    public void addLocalAd(LocalAdDto localAdDto, SQLiteDatabase db) {

        ContentValues values = new ContentValues();
        values.put(KEY_ID, localAdDto.getId());
        values.put(Constants.KEY_APP_ID, localAdDto.getAppId());
        values.put(Constants.KEY_APP_NAME, localAdDto.getAppName());
        values.put(Constants.KEY_LOGO, localAdDto.getLogo());
        // The package name is trimmed before storage, so it must be non-null.
        values.put(Constants.KEY_PACKAGE_NAME, localAdDto.getPackageName().trim());
        values.put(Constants.KEY_REMOTE_URL, localAdDto.getRemoteUrl());
        values.put(Constants.KEY_STATUS, localAdDto.getStatus());

        try {
            long i = 0;
            // Works as an upsert keyed on the ad id: a new id is inserted, while an existing id
            // has every column overwritten.
            if (!isExistsLocalAds(localAdDto.getId(), db)) {
                i = db.insert(TABLE_LOCAL_ADS, null, values);
                Constants.debugLog(TAG, " adding i====" + i);
            } else {
                i = db.update(TABLE_LOCAL_ADS, values, KEY_ID + " = ?",
                        new String[]{String.valueOf(localAdDto.getId())});
                Constants.debugLog(TAG, "update i ====" + i);
            }


        } catch (Exception e) {
            Constants.debugLog(TAG, "Exception ---" + e.toString());
        }
    }

    private boolean isExistsLocalAds(int id, SQLiteDatabase db) {
        // For id 7 this runs SELECT * FROM local_ads WHERE id=7, and any matching row counts as
        // existing.
        String countQuery = "SELECT * FROM " + TABLE_LOCAL_ADS + " WHERE " + KEY_ID + "=" + id;
        Cursor cursor = db.rawQuery(countQuery, null);
        boolean result = cursor.getCount() != 0;
        cursor.close();
        return result;
    }

    public ArrayList<LocalAdDto> getAllLocalAds(SQLiteDatabase db) {

        ArrayList<LocalAdDto> localAdList = new ArrayList<>();
        try {
            // Keeps only rows with status 0 whose app id differs from APP_ID; the column order
            // here must match the cursor indexes 0 to 6 read below.
            String selectLocalAds = "SELECT " +
                    KEY_ID + "," +
                    Constants.KEY_APP_ID + "," +
                    Constants.KEY_APP_NAME + "," +
                    Constants.KEY_PACKAGE_NAME + "," +
                    Constants.KEY_LOGO + "," +
                    Constants.KEY_STATUS + "," +
                    Constants.KEY_REMOTE_URL + " FROM " + TABLE_LOCAL_ADS + " WHERE " +
                    Constants.KEY_APP_ID + "!=" + APP_ID + " AND " + Constants.KEY_STATUS + " = 0" +
                    " ORDER BY id ASC ";

            Cursor cursor = db.rawQuery(selectLocalAds, null);

            if (cursor.moveToFirst()) {
                do {
                    LocalAdDto localAd = new LocalAdDto();
                    localAd.setId(cursor.getInt(0));
                    localAd.setAppId(cursor.getInt(1));
                    localAd.setAppName(cursor.getString(2));
                    localAd.setPackageName(cursor.getString(3));
                    localAd.setLogo(cursor.getString(4));
                    localAd.setStatus(cursor.getInt(5));
                    localAd.setRemoteUrl(cursor.getString(6));
                    try {
                        // If the installed check throws, the ad is still added with its installed
                        // flag left at the value the new LocalAdDto starts with.
                        localAd.setIsInstalled(Constants.isPackageExisted(MyApplication.getInstance(), localAd.getPackageName()));
                    } catch (Exception ex) {

                    }
                    localAdList.add(localAd);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Constants.debugLog(TAG, "Exception ---" + e.toString());
        }

        Constants.debugLog(TAG, "localAdList.size()===" + localAdList.size());

        // The id ordering from the query is discarded here, so each call returns the ads in random
        // order.
        Collections.shuffle(localAdList, new Random());

        return localAdList;
    }

    private void upgradeDB(SQLiteDatabase db, int currentVersion, int targetVersion) throws SQLException {
        int resID;
        String[] statementList;
        // Applies versions after currentVersion up to targetVersion in turn, looking up a
        // string-array resource named with the version number and running each trimmed statement;
        // versions without such a resource are skipped.
        for (int i = currentVersion + 1; i <= targetVersion; i++) {
            resID = MyApplication.getInstance().getResources().getIdentifier("donor_sql_update_" + i, "array", MyApplication.getInstance().getPackageName());
            if (resID > 0) {
                statementList = MyApplication.getInstance().getResources().getStringArray(resID);
                for (int j = 0; j < statementList.length; j++) {
                    db.execSQL(statementList[j].trim());
                }
            }
        }

    }
}
