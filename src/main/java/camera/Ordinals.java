package camera;

public final class Ordinals {
    /** The case number of an AudioInput state: started gives 1, released 2, any other 0. */
    public static int ordinal(int state) {
        // For example, state 2 gives 1 and state 1 gives 0.
        return state == 2 ? 1 : state == 3 ? 2 : 0;
    }
}
