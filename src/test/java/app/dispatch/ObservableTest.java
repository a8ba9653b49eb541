package app.dispatch;

import static app.dispatch.ImageAndTaskTest.coded;
import static app.dispatch.ImageAndTaskTest.paired;
import static org.junit.Assert.*;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import core.MediatorData;
import fragments.StatusListener;
import fragments.ValuePair;
import futures.FutureCompleter;
import refs.ValueRef;
import results.SessionMonitor;
import status.StatusCard;
import surfaces.ActiveObserver;
import surfaces.FixedValueSource;
import surfaces.StateValue;
import surfaces.StatusInfo;
import surfaces.ValueConsumer;
import surfaces.ValueResult;

@RunWith(RobolectricTestRunner.class)
public class ObservableTest {
    final List<Object> seen = new ArrayList<>();

    @Test
    public void sessionMonitorHandsOnTheCurrentValue() {
        coded(10, new SessionMonitor(seen::add, new ValueRef("session")));
        assertEquals(List.of("session"), seen);
        NullPointerException thrown = assertThrows(NullPointerException.class, () -> coded(10, null));
        assertTrue(thrown.getMessage().contains("this$0"));
    }

    @Test
    public void processLifecyclePausesBeforeItStops() {
        ProcessLifecycleOwner owner = new ProcessLifecycleOwner();
        owner.startedCounter = 1;
        coded(25, owner);
        assertTrue(owner.pauseSent);
        assertFalse(owner.stopSent);
        assertEquals(Lifecycle.Event.ON_PAUSE, owner.registry.lastEvent);
        owner.startedCounter = 0;
        coded(25, owner);
        assertTrue(owner.stopSent);
        assertEquals(Lifecycle.Event.ON_STOP, owner.registry.lastEvent);
        ProcessLifecycleOwner resumed = new ProcessLifecycleOwner();
        resumed.resumedCounter = 1;
        resumed.startedCounter = 1;
        coded(25, resumed);
        assertNull(resumed.registry.lastEvent);
        assertThrows(NullPointerException.class, () -> coded(25, null));
    }

    @Test
    public void consumerReceivesTheHeldValue() {
        paired(13, new FixedValueSource(new ValueRef("held")), (ValueConsumer) seen::add);
        assertEquals(List.of("held"), seen);
    }

    @Test
    public void activeObserverForwardsUntilRemovedOrInactive() {
        MutableLiveData observable = new MutableLiveData();
        ActiveObserver observer = new ActiveObserver(seen::add, Runnable::run);
        observable.observeForever(observer);
        StateValue value = new StateValue();
        observable.setValue(new ValueResult(value));
        assertEquals(List.of(value), seen);
        paired(15, new ValuePair(observable, null), observer);
        observable.setValue(new ValueResult(new StateValue()));
        observer.active.set(false);
        paired(17, observer, new ValueResult(new StateValue()));
        assertEquals(List.of(value), seen);
    }

    @Test
    public void currentValueCompletesTheRequestOrFailsIt() throws Exception {
        MutableLiveData observable = new MutableLiveData();
        FutureCompleter empty = new FutureCompleter();
        paired(16, new ValuePair(observable, null), empty);
        ExecutionException thrown = assertThrows(ExecutionException.class, empty.future::get);
        assertEquals("Observable has not yet been initialized with a value.", thrown.getCause().getMessage());
        StateValue value = new StateValue();
        observable.setValue(new ValueResult(value));
        FutureCompleter request = new FutureCompleter();
        paired(16, new ValuePair(observable, null), request);
        assertSame(value, request.future.get());
    }

    @Test
    public void mediatorLinksEachSourceOnce() {
        MediatorData mediator = new MediatorData();
        mediator.activeObservers = 1;
        MutableLiveData source = new MutableLiveData();
        paired(18, mediator, source);
        assertEquals(1, mediator.sources.size);
        assertSame(mediator.sources.head, mediator.sources.tail);
        source.setValue("value");
        assertEquals("value", mediator.getValue());
        MutableLiveData quiet = new MutableLiveData();
        mediator.activeObservers = 0;
        paired(18, mediator, quiet);
        assertEquals(2, mediator.sources.size);
        assertSame(quiet, mediator.sources.tail.key);
        assertSame(mediator.sources.head, mediator.sources.tail.previous);
        assertFalse(quiet.hasObservers());
        assertThrows(IllegalArgumentException.class, () -> paired(18, mediator, source));
        assertEquals(2, mediator.sources.size);
        NullPointerException thrown = assertThrows(NullPointerException.class, () -> paired(18, mediator, null));
        assertEquals("source cannot be null", thrown.getMessage());
    }

    @Test
    public void statusReachesTheListener() {
        StatusInfo status = new StatusInfo();
        paired(99, new StatusCard(status), (StatusListener) seen::add);
        assertEquals(List.of(status), seen);
    }
}
