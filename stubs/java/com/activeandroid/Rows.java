// Part of the ActiveAndroid stand-in: runs a query on a model's table and builds the models.
package com.activeandroid;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class Rows {
    private Rows() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends Model> List<T> query(Class<? extends Model> type, String where, String[] args,
                                                  String orderBy, String limit) {
        List<T> out = new ArrayList<>();
        try (Cursor cursor = ActiveAndroid.database(type).query(TableInfo.of(type).getName(), null, where,
                args, null, null, orderBy, limit)) {
            while (cursor.moveToNext()) {
                Model model = type.getDeclaredConstructor().newInstance();
                model.load(cursor);
                out.add((T) model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
