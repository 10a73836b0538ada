/*
 * Subtitle variant of the text-image reference, registered as "subTitleImages": text comes from
 * the "val" parameter and is drawn in the VOGUEN font at size 30.
 */
package pt.efacec.smartlighting.client.system;

import java.awt.Color;
import java.awt.Font;

import pt.efacec.toolkit.misc.ImageLabel;

public class SubTitleImageResourceReference extends DynamicImageLabelResourceReference {

	private static final long serialVersionUID = 1L;
	private static final String fontPath = "/fonts/VOGUEN.TTF";
	private static final int SUB_TITLE_FONT_SIZE  = 30;
	
	private Font font = ImageLabel.creatFont(TitleImageResourceReference.class.getResourceAsStream(fontPath), Font.PLAIN, SUB_TITLE_FONT_SIZE);
	/**
	 * Hex "aeaeaf" parses to 0xAEAEAF, which is red 174, green 174, blue 175.
	 */
	private Color color = new Color(Integer.parseInt("aeaeaf", 16));

	public SubTitleImageResourceReference() {
		super(SubTitleImageResourceReference.class, "subTitleImages");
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
