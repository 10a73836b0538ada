/*
 * Title variant of the text-image reference, registered as "titleImages": text comes from the
 * "val" parameter and is drawn in the VOGUEN font at size 48.
 */
package pt.efacec.smartlighting.client.system;

import java.awt.Color;
import java.awt.Font;

import pt.efacec.toolkit.misc.ImageLabel;

public class TitleImageResourceReference extends DynamicImageLabelResourceReference {

	private static final long serialVersionUID = 1L;
	private static final String fontPath = "/fonts/VOGUEN.TTF";
	private static final int TITLE_FONT_SIZE  = 48;
	
	/**
	 * The font is loaded from the classpath once per reference instance, when the instance is
	 * created.
	 */
	private Font font = ImageLabel.creatFont(TitleImageResourceReference.class.getResourceAsStream(fontPath), Font.PLAIN, TITLE_FONT_SIZE);
	private Color color = new Color(Integer.parseInt("aeaeaf", 16));

	public TitleImageResourceReference() {
		super(TitleImageResourceReference.class, "titleImages");
	}

	@Override
	public String getParameterKey() {
		return DynamicImageLabelResourceReference.PARAMETER;
	}

	@Override
	public Font getFont() {
		return font;
	}
	
	@Override
	public Color getColor() {
		return color;
	}

}
