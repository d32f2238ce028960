/*
 * Draws twelve spokes from the view's centre to evenly spaced points 70 px inside the edge of the
 * largest centred circle. The first spoke points straight up and the rest follow clockwise every
 * 30 degrees. The month names supply only the count and text widths, and no text or circle is
 * drawn.
 */
package app.qt.valhallafree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

// Draws lines from the centre towards each month position of the month circle.


public class MonthCircleViewLines extends View {
    /**
     * Its length of 12 sets the 30 degree spacing between spokes.
     */
    private String[] months = {"Þorri", "Góa", "Einmánuður", "Harpa", "Skerpla", "Sólmánuður", "Heyannir", "Tvímánuður", "Haustmánuður", "Gormánuður", "Ýlir", "Mǫrsugr"};

    private Paint circlePaint;
    private Paint textPaint;

    public MonthCircleViewLines(Context context) {
        super(context);
        init();
    }

    public MonthCircleViewLines(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MonthCircleViewLines(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The spokes use circlePaint's 5 px stroke and colour; textPaint only measures widths.
     */
    private void init() {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.BLUE);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(5);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(50);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.black));
        circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.black));
        if (MainActivity.isDarkMode) {
            textPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
            circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawMonths(canvas);
    }

    private void drawMonths(Canvas canvas) {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        // For a 600 by 800 view, radius is 300 and each spoke ends 230 px from the centre.
        int radius = Math.min(cx, cy);

        float angleIncrement = (float) (2 * Math.PI / months.length);

        for (int i = 0; i < months.length; i++) {
            // Starting at -π/2 points i=0 up; since canvas y grows downward, i=3 gives 0 radians,
            // a spoke straight to the right.
            float angle = -0.5f * (float) Math.PI + i * angleIncrement;
            float x = cx + (radius - 70) * (float) Math.cos(angle);
            float y = cy + (radius - 70) * (float) Math.sin(angle);
            float textWidth = textPaint.measureText(months[i]) / 2; // Half the width of the text
            // The rotation is restored before the line is drawn, so each spoke is drawn in
            // unrotated coordinates.
            canvas.save(); // Save the current state of the canvas
            // Calculate the angle of rotation in degrees
            float rotationAngle = (float) Math.toDegrees(angle);
            // Rotate the canvas
            canvas.rotate(rotationAngle, x - textWidth + textWidth, y);
            // The half width is subtracted and added back, so the spoke ends exactly at the month
            // position.
            canvas.restore(); // Restore the canvas state
            // Draw the line
            canvas.drawLine(cx, cy, x - textWidth + textWidth, y, circlePaint);
        }
    }

}
