/*
 * A one-method interface for anything that can be told to refresh.
 */
package content;

public interface Refresher {
    void refresh();
}
