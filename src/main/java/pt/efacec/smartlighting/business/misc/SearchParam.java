package pt.efacec.smartlighting.business.misc;

import com.mysema.query.types.OrderSpecifier;
import com.mysema.query.types.expr.BooleanExpression;

/**
 * A container for the QueryDSL BooleanExpression and OrderSpecifier
 */
public class SearchParam
{
	/**
	 * The predicate.
	 */
	private BooleanExpression predicate;
	
	/**
	 * The order specifier.
	 */
	private OrderSpecifier<?> orderSpecifier;
	
	/**
	 * Gets the predicate.
	 *
	 * @return the predicate
	 */
	public BooleanExpression getPredicate()
	{
		// This is null until set, so callers building a query must allow for a missing predicate.
		return predicate;
	}
	
	/**
	 * Sets the predicate.
	 *
	 * @param predicate the new predicate
	 */
	public void setPredicate(BooleanExpression predicate)
	{
		this.predicate = predicate;
	}
	
	/**
	 * Gets the order specifier.
	 *
	 * @return the order specifier
	 */
	public OrderSpecifier<?> getOrderSpecifier()
	{
		// This is also null until set, in which case no ordering is available.
		return orderSpecifier;
	}
	
	/**
	 * Sets the order specifier.
	 *
	 * @param orderSpecifier the new order specifier
	 */
	public void setOrderSpecifier(OrderSpecifier<?> orderSpecifier)
	{
		this.orderSpecifier = orderSpecifier;
	}
}
