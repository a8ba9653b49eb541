package app.dispatch;

import static app.dispatch.ImageAndTaskTest.coded;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import fonts.FontLoader;
import fonts.FontOwner;
import fonts.FontSource;
import fragments.ChildManager;
import fragments.HostFragment;
import fragments.StateStore;
import fragments.Transaction;
import recreate.RecreateCallbacks;
import recreate.RecreateHelper;
import registry.Attachment;
import registry.Entry;
import registry.EntryKey;
import registry.EntryRegistry;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest {
    public static class CountingActivity extends Activity {
        static int creates;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            creates++;
        }
    }

    static Activity activity() {
        CountingActivity.creates = 0;
        return Robolectric.buildActivity(CountingActivity.class).setup().get();
    }

    @Test
    public void savedStateIsRestoredOnce() {
        HostFragment fragment = new HostFragment();
        fragment.childManager = new ChildManager(new StateStore());
        fragment.savedState = new Bundle();
        fragment.savedState.putString("key", "value");
        coded(2, fragment);
        assertEquals("value", fragment.childManager.store.state.getString("key"));
        assertNull(fragment.savedState);
        fragment.childManager.store.state.clear();
        coded(2, fragment);
        assertTrue(fragment.childManager.store.state.isEmpty());
    }

    @Test
    public void transactionWithAnyEntryFailsTheCast() {
        Transaction transaction = new Transaction();
        coded(3, transaction);
        transaction.commitRunnables.add(new Object());
        assertThrows(ClassCastException.class, () -> coded(3, transaction));
    }

    @Test
    public void fontSourceLoadsTheDefaultTypeface() {
        FontSource source = new FontSource();
        coded(4, new FontLoader(new FontOwner(source)));
        assertSame(android.graphics.Typeface.DEFAULT, source.defaultFont);
    }

    @Test
    public void refreshesPresentKeysUnderTheLock() {
        EntryRegistry registry = new EntryRegistry() {
            @Override
            public void refresh(Entry entry) {
                assertTrue(Thread.holdsLock(lock));
                super.refresh(entry);
            }
        };
        EntryKey kept = new EntryKey();
        EntryKey other = new EntryKey();
        registry.entries.put(kept, new Entry());
        registry.entries.put(other, new Entry());
        coded(18, new Attachment(registry, Set.of(kept, new EntryKey())));
        assertEquals(1, registry.entries.get(kept).generation);
        assertEquals(0, registry.entries.get(other).generation);
        coded(18, new Attachment(registry, null));
        assertEquals(2, registry.entries.get(kept).generation);
        assertEquals(2, registry.entries.get(other).generation);
    }

    @Test
    public void activityIsRecreatedUnlessFinishing() {
        Activity activity = activity();
        coded(99, activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, CountingActivity.creates);
        Activity finishing = activity();
        finishing.finish();
        coded(99, finishing);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, CountingActivity.creates);
    }

    @Test
    public void olderLevelsRecreateThroughTheCallbacks() throws Exception {
        Activity activity = activity();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        coded(99, activity);
        List<Object> callbacks = ReflectionHelpers.getField(activity.getApplication(), "mActivityLifecycleCallbacks");
        RecreateCallbacks recreate = (RecreateCallbacks) callbacks.stream().filter(c -> c instanceof RecreateCallbacks).findFirst().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(RecreateHelper.tokenField.get(activity), recreate.token);
        assertFalse(callbacks.contains(recreate));
        assertEquals(2, CountingActivity.creates);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        Activity missingRelaunch = activity();
        coded(99, missingRelaunch);
        assertTrue(callbacks.stream().noneMatch(c -> c instanceof RecreateCallbacks));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, CountingActivity.creates);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    @Test
    public void stopIsQueuedOnlyForADestroyedActivityPausedBeforeItStarts() throws Exception {
        Activity activity = activity();
        RecreateCallbacks restarted = new RecreateCallbacks(activity);
        restarted.token = RecreateHelper.tokenField.get(activity);
        restarted.onActivityDestroyed(activity);
        restarted.onActivityStarted(activity);
        restarted.onActivityPaused(activity);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        RecreateCallbacks destroyed = new RecreateCallbacks(activity);
        destroyed.token = restarted.token;
        destroyed.onActivityDestroyed(activity);
        destroyed.onActivityPaused(activity);
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
