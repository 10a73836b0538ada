/*
 * Holds per-thread request state: the user, language and country, a session id, a nesting depth
 * and typed attributes. Context.get returns the current thread's instance, creating an empty one
 * on first use, and Context.set replaces it. The copy constructor lets part of this state be
 * carried to other threads.
 */
package pt.efacec.smartlighting.common.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import pt.efacec.smartlighting.common.core.entity.User;

public class Context {
    /**
     * Attribute keys are compared by identity because this class does not override equals, so
     * callers must reuse the same key instance.
     */
    public static abstract class AttributeKey<T> {}
    
    private User user;
    private String language;
    private String country;
    private int depth = 0;
    private String sessionId;

    private final static ThreadLocal<Context> store = new ThreadLocal<Context>() {
        @Override
        protected Context initialValue() {
            return new Context();
        }
    };
    
    /**
     * Created lazily by the first setAttribute; while it is null, reads return null and removes do
     * nothing.
     */
    private Map<Object, Object> metadata;
    
    public <T> void setAttribute(AttributeKey<T> key, T value) {
        if (metadata == null) {
            metadata = new HashMap<>();
        }
        metadata.put(key, value);
    }

    public <T> T getAttribute(AttributeKey<T> key) {
        if (metadata == null) {
            return null;
        }
        return (T) metadata.get(key);
    }

    public <T> void removeAttribute(AttributeKey<T> key) {
        if (metadata != null) {
            metadata.remove(key);
        }
    }
    

    
    public static void set(Context context) {
        store.set(context);
    }
    
    public static Context get() {
        return store.get();
    }
    
    public Context() {
    }
    
    /**
     * Copies only the user, language and country. Depth starts at 0, attributes start empty, and a
     * new session id is generated when first requested.
     */
    public Context(Context original) {
        this.user = original.getUser();
        this.language = original.getLanguage();
        this.country = original.getCountry();
    }
    
    public User getUser() {
        if (user != null) {
            // Returns a new User built from the stored one, with the id set explicitly.
            User u = new User(user);
            u.setId(user.getId());
            return u;
        }
        return null;
    }

    public void setUser(User user) {
        this.user = user;
    }
    
    public int getDepth() {
        return depth;
    }
    
    public int incDepth() {
        return ++depth;
    }
    
    public int decDepth() {
        return --depth;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
    
    public String getSessionId() {
        if (sessionId == null) {
            // A random UUID is assigned on first read and kept until clearState or setSessionId.
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    
    /**
     * Depth is not reset here.
     */
    public void clearState() {
        user = null;
        language = null;
        country = null;
        sessionId = null;
        metadata = null;
    }

}
