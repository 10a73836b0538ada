/*
 * Keeps serializable values in memory under string keys, each stamped with an absolute expiry time
 * in milliseconds. A background thread started by the constructor sweeps the shared concurrent map
 * once a minute and drops entries whose expiry has passed. Reads do not check expiry, so an
 * expired entry stays readable until the next sweep.
 */
package pt.efacec.smartlighting.common.tclouds;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public class CacheMock implements ICache {

    /**
     * Sleep between sweeps is 60,000 ms, so expiry is only accurate to within about one minute.
     */
    private static final long WAIT_PERIOD = 60 * 1000L;
    
    class TimeHolder
    {
        private Serializable object;
        /**
         * Absolute expiry time in epoch milliseconds, compared by the sweeper against
         * System.currentTimeMillis.
         */
        private long when;
        
        public TimeHolder(Serializable object, long when)
        {
            this.object = object;
            this.when = when;
        }

        public Serializable getObject() {
            return object;
        }

        public void setObject(Serializable object) {
            this.object = object;
        }

        public long getWhen() {
            return when;
        }

        public void setWhen(long when) {
            this.when = when;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("TimeHolder [object=");
            builder.append(object);
            builder.append(", when=");
            builder.append(when);
            builder.append("]");
            return builder.toString();
        }
    }
 
    private Map<String,TimeHolder> cache = new ConcurrentHashMap<String,TimeHolder>();
    
    // Periodically evicts expired entries
    private Thread janitor = new Thread() {
        
        public void run() {
            try {
                while (true) {
                    // Sleeping first means the first sweep runs a minute after construction; an
                    // interrupt during the sleep ends the loop and the thread.
                    Thread.sleep(WAIT_PERIOD);
                    long now = System.currentTimeMillis();
                    Iterator<Map.Entry<String, TimeHolder>> it = cache.entrySet().iterator();
                    
                    while (it.hasNext()) {
                        Map.Entry<String, TimeHolder> entry = it.next();
                        // Removing through the iterator is allowed on a ConcurrentHashMap while
                        // other threads put entries.
                        if (now > entry.getValue().getWhen())
                            it.remove();
                    }
                }
                
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };
    public CacheMock() {
        janitor.start();
    }
    

    public void put(String key, Serializable value, int minutes) {
        // Minutes are multiplied as long, so large values do not overflow int; for example,
        // minutes 5 at time t gives when = t + 300,000. Putting the same key again replaces both
        // its value and its expiry.
        cache.put(key, new TimeHolder(value, System.currentTimeMillis() + (minutes * 60000L)));
    }

    public void remove(String key) {
        cache.remove(key);
    }
    
    @SuppressWarnings("unchecked")
    public <T extends Serializable> T getIfPresent(String key) {
        TimeHolder th = cache.get(key);
        if (th != null)
            return (T)th.getObject();
        else
            return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Serializable> T get(String key, int minutes, Callable<T> callable) {
        TimeHolder th = cache.get(key);
        Serializable ser = null;
        
        if (th != null) {
            ser = th.getObject();    
        }
        else {
            // With no loader, a miss just returns null.
            if (callable != null)
                try {
                    ser = callable.call();
                // Only reached when the loader returns without throwing; if it throws, the cache
                // is left unchanged and the method returns null.
                this.put(key, ser, minutes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
            
        return (T)ser;
    }

}
