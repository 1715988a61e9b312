/*
 * Keeps one process-wide SQLiteOpenHelper for the cmb.db file, with a writable connection opened
 * in the constructor, so the DAO can query through it or take the connection directly. getInstance
 * creates the helper on first use and reopens the connection if it was closed.
 */
package sale.apps.cmb.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CmbDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Read only when the helper is built; changing it later does not affect an existing instance.
     */
    public static int databaseVersion = 1;
    private static CmbDatabaseHelper instance;
    private SQLiteDatabase database;

    private CmbDatabaseHelper(Context context) {
        super(context, "cmb.db", null, databaseVersion);
        this.database = getWritableDatabase();
    }

    public static CmbDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CmbDatabaseHelper(context);
        }
        if (!instance.database.isOpen()) {
            instance.database = instance.getWritableDatabase();
        }
        return instance;
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return this.database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
