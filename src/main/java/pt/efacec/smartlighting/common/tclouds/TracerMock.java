/*
 * Implements tracing by writing each message at INFO level to a java.util.logging logger.
 */
package pt.efacec.smartlighting.common.tclouds;

import java.util.logging.Logger;

public class TracerMock implements ITracer {

    private static final Logger log = Logger.getLogger(TracerMock.class.getName());
    public void trace(String message) {
        log.info(message);
    }

}
