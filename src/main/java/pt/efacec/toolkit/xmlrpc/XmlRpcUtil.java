/*
 * Converts Java objects to and from XML-RPC values and builds dynamic proxies that turn interface
 * calls into remote XML-RPC calls. On the way out, write maps arrays and collections to lists and
 * beans to name-keyed maps, recursively. On the way back, read rebuilds arrays, lists and beans
 * from those values, guided by the target class and a setter's generic element type. The proxy
 * handler chains both: write each argument, execute, then read the result into the method's return
 * type. XmlRpcAlias renames types, methods and properties in both directions.
 */
package pt.efacec.toolkit.xmlrpc;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.apache.xmlrpc.common.XmlRpcInvocationException;

public class XmlRpcUtil {
	/**
	 * Both timeouts are in milliseconds, one minute each.
	 */
	public final static int CONNECTION_TIMEOUT = 60 * 1000; 
	public final static int REPLY_TIMEOUT = 60 * 1000;
	
	

	/**
	 * Scalars and null are returned as they are, arrays and collections become ArrayLists, and
	 * anything else becomes a property map.
	 */
	public static Object write(Object object) {
		if (object == null) {			
			return object;		
		} else if (object instanceof Boolean || object instanceof Number
				|| object instanceof String || object instanceof Character
				|| object instanceof Date) {				
			return object;		
		} else if (object.getClass().isArray()) {			
			return writeArray(object);		
		} else if (object instanceof Collection) {			
			return writeArray(((Collection<?>) object).iterator());		
		} else {			
			return writeBean(object);		
		}
	}

	
	
	/**
	 * Each element is written recursively, so nested beans inside a collection also become maps.
	 */
	private static Object writeArray(Iterator<?> it) {
		List<Object> list = new ArrayList<Object>();
		
		while(it.hasNext()) {			
			list.add(write(it.next()));
		}
		return list;
	}
	

	
	
	private static Object writeArray(Object object) {
		List<Object> list = new ArrayList<Object>();
		
		int length = Array.getLength(object);		
		for(int i = 0; i < length; i++) {			
			list.add(write(Array.get(object, i)));
		}
		return list;
	}

	
	
	/**
	 * Failures are printed and skipped per property; an introspection failure yields an empty map.
	 */
	private static Map<String,Object> writeBean(Object object) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();

		try {
			BeanInfo info = Introspector.getBeanInfo(object.getClass());
			PropertyDescriptor[] props = info.getPropertyDescriptors();
			
			for(int i = 0; i < props.length; i++) {
				try {
					PropertyDescriptor prop = props[i];
					String name = prop.getName();					
					Method accessor = prop.getReadMethod();
					
					// Skips the "class" property from getClass and any write-only property.
					if(!"class".equals(name) && accessor != null) {
						if(!accessor.isAccessible()) {
							accessor.setAccessible(true);
						}

						Object val = accessor.invoke(object, (Object[]) null);
						XmlRpcAlias xmlRpc = accessor.getAnnotation(XmlRpcAlias.class);
						
						// An alias on the getter wins; otherwise an alias on the field with the
						// property's name, searched up the superclasses, is used.
						if(xmlRpc != null && xmlRpc.value() != null) {
							name = xmlRpc.value();
							
						} else {
							// the alias may also be declared on the backing field, if there is one
							Field field = getField(object.getClass(), name);
							xmlRpc = field != null ? field.getAnnotation(XmlRpcAlias.class) : null;
							
							if(xmlRpc != null && xmlRpc.value() != null) {
								name = xmlRpc.value();
							}
						}
						
						// Null property values are left out of the map rather than sent.
						if(val != null) {
							map.put(name, write(val));
						}
					}

				} catch (IllegalAccessException iae) {
					iae.printStackTrace();
					
				} catch (InvocationTargetException ite) {
					ite.getCause().printStackTrace();
					ite.printStackTrace();
					
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			}
			
		} catch(IntrospectionException ie) {
			ie.printStackTrace();
		}

		return map;
	}

	
	
	/**
	 * Unchecked cast: scalars come back unconverted, so the caller gets whatever type the wire
	 * value has.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T read(Object object, Class<T> klazz) {
		T t = (T) value(object, klazz, null);
		return t;
	}

	
	
	private static Object value(Object object, Class<?> klazz, Class<?> generic) {
		

		// Scalars are returned without checking klazz or converting, e.g. an Integer stays an
		// Integer even for a Long target.
		if(object instanceof String || object instanceof Number || object instanceof Boolean

				|| object instanceof Date || object instanceof Character) {
			
			return object;
			
		} else if(object.getClass().isArray()) {
			// An array target gets a typed array of its component type.
			if(klazz.isArray()) {
				return readArray(object, klazz.getComponentType());
				
			} else if(klazz.isAssignableFrom(List.class)) {
				// True when the target is List or a supertype such as Collection or Object;
				// elements are read against generic.
				return readToList(object, generic);
			}
			
		} else if(object instanceof List) {
			if(klazz.isArray()) {
				return readToArray(object, klazz.getComponentType());
				
			} else if(klazz.isAssignableFrom(List.class)) {
				return readList(object, generic);
			}
			
		} else if(object instanceof Map) {
			return readBean(object, klazz);
		}
		
		// Any other pairing, such as a list read into a String or Map target, gives null.
		return null;
	}

	
	
	/**
	 * Builds an array of the given component type sized to the list, reading each element into it.
	 */
	private static Object readToArray(Object object, Class<?> type) {
		List<?> objects = (List<?>) object;
		Object array = Array.newInstance(type, objects.size());
		int i = 0;
		
		for(Object o : objects) {
			Array.set(array, i, read(o, type));
			i++;
		}
		
		return array;
	}

	
	
	private static Object readArray(Object object, Class<?> type) {
		int size = Array.getLength(object);
		Object array = Array.newInstance(type, size);
		
		for(int i = 0; i < size; i++) {
			Object o = Array.get(object, i);
			Array.set(array, i, read(o, type));
		}
		
		return array;
	}

	
	
	/**
	 * With no element class, as from read, scalar elements are kept and map elements become null.
	 */
	private static Object readToList(Object object, Class<?> type) {
		List<Object> list = new ArrayList<Object>();
		
		int size = Array.getLength(object);
		for(int i = 0; i < size; i++) {
			Object o = Array.get(object, i);
			list.add(read(o, type));
		}
		return list;
	}

	
	
	private static Object readList(Object object, Class<?> klazz) {
		List<Object> list = new ArrayList<Object>();
		
		List<?> objects = (List<?>) object;
		for(Object o : objects) {
			// Map and null elements go straight to readBean with the element class; the rest go
			// through read.
			list.add(o == null || o instanceof Map ? readBean(o, klazz) : read(o, klazz));
		}
		return list;
	}

	
	
	/**
	 * Needs a public no-argument constructor; with a null class the result is null.
	 */
	@SuppressWarnings("unchecked")
	private static Object readBean(Object object, Class<?> klazz) {
		Map<String, Object> map = (Map<String, Object>) object;
		Object obj = null;
		
		if(klazz != null) {
			String name = null;
			
			try {
				// obj is set before properties are filled, so a failure part-way returns a partly
				// filled bean.
				obj = klazz.newInstance();
				BeanInfo info = Introspector.getBeanInfo(klazz);
				PropertyDescriptor[] props = info.getPropertyDescriptors();
				
				for(int i = 0; i < props.length; i++) {
					PropertyDescriptor prop = props[i];
					name = prop.getName();
					
					if(!"class".equals(name)) {
						Method accessor = prop.getWriteMethod();
						
						if(accessor != null) {
							XmlRpcAlias xmlRpc = accessor.getAnnotation(XmlRpcAlias.class);
							
							if(xmlRpc != null && xmlRpc.value() != null) {
								name = xmlRpc.value();
								
							} else {
								Field field = getField(klazz, name);
								xmlRpc = field != null ? field.getAnnotation(XmlRpcAlias.class) : null;
								
								if(xmlRpc != null && xmlRpc.value() != null) {
									name = xmlRpc.value();
								}
							}
							
							// Keys match the property or alias name ignoring case; every matching
							// entry is applied in turn, so with keys "Name" and "name" the later
							// one in map order wins.
							for(Map.Entry<String, Object> entry : map.entrySet()) {
								if(entry.getKey().equalsIgnoreCase(name)) {
									if(!accessor.isAccessible()) {
										accessor.setAccessible(true);
									}
									
									Object o = entry.getValue();
									// Null values are skipped, leaving the field's default.
									if(o != null) {
										Class<?> paramType = accessor.getParameterTypes()[0];
										// The setter's generic element type lets nested lists of
										// beans be rebuilt, e.g. List<Item> gives Item.
										Class<?> generic = genericClass(accessor);
										o = value(o, paramType, generic);
										
										accessor.invoke(obj, o);
									}
								}
							}
						}
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		
		return obj;
	}

	
	
	/**
	 * Searches declared fields of type first, then each superclass; the nearest match wins, null
	 * if none.
	 */
	private static Field getField(Class<?> type, String name) {
		for(Field field : type.getDeclaredFields()) {
			if(field.getName().equals(name)) {
				return field;
			}
		}
		
		if(type.getSuperclass() != null) {
			return getField(type.getSuperclass(), name);
		} else {
			return null;
		}
	}


	
	
	private static Class<?> genericClass(Method method) {
		return genericClass(method.getGenericParameterTypes()[0]);
	}

	
	
	/**
	 * Returns the first type argument of a parameterized type, e.g. String for List<String>, and
	 * null for raw or plain types.
	 */
	public static Class<?> genericClass(Type genericType) {
		if(genericType instanceof ParameterizedType) {
			ParameterizedType paramType = (ParameterizedType) genericType;
			
			// A generic array argument is turned into the object-array class of its component.
			if(paramType.getActualTypeArguments()[0] instanceof GenericArrayType) {
				Class<?> componentClass = (Class<?>) ((GenericArrayType) paramType.getActualTypeArguments()[0]).getGenericComponentType();
				
				try {
					// binary name of the array class, e.g. "[Ljava.lang.String;"
					return Class.forName("[L" + componentClass.getName() + ";");
					
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					return null;
				}
				
			} else {
				return (Class<?>) paramType.getActualTypeArguments()[0];
			}
		} else {
			return null;
		}
	}

	
	
	/**
	 * Disables the XML-RPC extensions so only standard types are sent; a malformed URL is printed
	 * and gives null.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T clientInstance(Class<T> klass, String url) {
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		config.setEnabledForExtensions(false);
		config.setConnectionTimeout(CONNECTION_TIMEOUT);
		config.setReplyTimeout(REPLY_TIMEOUT);

		try {
			config.setServerURL(new URL(url));
			XmlRpcClient client = new XmlRpcClient();
			client.setTransportFactory(new CustomXmlRpcCommonsTransportFactory(client));
			client.setConfig(config);
			
			return clientInstance(klass, client);
			
		} catch(MalformedURLException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	
	
	@SuppressWarnings("unchecked")
	public static <T> T clientInstance(final Class<T> klass, 
			final XmlRpcClient client) {
		// The remote prefix is the interface's simple name unless the type carries an alias.
		String remote = klass.getSimpleName();
		XmlRpcAlias alias = klass.getAnnotation(XmlRpcAlias.class);	
		
		if(alias != null) {
			remote = alias.value();
		}
		
		final String pRemoteName = remote;
		
		return (T) Proxy.newProxyInstance(
				Thread.currentThread().getContextClassLoader(),
				new Class<?>[] { klass }, 
				new InvocationHandler() {
					

					public Object invoke(Object pProxy, Method pMethod, Object[] pArgs) throws Throwable {
						String name = pMethod.getName();
						XmlRpcAlias alias = pMethod.getAnnotation(XmlRpcAlias.class);
						
						if(alias != null) {
							name = alias.value();
						}
						
						String methodName;
						
						// An empty alias drops the prefix: interface Calculator with method add
						// calls "Calculator.add", but with alias "" calls "add".
						if(pRemoteName != null && pRemoteName.length() != 0) {
							methodName = new StringBuilder(pRemoteName)
								.append(".")
								.append(name)
								.toString();
						} else {
							methodName = name;
						}
						
						Object result;
						
						try {
							Object[] args = null;
							// Methods without parameters pass null args instead of an empty array.
							if(pArgs != null) {
								args = new Object[pArgs.length];
								for(int i = 0; i < args.length; i++) {
									args[i] = write(pArgs[i]);
								}
							}
							result = client.execute(methodName, args);

						} catch(XmlRpcInvocationException e) {
							// Server faults are unwrapped so the caller sees the linked exception
							// itself.
							final Throwable t = e.linkedException;
							if(t instanceof RuntimeException) {
								throw (RuntimeException) t;
							}
							
							final Class<?>[] clazz = pMethod.getExceptionTypes();
							
							for(int i = 0; i < clazz.length; i++) {
								final Class<?> c = clazz[i];
								// A checked exception is rethrown as-is only when the method
								// declares a compatible type.
								if(c.isAssignableFrom(t.getClass())) {
									throw t;
								} 
							}
							
							// Any other checked exception is wrapped, since a proxy may not throw
							// undeclared checked exceptions.
							throw new UndeclaredThrowableException(t);
						}
						
						// The result is read into the declared return type; for a primitive
						// return, the boxed scalar is unboxed by the proxy.
						return read(result, pMethod.getReturnType());
					}
		});
	}
}
