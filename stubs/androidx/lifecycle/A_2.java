// Small stand-in for the AndroidX lifecycle library, written from this project's calls.
package androidx.lifecycle;

public class A_2 implements Observer {
    public final Observer b;

    public A_2(B_2 source, Observer b) {
        this.b = b;
    }

    @Override
    public void onChanged(Object value) {
        b.onChanged(value);
    }
}
