package app.qt.valhallafree;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Circle of twelve month labels. Tapping a label stores its name and clicks the negative button,
 * so the dialog can read the name through getMonth().
 */
public class MonthCircleView extends View {
    String[] months = {""};
    private String[] monthsON = {"Þorri", "Góa", "Einmánuður", "Harpa", "Skerpla", "Sólmánuður", "Heyannir", "Tvímánuður", "Haustmánuður", "Gormánuður", "Ýlir", "Mǫrsugr"};
    private String[] monthsOE = {"Æfterra-ġēola mōnaþ", "Sol-mōnaþ", "Hrēð-mōnaþ", "Ēostur-mōnaþ", "Ðrimilce-mōnaþ", "Ærra-Liþa", "Æftera-Liþa", "Weōd-mōnaþ", "Hāliġ-mōnaþ", "Winter-fylleþ", "Blōt-mōnaþ", "Ærra-ġēola mōnaþ"};
    TextView textViewNegativeButton;
    Dialog dialog;
    String setMonth = "";
    /**
     * Field initialisers run after the super constructor, so getContext() already returns the
     * context here. February is first and January is last.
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

    public MonthCircleView(Context context) {
        super(context);
        init();
    }

    public MonthCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MonthCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Reads MainActivity.preferredReligion once, during construction, so it must be non-null then.
     * Later changes are not seen by this instance.
     */
    private void init() {
        // Set the array of months based on preferred religion
        if (MainActivity.preferredReligion.equals("norse")) {
            months = monthsON;
        } else {
            months = monthsOE;
        }

        // Initialize paints for drawing circle and text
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

        // Adjust paint colors based on dark mode
        if (MainActivity.isDarkMode) {
            textPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
            circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    // Method to set the dialog associated with this view
    void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    // Method to set the negative button TextView associated with this view
    void setNegativeButton(TextView textView) {
        this.textViewNegativeButton = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Calculate center coordinates and radius based on height and width
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        // Keeps the circle 50 px inside the smaller half-dimension. For example, a 1000×800 view
        // gives centre (500, 400) and radius 350.
        int radius = Math.min(cx, cy) - 50;

        // Draw the circle
        canvas.drawCircle(cx, cy, radius, circlePaint);

        // Calculate angle increment for each month
        float angleIncrement = (float) (2 * Math.PI / months.length);

        // Calculate maximum text size to fit the months within the circle
        float textSize = calculateMaxTextSize(radius, angleIncrement, 20);
        textPaint.setTextSize(textSize);

        // Draw month names along the circle
        for (int i = 0; i < months.length; i++) {
            // Starting at -π/2 puts index 0 at the top. Screen y grows downward, so increasing i
            // moves clockwise.
            float angle = -0.5f * (float) Math.PI + i * angleIncrement;
            float x = cx + (radius - 20) * (float) Math.cos(angle);
            float y = cy + (radius - 20) * (float) Math.sin(angle);
            float textWidth = textPaint.measureText(months[i]); // Get the width of the text
            float startX = x - (textWidth / 2);

            // Calculate the angle of rotation in degrees
            float rotationAngle = (float) Math.toDegrees(angle);

            // Save the canvas state
            canvas.save();

            // Calculate and apply rotation around the text's baseline
            canvas.rotate(rotationAngle, startX + textWidth / 2, y);

            // Replace the month name with its display form
            months[i] = PaganCalendarGet.replaceMonthNames(months[i]);

            // Draw the month name
            canvas.drawText(months[i], startX, y, textPaint);

            // Reset the canvas transformations
            canvas.restore();
        }
    }

    // Method to calculate maximum text size to fit the months within the circle
    private float calculateMaxTextSize(int radius, float angleIncrement, int padding) {
        float minSize = 1;
        float maxSize = 100; // Set maximum text size here
        float textWidth;
        while (maxSize - minSize > 1) {
            float currentSize = (minSize + maxSize) / 2;
            textPaint.setTextSize(currentSize);
            textWidth = textPaint.measureText("Haustmánuður"); // Assuming "Haustmánuður" is the longest month name
            // Adjust textWidth based on preferred religion
            if (MainActivity.preferredReligion.equals("norse")) {
                textWidth = textPaint.measureText("Haustmánuður");
            } else {
                textWidth = textPaint.measureText("Æfterra-ġēola mōnaþ");
            }
            // Check if the text fits within the circle
            if (textWidth < ((radius - padding) * 2 * Math.PI / months.length) && currentSize < radius - padding) {
                minSize = currentSize;
            } else {
                maxSize = currentSize;
            }
        }
        return minSize;
    }

    // Handle touch events
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press is tested. Every other action falls through to the default
        // handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float touchX = event.getX();
            float touchY = event.getY();

            // Loop through the months to check if the touch is inside the text
            int cx = getWidth() / 2;
            int cy = getHeight() / 2;
            int radius = Math.min(cx, cy) - 50;
            float angleIncrement = (float) (2 * Math.PI / months.length);

            for (int i = 0; i < months.length; i++) {
                float angle = -0.5f * (float) Math.PI + i * angleIncrement;
                float x = cx + (radius - 20) * (float) Math.cos(angle);
                float y = cy + (radius - 20) * (float) Math.sin(angle);
                float textWidth = textPaint.measureText(months[i]);
                float startX = x - (textWidth / 2);

                // Define the bounds of the text
                float left = startX - 75;
                float right = startX + textWidth + 75;
                float top = y - 75;
                float bottom = y + textPaint.getTextSize() + 75;

                // Transform touch coordinates into canvas coordinates
                Matrix inverseMatrix = new Matrix();
                Matrix matrix = new Matrix();
                matrix.setRotate(-(float) Math.toDegrees(angle), startX + textWidth / 2, y);
                matrix.invert(inverseMatrix);
                float[] touchPoint = {touchX, touchY};
                inverseMatrix.mapPoints(touchPoint);

                // Check if the touch coordinates are within the bounds of the text
                if (touchPoint[0] >= left && touchPoint[0] <= right && touchPoint[1] >= top && touchPoint[1] <= bottom) {
                    // The first month in index order whose box contains the point wins, and the
                    // event is consumed.
                    handleClickedMonth(months[i], textViewNegativeButton);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    // Method to retrieve the user-selected month
    String getMonth() {
        return setMonth;
    }

    // Method to handle the selected month
    private void handleClickedMonth(String month, TextView button) {
        setMonth = month;
        if (button != null) {
            button.performClick();
        }
    }
}
