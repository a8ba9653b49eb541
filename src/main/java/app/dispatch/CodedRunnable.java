/*
 * Packs many small deferred jobs into one Runnable type. The constructor stores an integer task
 * code and one target object. run() switches on that code, casts the target to the type that case
 * expects and performs one short action on it. Codes 0 to 28 each have their own case, and any
 * other code treats the target as an Activity to recreate. If a code and a target do not match,
 * the ClassCastException is raised when run() executes, not when the object is built.
 */
package app.dispatch;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import activity.ActivityHooks;
import activity.PendingRunner;
import audio.AudioInput;
import camera.CloseCheck;
import camera.Ordinals;
import camera.ReopenCheck;
import capture.CaptureListener;
import capture.CaptureTask;
import capture.ResourceTracker;
import checks.ParameterChecks;
import concurrent.CallbacksTask;
import content.Refresher;
import core.Diagnostics;
import dual.DualFrameProcessor;
import fonts.FontLoader;
import fragments.ChildManager;
import fragments.HostFragment;
import fragments.QueuedTask;
import fragments.Transaction;
import fragments.ValuePair;
import futures.CompleterFuture;
import processing.FrameProcessor;
import processing.GlRenderer;
import processing.OutputTarget;
import processing.Resource;
import recreate.RecreateCallbacks;
import recreate.RecreateHelper;
import registry.Attachment;
import registry.EntryKey;
import registry.EntryRegistry;
import results.SessionMonitor;
import surfaces.DeferredSurface;
import tasks.TokenTask;
import video.AudioHolder;
import video.EncoderStage;
import video.RetryRunnable;
import video.SetupAttempt;
import video.VideoRecorder;

public final class CodedRunnable implements Runnable {
    /**
     * Selects the case in run(). It is fixed at construction, so one instance performs the same
     * action every time it runs.
     */
    public final int taskId;
    /**
     * Receiver of the action. Its runtime type must match the cast done by the case that taskId
     * selects.
     */
    public final Object target;

    public CodedRunnable(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    /**
     * Shortcut for code 23. The boolean argument is not stored and has no effect on run().
     */
    public CodedRunnable(ValuePair pair, boolean flag) {
        this.taskId = 23;
        this.target = pair;
    }

    /**
     * Lets the attachment prepare, then refreshes entries under the registry lock. Keys that are
     * absent from the registry are skipped rather than failing, so a key set that names removed
     * entries still works.
     */
    private final void refreshEntries() {
        Attachment attachment = (Attachment) this.target;
        attachment.prepare();
        EntryRegistry entryRegistry = attachment.registry;
        Set keys = attachment.keys;
        // The containsKey check, the get and the refresh all happen inside one synchronized block
        // on the registry's lock object.
        synchronized (entryRegistry.lock) {
            // without an explicit key set every registered entry is refreshed
            for (Iterator iterator = (keys == null ? entryRegistry.entries.keySet() : keys).iterator(); iterator.hasNext();) {
                EntryKey key = (EntryKey) iterator.next();
                if (entryRegistry.entries.containsKey(key)) {
                    entryRegistry.refresh(entryRegistry.entries.get(key));
                }
            }
        }
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0: {
                LatestImageAnalyzer analyzer = (LatestImageAnalyzer) this.target;
                // Inside the analyzer lock, the posted-image marker is cleared. Then any image
                // that arrived in the meantime is taken out and analyzed. pendingImage is nulled
                // before analyze() so that the same image cannot be picked up a second time.
                synchronized (analyzer.lock) {
                    analyzer.postedImage = null;
                    FrameImage pendingImage = analyzer.pendingImage;
                    if (pendingImage != null) {
                        analyzer.pendingImage = null;
                        analyzer.analyze(pendingImage);
                    }
                }
                return;
            }
            case 1:
                ((WorkQueue) this.target).drain();
                return;
            // Restores the child manager's store from the saved bundle, then clears savedState so
            // the bundle is not held after use.
            case 2: {
                HostFragment fragment = (HostFragment) this.target;
                ChildManager childManager = fragment.childManager;
                Bundle bundle = fragment.savedState;
                childManager.store.restoreState(bundle);
                fragment.savedState = null;
                return;
            }
            case 3: {
                // any queued entry fails the cast
                Iterator iterator = ((Transaction) this.target).commitRunnables.iterator();
                // An empty list returns normally and does nothing.
                if (iterator.hasNext()) {
                    iterator.next().getClass();
                    throw new ClassCastException();
                }
                return;
            }
            case 4:
                ((FontLoader) this.target).owner.fontSource.prefetchDefaultFontManager();
                return;
            case 5: {
                // The listener is read through callbackRef, and nothing happens once that value is
                // null. The start flag is set at most once, and never after the task was aborted.
                CaptureListener listener = (CaptureListener) ((ProgressNotifier) this.target).callbackRef.value;
                if (listener != null) {
                    CaptureTask task = listener.task;
                    Diagnostics.checkMainThread();
                    if (!task.aborted && !task.startNotified) {
                        task.startNotified = true;
                    }
                }
                return;
            }
            case 6: {
                CloseCheck check = (CloseCheck) this.target;
                // The camera is released only in state 4 or 5. In any other state this check does
                // nothing.
                if (check.camera.state == 4 || check.camera.state == 5) {
                    check.camera.release(false);
                }
                return;
            }
            case 7: {
                ReopenCheck check = (ReopenCheck) this.target;
                // The camera is reopened only if it is still in state 10 when this runs. Otherwise
                // the scheduled reopen is dropped.
                if (check.camera.state == 10) {
                    check.camera.reopen();
                    return;
                }
                return;
            }
            case 8:
                ((CompleterFuture) this.target).cancel(true);
                return;
            case 9:
                // The priority applies to the calling thread and remains in effect after the
                // wrapped runnable returns.
                Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
                ((Runnable) this.target).run();
                return;
            case 10: {
                SessionMonitor monitor = (SessionMonitor) this.target;
                ParameterChecks.checkParameter(monitor, "this$0");
                monitor.update();
                return;
            }
            case 11:
                ((OutputTarget) this.target).close();
                return;
            case 12: {
                FrameProcessor processor = (FrameProcessor) this.target;
                // The request flag is set before checkRelease() so that the check sees it. Code 16
                // does the same two steps for DualFrameProcessor.
                processor.releaseRequested = true;
                processor.checkRelease();
                return;
            }
            case 13:
                ((DeferredAction) this.target).perform();
                return;
            case 14:
                ((DeferredSurface) this.target).close();
                return;
            case 15: {
                // Releases every resource in the map. A null map means there is nothing to
                // release.
                AbstractMap map = ((ResourceOwner) this.target).resources;
                if (map != null) {
                    for (Resource resource : (Collection<Resource>) map.values()) {
                        resource.release();
                    }
                }
                return;
            }
            case 16: {
                DualFrameProcessor processor = (DualFrameProcessor) this.target;
                processor.releaseRequested = true;
                processor.checkRelease();
                return;
            }
            case 17: {
                // A null map is skipped. PairedRunnable code 12 sets this map to null once the
                // last user is removed, so a release pass that runs after that does nothing.
                AbstractMap entries = ((ResourceTracker) this.target).entries;
                if (entries != null) {
                    for (Resource resource : (Collection<Resource>) entries.values()) {
                        resource.release();
                    }
                }
                return;
            }
            case 18:
                refreshEntries();
                return;
            case 19: {
                SetupAttempt attempt = ((RetryRunnable) this.target).attempt;
                // A cancelled attempt does nothing. Otherwise the retry count is logged, and a
                // QueuedTask with code 5 for this attempt is added as a listener on the recorder's
                // pending future. It runs on the recorder's executor once that future completes.
                if (!attempt.cancelled) {
                    Diagnostics.debug("Recorder", "Retry setupVideo #" + attempt.retryCount);
                    VideoRecorder recorder = attempt.recorder;
                    recorder.pendingFuture().addListener(new QueuedTask(attempt, attempt.source, attempt.target, 5), recorder.executor);
                    return;
                }
                return;
            }
            case 20:
                ((EncoderStage) this.target).flush();
                return;
            case 21:
                ((GlRenderer) this.target).readyCompleter.set(null);
                return;
            case 22: {
                AudioInput audioInput = (AudioInput) this.target;
                // Branches on the state's ordinal. Ordinal 1 sets state 1 and then stops the
                // input, ordinal 2 only logs a warning, and any other ordinal is ignored.
                int ordinal = Ordinals.ordinal(audioInput.state);
                if (ordinal == 1) {
                    audioInput.setState(1);
                    audioInput.stopInternal();
                    return;
                } else {
                    if (ordinal != 2) {
                        return;
                    }
                    Diagnostics.warn("AudioSource", "AudioSource is released. Calling stop() is a no-op.");
                    return;
                }
            }
            case 23:
                ((ValuePair) this.target).getClass();
                return;
            case 24: {
                AudioInput audioInput = ((AudioHolder) this.target).audioInput;
                // The start request is recorded first, so the flag stays set even when
                // startInternal() is not called. startInternal() runs only when the state is 2.
                audioInput.startRequested = true;
                if (audioInput.state == 2) {
                    audioInput.startInternal();
                }
                return;
            }
            case 25: {
                ProcessLifecycleOwner owner = (ProcessLifecycleOwner) this.target;
                ParameterChecks.checkParameter(owner, "this$0");
                LifecycleRegistry lifecycleRegistry = owner.registry;
                // ON_PAUSE is sent only when resumedCounter is zero. ON_STOP is sent only when
                // startedCounter is zero and a pause was already sent, so ON_STOP is never
                // dispatched before ON_PAUSE from this task.
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true;
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    owner.stopSent = true;
                    return;
                }
                return;
            }
            case 26: {
                PendingRunner runner = (PendingRunner) this.target;
                Runnable pending = runner.pending;
                // The pending runnable is cleared after it runs, so a second run does nothing. If
                // it throws, the field is left set.
                if (pending != null) {
                    pending.run();
                    runner.pending = null;
                    return;
                }
                return;
            }
            case 27:
                ActivityHooks.execute((ActivityHooks) this.target);
                return;
            case 28:
                ((Refresher) this.target).refresh();
                return;
            default: {
                Activity activity = (Activity) this.target;
                // A finishing activity is left alone.
                if (!activity.isFinishing()) {
                    int sdk = Build.VERSION.SDK_INT;
                    // From API 28 (P) on, a plain recreate() is used.
                    if (sdk >= Build.VERSION_CODES.P) {
                        // reading the field makes sure the reflection lookups have run
                        Class threadClass = RecreateHelper.activityThreadClass;
                        activity.recreate();
                    } else {
                        // A relaunch is needed only on API 26 and 27.
                        boolean relaunchNeeded = sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1;
                        Method relaunchMethod = RecreateHelper.relaunchMethod;
                        fallback: {
                            // The reflective path is tried only when the needed members were
                            // found: the relaunch method on API 26/27, and one of the two stop
                            // methods on every version below P. Otherwise control leaves the
                            // labelled block and reaches the plain recreate() at the end.
                            if ((!relaunchNeeded || relaunchMethod != null)
                                    && (RecreateHelper.alternateStopMethod != null || RecreateHelper.stopMethod != null)) {
                                failed: {
                                    Object token;
                                    Object activityThread;
                                    Application application;
                                    RecreateCallbacks callbacks;
                                    try {
                                        // A null token or a null activity thread breaks out to the
                                        // plain recreate(). An exception in this block skips
                                        // posting anything and also ends in recreate().
                                        token = RecreateHelper.tokenField.get(activity);
                                        if (token == null) {
                                            break fallback;
                                        }
                                        activityThread = RecreateHelper.mainThreadField.get(activity);
                                        if (activityThread == null) {
                                            break fallback;
                                        }
                                        application = activity.getApplication();
                                        callbacks = new RecreateCallbacks(activity);
                                        // A RecreateCallbacks for this activity is registered on
                                        // its Application before either task is posted to the main
                                        // handler.
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                    } catch (Throwable ignored) {
                                        break failed;
                                    }
                                    Handler handler = RecreateHelper.mainHandler;
                                    try {
                                        // TokenTask is posted before the relaunch call. The
                                        // CallbacksTask in the finally block is posted after it,
                                        // whether the call succeeds or throws, so the two tasks
                                        // keep that order on the handler's queue.
                                        handler.post(new TokenTask(1, callbacks, token));
                                        try {
                                            if (relaunchNeeded) {
                                                // API 26/27: ask the activity thread to relaunch directly
                                                // The order of the nine arguments must match
                                                // relaunchMethod's parameter list: the token comes
                                                // first, and the other slots hold null, 0 or false.
                                                Object[] args = new Object[9];
                                                args[0] = token;
                                                args[1] = null;
                                                args[2] = null;
                                                args[3] = 0;
                                                args[4] = false;
                                                args[5] = null;
                                                args[6] = null;
                                                args[7] = false;
                                                args[8] = false;
                                                // The relaunch method is invoked on the activity
                                                // thread object read from the activity, not on the
                                                // activity itself.
                                                relaunchMethod.invoke(activityThread, args);
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            handler.post(new CallbacksTask(2, application, callbacks));
                                        }
                                        // Returning here skips the final recreate(). If posting,
                                        // invoking or recreating throws, the catch lets control
                                        // reach the plain recreate() below, so the activity is
                                        // still recreated.
                                        return;
                                    } catch (Throwable ignored) {
                                        // falls back to a plain recreate below
                                    }
                                }
                            }
                        }
                        activity.recreate();
                    }
                }
                return;
            }
        }
    }
}
