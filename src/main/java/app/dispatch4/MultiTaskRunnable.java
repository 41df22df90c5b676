/*
 * Runs one of many small unrelated jobs, chosen by the kind code, on whatever executor or thread
 * the object is handed to. Each branch of run() casts payload and target to the types it needs, so
 * a caller must pair every kind with matching objects or a ClassCastException follows. The jobs
 * include draining coroutine and serial task queues, scheduling and finishing background work,
 * delivering push notifications and actions to React Native, restarting the React context, reading
 * and writing cookies, reporting future results, settling a swipe animation, and blurring a bitmap
 * with a CPU fallback. payload is the only mutable state: the two queue-draining kinds reuse it to
 * hold the task in progress, and toString reads it back for kind 9.
 */
package app.dispatch4;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.renderscript.RSRuntimeException;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;

import androidx.appcompat.app.m_2;
import androidx.core.util.Consumer;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.impl.model.WorkSpec;
import androidx.work.u_2;

import bolts.TaskCompletionSource;

import com.sybevik.MainApplication;
import com.dieam.reactnativepushnotification.modules.RNPushNotificationListenerService;
import com.facebook.react.animated.z_2;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.b1_2;
import com.facebook.react.uimanager.k0_2;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.internal.y_2;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;
import com.reactnativerestart.RestartModule;
import com.dorrotec.DorroTecColorActivity;

import f0.RecreationCallbacks;
import f0.StandaloneService;

import fg.QueueState;
import fg.SerialQueue;

import media.util.ConfigKey;
import media.util.ConfigManager;
import media.util.ConfigState;
import media.util.Endpoints;
import media.util.EventKey;
import media.util.EventTracker;
import media.util.PayloadFactory;

import hu.ErrorLogger;

import i0.TypefaceCallback;

import iu.UploadRequest;

import java.lang.reflect.Method;
import java.net.HttpCookie;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.logging.Level;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import l6.GlideTask;

import m9.ImageLoader;
import m9.ImageRequest;

import ms.BlurRequest;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

import o.CollectingFlow;
import o.FlowCollector;
import o.FlowListener;
import o.FlowSource;

import o2.LocaleManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p2.WorkerWrapper;

import p4.SuccessBodyAdapter;
import p4.TaskQueue;

import q2.Scheduler;

import com.google.common.base.MoreObjects;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import r1.LoaderTask;
import r1.TaskStatus;

import st.LimitedDispatcher;

import app.helper.BundleJsonConverter;
import app.helper.ClientHelper;
import app.helper.ReactContextListener;

import ua.BitEncoding;

import vc.UiEvent;

import app.bridge3.MultiRoleHelper;
import app.bridge3.TaggedHolder;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;

import z2.FutureValue;
import z2.ResultSetter;

/**
 * Runnable whose behaviour is selected by {@code kind}.
 */
public final class MultiTaskRunnable implements Runnable {

    /**
     * Selects the branch in run(); every value from 0 to 28 has its own case, and any other value
     * falls to the default branch, which delivers a push notification bundle.
     */
    public final int kind;
    /**
     * Kinds 9 and 27 overwrite this with the task currently being run; kind 9 also sets it back to
     * null after each task, which is how toString tells a running task from an idle queue.
     */
    public Object payload;
    /**
     * Set once per instance; its meaning depends on kind, for example the queue, dispatcher,
     * worker wrapper or callback the branch acts on.
     */
    public final Object target;

    /**
     * Arguments come in the order kind, payload, target; the four-argument constructor below takes
     * target before payload, so the two must not be confused.
     */
    public MultiTaskRunnable(int kind, Object payload, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Runs the Runnable in payload, then keeps pulling further tasks from the LimitedDispatcher in
     * target until obtainNextTask returns null, reusing this one object as the worker. After every
     * 16 tasks it asks the underlying dispatcher whether a dispatch is needed and, if so,
     * re-dispatches itself and returns, freeing the thread. Example: the counter reaches 16 right
     * after the sixteenth task, and by then payload already holds task seventeen, so the
     * re-dispatched run starts there.
     */
    private void runLocalQueue() {
        int fairnessCounter = 0;
        while (true) {
            try {
                ((Runnable) this.payload).run();
            } catch (Throwable throwable) {
                // Each task's failure goes to the coroutine exception handler instead of
                // propagating, so one failing task does not end the loop or leave later queued
                // tasks unrun.
                CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, throwable);
            }
            final LimitedDispatcher limitedDispatcher = (LimitedDispatcher) this.target;
            final Runnable next = limitedDispatcher.obtainNextTask();
            if (next == null) {
                return;
            }
            // Stored before the fairness check so that, when this object is re-dispatched, the
            // next run() begins with this task and none is lost.
            this.payload = next;
            // after 16 tasks in a row, give other work on the dispatcher a chance to run
            if (++fairnessCounter >= 16) {
                final CoroutineDispatcher taskDispatcher = limitedDispatcher.dispatcher;
                // When no dispatch is needed the loop just continues on this thread; the counter
                // is never reset, so the check repeats after every later task.
                if (taskDispatcher.isDispatchNeeded(limitedDispatcher)) {
                    taskDispatcher.dispatch(limitedDispatcher, this);
                    return;
                }
            }
        }
    }

    /**
     * payload is a Context used to reach the application's ReactInstanceManager, and target is the
     * action's Bundle. With a live React context the bundle becomes a JSON string and is emitted
     * to JavaScript as "notificationActionReceived". Without one, a ReactContextListener built
     * from this runnable with code 0 is registered on the manager, and context creation is started
     * if it has not begun.
     */
    private void handleNotificationAction() {
        final ReactInstanceManager host = ((MainApplication) (ReactApplication) ((Context) this.payload).getApplicationContext())
                .getReactNativeHost().getReactInstanceManager();
        final ReactContext reactContext = host.getCurrentReactContext();
        if (reactContext != null) {
            final Bundle bundle = (Bundle) this.target;
            String dataJson = null;
            try {
                dataJson = JSONObjectInstrumentation.toString(BundleJsonConverter.toJson(bundle));
            } catch (JSONException e) {
                // the event is sent without data
            }
            final WritableMap event = Arguments.createMap();
            event.putString("dataJSON", dataJson);
            // The event is emitted only when the context has an active catalyst instance;
            // otherwise it is dropped without any log.
            if (reactContext.hasActiveCatalystInstance()) {
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("notificationActionReceived", event);
            }
        } else {
            final ReactContextListener listener = new ReactContextListener(this, host, 0);
            host.addReactInstanceEventListener(listener);
            // Guards against starting a second context creation when one is already under way; the
            // listener is added either way.
            if (!host.hasStartedCreatingInitialContext()) {
                host.createReactContextInBackground();
            }
        }
    }

    /**
     * Worker loop for the SerialQueue in target, with the queue object serving as the lock for
     * state, runCount and polling. On the first pass it returns at once if the state is already
     * RUNNING, since another worker owns the queue; otherwise it counts the run and claims the
     * queue. Each task is polled under the lock but run outside it, so other threads can keep
     * enqueuing while it runs. RuntimeExceptions are logged and the loop goes on; Errors leave
     * this method, and run() case 9 resets the state for them.
     */
    public void drainQueue() {
        boolean firstPass = true;
        boolean interruptedDuringTask = false;
        try {
            while (true) {
                synchronized (((SerialQueue) this.target).queue) {
                    if (firstPass) {
                        final SerialQueue serialQueue = (SerialQueue) this.target;
                        if (serialQueue.state == QueueState.RUNNING) {
                            return;
                        }
                        serialQueue.runCount++;
                        serialQueue.state = QueueState.RUNNING;
                        firstPass = false;
                    }
                    // Polling and switching to IDLE happen inside one synchronized block, so no
                    // task can be added between finding the queue empty and marking it idle.
                    if ((this.payload = (Runnable) ((SerialQueue) this.target).queue.poll()) == null) {
                        ((SerialQueue) this.target).state = QueueState.IDLE;
                        return;
                    }
                }
                // Thread.interrupted both reads and clears the flag, so a task never sees an
                // interrupt left over from an earlier one; the OR remembers whether any interrupt
                // was seen at all.
                interruptedDuringTask |= Thread.interrupted();
                try {
                    ((Runnable) this.payload).run();
                } catch (RuntimeException t) {
                    SerialQueue.logger.log(Level.SEVERE, "Exception while executing runnable " + (Runnable) this.payload, t);
                } finally {
                    // Cleared in finally so that, between tasks and after a failure, toString
                    // reports the queue state instead of a finished task.
                    this.payload = null;
                }
            }
        } finally {
            // Restores the interrupt flag that was cleared before the tasks, so the thread's owner
            // still learns of it once draining stops, whether normally or by an Error.
            if (interruptedDuringTask) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Push notification delivery: target is a ClientHelper wrapping the listener service,
            // and payload is the notification Bundle. With a current React context the bundle is
            // handed to ClientHelper.Companion.handleNotification. Without one, a
            // ReactContextListener built with code 2 is registered and context creation is started
            // if it has not begun.
            default: {
                final RNPushNotificationListenerService service = (RNPushNotificationListenerService) ((ClientHelper) this.target).getTarget();
                final MainApplication application = (MainApplication) (ReactApplication) service.getApplication();
                final ReactInstanceManager host = application.getReactNativeHost().getReactInstanceManager();
                final ReactContext reactContext = host.getCurrentReactContext();
                if (reactContext != null) {
                    ClientHelper.Companion.handleNotification((ClientHelper) this.target, (ReactApplicationContext) reactContext, (Bundle) this.payload);
                    return;
                }
                final ReactContextListener listener = new ReactContextListener(this, host, 2);
                host.addReactInstanceEventListener(listener);
                if (!host.hasStartedCreatingInitialContext()) {
                    host.createReactContextInBackground();
                }
                return;
            }
            case 28: {
                this.handleNotificationAction();
                return;
            }
            case 27: {
                // payload starts as the first Runnable and target is the LimitedDispatcher that
                // supplies the rest.
                this.runLocalQueue();
                return;
            }
            case 26: {
                // Delivers a loader result held in payload: to the cancel callback if the task's
                // cancelled flag is set, otherwise to the completion callback. The status becomes
                // FINISHED in both cases, after the callback returns.
                final LoaderTask task = (LoaderTask) this.target;
                final Object result = this.payload;
                if (task.cancelled.get()) {
                    task.loader.dispatchOnCancelled(task, result);
                } else {
                    task.loader.dispatchOnLoadComplete(task, result);
                }
                task.status = TaskStatus.FINISHED;
                return;
            }
            case 25: {
                // Drives a settle animation one frame at a time: while the drag helper reports it
                // is still settling, this runnable is posted again on the next animation frame of
                // the view in payload. The chain stops once settling ends or the helper is null.
                final SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.target;
                final ViewDragHelper dragHelper = swipeDismissBehavior.a;
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    ViewCompat.postOnAnimation((View) this.payload, this);
                }
                return;
            }
            case 24: {
                // Builds a message holding the work spec id, passes it to u_2.d().a with
                // Scheduler.TAG, and only then hands the spec to the target's delegate for
                // scheduling.
                final u_2 logger = u_2.d();
                final String tag = Scheduler.TAG;
                final WorkSpec workSpec = (WorkSpec) this.payload;
                final StringBuilder sb = new StringBuilder();
                sb.append("Scheduling work ");
                sb.append(workSpec.id);
                logger.a(tag, sb.toString());
                ((Scheduler) this.target).delegate.schedule(workSpec);
                return;
            }
            case 23: {
                ((Consumer) this.payload).accept(this.target);
                return;
            }
            case 22: {
                // The callback is read from the LocaleManager's value field; when it is null, the
                // Typeface in target is dropped without notice.
                final TypefaceCallback typefaceCallback = (TypefaceCallback) ((LocaleManager) this.payload).value;
                if (typefaceCallback != null) {
                    typefaceCallback.onTypefaceReady((Typeface) this.target);
                }
                return;
            }
            case 21: {
                // Finishes a worker run: s is only the name used in log messages, and the result
                // is read with get() on the wrapper's future. A non-null result is logged and
                // stored in the wrapper's result field; a null result is logged and the field is
                // left unchanged. Cancellation is logged at info level, while interruption or an
                // execution failure is logged as a failure with its exception.
                final String s = (String) this.payload;
                final WorkerWrapper workerWrapper = (WorkerWrapper) this.target;
                try {
                    Exception failure;
                    try {
                        final ListenableWorker.Result workerResult = (ListenableWorker.Result) workerWrapper.future.get();
                        if (workerResult == null) {
                            final StringBuilder sb2 = new StringBuilder();
                            sb2.append(workerWrapper.workSpec.workerClassName);
                            sb2.append(" returned a null result. Treating it as a failure.");
                            u_2.d().b(WorkerWrapper.TAG, sb2.toString());
                            return;
                        }
                        final StringBuilder sb3 = new StringBuilder();
                        sb3.append(workerWrapper.workSpec.workerClassName);
                        sb3.append(" returned a ");
                        sb3.append(workerResult);
                        sb3.append(".");
                        u_2.d().a(WorkerWrapper.TAG, sb3.toString());
                        workerWrapper.result = workerResult;
                        return;
                    } catch (CancellationException ex) {
                        final u_2 logger = u_2.d();
                        final String tag = WorkerWrapper.TAG;
                        final StringBuilder sb4 = new StringBuilder();
                        sb4.append(s);
                        sb4.append(" was cancelled");
                        final String message = sb4.toString();
                        // The cancellation is logged only when the logger's threshold field a is
                        // at most 4.
                        if (logger.a <= 4) {
                            Log.i(tag, message, ex);
                        }
                        return;
                    } catch (InterruptedException ex2) {
                        failure = ex2;
                    } catch (ExecutionException ex3) {
                        failure = ex3;
                    }
                    final StringBuilder sb6 = new StringBuilder();
                    sb6.append(s);
                    sb6.append(" failed because it threw an exception/error");
                    u_2.d().c(WorkerWrapper.TAG, sb6.toString(), failure);
                } finally {
                    // Runs on every path, including the early returns inside the try, so the
                    // wrapper is told the work has finished whatever the outcome.
                    workerWrapper.onWorkFinished();
                }
                return;
            }
            case 20: {
                // Nothing happens if the wrapper future's value is already a FutureValue.
                // Otherwise payload.get() runs first, then the start is logged and the future
                // produced by worker.startWork() is chained into the wrapper's future. Any
                // Throwable along the way, from get, the log call or startWork, is stored on that
                // future with setException.
                if (!(((WorkerWrapper) this.target).future.value instanceof FutureValue)) {
                    try {
                        ((ResultSetter) this.payload).get();
                        u_2.d().a(WorkerWrapper.TAG, "Starting work for " + ((WorkerWrapper) this.target).workSpec.workerClassName);
                        final WorkerWrapper workerWrapper2 = (WorkerWrapper) this.target;
                        workerWrapper2.future.setFuture(workerWrapper2.worker.startWork());
                    } catch (Throwable ex2) {
                        ((WorkerWrapper) this.target).future.setException(ex2);
                    }
                }
                return;
            }
            case 19: {
                // Resumes the continuation in payload with Unit on the dispatcher in target
                // without dispatching again; case 16 does the same with payload and target
                // swapped.
                final Unit unit = Unit.INSTANCE;
                ((CancellableContinuation) this.payload).resumeUndispatched((CoroutineDispatcher) this.target, unit);
                return;
            }
            case 18: {
                // Runs the Callable in target and records the outcome on the LocaleManager in
                // payload. CancellationException must be caught before Exception, since it is a
                // subclass and would otherwise be stored as an ordinary failure; Errors are not
                // caught.
                final LocaleManager localeManager = (LocaleManager) this.payload;
                try {
                    localeManager.setResult(((Callable) this.target).call());
                } catch (CancellationException ex5) {
                    localeManager.setCancelled();
                } catch (Exception saveException) {
                    localeManager.setException(saveException);
                }
                return;
            }
            case 17: {
                // The collector is created lazily on first registration, then the listener from
                // payload is added to it.
                final FlowSource source = ((CollectingFlow) this.target).source;
                if (source.collector == null) {
                    source.collector = new FlowCollector();
                }
                source.collector.register((FlowListener) this.payload);
                return;
            }
            case 16: {
                final CoroutineDispatcher dispatcher = (CoroutineDispatcher) this.payload;
                final Unit unit = Unit.INSTANCE;
                ((CancellableContinuation) this.target).resumeUndispatched(dispatcher, unit);
                return;
            }
            case 15: {
                // Blurs request.source into the ImageView held in request.target. factor.a and
                // factor.b are the final width and height, factor.c the blur radius and factor.d
                // the downsampling divisor. The image is drawn shrunk, blurred at the small size,
                // and scaled back up. Example: a=400, b=300, d=4 gives a 100x75 working bitmap.
                final int[] outputSize = new int[2];
                final BlurRequest request = (BlurRequest) ((m_2) this.target).b;
                final TaggedHolder holder = request.target;
                final Context context = (Context) this.payload;
                final y_2 factor = request.factor;
                final int desiredWidth = factor.a;
                final int sampleSize = factor.d;
                outputSize[0] = desiredWidth / sampleSize;
                outputSize[1] = factor.b / sampleSize;
                Bitmap bitmap = null;
                boolean hasSize = true;
                // Integer division can give zero, for example a width of 3 with d=4. A zero size
                // skips drawing, blurring and scaling, and bitmap stays null.
                for (int i = 0; i < outputSize.length; ++i) {
                    if (outputSize[i] == 0) {
                        hasSize = false;
                        break;
                    }
                }
                if (hasSize) {
                    final Bitmap source = Bitmap.createBitmap(outputSize[0], outputSize[1], Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(source);
                    // Scaling the canvas by 1/d lets the full-size source be drawn into the
                    // smaller bitmap; with d=4, a 400-pixel row lands in 100 pixels.
                    final float scale = 1.0f / factor.d;
                    canvas.scale(scale, scale);
                    final Paint paint = new Paint();
                    paint.setFlags(3);
                    paint.setColorFilter(new PorterDuffColorFilter(0, PorterDuff.Mode.SRC_ATOP));
                    canvas.drawBitmap(request.source, 0.0f, 0.0f, paint);
                    try {
                        // Blurs in place with radius factor.c; if this throws RSRuntimeException,
                        // the stack blur below does the same job on the CPU.
                        BitEncoding.blur(context, source, factor.c);
                        bitmap = source;
                    } catch (RSRuntimeException ex6) {
                        // RenderScript is unavailable: stack blur on the CPU instead
                        final int radius = factor.c;
                        // The fallback runs only for a radius of at least 1; otherwise bitmap is
                        // left unset.
                        if (radius >= 1) {
                            final int w = source.getWidth();
                            final int h = source.getHeight();
                            final int length = w * h;
                            final int[] pix = new int[length];
                            source.getPixels(pix, 0, w, 0, 0, w, h);
                            final int wm = w - 1;
                            final int hm = h - 1;
                            // div is the window width in pixels, 2r+1; for r=2 each output pixel
                            // averages 5 neighbours along a row and then along a column.
                            final int doubleRadius = radius + radius;
                            final int div = doubleRadius + 1;
                            final int[] red = new int[length];
                            final int[] green = new int[length];
                            final int[] blue = new int[length];
                            final int[] vmin = new int[Math.max(w, h)];
                            // halfDiv is r+1, and divSum=(r+1)^2 is the total of the triangular
                            // weights 1..r+1..1; for r=2, 1+2+3+2+1=9. dv maps every possible
                            // weighted sum, up to 255*divSum, to its average, so with divSum=9 a
                            // sum of 900 becomes 100.
                            final int halfDiv = doubleRadius + 2 >> 1;
                            final int divSum = halfDiv * halfDiv;
                            final int dvLength = divSum * 256;
                            final int[] dv = new int[dvLength];
                            for (int i = 0; i < dvLength; i++) {
                                dv[i] = i / divSum;
                            }
                            // all is a circular stack of div RGB triples holding the pixels
                            // currently in the sliding window; stackpointer marks the centre.
                            final int[][] all = new int[div][3];
                            final int r1 = radius + 1;
                            int yi = 0;
                            int yw = 0;
                            // Horizontal pass, one row at a time, writing the row-blurred channels
                            // into red, green and blue. The initial window clamps column indices
                            // to 0..wm, so pixels beyond either edge repeat the edge pixel. Each
                            // pixel gets weight r+1-|i|; pixels right of centre go into the in
                            // sums and the rest into the out sums.
                            for (int y = 0; y < h; y++) {
                                int rsum = 0;
                                int gsum = 0;
                                int bsum = 0;
                                int routsum = 0;
                                int goutsum = 0;
                                int boutsum = 0;
                                int rinsum = 0;
                                int ginsum = 0;
                                int binsum = 0;
                                for (int i = -radius; i <= radius; i++) {
                                    final int p = pix[Math.min(wm, Math.max(i, 0)) + yi];
                                    final int[] sir = all[i + radius];
                                    sir[0] = (p & 0xff0000) >> 16;
                                    sir[1] = (p & 0xff00) >> 8;
                                    sir[2] = p & 0xff;
                                    final int rbs = r1 - Math.abs(i);
                                    rsum += sir[0] * rbs;
                                    gsum += sir[1] * rbs;
                                    bsum += sir[2] * rbs;
                                    if (i > 0) {
                                        rinsum += sir[0];
                                        ginsum += sir[1];
                                        binsum += sir[2];
                                    } else {
                                        routsum += sir[0];
                                        goutsum += sir[1];
                                        boutsum += sir[2];
                                    }
                                }
                                int stackpointer = radius;
                                for (int x = 0; x < w; x++) {
                                    red[yi] = dv[rsum];
                                    green[yi] = dv[gsum];
                                    blue[yi] = dv[bsum];
                                    // Sliding one step: subtracting the out sums drops one weight
                                    // level from the left half, and the oldest stack entry leaves
                                    // the out sums. The pixel r+1 to the right enters the in sums.
                                    // After the centre advances, its pixel moves from the in sums
                                    // to the out sums.
                                    rsum -= routsum;
                                    gsum -= goutsum;
                                    bsum -= boutsum;
                                    int[] sir = all[(stackpointer - radius + div) % div];
                                    routsum -= sir[0];
                                    goutsum -= sir[1];
                                    boutsum -= sir[2];
                                    // vmin depends only on x, so it is filled during the first row
                                    // and reused for every later row.
                                    if (y == 0) {
                                        vmin[x] = Math.min(x + radius + 1, wm);
                                    }
                                    final int p = pix[yw + vmin[x]];
                                    sir[0] = (p & 0xff0000) >> 16;
                                    sir[1] = (p & 0xff00) >> 8;
                                    sir[2] = p & 0xff;
                                    rinsum += sir[0];
                                    ginsum += sir[1];
                                    binsum += sir[2];
                                    rsum += rinsum;
                                    gsum += ginsum;
                                    bsum += binsum;
                                    stackpointer = (stackpointer + 1) % div;
                                    sir = all[stackpointer % div];
                                    routsum += sir[0];
                                    goutsum += sir[1];
                                    boutsum += sir[2];
                                    rinsum -= sir[0];
                                    ginsum -= sir[1];
                                    binsum -= sir[2];
                                    yi++;
                                }
                                yw += w;
                            }
                            // Vertical pass over the row-blurred arrays, one column at a time,
                            // using the same weighting and sliding scheme as the horizontal pass.
                            // The result goes back into pix.
                            for (int x = 0; x < w; x++) {
                                int rsum = 0;
                                int gsum = 0;
                                int bsum = 0;
                                int routsum = 0;
                                int goutsum = 0;
                                int boutsum = 0;
                                int rinsum = 0;
                                int ginsum = 0;
                                int binsum = 0;
                                // yp is a row offset in pixels, starting r rows above the top;
                                // Math.max(0, yp) makes rows above the image repeat row 0.
                                int yp = -radius * w;
                                for (int i = -radius; i <= radius; i++) {
                                    final int index = Math.max(0, yp) + x;
                                    final int[] sir = all[i + radius];
                                    sir[0] = red[index];
                                    sir[1] = green[index];
                                    sir[2] = blue[index];
                                    final int rbs = r1 - Math.abs(i);
                                    rsum += red[index] * rbs;
                                    gsum += green[index] * rbs;
                                    bsum += blue[index] * rbs;
                                    if (i > 0) {
                                        rinsum += sir[0];
                                        ginsum += sir[1];
                                        binsum += sir[2];
                                    } else {
                                        routsum += sir[0];
                                        goutsum += sir[1];
                                        boutsum += sir[2];
                                    }
                                    if (i < hm) {
                                        yp += w;
                                    }
                                }
                                int index = x;
                                int stackpointer = radius;
                                for (int y = 0; y < h; y++) {
                                    // Masking with ~0xffffff keeps each pixel's original alpha
                                    // byte and replaces only the colour channels.
                                    pix[index] = pix[index] & ~0xffffff | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];
                                    rsum -= routsum;
                                    gsum -= goutsum;
                                    bsum -= boutsum;
                                    int[] sir = all[(stackpointer - radius + div) % div];
                                    routsum -= sir[0];
                                    goutsum -= sir[1];
                                    boutsum -= sir[2];
                                    if (x == 0) {
                                        // Here vmin holds a pixel index base, the row y+r+1
                                        // clamped to the last row and multiplied by w; it is
                                        // filled while handling column 0 and reused for every
                                        // other column.
                                        vmin[y] = Math.min(y + r1, hm) * w;
                                    }
                                    final int p = vmin[y] + x;
                                    sir[0] = red[p];
                                    sir[1] = green[p];
                                    sir[2] = blue[p];
                                    rinsum += sir[0];
                                    ginsum += sir[1];
                                    binsum += sir[2];
                                    rsum += rinsum;
                                    gsum += ginsum;
                                    bsum += binsum;
                                    stackpointer = (stackpointer + 1) % div;
                                    sir = all[stackpointer];
                                    routsum += sir[0];
                                    goutsum += sir[1];
                                    boutsum += sir[2];
                                    rinsum -= sir[0];
                                    ginsum -= sir[1];
                                    binsum -= sir[2];
                                    index += w;
                                }
                            }
                            source.setPixels(pix, 0, w, 0, 0, w, h);
                            bitmap = source;
                        }
                    }
                    // With a divisor other than 1, the blurred bitmap is scaled back to a by b,
                    // and the small one is recycled to release its pixel memory at once.
                    if (factor.d != 1) {
                        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, factor.a, factor.b, true);
                        bitmap.recycle();
                        bitmap = scaledBitmap;
                    }
                }
                // The drawable takes its resources from the activity found through the holder's
                // first element, and it is shown in the ImageView held as the second element.
                final BitmapDrawable drawable = new BitmapDrawable(((DorroTecColorActivity) ((LocaleManager) holder.getFirst()).value).getResources(), bitmap);
                ((ImageView) holder.getSecond()).setImageDrawable(drawable);
                return;
            }
            case 14: {
                ((ImageLoader) this.payload).process((ImageRequest) this.target);
                return;
            }
            case 13: {
                // When the task's strictMode flag is set, this thread's policy is changed so that
                // any network access kills the process. Any Throwable from the task in payload is
                // logged instead of rethrown, keeping the executor thread alive.
                final GlideTask glideTask = (GlideTask) this.target;
                if (glideTask.strictMode) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) this.payload).run();
                } catch (Throwable t) {
                    if (Log.isLoggable("GlideExecutor", 6)) {
                        LogInstrumentation.e("GlideExecutor", "Request threw uncaught throwable", t);
                    }
                }
                return;
            }
            case 12: {
                try {
                    // Recreates the React context in the background once the assertion confirms
                    // initial creation has begun. If the assertion fails or recreation throws, the
                    // catch falls back to RestartModule.a with the module in target.
                    final ReactInstanceManager cyviRix = (ReactInstanceManager) this.payload;
                    final boolean started = cyviRix.hasStartedCreatingInitialContext();
                    final String message = "recreateReactContextInBackground should only be called after the initial createReactContextInBackground call.";
                    com.facebook.infer.annotation.Assertions.assertCondition(started, message);
                    cyviRix.recreateReactContextInBackground();
                } catch (Throwable t2) {
                    RestartModule.a((RestartModule) this.target);
                }
                return;
            }
            case 11: {
                // Runs the Callable in target and completes the task held by the adapter in
                // payload. The IllegalStateException for an already-completed task is thrown
                // inside the try, so the Exception clause below catches it and passes it to
                // setException. The one for a failed cancel is thrown from a catch block and
                // leaves run().
                final SuccessBodyAdapter successBodyAdapter = (SuccessBodyAdapter) this.payload;
                final TaskCompletionSource task = (TaskCompletionSource) successBodyAdapter.task;
                try {
                    final Object result = ((Callable) this.target).call();
                    if (!task.trySetResult(result)) {
                        throw new IllegalStateException("Cannot set the result of a completed task.");
                    }
                } catch (CancellationException ex7) {
                    if (!task.trySetCancelled()) {
                        throw new IllegalStateException("Cannot cancel a completed task.");
                    }
                } catch (Exception error) {
                    successBodyAdapter.setException(error);
                }
                return;
            }
            case 10: {
                // Appends up to three stored session objects to the sessions array, each only when
                // its flag in payload is true; optBoolean defaults to false, so a missing key
                // skips that session. The upload body is then built and sent, and any exception on
                // the way, including a JSONException from put, is logged rather than thrown.
                final EventTracker eventTracker = (EventTracker) this.target;
                final JSONObject jsonObject = (JSONObject) this.payload;
                if (eventTracker.first != null && jsonObject.optBoolean(EventKey.AC.toString(), false)) {
                    eventTracker.sessions.put(eventTracker.first.toJson());
                }
                if (eventTracker.second != null && jsonObject.optBoolean(EventKey.GY.toString(), false)) {
                    eventTracker.sessions.put(eventTracker.second.toJson());
                }
                if (eventTracker.third != null && jsonObject.optBoolean(EventKey.MG.toString(), false)) {
                    eventTracker.sessions.put(eventTracker.third.toJson());
                }
                try {
                    final ConfigManager configManager = ConfigManager.getInstance();
                    // The configuration state is created lazily here on first use, from the
                    // manager's context and app key.
                    if (configManager.config == null) {
                        configManager.config = new ConfigState(configManager.context, configManager.appKey);
                    }
                    final JSONObject settings = configManager.config.remoteConfig.optJSONObject("s");
                    // Missing settings or a missing threshold count as 0, which is not below zero.
                    // Example: a threshold of -1 sends the PayloadFactory body with rampMode true,
                    // while 5 or an absent key sends a plain object with "pairing_id" and "s".
                    final boolean rampMode = settings != null && settings.optInt(ConfigKey.RAMP_THRESHOLD.toString(), 0) < 0;
                    JSONObject jsonObject3;
                    if (rampMode) {
                        jsonObject3 = PayloadFactory.buildPayload(eventTracker.pairingId, eventTracker.sessions);
                    } else {
                        final String pairingId = eventTracker.pairingId;
                        final JSONArray sessions = eventTracker.sessions;
                        jsonObject3 = new JSONObject();
                        jsonObject3.put("pairing_id", pairingId);
                        jsonObject3.put("s", sessions);
                    }
                    final UploadRequest uploadRequest = new UploadRequest(Endpoints.PRODUCTION_JSON_URL, jsonObject3, rampMode, eventTracker.listener, eventTracker.timeout);
                    uploadRequest.send();
                } catch (Exception ex8) {
                    ErrorLogger.log(EventTracker.class, ex8);
                }
                return;
            }
            case 9: {
                try {
                    // drainQueue does not catch Errors, so the state is reset to IDLE under the
                    // queue lock before rethrowing. Otherwise it would stay RUNNING, and every
                    // later worker's first-pass check would return without running anything.
                    this.drainQueue();
                    return;
                } catch (Error error) {
                    synchronized (((SerialQueue) this.target).queue) {
                        ((SerialQueue) this.target).state = QueueState.IDLE;
                    }
                    throw error;
                }
            }
            case 8: {
                try {
                    // Calls the activity-stop method through reflection, with payload as the
                    // receiver and target as the argument, preferring the overload that takes a
                    // reason string when it was found. A plain RuntimeException whose message
                    // starts with "Unable to stop" is rethrown; subclasses and other messages are
                    // swallowed. Other Throwables, such as reflection failures, are only logged.
                    final Method stopWithReason = StandaloneService.performStopWithReason;
                    if (stopWithReason != null) {
                        stopWithReason.invoke(this.payload, this.target, Boolean.FALSE, "AppCompat recreation");
                        return;
                    }
                    StandaloneService.performStop.invoke(this.payload, this.target, Boolean.FALSE);
                    return;
                } catch (RuntimeException ex9) {
                    if (ex9.getClass() == RuntimeException.class && ex9.getMessage() != null && ex9.getMessage().startsWith("Unable to stop")) {
                        throw ex9;
                    }
                    return;
                } catch (Throwable t4) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t4);
                    return;
                }
            }
            case 7: {
                ((Application) this.payload).unregisterActivityLifecycleCallbacks((RecreationCallbacks) this.target);
                return;
            }
            case 6: {
                ((RecreationCallbacks) this.payload).token = this.target;
                return;
            }
            case 5: {
                // Resets the TaskQueue kept in the helper's tertiary slot, then records the entry
                // from payload under its id in the SparseArray and marks that id true in the
                // SparseBooleanArray; a repeated id replaces the earlier entry.
                final MultiRoleHelper helper = ((b1_2) this.target).d;
                ((TaskQueue) helper.tertiary).reset();
                final k0_2 entry = (k0_2) this.payload;
                final int id = entry.a;
                ((SparseArray) helper.primary).put(id, entry);
                ((SparseBooleanArray) helper.secondary).put(id, true);
                return;
            }
            case 4: {
                ((z_2) this.target).k((UiEvent) this.payload);
                return;
            }
            case 3: {
                // Reads the cookies for the URL in target. The promise is resolved on every path,
                // with null when no CookieManager is available or an exception occurs, and is
                // never rejected.
                final Promise promise = (Promise) this.payload;
                try {
                    final CookieManager instance = CookieManager.getInstance();
                    if (instance == null) {
                        promise.resolve(null);
                    } else {
                        promise.resolve(instance.getCookie((String) this.target));
                    }
                    return;
                } catch (Exception ex10) {
                    LogInstrumentation.e("ReactNativeIxbenia", "Error getting cookie", ex10);
                    promise.resolve(null);
                    return;
                }
            }
            case 2: {
                // Parses the header in payload. Only if one of its cookies is named "ixbenia" is
                // the whole header stored for the URL in target, and parsing stops at the first
                // match. A header HttpCookie.parse rejects throws an exception that is caught and
                // logged.
                final String cookieHeader = (String) this.payload;
                try {
                    final CookieManager instance2 = CookieManager.getInstance();
                    if (instance2 != null) {
                        final Iterator<HttpCookie> iterator = HttpCookie.parse(cookieHeader).iterator();
                        while (iterator.hasNext()) {
                            if (Objects.equals(iterator.next().getName(), "ixbenia")) {
                                instance2.setCookie((String) this.target, cookieHeader);
                                return;
                            }
                        }
                        return;
                    }
                    LogInstrumentation.w("ReactNativeIxbenia", "CookieManager not available");
                    return;
                } catch (Exception ex11) {
                    LogInstrumentation.e("ReactNativeIxbenia", "Error setting cookie", ex11);
                    return;
                }
            }
            case 1: {
                // Fetches the worker's foreground info and puts it into the ResultSetter in
                // payload; any Throwable goes to setException instead.
                final ResultSetter resultSetter = (ResultSetter) this.payload;
                try {
                    resultSetter.set(((Worker) this.target).getForegroundInfo());
                } catch (Throwable t5) {
                    resultSetter.setException(t5);
                }
                return;
            }
            case 0: {
                // Futures.getDone expects the future in payload to be finished already, and throws
                // otherwise; that exception, like a cancellation, is a RuntimeException and
                // reaches onFailure. Execution failures are unwrapped so the callback receives the
                // original cause, and onSuccess runs only after a value was read.
                final FutureCallback callback = (FutureCallback) this.target;
                final Future future = (Future) this.payload;
                final Object value;
                try {
                    value = Futures.getDone(future);
                } catch (ExecutionException ex12) {
                    callback.onFailure(ex12.getCause());
                    return;
                } catch (RuntimeException ex14) {
                    callback.onFailure(ex14);
                    return;
                } catch (Error error2) {
                    callback.onFailure(error2);
                    return;
                }
                callback.onSuccess(value);
                return;
            }
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 9: {
                // While a task is being drained it is shown; between tasks or when idle, the queue
                // state is shown.
                final Runnable running = (Runnable) this.payload;
                if (running != null) {
                    return "SequentialExecutorWorker{running=" + running + "}";
                }
                return "SequentialExecutorWorker{state=" + ((SerialQueue) this.target).state + "}";
            }
            case 0: {
                // Prints the simple class name with the callback from target as its value.
                final MoreObjects.ToStringHelper holder = MoreObjects.toStringHelper(MultiTaskRunnable.class.getSimpleName());
                holder.addValue((FutureCallback) this.target);
                return holder.toString();
            }
        }
    }

    /**
     * Same fields as the first constructor, but target comes before payload, followed by kind; the
     * boolean is not stored.
     */
    public MultiTaskRunnable(final Object target, final Object payload, final int kind, final boolean flag) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Builds a kind-9 queue worker; payload starts null and is filled only while a task runs.
     */
    public MultiTaskRunnable(final SerialQueue target) {
        this.kind = 9;
        this.target = target;
    }

    /**
     * Builds a kind-25 settle runnable that reposts itself on the given view.
     */
    public MultiTaskRunnable(final SwipeDismissBehavior target, final View payload, final boolean flag) {
        this.kind = 25;
        this.target = target;
        this.payload = payload;
    }
}
