/*
 * Reads and writes two SQLite tables through the shared CmbDatabaseHelper connection: block_table
 * for blocked numbers and call_message_table for logged calls and messages. Every method holds the
 * lock on the CallDataDao class, so calls made through this class from different threads run one
 * at a time. Once an insert is attempted, each exit turns locking back on and ends the
 * transaction, which commits only after setTransactionSuccessful. List reads turn each row into a
 * model object and return null, not an empty list, when there are no rows.
 */
package sale.apps.cmb.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils.InsertHelper;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import sale.apps.cmb.model.BlockLogEntry;
import sale.apps.cmb.model.CallRecord;

public class CallDataDao {
    /**
     * Each CallRecord gets the number column as its name and the date column as its number, the
     * mirror of how addBlockedNumber stores them.
     */
    public static ArrayList getBlockedNumbers(Context context) {
        ArrayList arrayList = null;
        synchronized (CallDataDao.class) {
            Cursor query = CmbDatabaseHelper.getInstance(context).query("block_table", null, null, null, null, null, null);
            if (query != null && query.getCount() > 0) {
                arrayList = new ArrayList();
                query.moveToFirst();
                int i = 0;
                while (i < query.getCount()) {
                    CallRecord callRecord = new CallRecord();
                    callRecord.setName(query.getString(query.getColumnIndex("number")));
                    callRecord.setNumber(query.getString(query.getColumnIndex("date")));
                    arrayList.add(callRecord);
                    query.moveToNext();
                    i++;
                }
            }
            if (query != null) {
                query.close();
            }
        }
        return arrayList;
    }

    public static boolean isNumberBlocked(Context context, String number) {
        boolean moveToFirst;
        synchronized (CallDataDao.class) {
            // String.valueOf turns a null number into the text "null", so the query then looks for
            // that literal; the result is true when at least one row matches.
            Cursor rawQuery = CmbDatabaseHelper.getInstance(context).getDatabase().rawQuery("SELECT * FROM block_table WHERE number=?", new String[]{String.valueOf(number)});
            moveToFirst = rawQuery.moveToFirst();
            rawQuery.close();
        }
        return moveToFirst;
    }

    public static boolean addBlockedNumber(Context context, CallRecord callRecord) {
        synchronized (CallDataDao.class) {
            // A number already present, matched on the record's name, is not inserted again, and
            // the method still returns true.
            if (!hasBlockedNumber(context, callRecord)) {
                SQLiteDatabase database;
                InsertHelper insertHelper;
                try {
                    database = CmbDatabaseHelper.getInstance(context).getDatabase();
                    database.beginTransaction();
                    // The columns are bound as number from getName, date from getNumber and type
                    // from getDate, so getBlockedNumbers reads name and number back from the same
                    // columns.
                    insertHelper = new InsertHelper(database, "block_table");
                    int columnIndex = insertHelper.getColumnIndex("number");
                    int columnIndex2 = insertHelper.getColumnIndex("date");
                    int columnIndex3 = insertHelper.getColumnIndex("type");
                    try {
                        // Locking is off only around this single insert; both catch paths below
                        // and the closing block after them turn it back on and end the
                        // transaction.
                        database.setLockingEnabled(false);
                        insertHelper.prepareForInsert();
                        insertHelper.bind(columnIndex, callRecord.getName());
                        insertHelper.bind(columnIndex2, callRecord.getNumber());
                        insertHelper.bind(columnIndex3, callRecord.getDate());
                        insertHelper.execute();
                        database.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (insertHelper != null) {
                            insertHelper.close();
                        }
                        database.setLockingEnabled(true);
                        database.endTransaction();
                        return false;
                    } catch (Throwable th2) {
                        if (insertHelper != null) {
                            insertHelper.close();
                        }
                        database.setLockingEnabled(true);
                        database.endTransaction();
                        throw th2;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return false;
                }
                // The insert succeeded; a failure while closing still counts as success
                try {
                    if (insertHelper != null) {
                        insertHelper.close();
                    }
                    database.setLockingEnabled(true);
                    database.endTransaction();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
        return true;
    }

    public static boolean addCallMessage(Context context, BlockLogEntry blockLogEntry) {
        synchronized (CallDataDao.class) {
            SQLiteDatabase database;
            InsertHelper insertHelper;
            try {
                database = CmbDatabaseHelper.getInstance(context).getDatabase();
                // Unlike addBlockedNumber there is no duplicate check, so each call adds a row;
                // the five columns come straight from the entry's getters of the same names.
                database.beginTransaction();
                insertHelper = new InsertHelper(database, "call_message_table");
                int columnIndex = insertHelper.getColumnIndex("number");
                int columnIndex2 = insertHelper.getColumnIndex("date");
                int columnIndex3 = insertHelper.getColumnIndex("time");
                int columnIndex4 = insertHelper.getColumnIndex("message");
                int columnIndex5 = insertHelper.getColumnIndex("type");
                try {
                    database.setLockingEnabled(false);
                    insertHelper.prepareForInsert();
                    insertHelper.bind(columnIndex, blockLogEntry.getNumber());
                    insertHelper.bind(columnIndex2, blockLogEntry.getDate());
                    insertHelper.bind(columnIndex3, blockLogEntry.getTime());
                    insertHelper.bind(columnIndex4, blockLogEntry.getMessage());
                    insertHelper.bind(columnIndex5, blockLogEntry.getType());
                    insertHelper.execute();
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (insertHelper != null) {
                        insertHelper.close();
                    }
                    database.setLockingEnabled(true);
                    database.endTransaction();
                    return false;
                } catch (Throwable th2) {
                    if (insertHelper != null) {
                        insertHelper.close();
                    }
                    database.setLockingEnabled(true);
                    database.endTransaction();
                    throw th2;
                }
            } catch (Exception e2) {
                return false;
            }
            // The insert succeeded; a failure while closing is ignored
            try {
                if (insertHelper != null) {
                    insertHelper.close();
                }
                database.setLockingEnabled(true);
                database.endTransaction();
            } catch (Exception e3) {
            }
        }
        return true;
    }

    public static ArrayList getCallMessagesByType(Context context, String type) {
        ArrayList arrayList = null;
        synchronized (CallDataDao.class) {
            // Matches rows of the given type; a null type becomes "null". Returns null when
            // nothing matches, with rows in the order the query yields them.
            Cursor query = CmbDatabaseHelper.getInstance(context).query("call_message_table", null, "type=?", new String[]{String.valueOf(type)}, null, null, null);
            if (query != null && query.getCount() > 0) {
                arrayList = new ArrayList();
                query.moveToFirst();
                int i = 0;
                while (i < query.getCount()) {
                    // Each row becomes a BlockLogEntry with all five columns copied as strings;
                    // CallLoadTask reverses this list in place for display.
                    BlockLogEntry blockLogEntry = new BlockLogEntry();
                    blockLogEntry.setNumber(query.getString(query.getColumnIndex("number")));
                    blockLogEntry.setDate(query.getString(query.getColumnIndex("date")));
                    blockLogEntry.setTime(query.getString(query.getColumnIndex("time")));
                    blockLogEntry.setMessage(query.getString(query.getColumnIndex("message")));
                    blockLogEntry.setType(query.getString(query.getColumnIndex("type")));
                    arrayList.add(blockLogEntry);
                    query.moveToNext();
                    i++;
                }
            }
            if (query != null) {
                query.close();
            }
        }
        return arrayList;
    }

    public static boolean hasBlockedNumber(Context context, CallRecord callRecord) {
        boolean moveToFirst;
        synchronized (CallDataDao.class) {
            // Same check as isNumberBlocked, but keyed on the record's name, which is where
            // blocked entries keep their number.
            Cursor rawQuery = CmbDatabaseHelper.getInstance(context).getDatabase().rawQuery("SELECT * FROM block_table WHERE number=?", new String[]{String.valueOf(callRecord.getName())});
            moveToFirst = rawQuery.moveToFirst();
            rawQuery.close();
        }
        return moveToFirst;
    }
}
