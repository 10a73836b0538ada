/*
 * Wraps every method that carries Monitor. It first writes a trace line naming the current user,
 * the method signature and the arguments. It then runs the method and logs a warning if the call
 * took longer than one second.
 */
package pt.efacec.smartlighting.business.spring;

import org.apache.log4j.Logger;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.beans.factory.annotation.Autowired;

import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.smartlighting.common.tclouds.ITracer;
import pt.efacec.smartlighting.common.util.Context;

@Aspect
public class MonitorAspect {
    private static final Logger logger = Logger.getLogger(MonitorAspect.class);
    /**
     * The comparison is strictly greater-than, so a 1000 ms call gets no warning while a 1001 ms
     * call does.
     */
    private final static long THRESHOLD = 1000L; // 1 sec

    @Autowired
    private ITracer tracer;

    @Around( value = "@annotation( monitor )" )
    public Object doBasicProfiling( ProceedingJoinPoint pjp, Monitor monitor ) throws Throwable {
        Context ctx = Context.get();

        StringBuilder sb = new StringBuilder();
        User user = ctx.getUser();
        if( user != null ) {
            sb.append( user.getLogin() );
        } else {
            // When the context holds no user, the trace still gets a placeholder in place of the
            // login.
            sb.append( "<unknown user>" );
        }
        sb.append( " -> " ).append( pjp.getSignature().toLongString() ).append( "( " );
        Object[] args = pjp.getArgs();
        boolean notFirst = false;
        if( args != null ) {
            for( Object o : args ) {
                if( notFirst ) sb.append( ", " );
                // Each argument is appended through its string form, with null shown as null. A
                // call with two arguments traces as login -> signature( a, b ).
                sb.append( o );
                notFirst = true;
            }
        }
        sb.append( " )" );
        tracer.trace( sb.toString() );

        long now = System.currentTimeMillis();

        // The trace line is already written before the method runs. If the method throws, the
        // exception propagates and no timing warning is logged.
        Object retVal = pjp.proceed();

        long interval = System.currentTimeMillis()  - now;
        if( interval > THRESHOLD ) {
            logger.warn( String.format(
                    "O metodo %s foi executado em %sms (> %sms)",
                    pjp.getSignature().toLongString(),
                    interval, THRESHOLD )
            );
        }

        return retVal;
    }
}
