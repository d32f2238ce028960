/*
 * Builds a floating notification bar in code and attaches it to the top of an Activity's decor
 * view, with a message on the left and an action label on the right. It slides the bar in, and
 * removes it by an animated hide, an instant hide or a horizontal fling. The two fields track only
 * the newest bar and its parent. Each removal path clears them only while they still point at the
 * bar being removed, so an older bar finishing its exit animation never erases a newer one.
 */
package app.qt.valhallafree;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InAppNotification {
    private View currentNotificationBar = null;
    private ViewGroup currentParentView = null;

    public void showNotification(Activity activity, String message, String actionText, View.OnClickListener actionListener) {
        if (currentNotificationBar != null && currentNotificationBar.getParent() != null) {
            hideNotification(null);
        }

        // The decor view is a FrameLayout, so the bar uses FrameLayout.LayoutParams with top
        // gravity and margins.
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        if (rootView == null) {
            return;
        }

        int topMarginDp = 120;
        // The truncating cast rounds down: at density 2.0, 120 dp gives 240 px, and at 2.625 it
        // gives 315 px.
        int topMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMarginDp, activity.getResources().getDisplayMetrics());

        LinearLayout notificationBar = new LinearLayout(activity);
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        barParams.gravity = Gravity.TOP;
        barParams.topMargin = topMarginPx;
        int horizontalMarginDp = 16;
        barParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalMarginDp, activity.getResources().getDisplayMetrics());
        barParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalMarginDp, activity.getResources().getDisplayMetrics());
        notificationBar.setLayoutParams(barParams);

        notificationBar.setOrientation(LinearLayout.HORIZONTAL);
        notificationBar.setGravity(Gravity.CENTER_VERTICAL);

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#ebebed"));
        float cornerRadiusDp = 10f;
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadiusDp, activity.getResources().getDisplayMetrics()));
        background.setAlpha(245); // For slight transparency
        notificationBar.setBackground(background);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float elevationDp = 4f;
            notificationBar.setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, elevationDp, activity.getResources().getDisplayMetrics()));
        }

        int paddingDp = 12;
        int paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp, activity.getResources().getDisplayMetrics());
        // Vertical padding is twice the horizontal padding, so 12 dp on the sides and 24 dp on the
        // top and bottom.
        notificationBar.setPadding(paddingPx, paddingPx * 2, paddingPx, paddingPx * 2);

        TextView messageTextView = new TextView(activity);
        // A width of 0 with weight 1 makes the message fill whatever width the wrap-content action
        // label leaves.
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                0, // width
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f // weight
        );

        messageTextView.setText(message);
        messageTextView.setTextColor(Color.BLACK);
        messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageTextView.setLayoutParams(messageParams);
        notificationBar.addView(messageTextView);

        TextView actionTextView = new TextView(activity);
        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        int actionHorizontalPaddingDp = 8;
        int actionHorizontalPaddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, actionHorizontalPaddingDp, activity.getResources().getDisplayMetrics());
        actionTextView.setPadding(actionHorizontalPaddingPx, 0, actionHorizontalPaddingPx, 0);

        // A null or empty label falls back to "DISMISS". Any other label is uppercased with the
        // default locale.
        if (actionText == null || actionText.isEmpty()) {
            actionTextView.setText("DISMISS");
        } else {
            actionTextView.setText(actionText.toUpperCase());
        }
        actionTextView.setTextColor(Color.parseColor("#FF1A73E8"));
        actionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        actionTextView.setGravity(Gravity.CENTER);

        actionTextView.setClickable(true);
        actionTextView.setFocusable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue outValue = new TypedValue();
            // Resolves the theme's borderless ripple so the label gives touch feedback without
            // drawing a box.
            activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
            actionTextView.setBackgroundResource(outValue.resourceId);
        }

        // A caller-supplied listener replaces the default hide, so the bar stays up after a click
        // unless that listener hides it.
        if (actionListener != null) {
            actionTextView.setOnClickListener(actionListener);
        } else {
            actionTextView.setOnClickListener(v -> hideNotification(null));
        }

        actionTextView.setLayoutParams(actionParams);
        notificationBar.addView(actionTextView);

        // These are set before the post below so that the runnable and any hide call made in the
        // meantime both see this bar.
        currentNotificationBar = notificationBar;
        currentParentView = rootView;

        // The bar is kept invisible and fully transparent until it has been laid out, because its
        // height is not known before then.
        notificationBar.setVisibility(View.INVISIBLE);
        notificationBar.setAlpha(0f);
        rootView.addView(notificationBar);

        // This runs after layout, when getHeight() is valid. If the references were cleared first,
        // for example by hideNotificationInstant, it does nothing.
        notificationBar.post(() -> {
            if (currentNotificationBar != null) {
                currentNotificationBar.setTranslationY(-currentNotificationBar.getHeight());
                currentNotificationBar.setVisibility(View.VISIBLE);

                // With a single value the animator starts from the current translation (minus the
                // bar's height) and ends at 0, so the bar slides down into its margin.
                ObjectAnimator slideDown = ObjectAnimator.ofFloat(currentNotificationBar, "translationY", 0f);
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(currentNotificationBar, "alpha", 0f, 1f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(slideDown, fadeIn);
                animatorSet.setDuration(300);
                animatorSet.start();
            }
        });

        // The touch listener returns the detector's result, so touches the detector consumes do
        // not reach the bar itself.
        GestureDetector gestureDetector = new GestureDetector(activity, new SwipeGestureListener(this, notificationBar));
        notificationBar.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
    }

    /**
     * Slides the current bar up by its own height while it fades out over 300 ms. After that it
     * detaches the bar and then runs onHiddenAction, if one is given. Nothing happens, and the
     * callback never runs, when no bar is tracked.
     */
    public void hideNotification(Runnable onHiddenAction) {
        if (currentNotificationBar == null || currentParentView == null) {
            return;
        }

        // Keep the bar being hidden, a newer one may replace it before the animation ends
        final View hidingBar = currentNotificationBar;
        final ViewGroup hidingParent = currentParentView;

        ObjectAnimator slideUp = ObjectAnimator.ofFloat(currentNotificationBar, "translationY", -currentNotificationBar.getHeight());
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(currentNotificationBar, "alpha", 1f, 0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(slideUp, fadeOut);
        animatorSet.setDuration(300);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The parent check skips removal when the bar was already detached, for instance
                // by a swipe.
                if (hidingBar.getParent() != null) {
                    hidingParent.removeView(hidingBar);
                }
                // The references are cleared only if no newer bar was shown during the animation.
                if (currentNotificationBar == hidingBar) {
                    clearNotificationReferences();
                }
                if (onHiddenAction != null) {
                    onHiddenAction.run();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Detaches the tracked bar at once with no animation. The references are cleared even when the
     * bar was already detached.
     */
    public void hideNotificationInstant() {
        if (currentNotificationBar == null || currentParentView == null) {
            return;
        }
        if (currentParentBarIsValid()) {
            currentParentView.removeView(currentNotificationBar);
        }
        clearNotificationReferences();
    }

    private boolean currentParentBarIsValid() {
        return currentParentView != null && currentNotificationBar != null && currentNotificationBar.getParent() != null;
    }

    private void clearNotificationReferences() {
        currentNotificationBar = null;
        currentParentView = null;
    }

    /**
     * Dismisses the bar when it is flung sideways. It animates the bar off toward the fling side
     * and detaches it using the same stale-reference check as hideNotification.
     */
    private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Both thresholds are raw pixels, and the velocity is in pixels per second, so they do not
         * scale with screen density.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        private final InAppNotification parentNotification;
        private final View targetView; // The view that will be animated on swipe

        SwipeGestureListener(InAppNotification parentNotification, View targetView) {
            this.parentNotification = parentNotification;
            this.targetView = targetView;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true claims ACTION_DOWN, so the bar keeps receiving the gesture and a
            // fling can be detected.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            float diffX = e2.getX() - e1.getX();
            float diffY = e2.getY() - e1.getY();

            // Only mostly horizontal moves count. For example, diffX 150, diffY 40 and velocityX
            // 500 pass and dismiss to the right, while diffX 80 fails the distance threshold.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    ObjectAnimator swipeAnim;
                    if (diffX > 0) {
                        // The bar moves one full width toward the fling side, which carries it
                        // past the screen edge.
                        swipeAnim = ObjectAnimator.ofFloat(targetView, "translationX", targetView.getWidth());
                    } else {
                        swipeAnim = ObjectAnimator.ofFloat(targetView, "translationX", -targetView.getWidth());
                    }

                    ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0f);

                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(swipeAnim, fadeAnim);
                    animatorSet.setDuration(200);
                    // After 200 ms the swiped view is removed if still attached, and the references
                    // are cleared only if it is still the tracked bar.
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (targetView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) targetView.getParent()).removeView(targetView);
                            }
                            if (parentNotification.currentNotificationBar == targetView) {
                                parentNotification.clearNotificationReferences();
                            }
                        }
                    });
                    animatorSet.start();
                    // True reports the fling as consumed. Vertical or weak flings return false and
                    // leave the bar in place.
                    result = true;
                }
            }
            return result;
        }
    }
}
