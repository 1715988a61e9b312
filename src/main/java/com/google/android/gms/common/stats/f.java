package com.google.android.gms.common.stats;

import android.os.SystemClock;
import android.support.v4.util.SimpleArrayMap;
import android.util.Log;

public class f
{
    private final long a;
    private final int b;
    private final SimpleArrayMap c;
    
    public f() {
        // Defaults: entries older than 60000 ms can be pruned, and the map is pruned once it holds
        // 10 keys.
        a = 60000L;
        b = 10;
        c = new SimpleArrayMap(10);
    }
    
    public f(final int maxCapacity, final long durationThreshold) {
        this.a = durationThreshold;
        this.b = maxCapacity;
        c = new SimpleArrayMap();
    }
    
    // Removes every entry older than the given threshold.
    private void a(final long threshold, final long now) {
        for (int i = -1 + c.size(); i >= 0; --i) {
            if (now - (long)c.valueAt(i) > threshold) {
                c.removeAt(i);
            }
        }
    }
    
    public Long a(final String key) {
        // Read before taking the lock, so every entry pruned or stored in this call is measured
        // against the same instant.
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        long durationThreshold = a;
        synchronized (this) {
            while (c.size() >= b) {
                a(durationThreshold, elapsedRealtime);
                // Only the local copy halves (60000, 30000, 15000 ms and so on) until the size
                // drops below b; field a is never changed.
                durationThreshold /= 2L;
                // 94 is only an initial capacity, and a longer message still grows the builder.
                final StringBuilder message = new StringBuilder(94);
                message.append("The max capacity ");
                message.append(b);
                message.append(" is not enough. Current durationThreshold is: ");
                message.append(durationThreshold);
                Log.w("ConnectionTracker", message.toString());
            }
            return (Long)c.put(key, elapsedRealtime);
        }
    }
    
    public boolean b(final String key) {
        synchronized (this) {
            return c.remove(key) != null;
        }
    }
}
