package compat;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.WithHint;
import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.PermissionChecker;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import app.threadcontext.ThreadContexts;

import com.pelvivel.tauhiid.R;

import coroutines.CancelledResult;
import coroutines.ContextUtils;
import coroutines.ThreadEventLoops;
import coroutines.UndispatchedTask;

import dispatch.DispatchedResume;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

import markers.Marker;

import permissions.AppOpsCompat;

import v3.EventLoop;

public class CompatUtils {
    public static final int[] ELEVATION_ATTRS = {R.attr.elevation};
    public static final Marker UNDEFINED = new Marker("UNDEFINED");
    public static final Marker REUSABLE_CLAIMED = new Marker("REUSABLE_CLAIMED");

    /**
     * Checks a permission for this process.
     *
     * @return 0 when granted, -1 when the permission is denied, -2 when the app op is denied
     */
    public static int checkPermissionOp(Context context, String permission) {
        int myPid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        // The manifest permission is checked first; when it is denied the app op is never
        // consulted.
        if (context.checkPermission(permission, myPid, myUid) == PackageManager.PERMISSION_DENIED) {
            return PermissionChecker.PERMISSION_DENIED;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // Before API 23 there is no permission-to-op mapping, so a granted permission counts as
        // fully granted.
        String op = sdkInt >= Build.VERSION_CODES.M ? AppOpsManager.permissionToOp(permission) : null;
        if (op == null) {
            return PermissionChecker.PERMISSION_GRANTED;
        }
        if (packageName == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
            // A uid with no packages cannot be attributed to an app op, so it is treated as
            // denied.
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return PermissionChecker.PERMISSION_DENIED;
            }
            packageName = packagesForUid[0];
        }
        int opResult;
        // myUid was read from this process earlier, so this holds whenever the package name came
        // from the context itself.
        if (android.os.Process.myUid() == myUid && Objects.equals(context.getPackageName(), packageName)) {
            if (sdkInt >= Build.VERSION_CODES.Q) {
                AppOpsManager manager = AppOpsCompat.Api29.getSystemService(context);
                // On API 29+ the op is checked against the calling uid first, then against this
                // app's own uid and op package; both must allow it.
                opResult = AppOpsCompat.Api29.checkOpNoThrow(manager, op, Binder.getCallingUid(), packageName);
                if (opResult == AppOpsManager.MODE_ALLOWED) {
                    opResult = AppOpsCompat.Api29.checkOpNoThrow(manager, op, myUid, AppOpsCompat.Api29.getOpPackageName(context));
                }
            } else {
                opResult = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName);
            }
        } else {
            opResult = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName);
        }
        // Every op result other than allowed, including ignored or default modes, is reported as
        // -2.
        return opResult == AppOpsManager.MODE_ALLOWED ? PermissionChecker.PERMISSION_GRANTED : PermissionChecker.PERMISSION_DENIED_APP_OP;
    }

    public static final LifecycleCoroutineScope getOrCreateLifecycleScope(Lifecycle lifecycle) {
        LifecycleCoroutineScopeImpl newScope;
        // Lock-free creation: if another thread stores a scope first, the compare-and-set fails
        // and the loop returns that thread's scope.
        do {
            LifecycleCoroutineScopeImpl existingScope = (LifecycleCoroutineScopeImpl) lifecycle.getInternalScopeRef().get();
            if (existingScope != null) {
                return existingScope;
            }
            Job parentJob = SupervisorKt.SupervisorJob(null);
            CoroutineContext context = parentJob.plus(Dispatchers.getMain().getImmediate());
            newScope = new LifecycleCoroutineScopeImpl(lifecycle, context);
        } while (!lifecycle.getInternalScopeRef().compareAndSet(null, newScope));
        // Started only by the thread whose scope was stored, so the registration runs once per
        // lifecycle.
        newScope.register();
        return newScope;
    }

    public static final void resumeWithCancellable(Continuation continuation, Object result, Function1 onCancellation) {
        if (continuation instanceof DispatchedResume) {
            DispatchedResume dispatched = (DispatchedResume) continuation;
            Object state = CancelledResult.toState(result, onCancellation);
            // When the dispatcher needs a dispatch, the continuation is queued with resume mode 1
            // rather than run on this thread.
            if (dispatched.dispatcher.isDispatchNeeded(dispatched.getContext())) {
                dispatched.state = state;
                dispatched.resumeMode = 1;
                dispatched.dispatcher.dispatch(dispatched.getContext(), dispatched);
            } else {
                EventLoop eventLoop = ThreadEventLoops.current();
                // An active unconfined loop on this thread means a resume is already running;
                // queueing here avoids deep recursion.
                if (eventLoop.isUnconfinedActive()) {
                    dispatched.state = state;
                    dispatched.resumeMode = 1;
                    eventLoop.enqueue(dispatched);
                } else {
                    eventLoop.incrementUseCount(true);
                    try {
                        Job job = dispatched.getContext().get(Job.Key);
                        boolean cancelled;
                        // If the job was cancelled before the resume, the cancellation handler
                        // runs and the continuation receives the cancellation instead of the
                        // result.
                        if (job != null && !job.isActive()) {
                            CancellationException cancellationException = job.getCancellationException();
                            if (state instanceof CancelledResult) {
                                ((CancelledResult) state).onCancellation.invoke(cancellationException);
                            }
                            dispatched.resumeWith(ResultKt.createFailure(cancellationException));
                            cancelled = true;
                        } else {
                            cancelled = false;
                        }
                        if (!cancelled) {
                            Continuation delegate = dispatched.continuation;
                            Object countOrElement = dispatched.countOrElement;
                            CoroutineContext context = delegate.getContext();
                            Object oldValue = ThreadContexts.updateThreadContextState(context, countOrElement);
                            UndispatchedTask undispatched;
                            if (oldValue != ThreadContexts.NO_THREAD_ELEMENTS_SYMBOL) {
                                undispatched = ContextUtils.updateUndispatchedCompletion(delegate, context, oldValue);
                            } else {
                                undispatched = null;
                            }
                            try {
                                dispatched.continuation.resumeWith(result);
                            } finally {
                                // The thread context is restored unless the undispatched
                                // completion takes over restoring it.
                                if (undispatched == null || undispatched.clearThreadContext()) {
                                    ThreadContexts.restoreThreadContext(context, oldValue);
                                }
                            }
                        }
                        // Run the tasks queued on this event loop meanwhile
                        while (eventLoop.processNextTask()) {
                        }
                    } catch (Throwable th) {
                        try {
                            dispatched.handleFatalException(th, null);
                        } catch (Throwable fatal) {
                            // The use count is released before rethrowing so the event loop is not
                            // left marked busy.
                            eventLoop.decrementUseCount(true);
                            throw fatal;
                        }
                    }
                    eventLoop.decrementUseCount(true);
                }
            }
        } else {
            continuation.resumeWith(result);
        }
    }

    /**
     * Bit 1 of the mask marks the cancellation handler as left out; the resume then runs with none.
     */
    public static void resumeWithCancellableDefault(Continuation continuation, Object result, Function1 onCancellation, int mask) {
        resumeWithCancellable(continuation, result, (mask & 2) != 0 ? null : onCancellation);
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param expression a boolean expression
     * @param errorMessage the exception message to use if the check fails; will be converted to a
     * string using {@link String#valueOf(Object)}
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(
            boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /** Validates that {@code numValues} is non-negative. */
    public static int checkNonNegative(int numValues) {
        if (numValues < 0) {
            throw new IllegalArgumentException();
        }
        return numValues;
    }

    /** Validates that {@code numValues} is non-negative, using the given error message. */
    public static int checkNonNegativeWithMessage(
            int numValues, String errorMessage) {
        if (numValues < 0) {
            throw new IllegalArgumentException(errorMessage);
        }
        return numValues;
    }

    /**
     * Ensures that an object reference passed as a parameter to the calling
     * method is not null.
     *
     * @param reference an object reference
     * @param errorMessage the exception message to use if the check fails
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    public static Object checkNotNull(Object reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /**
     * Ensures the truth of an expression involving the state of the calling instance, but not
     * involving any parameters to the calling method.
     *
     * @param expression a boolean expression
     * @param errorMessage the exception message to use if the check fails
     * @throws IllegalStateException if {@code expression} is false
     */
    public static void checkState(
            boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * Assumes min <= max; if not, values below min return min, so clampInt(5, 10, 0) returns 10.
     */
    public static int clampInt(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Get hint from parent views if not set.
     * <p>
     * Will make sure the hint is set from parent views, if the parent view is a {@link WithHint}.
     * </p>
     *
     * @param connection  The {@link InputConnection} created.
     * @param editorInfo  The {@link EditorInfo} for connection's creation.
     * @param targetView  The target view.
     */
    public static InputConnection applyHintFromParent(InputConnection connection, EditorInfo editorInfo, View targetView) {
        if (connection != null && editorInfo.hintText == null) {
            for (ViewParent vp = targetView.getParent(); vp instanceof View; vp = vp.getParent()) {
                if (vp instanceof WithHint) {
                    editorInfo.hintText = ((WithHint) vp).getHint();
                    break;
                }
            }
        }

        return connection;
    }

    /**
     * Adds, at index 0, a 0-to-0 animator lasting as long as the longest delay plus duration, so
     * the set lasts at least that long. For example, delays 100 and 0 with durations 200 and 250
     * give 300 ms. The list passed in is changed.
     */
    public static void addZeroDurationAndPlay(AnimatorSet animatorSet, List<Animator> animators) {
        int length = animators.size();
        long durationMs = 0;
        for (int i = 0; i < length; i++) {
            Animator animator = animators.get(i);
            long duration = animator.getStartDelay() + animator.getDuration();
            if (duration > durationMs) {
                durationMs = duration;
            }
        }
        // create a constant 0 animator
        Animator zeroAnimator = ValueAnimator.ofInt(0, 0);
        zeroAnimator.setDuration(durationMs);
        animators.add(0, zeroAnimator);
        animatorSet.playTogether(animators);
    }
}
