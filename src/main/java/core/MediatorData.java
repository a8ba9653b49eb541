/*
 * A MutableLiveData that also keeps a LinkedMap of sources and a count of active observers.
 */
package core;

import androidx.lifecycle.MutableLiveData;
import maps.LinkedMap;

public class MediatorData extends MutableLiveData {
    public final LinkedMap sources = new LinkedMap();
    public int activeObservers;
}
