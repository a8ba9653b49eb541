/*
 * A one-method callback that is handed a StatusInfo.
 */
package fragments;

import surfaces.StatusInfo;

public interface StatusListener {
    void onStatus(StatusInfo status);
}
