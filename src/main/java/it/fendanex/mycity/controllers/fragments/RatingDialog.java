/*
 * Shows a store-rating prompt once, after the app has been started a set number of times. Builder
 * collects the texts, icon, color, threshold and store link. show() counts the session in the
 * "rating" preferences and compares the count with the threshold. The first time the threshold is
 * reached, it marks the prompt as asked and opens an AlertDialog with a centered five-star bar.
 * The count and the asked flag live in SharedPreferences, so they carry over between runs.
 */
package it.fendanex.mycity.controllers.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import it.fendanex.mycity.util.NavigationManager;
import it.fendanex.mycity.util.Utils;

/** Asks once for a rating in the store, when the app has been opened the given number of times. */
public class RatingDialog {

    /** The running process has been counted as a session. */
    private static boolean sessionCounted;

    private final Builder builder;

    private RatingDialog(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        Activity activity = builder.activity;
        SharedPreferences preferences = activity.getSharedPreferences("rating", Context.MODE_PRIVATE);
        int sessions = preferences.getInt("sessions", 0);
        // Only the first show() call in a process adds to the stored count, so calling it from
        // several screens still counts one run.
        if (!sessionCounted) {
            sessionCounted = true;
            preferences.edit().putInt("sessions", ++sessions).apply();
        }
        // Example with session(3): runs one and two return here, on the third run the count
        // becomes 3 and the dialog opens, and later runs return because "asked" is true. A
        // threshold left at 0 shows the dialog on the first call.
        if (sessions < builder.session || preferences.getBoolean("asked", false)) return;
        // Set before showing, so dismissing or cancelling the dialog still counts as asked.
        preferences.edit().putBoolean("asked", true).apply();

        int padding = Utils.dpToPx(activity, 16);
        TextView title = new TextView(activity);
        title.setText(builder.title);
        title.setTextColor(builder.titleTextColor);
        // The icon is drawn to the left of the title text, 16 dp away from it.
        title.setCompoundDrawablesWithIntrinsicBounds(builder.icon, null, null, null);
        title.setCompoundDrawablePadding(padding);
        title.setPadding(padding, padding, padding, 0);

        RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        FrameLayout frame = new FrameLayout(activity);
        // Wrapping the bar in a FrameLayout lets it keep its natural width and sit centered
        // instead of stretching across the dialog.
        frame.addView(ratingBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        new AlertDialog.Builder(activity)
                .setCustomTitle(title)
                .setView(frame)
                .setPositiveButton(builder.positiveButtonText, (dialog, which) -> NavigationManager.toBrowser(activity, builder.playstoreUrl))
                .setNegativeButton(builder.negativeButtonText, null)
                .show();
    }

    public static class Builder {
        private final Activity activity;
        private Drawable icon;
        private int session;
        private String title;
        private int titleTextColor;
        private String positiveButtonText;
        private String negativeButtonText;
        private String playstoreUrl;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder icon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder session(int session) {
            this.session = session;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder positiveButtonText(String positiveButtonText) {
            this.positiveButtonText = positiveButtonText;
            return this;
        }

        public Builder negativeButtonText(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        public Builder playstoreUrl(String playstoreUrl) {
            this.playstoreUrl = playstoreUrl;
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(this);
        }
    }
}
