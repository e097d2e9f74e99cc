// Stand-in for Play services' Task: always complete, holding a result or an exception.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {
    public final T result;
    public final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** The result; throws the task's exception when it is of the given type. */
    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        // With an exception of another type the result (null) is returned, where Play throws
        // RuntimeExecutionException.
        return result;
    }

    /** The task is complete, so the listener is called at once. */
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
