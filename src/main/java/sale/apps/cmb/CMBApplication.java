/*
 * Sets up the process at startup: onCreate stores the application context in a static field, seeds
 * the database from a bundled asset, reloads themes, builds a CipherHelper and starts
 * BlockageService. The order matters: the context must be stored before the theme reload and the
 * helper read it, and the database is in place before the service begins screening. getAppContext
 * returns null until onCreate has run.
 */
package sale.apps.cmb;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import sale.apps.cmb.theme.ThemeManager;

public class CMBApplication extends Application
{
    private static Context appContext;
    private static CipherHelper cipherHelper;
    
    public static Context getAppContext() {
        return CMBApplication.appContext;
    }
    
    private static void setAppContext(final Context context) {
        CMBApplication.appContext = context;
    }
    
    // Copies the bundled database into the app's databases folder on first run.
    private void copyDatabaseFromAssets() {
        try {
            // The target folder is the app's private data directory plus "/databases", where
            // cmb.db is expected.
            final File file = new File(this.getApplicationInfo().dataDir + "/databases");
            // The copy runs whenever the databases directory has no cmb.db.
            if (!new File(file + "/cmb.db").exists()) {
                // The result of mkdir is not checked; if the folder cannot be created, creating or
                // opening the file throws and the catch below deletes it.
                file.mkdir();
                final File file2 = new File(file + "/cmb.db");
                if (!file2.exists()) {
                    file2.createNewFile();
                }
                // The asset is copied in 1024-byte chunks; read returns -1 at the end of the
                // stream, which ends the loop.
                final InputStream inputStream = this.getResources().getAssets().open("cmb.sqlite");
                final OutputStream fileOutputStream = new FileOutputStream(file2.getAbsolutePath());
                final byte[] buffer = new byte[1024];
                while (true) {
                    final int read = inputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                inputStream.close();
                fileOutputStream.close();
            }
        }
        catch (Exception ex) {
            // A partial copy is dropped, so the next start copies again.
            new File(this.getApplicationInfo().dataDir + "/databases/cmb.db").delete();
        }
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        setAppContext(this.getApplicationContext());
        this.copyDatabaseFromAssets();
        ThemeManager.getInstance().reloadThemes(CMBApplication.appContext);
        CMBApplication.cipherHelper = new CipherHelper(CMBApplication.appContext);
        // Starting the service here means screening begins on every process start, before any
        // activity is opened.
        CMBApplication.appContext.startService(new Intent(CMBApplication.appContext, BlockageService.class));
    }
    
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
    
    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
