/*
 * Stand-in for Play's in-app review, a store service that is not served here: every request
 * succeeds, and the review flow shows nothing, as the store gives no sign of what the user did.
 * Only the members this app calls.
 */
package com.google.android.play.core.review;

/** Leave to launch one review flow. */
public class ReviewInfo {

    ReviewInfo() {
    }
}
