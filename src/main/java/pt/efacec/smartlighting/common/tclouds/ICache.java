/*
 * Cache contract keyed by string, in which every stored value is serializable and carries a
 * lifetime in minutes.
 */
package pt.efacec.smartlighting.common.tclouds;

import java.io.Serializable;
import java.util.concurrent.Callable;

public interface ICache {
    public void put(String key, Serializable value, int minutes);
    public void remove(String key);
    public <T extends Serializable> T get(String key, int minutes, Callable<T> valueLoader);
    public <T extends Serializable> T getIfPresent(String key);
}
