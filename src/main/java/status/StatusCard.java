/*
 * Holds one StatusInfo, fixed when the card is constructed.
 */
package status;

import surfaces.StatusInfo;

public class StatusCard {
    public final StatusInfo status;

    public StatusCard(StatusInfo status) {
        this.status = status;
    }
}
