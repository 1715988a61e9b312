package sale.apps.cmb;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import sale.apps.cmb.database.CmbDatabaseHelper;

/** What the tests need of the phone: a fresh database per test, SMS PDUs and the log providers. */
public final class Fixtures {
    private Fixtures() {
    }

    /** Each test has its own data folder, so the process-wide helper must open that one. */
    public static void resetDatabase() throws Exception {
        Field instance = CmbDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A 3GPP SMS-DELIVER PDU from sender ("+" and digits, or empty) with a GSM 7-bit body. */
    public static byte[] smsPdu(String sender, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String digits = sender.replace("+", "");
        out.write(0x00); // no service centre
        out.write(0x04); // SMS-DELIVER
        out.write(digits.length());
        out.write(sender.startsWith("+") ? 0x91 : 0x81);
        for (int i = 0; i < digits.length(); i += 2) {
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
            out.write(high << 4 | (digits.charAt(i) - '0'));
        }
        out.write(0x00); // protocol
        out.write(0x00); // GSM 7-bit
        out.write(new byte[] { 0x62, 0x21, 0x71, 0x21, 0x43, 0x65, 0x00 }, 0, 7);
        out.write(body.length());
        int bits = 0;
        int buffer = 0;
        for (char c : body.toCharArray()) {
            buffer |= (c & 0x7F) << bits;
            for (bits += 7; bits >= 8; bits -= 8) {
                out.write(buffer & 0xFF);
                buffer >>>= 8;
            }
        }
        if (bits > 0) {
            out.write(buffer);
        }
        return out.toByteArray();
    }

    /** The SMS inbox or call log: rows of address, number and date, queried with SQL's sort. */
    public static class LogProvider extends ContentProvider {
        private SQLiteDatabase rows;

        @Override
        public boolean onCreate() {
            rows = SQLiteDatabase.create(null);
            rows.execSQL("CREATE TABLE log (address TEXT, number TEXT, date INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return rows.query("log", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.insert("log", null, values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
