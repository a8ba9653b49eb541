package core;

import androidx.lifecycle.B_2;
import maps.LinkedMap;

public class MediatorData extends B_2 {
    public final LinkedMap sources = new LinkedMap();
    public int activeObservers;
}
