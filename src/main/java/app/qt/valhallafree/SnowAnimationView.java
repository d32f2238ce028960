package app.qt.valhallafree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Draws snow falling over the views beneath it while it is shown. Each flake falls at its own
 * speed, sways sideways and starts again above the top once it has left the bottom. It takes no
 * touches, so the screen below stays usable.
 */
public class SnowAnimationView extends View {
    private static final int FLAKE_COUNT = 60;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final float density;
    private Flake[] flakes;
    private long lastFrameTime;

    private static class Flake {
        float x, y, radius, speed, sway, phase;
    }

    public SnowAnimationView(Context context) {
        this(context, null);
    }

    public SnowAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setAlpha(200);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        flakes = new Flake[FLAKE_COUNT];
        for (int i = 0; i < FLAKE_COUNT; i++) {
            flakes[i] = new Flake();
            // The first flakes are spread over the whole height, so the view never starts empty.
            placeFlake(flakes[i], random.nextFloat() * h);
        }
    }

    private void placeFlake(Flake flake, float y) {
        flake.radius = (1.5f + random.nextFloat() * 2.5f) * density;
        flake.x = random.nextFloat() * getWidth();
        flake.y = y;
        // Bigger flakes look nearer, so they fall faster: 30 to 90 dp a second.
        flake.speed = (30f + flake.radius / density * 15f) * density;
        flake.sway = (4f + random.nextFloat() * 8f) * density;
        flake.phase = random.nextFloat() * (float) (2 * Math.PI);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (flakes == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // A long pause (hidden, paused activity) does not make the flakes jump.
        float seconds = lastFrameTime == 0 ? 0f : Math.min(now - lastFrameTime, 100) / 1000f;
        lastFrameTime = now;
        for (Flake flake : flakes) {
            flake.y += flake.speed * seconds;
            flake.phase += seconds;
            if (flake.y - flake.radius > getHeight()) {
                placeFlake(flake, -flake.radius);
            }
            canvas.drawCircle(flake.x + (float) Math.sin(flake.phase) * flake.sway, flake.y, flake.radius, paint);
        }
        // The next frame is asked for only while the view can be seen.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        lastFrameTime = 0;
        if (isShown()) {
            invalidate();
        }
    }
}
