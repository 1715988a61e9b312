package com.google.android.gms.common.stats;

import android.os.SystemClock;
import android.support.v4.util.SimpleArrayMap;
import android.util.Log;

public class TimedConnectionMap
{
    private final long durationThreshold;
    private final int maxCapacity;
    private final SimpleArrayMap<String, Long> startTimes;
    
    public TimedConnectionMap() {
        // Defaults: entries older than 60000 ms can be pruned, and the map is pruned once it holds
        // 10 keys.
        durationThreshold = 60000L;
        maxCapacity = 10;
        startTimes = new SimpleArrayMap<String, Long>(10);
    }
    
    public TimedConnectionMap(final int maxCapacity, final long durationThreshold) {
        this.durationThreshold = durationThreshold;
        this.maxCapacity = maxCapacity;
        startTimes = new SimpleArrayMap<String, Long>();
    }
    
    // Removes every entry older than the given threshold.
    private void prune(final long threshold, final long now) {
        for (int i = -1 + startTimes.size(); i >= 0; --i) {
            if (now - startTimes.valueAt(i) > threshold) {
                startTimes.removeAt(i);
            }
        }
    }
    
    public Long put(final String key) {
        // Read before taking the lock, so every entry pruned or stored in this call is measured
        // against the same instant.
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        long durationThreshold = this.durationThreshold;
        synchronized (this) {
            while (startTimes.size() >= maxCapacity) {
                prune(durationThreshold, elapsedRealtime);
                // Only the local copy halves (60000, 30000, 15000 ms and so on) until the size
                // drops below maxCapacity; the field is never changed.
                durationThreshold /= 2L;
                Log.w("ConnectionTracker", "The max capacity " + maxCapacity + " is not enough. Current durationThreshold is: " + durationThreshold);
            }
            return startTimes.put(key, elapsedRealtime);
        }
    }
    
    public boolean remove(final String key) {
        synchronized (this) {
            return startTimes.remove(key) != null;
        }
    }
}
