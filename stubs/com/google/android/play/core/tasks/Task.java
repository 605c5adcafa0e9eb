/*
 * Stand-in for Play's in-app review, a store service that is not served here: every request
 * succeeds, and the review flow shows nothing, as the store gives no sign of what the user did.
 * Only the members this app calls.
 */
package com.google.android.play.core.tasks;

/** A task that has already completed successfully with its result. */
public class Task<T> {

    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }

    /**
     * This calls the listener at once, before it returns, while the real task runs it on the main
     * thread.
     */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
