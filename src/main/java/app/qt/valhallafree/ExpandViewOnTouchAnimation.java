/*
 * Acts as a touch listener that gives a view press feedback. On press it shrinks the view to 96%
 * scale over 150 ms. On release or cancel it restores full scale, and it fires a click only on
 * release. Each alpha animator targets the view's current alpha, so opacity does not visibly
 * change.
 */
package app.qt.valhallafree;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class ExpandViewOnTouchAnimation extends View implements View.OnTouchListener {

    public ExpandViewOnTouchAnimation(Context context) {
        super(context);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Context context = v.getContext();



        // getAction is not masked, so pointer-specific multi-touch actions match no case and only
        // fall through to the return.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(v, "scaleX", 0.96f); // fixed value
                ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(v, "scaleY", 0.96f); // fixed value
                ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", v.getAlpha());
                alpha.setDuration(150);
                scaleDownX.setDuration(150);
                scaleDownY.setDuration(150);

                AnimatorSet scaleDown = new AnimatorSet();
                scaleDown.play(scaleDownX).with(scaleDownY);
                scaleDown.play(alpha);
                scaleDown.start();

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // Cancel restores the scale without clicking, so a gesture taken over by a parent
                // does not trigger the click.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick(); // Call performClick
                }


                ObjectAnimator scaleDownX2 = ObjectAnimator.ofFloat(v, "scaleX", 1f);
                ObjectAnimator scaleDownY2 = ObjectAnimator.ofFloat(v, "scaleY", 1f);
                ObjectAnimator alpha2 = ObjectAnimator.ofFloat(v, "alpha", v.getAlpha());
                alpha2.setDuration(150);
                scaleDownX2.setDuration(150);
                scaleDownY2.setDuration(150);

                AnimatorSet scaleDown2 = new AnimatorSet();
                scaleDown2.play(scaleDownX2).with(scaleDownY2);
                scaleDown2.play(alpha2);
                scaleDown2.start();



                break;
        }
        // Returning true consumes every event, including the down event, so the view's own click
        // detection never runs; the explicit performClick on release stands in for it.
        return true;
    }

    /**
     * Delegates unchanged to the superclass.
     */
    @Override
    public boolean performClick() {
        // Call the superclass's performClick method.
        return super.performClick();
    }
}
