// Stand-in for the afinal SDK's FinalDb: beans are stored by reflection in a SQLite file (one table
// per @Table class, a column per simple field); the file is opened on first use.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.ManyToOne;
import net.tsz.afinal.annotation.sqlite.OneToMany;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.db.sqlite.DbModel;
import net.tsz.afinal.db.sqlite.OneToManyLazyLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class FinalDb {
    private static final Map<String, FinalDb> dbs = new HashMap<>();

    private final File file;
    private final Set<String> tables = ConcurrentHashMap.newKeySet();
    private SQLiteDatabase db;

    private FinalDb(File file) {
        this.file = file;
    }

    public static FinalDb create(Context context, String dbName) {
        return create(context, null, dbName);
    }

    /** targetDirectory null: the app's database directory. One instance per file. */
    public static synchronized FinalDb create(Context context, String targetDirectory, String dbName) {
        File file = targetDirectory == null ? context.getDatabasePath(dbName) : new File(targetDirectory, dbName);
        FinalDb finalDb = dbs.get(file.getAbsolutePath());
        if (finalDb == null) {
            finalDb = new FinalDb(file);
            dbs.put(file.getAbsolutePath(), finalDb);
        }
        return finalDb;
    }

    /** Forgets the checked tables and closes the file, so the next use reopens it (e.g. a replaced download). */
    public static synchronized void removeTableInCache(String dbName) {
        for (FinalDb finalDb : dbs.values()) {
            if (finalDb.file.getName().equals(dbName)) finalDb.close();
        }
    }

    private synchronized void close() {
        if (db != null) db.close();
        db = null;
        tables.clear();
    }

    private synchronized SQLiteDatabase db() {
        if (db == null) {
            file.getParentFile().mkdirs();
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
        }
        return db;
    }

    public void save(Object entity) {
        String table = checkTable(entity.getClass());
        db().insertOrThrow(table, null, values(entity, false));
    }

    public void update(Object entity) {
        String table = checkTable(entity.getClass());
        db().update(table, values(entity, true), idWhere(entity), idArgs(entity));
    }

    public void delete(Object entity) {
        String table = checkTable(entity.getClass());
        db().delete(table, idWhere(entity), idArgs(entity));
    }

    public void deleteByWhere(Class<?> clazz, String strWhere) {
        String table = checkTable(clazz);
        db().delete(table, strWhere, null);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return find(clazz, null, null, null);
    }

    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return find(clazz, null, orderBy, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return find(clazz, strWhere, null, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
        return find(clazz, strWhere, orderBy, null);
    }

    public DbModel findDbModelBySQL(String strSQL) {
        List<DbModel> list = findDbModelListBySQL(strSQL);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<DbModel> findDbModelListBySQL(String strSQL) {
        List<DbModel> list = new ArrayList<>();
        try (Cursor cursor = db().rawQuery(strSQL, null)) {
            while (cursor.moveToNext()) list.add(new DbModel(cursor));
        }
        return list;
    }

    private <T> List<T> find(Class<T> clazz, String where, String orderBy, String[] args) {
        String sql = "SELECT * FROM " + checkTable(clazz) + (where == null ? "" : " WHERE " + where)
                + (orderBy == null ? "" : " ORDER BY " + orderBy);
        Map<String, Field> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Field f : columns(clazz)) {
            if (!f.isAnnotationPresent(ManyToOne.class)) fields.put(column(f), f);
        }
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                T entity = clazz.getDeclaredConstructor().newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Field f = fields.get(cursor.getColumnName(i));
                    Object value = f == null ? null : value(cursor, i, f.getType());
                    if (f != null && (value != null || !f.getType().isPrimitive())) f.set(entity, value);
                }
                for (Field f : clazz.getDeclaredFields()) {
                    OneToMany oneToMany = f.getAnnotation(OneToMany.class);
                    if (oneToMany == null) continue;
                    @SuppressWarnings("unchecked")
                    Class<Object> many = (Class<Object>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[1];
                    String[] ownerId = idArgs(entity);
                    f.setAccessible(true);
                    f.set(entity, new OneToManyLazyLoader<Object, Object>(() -> find(many, oneToMany.manyColumn() + "=?", null, ownerId)));
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    private static Object value(Cursor cursor, int i, Class<?> type) {
        if (cursor.isNull(i)) return null;
        if (type == int.class || type == Integer.class) return cursor.getInt(i);
        if (type == long.class || type == Long.class) return cursor.getLong(i);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(i) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(i);
        if (type == double.class || type == Double.class) return cursor.getDouble(i);
        if (type.isEnum()) return type.getEnumConstants()[cursor.getInt(i)];
        return cursor.getString(i);
    }

    /** The id column is left out on update, and on insert when it is an unset (0) number. */
    private static ContentValues values(Object entity, boolean update) {
        Field id = idField(entity.getClass());
        ContentValues cv = new ContentValues();
        for (Field f : columns(entity.getClass())) {
            Object v = get(f, entity);
            if (f.isAnnotationPresent(ManyToOne.class) && v != null) v = get(idField(v.getClass()), v);
            if (f.equals(id) && (update || v == null || v instanceof Number && ((Number) v).longValue() == 0)) continue;
            String key = column(f);
            if (v == null) cv.putNull(key);
            else if (v instanceof Boolean) cv.put(key, (Boolean) v ? 1 : 0);
            else if (v instanceof Enum) cv.put(key, ((Enum<?>) v).ordinal());
            else if (v instanceof Float || v instanceof Double) cv.put(key, ((Number) v).doubleValue());
            else if (v instanceof Number) cv.put(key, ((Number) v).longValue());
            else cv.put(key, v.toString());
        }
        return cv;
    }

    private static String idWhere(Object entity) {
        return column(idField(entity.getClass())) + "=?";
    }

    private static String[] idArgs(Object entity) {
        return new String[]{String.valueOf(get(idField(entity.getClass()), entity))};
    }

    private String checkTable(Class<?> clazz) {
        Table t = clazz.getAnnotation(Table.class);
        String table = t != null ? t.name() : clazz.getName().replace('.', '_');
        if (!tables.contains(table)) {
            Field id = idField(clazz);
            StringBuilder cols = new StringBuilder();
            for (Field f : columns(clazz)) {
                Class<?> type = f.getType();
                cols.append(cols.length() == 0 ? "" : ", ").append(column(f)).append(' ');
                if (f.equals(id)) cols.append(type == String.class ? "TEXT PRIMARY KEY" : "INTEGER PRIMARY KEY AUTOINCREMENT");
                else if (type == String.class) cols.append("TEXT");
                else if (type == float.class || type == double.class || type == Float.class || type == Double.class) cols.append("REAL");
                else cols.append("INTEGER");
            }
            db().execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + cols + ")");
            tables.add(table);
        }
        return table;
    }

    /** Stored fields: not static or transient, of a simple type, or a @ManyToOne link. */
    private static List<Field> columns(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Field f : clazz.getDeclaredFields()) {
            Class<?> t = f.getType();
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic()) continue;
            if (t.isPrimitive() || t == String.class || t == Boolean.class || Number.class.isAssignableFrom(t) || t.isEnum()
                    || f.isAnnotationPresent(ManyToOne.class)) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String column(Field f) {
        Id id = f.getAnnotation(Id.class);
        ManyToOne manyToOne = f.getAnnotation(ManyToOne.class);
        if (id != null && !id.column().isEmpty()) return id.column();
        return manyToOne != null ? manyToOne.column() : f.getName();
    }

    /** The @Id field, else a field named id. */
    private static Field idField(Class<?> clazz) {
        Field named = null;
        for (Field f : columns(clazz)) {
            if (f.isAnnotationPresent(Id.class)) return f;
            if (f.getName().equalsIgnoreCase("id")) named = f;
        }
        return named;
    }

    private static Object get(Field f, Object entity) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
