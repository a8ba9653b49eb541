/*
 * Keeps a final reference to the FontSource given at construction.
 */
package fonts;

public class FontOwner {
    public final FontSource fontSource;

    public FontOwner(FontSource fontSource) {
        this.fontSource = fontSource;
    }
}
