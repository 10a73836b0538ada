package pt.efacec.toolkit.spring;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Keeps the Spring context so that code Spring does not build can fetch beans.
 */
public class SpringApplicationContext implements ApplicationContextAware {
	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		// Static, so the last context Spring hands over is the one every caller sees.
		context = applicationContext;
	}

	/**
	 * @return the bean of that name, or null if there is none
	 */
	public static Object getBean(String name) {
		// Until Spring sets the context, both lookups throw NullPointerException.
		return context.containsBean(name) ? context.getBean(name) : null;
	}

	public static <T> T getBean(Class<T> type) {
		// Spring throws if no bean, or more than one, has this type.
		return context.getBean(type);
	}
}
