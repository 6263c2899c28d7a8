/*
 * Reflection-based SQLite store in which each bean class gets a table named after its simple class
 * name, with an autoincrement _id plus one column per non-static declared field. Subclasses
 * implement onCreate and onUpgrade, which the inner SQLiteOpenHelper calls on first open or on a
 * version change, and call createTable there. Later calls use the writable database the helper
 * opens. save writes a bean's fields, findAll builds new beans from rows in _id order, and delete
 * removes rows matching a where clause.
 */
package com.renbenix.sharelib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * sqlite数据库:一个类一张表(表名为类名),类的字段即列
 */
public abstract class Database {

    private final SQLiteOpenHelper helper;
    // onCreate/onUpgrade期间使用的数据库
    private SQLiteDatabase creating;

    public Database(Context context, String name, int version) {
        helper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                creating = db;
                Database.this.onCreate(Database.this);
                creating = null;
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                creating = db;
                Database.this.onUpgrade(Database.this, oldVersion, newVersion);
                creating = null;
            }
        };
    }

    public abstract void onCreate(Database db);

    public abstract void onUpgrade(Database db, int oldVersion, int newVersion);

    private SQLiteDatabase db() {
        // During onCreate or onUpgrade the helper is still opening the database, so the callback's
        // own handle is used instead of asking the helper again.
        return creating != null ? creating : helper.getWritableDatabase();
    }

    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            // Static fields such as constants are skipped, so they never become columns.
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    public void createTable(Class<?> clazz) {
        // IF NOT EXISTS makes repeated calls harmless; superclass fields get no column because
        // only getDeclaredFields is read.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + clazz.getSimpleName() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(clazz)) {
            // String maps to TEXT and every other type to INTEGER; e.g. ShareBean's title becomes
            // TEXT and goneBottom becomes INTEGER.
            sql.append(", ").append(field.getName()).append(field.getType() == String.class ? " TEXT" : " INTEGER");
        }
        db().execSQL(sql.append(")").toString());
    }

    public void save(Object bean) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(bean.getClass())) {
                Object value = field.get(bean);
                if (value instanceof Boolean) {
                    // true becomes 1 and false 0, which matches findAll's nonzero test.
                    value = (Boolean) value ? 1 : 0;
                }
                // Values are inserted as strings; SQLite's INTEGER column affinity stores numeric
                // text such as "5" as an integer.
                values.put(field.getName(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        db().insert(bean.getClass().getSimpleName(), null, values);
    }

    public void delete(Class<?> clazz, String where, String... args) {
        db().delete(clazz.getSimpleName(), where, args);
    }

    public <T> List<T> findAll(Class<T> clazz, String where, String... args) {
        List<T> list = new ArrayList<>();
        Cursor cursor = db().query(clazz.getSimpleName(), null, where, args, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                // Requires an accessible no-argument constructor on the bean class.
                T bean = clazz.newInstance();
                for (Field field : columns(clazz)) {
                    int index = cursor.getColumnIndex(field.getName());
                    // A column missing from the table, or NULL in the row, leaves the field at its
                    // Java default.
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(bean, cursor.getString(index));
                    } else if (type == int.class) {
                        field.setInt(bean, cursor.getInt(index));
                    } else if (type == boolean.class) {
                        field.setBoolean(bean, cursor.getInt(index) != 0);
                    }
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            // Closing in finally releases the cursor even when reflection fails.
            cursor.close();
        }
        return list;
    }
}
