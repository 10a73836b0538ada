/*
 * Around advice for methods annotated with Safe. On the outermost annotated call it resets and
 * fills the Context, then checks the context user against the roles listed in the annotation
 * before letting the call proceed. An empty role list lets any caller through, even with no user.
 * Nested annotated calls skip all of this and only move the depth counter.
 */
package pt.efacec.smartlighting.client.app;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.client.utils.Utils;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.smartlighting.common.exception.BusinessCodedException;
import pt.efacec.smartlighting.common.util.Context;

@Aspect
public class ContextAspect {
	@Around("@annotation( safe )")
	public Object doContext(ProceedingJoinPoint pjp, Safe safe) throws Throwable {
		Context ctx = Context.get();
		// does not do anything if service is called from other service
		if (ctx.incDepth() == 1) {
			ctx.clearState();
			Utils.populateContext(ctx);
			String roles[] = safe.value();
			boolean authorized = false;
			if (roles.length == 0) {
				authorized = true;
			} else {
				User user = ctx.getUser();
				if (user != null) {
					// A user passes if any listed role matches. For example, with roles {CLIENT,
					// ADMIN} and a user whose clientId and operationalAreaId are both null, CLIENT
					// fails but ADMIN matches.
					for (String role : roles) {
						if ("USER".equals(role)
								|| ("CLIENT".equals(role) && user.getClientId() != null)
								|| ("OPERATOR".equals(role) && user.getOperationalAreaId() != null)
								|| ("ADMIN".equals(role) && user.getClientId() == null && user
										.getOperationalAreaId() == null)) {
							authorized = true;
						}
						if (authorized) {
							break;
						}
					}
				}
			}
			// Depth and state are undone here because the exception is thrown before the try
			// block, so its finally would not run.
			if (!authorized) {
				ctx.decDepth();
				ctx.clearState();
				throw new BusinessCodedException("error.InvalidServiceAuthorization",
						pjp.getSignature().getName());
			}
		}

		try {
			return pjp.proceed();
		} finally {
			if (ctx.decDepth() == 0) {
				ctx.clearState();
			}
		}
	}
}
