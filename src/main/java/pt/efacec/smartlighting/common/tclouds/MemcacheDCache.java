/*
 * Stores and reads serializable values in memcached servers through a spymemcached client.
 * setServers must be called before init builds the client. Until init has built a client, every
 * operation does nothing and reads return null. Each call waits at most five seconds for the
 * server. On timeout or failure the call cancels the operation and ignores the result, so a failed
 * read behaves like a miss.
 */
package pt.efacec.smartlighting.common.tclouds;

import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import net.spy.memcached.AddrUtil;
import net.spy.memcached.MemcachedClient;
import net.spy.memcached.internal.OperationFuture;

import org.apache.log4j.Logger;

public class MemcacheDCache implements ICache {

    private static final Logger log = Logger.getLogger(MemcacheDCache.class);
    /**
     * Number of seconds each blocking wait on a client operation may take.
     */
    private static final int TIMEOUT = 5;
    private MemcachedClient client = null;
    
    private String servers;
    
    
    public void setServers(String servers) {
        this.servers = servers;
    }


    public void init() {
        // Calling init again shuts down the previous client before replacing it.
        if (client != null)
            client.shutdown();
        try {
            // The servers string is expected as host:port entries in the form accepted by
            // AddrUtil.
            client = new MemcachedClient(AddrUtil.getAddresses(servers));
        }
        catch (IOException e) {
            log.error("Unable to define Memcached server(s)", e);
        }
    }

    public void put(String key, Serializable value, int minutes) {
        if (client != null) {
            // Memcached expiry is given in seconds, so minutes 10 becomes 600.
            OperationFuture<Boolean> op = client.set(key, 60*minutes, value);
            try {
                op.get(TIMEOUT, TimeUnit.SECONDS);
            } catch (TimeoutException | InterruptedException | ExecutionException e) {
                op.cancel(false);
            }
        }
    }

    public void remove(String key) {
        if (client != null) {
            OperationFuture<Boolean> op = client.delete(key);
            try {
                op.get(TIMEOUT, TimeUnit.SECONDS);
            } catch (TimeoutException | InterruptedException | ExecutionException e) {
                op.cancel(false);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Serializable> T get(String key, int minutes, Callable<T> callable) {
        T obj = null;
        if (client != null) {
            obj = (T)this.getIfPresent(key);
            
            
            // A miss, a timeout or a stored null all lead to calling the loader. The loader's
            // result is then written back with the given lifetime.
            if (obj == null) {
                try {
                    obj = callable.call();
                } catch (Exception e) {
                    log.error("Unable to compute cache value", e);
                }
                this.put(key, obj, minutes);
            }
        }
        
        return obj;
    }
    
    public <T extends Serializable> T getIfPresent(String key) {
        Object myObj = null;
        if (client != null) {
            Future<Object> f = client.asyncGet(key);
            try {
                myObj = f.get(TIMEOUT, TimeUnit.SECONDS);
            } catch (TimeoutException |InterruptedException | ExecutionException e) {
                f.cancel(false);
            }
        }
     
        return (T)myObj;
    }

}
