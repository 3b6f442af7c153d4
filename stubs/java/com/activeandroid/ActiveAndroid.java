// Stand-in for ActiveAndroid (not served by any registry): keeps one SQLite database for the app's
// models, created from the models' own @Table/@Column annotations when a model is first used.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {
    private static SQLiteOpenHelper helper;

    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        // Name and version are fixed here; ActiveAndroid reads AA_DB_NAME and AA_DB_VERSION from
        // the manifest.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "Application.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    static SQLiteDatabase database(Class<? extends Model> type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL(TableInfo.of(type).createSql());
        for (String index : TableInfo.of(type).indexSql()) {
            db.execSQL(index);
        }
        return db;
    }
}
