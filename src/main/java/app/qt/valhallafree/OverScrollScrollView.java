/*
 * Adds an elastic edge effect to a ScrollView: while the content sits at its top or bottom and the
 * finger drags vertically, the first child is shifted by a quarter of the drag and slides back on
 * release. dispatchTouchEvent detects a vertical slide and hands events to commOnTouchEvent, which
 * moves the child with layout calls and saves its original bounds in normal. On release, animation
 * restores those bounds with a 150 ms translation and animationReset clears the slide state. Every
 * event still reaches the ScrollView's own handling.
 */
package app.qt.valhallafree;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class OverScrollScrollView extends ScrollView {
    public OverScrollScrollView(Context context,AttributeSet attr) {
        super(context,attr);
    }
    public View firstChild() {
        return this.getChildAt(0);
    }

    /**
     * Empty while the child sits at its laid-out position; filled at the first displacement of a
     * slide and cleared when the child is restored.
     */
    private final Rect normal=new Rect();
    private boolean moved=false;
    private boolean isSliding = false;
    private float lastX=0;
    private float lastY = 0;
    private float distanceX = 0;
    private float distanceY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Deltas are measured from the previous event of any kind, so a move from (100, 300)
            // to (105, 320) gives 5 and 20 and, being mostly vertical and over 12, marks a slide.
            distanceX = x - lastX;
            distanceY = y - lastY;
            // a mostly vertical move of more than 12 pixels starts the overscroll handling
            if (Math.abs(distanceX) < Math.abs(distanceY)) {
                if (Math.abs(distanceY) > 12f) {
                    isSliding = true;
                }
            }
        }
        lastX = x;
        lastY = y;
        // isSliding stays set until an up or cancel passes through commOnTouchEvent, so later
        // moves of the same gesture keep being forwarded.
        if (isSliding && getChildCount() > 0) {
            commOnTouchEvent(event);

        }

        // The ScrollView still receives every event, so normal scrolling continues alongside the
        // child shift.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
       return super.onInterceptTouchEvent(event);
    }


    private float previousY;
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);

    }

    public void commOnTouchEvent(MotionEvent event) {
        // getAction is compared without masking, so secondary-pointer events fall to default and
        // are ignored.
        switch(event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (animationRequired()) {
                    animation();
                }
                moved=false;

                animationReset();

                break;
            case MotionEvent.ACTION_MOVE:
            float evY = event.getY();
                // Positive when the finger moves up; the child moves by a quarter with integer
                // division, so going from 200 to 240 gives -40 and shifts it 10 pixels down, while
                // moves under 4 pixels shift nothing.
                float pixelsMoved = previousY - evY;
            int yAmount=(int) pixelsMoved;
                // the first move has no previous position to compare with
                if (!moved) {
                    yAmount=0;
                }
                previousY = evY;
                    if (motionRequired()) {
                        View view = firstChild();
                        // Bounds are saved only once per displacement, so the restore target is
                        // the original position rather than an intermediate one.
                        if (normal.isEmpty()) {
                            normal.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                        }
                        view.layout(view.getLeft(), view.getTop() - yAmount / 4, view.getRight(), view.getBottom() - yAmount / 4);

                    }
                moved=true;
                break;
            default:
                break;
        }
    }

    public void animation() {
        View view=firstChild();
        // The child is laid out at its saved bounds at once, and this 150 ms translation from the
        // displaced top to the saved top draws it sliding back.
        TranslateAnimation translateAnimation=new TranslateAnimation(0,0, view.getTop(), normal.top);
        translateAnimation.setDuration(150);
        view.startAnimation(translateAnimation);
        view.layout(normal.left, normal.top, normal.right, normal.bottom);

        normal.setEmpty();
    }
    public boolean animationRequired() {
        return !normal.isEmpty();
    }

    public boolean motionRequired() {
        // measuredHeight is the largest scroll offset: content 2000 high in an 800 high view gives
        // 1200; content shorter than the view gives a negative value, so only scrollY 0 matches.
        int measuredHeight = firstChild().getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();// 0 means top, equal to measuredHeight means bottom
        return scrollY == 0 || scrollY==measuredHeight;
    }

    /**
     * Resets only the slide detection; moved is cleared separately by commOnTouchEvent.
     */
    public void animationReset() {
        isSliding = false;
        lastX = 0;
        lastY = 0;
        distanceX = 0;
        distanceY = 0;
    }
}
