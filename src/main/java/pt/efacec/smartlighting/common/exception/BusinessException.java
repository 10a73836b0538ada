package pt.efacec.smartlighting.common.exception;

/**
 * Unchecked business error carrying a message code and its parameters; the client shows it as the message of that code.
 */
public class BusinessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final String errorCode;
	private final Object[] parameters;

	public BusinessException(String errorCode, Object... parameters) {
		// The code doubles as the exception message, so getMessage() and logs show the code, not
		// the resolved text.
		super(errorCode);
		this.errorCode = errorCode;
		this.parameters = parameters;
	}

	/**
	 * @return the message code
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * @return the very array of message parameters given to the constructor
	 */
	public Object[] getParameters() {
		return parameters;
	}
}
