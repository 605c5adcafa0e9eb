/*
 * Stand-in for Play's in-app review, a store service that is not served here: every request
 * succeeds, and the review flow shows nothing, as the store gives no sign of what the user did.
 * Only the members this app calls.
 */
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {

    /**
     * A class here, while in Play Core ReviewManager is an interface.
     */
    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return new Task<>(null);
    }
}
