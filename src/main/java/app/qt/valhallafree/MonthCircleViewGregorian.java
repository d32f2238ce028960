/*
 * Draws the twelve Gregorian month names, starting with February and ending with January, evenly
 * around a circle, each label turned to follow the circle. Each draw first binary-searches a text
 * size that fits one name into a twelfth of the circumference, then turns the whole canvas and
 * places the labels one by one. Paint colours are fixed when the view is built. The setters only
 * store the dialog and button references.
 */
package app.qt.valhallafree;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class MonthCircleViewGregorian extends View {
    TextView textViewNegativeButton;
    Dialog dialog; // Declare a reference to the dialog
    /**
     * Field initialisers run after the View super constructor, so getContext() is already set
     * here.
     */
    private String[] monthsGregorian = {getContext().getString(R.string.february),
            getContext().getString(R.string.march),
            getContext().getString(R.string.april),
            getContext().getString(R.string.may),
            getContext().getString(R.string.june),
            getContext().getString(R.string.july),
            getContext().getString(R.string.august),
            getContext().getString(R.string.september),
            getContext().getString(R.string.october),
            getContext().getString(R.string.november),
            getContext().getString(R.string.december),
            getContext().getString(R.string.january)
    };

    private Paint circlePaint;
    private Paint textPaint;
    /**
     * Holds the width measured at the last size calculateMaxTextSize tried, which need not be the
     * size it returns; onDraw reads it after that call to offset every label.
     */
    float maxTextWidth = 0;

    public MonthCircleViewGregorian(Context context) {
        super(context);
        init();
    }

    public MonthCircleViewGregorian(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MonthCircleViewGregorian(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Colours are read once here, so a later change to MainActivity.isDarkMode only shows in a
     * newly built view.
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

    void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    void setNegativeButton(TextView textView) {
        this.textViewNegativeButton = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        // For a 600 by 400 view, cx=300, cy=200 and radius=200, and the labels sit 30 px inside
        // it.
        int radius = Math.min(cx, cy);

        float angleIncrement = (float) (2 * Math.PI / monthsGregorian.length);

        float textSize = calculateMaxTextSize(radius - 50, angleIncrement, 20);
        textPaint.setTextSize(textSize);

        int desiredOffset = 28;

        // Turns everything drawn below 28 degrees clockwise about the centre, so February moves
        // off the top.
        canvas.rotate(desiredOffset, cx, cy);

        for (int i = 0; i < monthsGregorian.length; i++) {
            // Each step is 30 degrees, and the quarter turn taken off below puts i=0 at the top;
            // e.g. i=3 (May) lands on the right before the 28 degree turn.
            float angle = i * (float) (2 * Math.PI / monthsGregorian.length);
            float x = cx + (radius - 30) * (float) Math.cos(angle - 0.5f * (float) Math.PI);
            float y = cy + (radius - 30) * (float) Math.sin(angle - 0.5f * (float) Math.PI);
            float textWidth = maxTextWidth / 2.0f;

            // Calculate the angle of rotation in degrees
            float rotationAngle = (float) Math.toDegrees(angle - 0.25);

            // Save and restore keep each label's own rotation from adding to the next; only the 28
            // degree turn applies to all.
            canvas.save(); // Save the current state of the canvas

            // Apply rotation around the text position
            canvas.rotate(rotationAngle, x, y);

            // The replaced name is written back into the array, so later draws pass it through
            // replaceMonthNames again.
            monthsGregorian[i] = PaganCalendarGet.replaceMonthNames(monthsGregorian[i]);
            // Adding half the text size minus 5 lowers the baseline so the label sits across its
            // point rather than above it.
            canvas.drawText(monthsGregorian[i], x - textWidth, y + textSize / 2 - 5, textPaint);

            // Reset the canvas transformations
            canvas.restore();
        }
    }

    /**
     * Binary search between 1 and 100 until the bounds are within 1; a size passes if the width is
     * below a twelfth of the circumference at radius minus padding and the size is below that
     * radius. E.g. radius 250, padding 20: limit 230*2π/12 ≈ 120.4 px. Returns the lower bound, or
     * 1 if nothing passes.
     */
    private float calculateMaxTextSize(int radius, float angleIncrement, int padding) {
        float minSize = 1;
        float maxSize = 100; // Set maximum text size here
        float textWidth;
        while (maxSize - minSize > 1) {
            float currentSize = (minSize + maxSize) / 2;
            textPaint.setTextSize(currentSize);
            textWidth = textPaint.measureText("Haustmánuður"); // Assuming "Haustmánuður" is the longest month name
            maxTextWidth = textWidth;
            if (textWidth < ((radius - padding) * 2 * Math.PI / monthsGregorian.length) && currentSize < radius - padding) {
                minSize = currentSize;
            } else {
                maxSize = currentSize;
            }
        }
        return minSize;
    }

}
