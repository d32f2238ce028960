package app.qt.valhallafree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that moves with one finger and zooms with a pinch. Zoom and pan change the view's own
 * scale and translation, the same properties that MapActivity's plus and minus buttons change.
 */
public class ZoomPanImageView extends AppCompatImageView {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 10f;
    private ScaleGestureDetector scaleGestureDetector;
    private float lastX, lastY;

    public ZoomPanImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomPanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(MIN_SCALE, Math.min(getScaleX() * detector.getScaleFactor(), MAX_SCALE));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is read in the parent's coordinates: the view's own ones move and stretch
        // with every pan and zoom step, which would feed back into the gesture.
        MotionEvent parentEvent = MotionEvent.obtain(event);
        parentEvent.transform(getMatrix());
        scaleGestureDetector.onTouchEvent(parentEvent);

        switch (parentEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = parentEvent.getX();
                lastY = parentEvent.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Panning goes on from the finger that stays down, without a jump.
                int remaining = parentEvent.getActionIndex() == 0 ? 1 : 0;
                lastX = parentEvent.getX(remaining);
                lastY = parentEvent.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                if (parentEvent.getPointerCount() == 1 && !scaleGestureDetector.isInProgress()) {
                    setTranslationX(getTranslationX() + parentEvent.getX() - lastX);
                    setTranslationY(getTranslationY() + parentEvent.getY() - lastY);
                    // The view moved under the finger, so the parent position is the new anchor.
                    lastX = parentEvent.getX();
                    lastY = parentEvent.getY();
                }
                break;
        }
        parentEvent.recycle();
        return true;
    }
}
