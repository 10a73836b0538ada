package pt.efacec.smartlighting.client.utils;

import java.util.Map;

import org.apache.wicket.util.template.TextTemplate;
import org.apache.wicket.util.template.TextTemplateDecorator;

/**
 * Interpolates a text template and returns it as is, without wrapping it
 * (unlike JavaScriptTemplate, which adds a script tag).
 */
public class AsIsTextTemplateDecorator extends TextTemplateDecorator {

	private static final long serialVersionUID = 1L;

	public AsIsTextTemplateDecorator(TextTemplate textTemplate) {
		super(textTemplate);
	}

	@Override
	public String getBeforeTemplateContents() {
		// No wrapper text before or after the template.
		return "";
	}

	@Override
	public String getAfterTemplateContents() {
		return "";
	}

	@Override
	public TextTemplate interpolate(Map<String, ?> variables) {
		// The wrapped template is interpolated in place. Returning this makes the chained asString
		// read the result with empty wrappers.
		decorated.interpolate(variables);
		return this;
	}
}
