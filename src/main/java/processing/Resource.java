/*
 * A Releasable whose release only sets the released flag, so repeated calls change nothing
 * further.
 */
package processing;

import app.dispatch.Releasable;

public class Resource implements Releasable {
    public boolean released;

    @Override
    public void release() {
        released = true;
    }
}
