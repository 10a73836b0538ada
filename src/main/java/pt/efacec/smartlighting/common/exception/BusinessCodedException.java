package pt.efacec.smartlighting.common.exception;

/**
 * Business error raised by the services and DAOs with a message code and its parameters.
 */
public class BusinessCodedException extends BusinessException {

	private static final long serialVersionUID = 1L;

	/**
	 * Same code and parameters as BusinessException; only the type differs.
	 */
	public BusinessCodedException(String errorCode, Object... parameters) {
		super(errorCode, parameters);
	}
}
