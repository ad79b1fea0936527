/*
 * Holds one SQLite helper for the whole app, bound by init and returned by getInstance. onCreate
 * makes the single company table the first time a database is opened, and the Dao writes rows to
 * it and deletes them by payload.
 */
package com.gv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gv.utils.google.billing.Company;

/** The SDK's SQLite database: the orders that are being paid (Company records). */
public class DBManager extends SQLiteOpenHelper {
    /**
     * Null until init runs, so getInstance returns null before GameViewSDK.getInstance(Context)
     * has been called.
     */
    private static DBManager instance;
    private final Context context;

    private DBManager(Context context) {
        // Schema version 1. onCreate runs when the first getWritableDatabase call finds no
        // database file.
        super(context, "gameview.db", null, 1);
        this.context = context;
    }

    /** Binds the database to the app; GameViewSDK.getInstance(Context) calls it. */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        // The check compares application contexts, so every Activity of the same app shares one
        // helper. A new helper is made only on the first call or under a different application.
        if (instance == null || instance.context != app) {
            instance = new DBManager(app);
        }
    }

    public static DBManager getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // payload is the primary key, so each order id has at most one row.
        db.execSQL("CREATE TABLE company (payload TEXT PRIMARY KEY, zone_id TEXT, role_id TEXT, currency_num INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns a fresh Dao on every call. Each Dao works on this helper's database.
     */
    public Dao getDao(Class<Company> type) {
        return new Dao();
    }

    public class Dao {
        public void save(Company company) {
            ContentValues values = new ContentValues();
            values.put("payload", company.payload);
            values.put("zone_id", company.zoneId);
            values.put("role_id", company.roleId);
            values.put("currency_num", company.currencyNum);
            // CONFLICT_REPLACE means saving an existing payload again overwrites that row with the
            // new zone, role and amount instead of failing.
            getWritableDatabase().insertWithOnConflict("company", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        public void delete(String payload) {
            // Deleting a payload that has no row changes nothing.
            getWritableDatabase().delete("company", "payload = ?", new String[]{payload});
        }
    }
}
