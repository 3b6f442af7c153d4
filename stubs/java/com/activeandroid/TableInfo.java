// Part of the ActiveAndroid stand-in: reads a model class's @Table and @Column annotations.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class TableInfo {
    final String name;
    final List<Field> columns = new ArrayList<>();

    private TableInfo(Class<?> type) {
        name = type.getAnnotation(Table.class).name();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
    }

    public static TableInfo of(Class<?> type) {
        return new TableInfo(type);
    }

    public String getName() {
        return name;
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns) {
            // Only long and int fields get INTEGER here and all else TEXT; ActiveAndroid also
            // gives booleans and other integer types INTEGER, and float and double REAL.
            boolean number = field.getType() == long.class || field.getType() == int.class;
            sql.append(", ").append(column(field)).append(number ? " INTEGER" : " TEXT");
        }
        return sql.append(")").toString();
    }

    List<String> indexSql() {
        List<String> out = new ArrayList<>();
        for (Field field : columns) {
            if (field.getAnnotation(Column.class).index()) {
                out.add("CREATE INDEX IF NOT EXISTS index_" + name + "_" + column(field)
                        + " ON " + name + " (" + column(field) + ")");
            }
        }
        return out;
    }

    static String column(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns) {
                Object value = field.get(model);
                // Every Number is stored as a long, so a double loses its fraction; ActiveAndroid
                // keeps it as REAL.
                if (value instanceof Number) {
                    values.put(column(field), ((Number) value).longValue());
                } else {
                    values.put(column(field), value == null ? null : value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    void read(Cursor cursor, Object model) {
        try {
            for (Field field : columns) {
                int index = cursor.getColumnIndexOrThrow(column(field));
                if (field.getType() == long.class) {
                    field.setLong(model, cursor.getLong(index));
                } else if (field.getType() == int.class) {
                    field.setInt(model, cursor.getInt(index));
                } else {
                    field.set(model, cursor.getString(index));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
