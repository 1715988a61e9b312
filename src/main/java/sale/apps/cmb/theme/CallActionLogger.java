package sale.apps.cmb.theme;

import java.util.ArrayList;

/**
 * Singleton that keeps the block log list last handed over from the call screen.
 */
public class CallActionLogger {
    private static CallActionLogger instance;
    private ArrayList calls;

    private CallActionLogger() {
    }

    public static synchronized CallActionLogger getInstance() {
        if (instance == null) {
            instance = new CallActionLogger();
        }
        return instance;
    }

    public void setCalls(ArrayList calls) {
        this.calls = calls;
    }

    public ArrayList getCalls() {
        return calls;
    }
}
