// Stand-in for kjframe (not served by any registry): an ORM on SQLite, one table per entity class, one column per field.
package org.kymjs.kjframe;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.kymjs.kjframe.database.DaoConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KJDB {

    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private static final Map<String, KJDB> DAOS = new HashMap<>();

    private final Context app;
    private final SQLiteDatabase db;
    private final boolean debug;
    private final Set<String> checkedTables = new HashSet<>();

    private KJDB(Context app, String dbName, boolean debug, int version, final DbUpdateListener listener) {
        this.app = app;
        this.debug = debug;
        this.db = new SQLiteOpenHelper(app, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (listener != null) {
                    listener.onUpgrade(db, oldVersion, newVersion);
                    return;
                }
                Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name<>'sqlite_sequence'", null);
                while (c.moveToNext()) db.execSQL("DROP TABLE IF EXISTS \"" + c.getString(0) + "\"");
                c.close();
            }
        }.getWritableDatabase();
    }

    public static KJDB create(Context context) {
        DaoConfig config = new DaoConfig();
        return create(context, config.getDbName(), true, config.getDbVersion(), null);
    }

    /** One instance per database name and application; later calls return it unchanged. */
    public static synchronized KJDB create(Context context, String dbName, boolean isDebug, int dbVersion,
                                          DbUpdateListener listener) {
        Context app = context.getApplicationContext();
        KJDB dao = DAOS.get(dbName);
        if (dao == null || dao.app != app) {
            dao = new KJDB(app, dbName, isDebug, dbVersion, listener);
            DAOS.put(dbName, dao);
        }
        return dao;
    }

    /** Inserts entity, or each element when it is a Collection. An int/long id is left to SQLite. */
    public void save(Object entity) {
        if (entity instanceof Collection) {
            db.beginTransaction();
            try {
                for (Object o : (Collection<?>) entity) save(o);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return;
        }
        Table t = table(entity.getClass());
        Map<String, Object> values = values(t, entity, !t.autoId);
        String sql = values.isEmpty() ? "INSERT INTO " + t.name + " DEFAULT VALUES"
                : "INSERT INTO " + t.name + " (\"" + String.join("\",\"", values.keySet()) + "\") VALUES ("
                + String.join(",", java.util.Collections.nCopies(values.size(), "?")) + ")";
        log(sql);
        db.execSQL(sql, values.values().toArray());
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null);
    }

    /** strWhere is the SQL condition after WHERE; empty selects every row. */
    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return findAllByWhere(clazz, strWhere, null);
    }

    /** orderBy is the SQL after ORDER BY, e.g. "updatetime desc"; empty keeps the table order. */
    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
        Table t = table(clazz);
        String sql = "SELECT * FROM " + t.name + where(strWhere)
                + (orderBy == null || orderBy.trim().isEmpty() ? "" : " ORDER BY " + orderBy);
        log(sql);
        List<T> list = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T item = ctor.newInstance();
                for (Field f : t.columns) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) f.set(item, read(c, i, f.getType()));
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("KJDB: cannot build " + clazz.getName(), e);
        }
        return list;
    }

    /** Updates the row with entity's id. */
    public void update(Object entity) {
        Table t = table(entity.getClass());
        updateWhere(t, entity, "\"" + idColumn(t) + "\"=?", get(t.id, entity));
    }

    /** Writes every field but the id into the rows matching strWhere. */
    public void update(Object entity, String strWhere) {
        Table t = table(entity.getClass());
        updateWhere(t, entity, strWhere, null);
    }

    private void updateWhere(Table t, Object entity, String strWhere, Object whereArg) {
        Map<String, Object> values = values(t, entity, false);
        List<Object> args = new ArrayList<>(values.values());
        if (whereArg != null) args.add(whereArg);
        String sql = "UPDATE " + t.name + " SET \"" + String.join("\"=?,\"", values.keySet()) + "\"=?" + where(strWhere);
        log(sql);
        db.execSQL(sql, args.toArray());
    }

    /** Deletes the row with entity's id. */
    public void delete(Object entity) {
        Table t = table(entity.getClass());
        String sql = "DELETE FROM " + t.name + " WHERE \"" + idColumn(t) + "\"=?";
        log(sql);
        db.execSQL(sql, new Object[]{get(t.id, entity)});
    }

    public void deleteByWhere(Class<?> clazz, String strWhere) {
        Table t = table(clazz);
        String sql = "DELETE FROM " + t.name + where(strWhere);
        log(sql);
        db.execSQL(sql);
    }

    private static String where(String strWhere) {
        return strWhere == null || strWhere.trim().isEmpty() ? "" : " WHERE " + strWhere;
    }

    private static String idColumn(Table t) {
        if (t.id == null) throw new RuntimeException("KJDB: " + t.name + " has no id field");
        return t.id.getName();
    }

    private void log(String msg) {
        if (debug) Log.d("KJDB", msg);
    }

    private static final class Table {
        String name;
        Field id;
        boolean autoId;
        final List<Field> columns = new ArrayList<>();
    }

    private Table table(Class<?> clazz) {
        Table t = new Table();
        t.name = clazz.getName().replace('.', '_').replace('$', '_');
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !isColumnType(f.getType()))
                    continue;
                f.setAccessible(true);
                if (t.id == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
                    t.id = f;
                    Class<?> type = f.getType();
                    t.autoId = type == int.class || type == Integer.class || type == long.class || type == Long.class;
                }
                t.columns.add(f);
            }
        }
        if (checkedTables.add(t.name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(t.name).append(" (");
            for (Field f : t.columns) {
                sql.append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
                if (f == t.id) sql.append(t.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                sql.append(',');
            }
            sql.setCharAt(sql.length() - 1, ')');
            log(sql.toString());
            db.execSQL(sql.toString());
        }
        return t;
    }

    /** The column's type, so that the app's where strings compare numbers and text as SQLite converts them. */
    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) return "TEXT";
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) return "REAL";
        return "INTEGER";
    }

    private static boolean isColumnType(Class<?> type) {
        return type.isPrimitive() || type == String.class || type == Integer.class || type == Long.class
                || type == Double.class || type == Float.class || type == Boolean.class || type == Short.class
                || type == Byte.class || type == Character.class || type == java.util.Date.class;
    }

    private static Object get(Field f, Object entity) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Column name to the value SQLite stores: numbers as Long or Double, booleans as 1/0, dates as millis. */
    private static Map<String, Object> values(Table t, Object entity, boolean withId) {
        Map<String, Object> values = new java.util.LinkedHashMap<>();
        for (Field f : t.columns) {
            if (f == t.id && !withId) continue;
            Object v = get(f, entity);
            String k = f.getName();
            if (v == null) values.put(k, null);
            else if (v instanceof Boolean) values.put(k, (Boolean) v ? 1 : 0);
            else if (v instanceof java.util.Date) values.put(k, ((java.util.Date) v).getTime());
            else if (v instanceof Double || v instanceof Float) values.put(k, ((Number) v).doubleValue());
            else if (v instanceof Number) values.put(k, ((Number) v).longValue());
            else values.put(k, v.toString());
        }
        return values;
    }

    private static Object read(Cursor c, int i, Class<?> type) {
        if (type == String.class) return c.getString(i);
        if (type == int.class || type == Integer.class) return c.getInt(i);
        if (type == long.class || type == Long.class) return c.getLong(i);
        if (type == double.class || type == Double.class) return c.getDouble(i);
        if (type == float.class || type == Float.class) return c.getFloat(i);
        if (type == short.class || type == Short.class) return c.getShort(i);
        if (type == byte.class || type == Byte.class) return (byte) c.getInt(i);
        if (type == boolean.class || type == Boolean.class) {
            String s = c.getString(i);
            return "1".equals(s) || "true".equalsIgnoreCase(s);
        }
        if (type == char.class || type == Character.class) {
            String s = c.getString(i);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        return new java.util.Date(c.getLong(i));
    }
}
