// Small stand-in for the AndroidX lifecycle library, written from this project's calls: an
// observable value. d() reads it, f() adds an observer, j() removes one.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class B_2 {
    public Object value;
    public final List<Observer> observers = new ArrayList<>();

    public Object d() {
        return value;
    }

    public void f(Observer observer) {
        observers.add(observer);
    }

    public void j(Observer observer) {
        observers.remove(observer);
    }

    public void setValue(Object value) {
        this.value = value;
        for (Observer observer : new ArrayList<>(observers)) {
            observer.onChanged(value);
        }
    }
}
