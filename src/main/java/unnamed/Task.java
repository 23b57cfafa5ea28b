/*
 * A one-shot result holder. complete records a value or an exception and then drains the listener
 * list, calling each listener once. A listener added after completion waits until
 * dispatchIfComplete is called again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Completes on a worker thread while listeners are added on the main thread.
public final class Task implements TaskResult {
    public final List<OnCompleteListener> listeners = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean complete;
    private Object result;
    private Exception exception;

    void complete(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
        // complete is written last; because it is volatile, a thread that sees it true also sees
        // result and exception.
        complete = true;
        dispatchIfComplete();
    }

    public void dispatchIfComplete() {
        if (!complete) return;
        List<OnCompleteListener> waiting;
        // Copying and clearing under the list's lock hands each listener to only one dispatching
        // call, even when two run at once.
        synchronized (listeners) {
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener listener : waiting) {
            listener.onComplete(this);
        }
    }

    @Override
    public boolean isSuccessful() {
        // Also false before completion, so an unfinished task reads as unsuccessful.
        return complete && exception == null;
    }

    @Override
    public Object getResult() {
        return result;
    }

    @Override
    public Exception getException() {
        return exception;
    }
}
