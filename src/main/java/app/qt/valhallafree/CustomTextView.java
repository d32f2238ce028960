package app.qt.valhallafree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text view that can also draw stacked, colored, rounded bars with short white labels.
 */
public class CustomTextView extends AppCompatTextView {

    private static class Line {
        int color;
        String text;

        /**
         * A null text becomes "", so onDraw can call isEmpty without a null check.
         */
        Line(int color, String text) {
            this.color = color;

            // Set max length at 15
            if (text != null && text.length() > 15) {
                text = text.substring(0, 15);
            }
            this.text = text != null ? text : "";
        }
    }

    private Paint paint;
    private Paint textPaint;
    private List<Line> lines;
    private boolean isLineVisible = false;
    private float lineThickness = 20;

    public CustomTextView(Context context) {
        super(context);
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        textPaint = new Paint();
        lines = new ArrayList<>();
        paint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(22); // Adjust this value as needed for your view
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Bars are drawn only after setLineVisibility(true) and at least one addLine.
        if (!isLineVisible || lines.isEmpty()) {
            return;
        }

        float lineLength = getWidth() - 15;  // Subtract 15 from the line length

        // This will make the lines start from the bottom of the view and stack up
        float bottom = (getHeight() / 2) - ((float) getHeight() / 6) + (lines.size() > 1 ? (lines.size() - 1) * 25 : 0) + (lines.size() * lineThickness);

        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);

            if (i > 0) {
                // Each bar after the first sits 25 px above the top of the one below. In the
                // example, bars span 145–165 and 100–120.
                bottom -= 25;
            }

            float top = bottom - lineThickness;

            paint.setColor(line.color);
            paint.setStrokeWidth(lineThickness);

            // Draw the outer line with rounded corners
            float startX = Math.min(15, lineLength);
            float endX = Math.max(15, lineLength);

            RectF rect = new RectF(startX, top, endX, bottom);
            // In STROKE style with width equal to lineThickness, the drawn band reaches half the
            // thickness beyond the rect on each side.
            canvas.drawRoundRect(rect, 5, 5, paint);

            // Draw the text inside the line
            if (!line.text.isEmpty()) {
                textPaint.setColor(Color.WHITE);

                // Start drawing text at padding distance from the line's start
                float padding = 15;

                // Calculate the vertical center of the rectangle
                float y = top + lineThickness / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(line.text, padding, y, textPaint);
            }
            bottom = top;
        }
    }

    private String fitTextToLine(String text, float availableWidth) {
        float width = textPaint.measureText(text);

        if (width > availableWidth) {
            // Shorten the text to fit the available width
            float ratio = availableWidth / width;
            textPaint.setTextSize(textPaint.getTextSize() * ratio);
        }

        // If the text still doesn't fit, add ellipses
        if (textPaint.measureText(text) > availableWidth) {
            float ellipsesWidth = textPaint.measureText("...");
            // Remove characters until text fits with ellipses
            while (textPaint.measureText(text) + ellipsesWidth > availableWidth && text.length() > 0) {
                text = text.substring(0, text.length() - 1);
            }
            text += "...";
        }

        return text;
    }

    public void addLine(int color, String text) {
        lines.add(new Line(color, text));
        invalidate();
    }

    public void clearLines() {
        lines.clear();
        invalidate();
    }

    public void setLineVisibility(boolean visible) {
        isLineVisible = visible;
        invalidate();
    }

    @Override
    public void setTextSize(float size) {
        // Ignores the requested size and only redraws
        invalidate();
    }
}
