/*
 * Forwards debug, warn and error messages, with or without a throwable, to the log4j logger of the
 * class given to getLogger.
 */
package pt.efacec.toolkit.misc;

import org.apache.log4j.Logger;

/**
 * Thin wrapper over the log4j logger.
 */
public class Log {
	private final Logger logger;

	private Log(Class<?> clazz) {
		logger = Logger.getLogger(clazz);
	}

	/**
	 * Each call builds a new wrapper around the log4j logger named after clazz.
	 */
	public static Log getLogger(Class<?> clazz) {
		return new Log(clazz);
	}

	public void debug(Object message) {
		logger.debug(message);
	}

	public void warn(Object message) {
		logger.warn(message);
	}

	public void warn(Object message, Throwable t) {
		logger.warn(message, t);
	}

	public void error(Object message) {
		logger.error(message);
	}

	public void error(Object message, Throwable t) {
		logger.error(message, t);
	}
}
