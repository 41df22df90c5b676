// Stand-in for an R8-renamed library-internal class that no served artifact offers under this name: a settable future; value holds the result, the failure or a FutureValue once cancelled.
package z2;

import com.google.common.util.concurrent.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Delegates every future operation to a Guava SettableFuture, first copying each set result,
 * failure or set future, or a new FutureValue on cancel, into value.
 */
public final class ResultSetter<V> implements ListenableFuture<V> {
    private final SettableFuture<V> inner = SettableFuture.create();
    public volatile Object value;

    public boolean set(V result) {
        value = result;
        return inner.set(result);
    }

    public boolean setException(Throwable failure) {
        value = failure;
        return inner.setException(failure);
    }

    public boolean setFuture(ListenableFuture<? extends V> future) {
        value = future;
        return inner.setFuture(future);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        value = new FutureValue();
        return inner.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return inner.isCancelled();
    }

    @Override
    public boolean isDone() {
        return inner.isDone();
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        return inner.get();
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return inner.get(timeout, unit);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        inner.addListener(listener, executor);
    }
}
