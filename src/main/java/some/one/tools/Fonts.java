/*
 * Loads three typefaces from assets once, in the constructor, and serves them by Font key.
 */
package some.one.tools;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import some.one.model.enums.Font;

public class Fonts {

	public Map<Font, Typeface> fonts = new HashMap<>();

	public Fonts(Context context){
		fonts.put(Font.ADAM, Typeface.createFromAsset(context.getAssets(), Font.ADAM.getFontName()));
		fonts.put(Font.ROBOTO, Typeface.createFromAsset(context.getAssets(), Font.ROBOTO.getFontName()));
		fonts.put(Font.NEVIS, Typeface.createFromAsset(context.getAssets(), Font.NEVIS.getFontName()));
	}

	public Typeface getFont(Font font){
		// Returns null for any Font other than the three loaded in the constructor.
		return fonts.get(font);
	}

}
