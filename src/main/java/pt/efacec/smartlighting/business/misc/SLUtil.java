package pt.efacec.smartlighting.business.misc;

import com.mysema.query.types.expr.BooleanExpression;

/**
 * Helpers for building QueryDSL predicates.
 */
public class SLUtil
{
	/**
	 * Joins two predicates with AND; a null side is ignored.
	 *
	 * @param left the current predicate, may be null
	 * @param right the predicate to add
	 * @return the combined predicate
	 */
	public static BooleanExpression and(BooleanExpression left, BooleanExpression right)
	{
		// With a null left side the right predicate is returned as is, so a chain of conditions
		// can start from null.
		return left == null ? right : left.and(right);
	}
}
