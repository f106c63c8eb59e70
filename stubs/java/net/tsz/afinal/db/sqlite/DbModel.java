// Stand-in for the afinal SDK's DbModel: one row of a raw query, read by column name.
package net.tsz.afinal.db.sqlite;

import android.database.Cursor;

import java.util.Map;
import java.util.TreeMap;

public class DbModel {
    private final Map<String, String> data = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public DbModel(Cursor cursor) {
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            data.put(cursor.getColumnName(i), cursor.getString(i));
        }
    }

    public String getString(String column) {
        return data.get(column);
    }

    public int getInt(String column) {
        String value = data.get(column);
        return value == null ? 0 : (int) Double.parseDouble(value);
    }

    public float getFloat(String column) {
        String value = data.get(column);
        return value == null ? 0 : Float.parseFloat(value);
    }
}
