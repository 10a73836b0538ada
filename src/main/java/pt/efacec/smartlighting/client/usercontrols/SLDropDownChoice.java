package pt.efacec.smartlighting.client.usercontrols;

import java.io.Serializable;

/**
 * An option of a {@link SLDropDownList}: key (option value), display text
 * and an optional object.
 *
 * @param <T> type of the object held by the option
 */
public class SLDropDownChoice<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	private String display;
	private T value;

	/**
	 * The object value is null with this constructor.
	 */
	public SLDropDownChoice(String key, String display) {
		this(key, display, null);
	}

	/**
	 * The key is the submitted option value. display is only the shown text.
	 */
	public SLDropDownChoice(String key, String display, T value) {
		this.key = key;
		this.display = display;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getDisplay() {
		return display;
	}

	public T getValue() {
		return value;
	}
}
