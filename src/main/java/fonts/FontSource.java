/*
 * prefetchDefaultFontManager stores Typeface.DEFAULT; until that call defaultFont is null.
 */
package fonts;

import android.graphics.Typeface;

public class FontSource {
    public Typeface defaultFont;

    public void prefetchDefaultFontManager() {
        defaultFont = Typeface.DEFAULT;
    }
}
