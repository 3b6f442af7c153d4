// Part of the ActiveAndroid stand-in: a row of the model's table; save() inserts it the first time
// and updates the same row afterwards.
package com.activeandroid;

import android.database.Cursor;

public abstract class Model {
    private Long mId;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        TableInfo info = TableInfo.of(getClass());
        if (mId == null) {
            mId = ActiveAndroid.database(getClass()).insert(info.name, null, info.values(this));
        } else {
            ActiveAndroid.database(getClass()).update(info.name, info.values(this), "Id = ?",
                    new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    final void load(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        TableInfo.of(getClass()).read(cursor, this);
    }
}
