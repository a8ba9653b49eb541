/*
 * Keeps a final reference to one FontOwner, given at construction.
 */
package fonts;

public class FontLoader {
    public final FontOwner owner;

    public FontLoader(FontOwner owner) {
        this.owner = owner;
    }
}
