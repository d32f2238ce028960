/*
 * A finger-drawing view. Each stroke is built in a Path while the finger moves and drawn live over
 * an offscreen bitmap, then painted into that bitmap when the finger lifts or the gesture is
 * cancelled. The bitmap and its canvas are created in onSizeChanged, so reset and touch commits
 * need a first layout.
 */
package app.qt.valhallafree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class PaintView extends View {
    private Path path;
    private Paint paint;
    private Canvas drawCanvas;
    private Bitmap canvasBitmap;
    private Paint canvasPaint;
    private boolean canDraw = true;

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // Defaults are a yellow stroke 60 px wide with rounded joins.
        paint.setStrokeWidth(60.0f);
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    private void init() {
        paint = new Paint();
        path = new Path();
        canvasPaint = new Paint(Paint.DITHER_FLAG);
    }

    public void setColor(int color) {
        paint.setColor(color);
        // setColor resets the alpha to the colour's own, so the override must come after it. Blue
        // is drawn at alpha 127, about half opacity, and every other colour fully opaque.
        if(color == Color.BLUE) {
            paint.setAlpha(127);
        } else {
            paint.setAlpha(255);
        }
    }

    /**
     * Eraser mode only widens the stroke to 100 px; the colour is left unchanged.
     */
    public void setEraserMode(boolean eraserModeOn) {
        if (eraserModeOn) {
            paint.setStrokeWidth(100.0f);
        } else {
            paint.setStrokeWidth(60.0f);
        }
    }

    public void setDrawMode(boolean canDraw) {
        this.canDraw = canDraw;
    }

    public void reset() {
        path.reset();
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new blank bitmap is made on every size change, so strokes drawn before it are not
        // kept.
        canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(canvasBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
            canvas.drawPath(path, paint);
        } catch (Exception e) {
            Log.d("FadeMove", "onDraw: "+e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With drawing off, touches are still consumed by returning true, but they are ignored.
        if(canDraw) {
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    // The finished stroke is painted into the bitmap, and the path is cleared so
                    // the next touch starts a new one.
                    drawCanvas.drawPath(path, paint);
                    path.reset();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    drawCanvas.drawPath(path, paint);
                    path.reset();
                    break;
                default:
                    return false;
            }

            invalidate();
        }

        return true;
    }
}
