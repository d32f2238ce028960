/*
 * Compass screen that turns a compass image to follow the device's heading. One listener receives
 * both accelerometer and magnetometer events. It low-pass filters each vector and derives the
 * azimuth through a rotation matrix. It then animates the image along the shortest turn from its
 * last angle. Night mode chooses the compass drawables and the bar colours. The listener is
 * registered in onCreate and unregistered in onDestroy, refresh recreates the activity, and the
 * info buttons open dialogs built by Norse.
 */
package app.qt.valhallafree;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

public class VegvisirClass extends AppCompatActivity {

    Norse norse;

    /**
     * Kept as fields so onDestroy can unregister the same listener that onCreate registered.
     */
    SensorManager sensorManager;
    SensorEventListener mySensorEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.norse_compass_layout);

        MainActivity.prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        MainActivity.editor = MainActivity.prefs.edit();

        MainActivity.currentWallpaper = MainActivity.prefs.getString("currentWallpaper", "");
        MainActivity.customThemeColourHex = MainActivity.prefs.getString("customThemeColourHex", "");

        norse = new Norse();

        final ImageButton backButton_imageView = findViewById(R.id.back_button_imageView);
        final ImageButton refreshButton_imageView = findViewById(R.id.refresh_button_imageView);
        final ImageButton infoButton_imageView = findViewById(R.id.info_button_imageView);
        final AppCompatButton norse_compass_vegvisir_button = findViewById(R.id.norse_compass_vegvisir_button);

        final ImageView compass_fork = findViewById(R.id.compass_fork);
        final ImageView compass_runes = findViewById(R.id.compass_runes);
        compass_fork.setOnClickListener(view -> {
        });

        // Only the explicit day and night modes swap drawables; any other night-mode value keeps
        // the images from the layout.
        switch (this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO:
                compass_fork.setImageResource(R.drawable.compass_dark_new);
                compass_runes.setImageResource(R.drawable.compass_runes_only);
                break;

            case Configuration.UI_MODE_NIGHT_YES:
                compass_fork.setImageResource(R.drawable.compass_light_new);
                compass_runes.setImageResource(R.drawable.compass_runes_only_light);
                break;
        }
        // Arrays let the anonymous listener change values it captured. The listener can capture
        // only effectively final locals, but it may still change their contents between events.
        // Both vectors start at zero, so early readings are pulled up slowly from zero.
        float[] mGravity = new float[3];
        float[] mGeomagnetic = new float[3];
        // azimuth holds the latest heading in 0 to 360. correctAzimuth holds the unwrapped angle
        // the image was last turned to, and that angle can run past 0 or 360.
        float[] azimuth = new float[]{0f};
        float[] correctAzimuth = new float[]{0f};

        mySensorEventListener = new SensorEventListener() {
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }

            public void onSensorChanged(SensorEvent sensorEvent) {

                // Locks on the listener object, which is the single callback both sensors deliver
                // to.
                synchronized (this) {
                    // low-pass filter factor for smoothing sensor readings
                    final float alpha = 0.97f;

                    // Only one of the two blocks runs for a given event, and the other vector
                    // keeps its last filtered value. Each reading adds 3 percent: with a previous
                    // value of 0 and a reading of 9.8, the result after one event is 0.294.
                    if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                        mGravity[0] = alpha * mGravity[0] + (1 - alpha) * sensorEvent.values[0];
                        mGravity[1] = alpha * mGravity[1] + (1 - alpha) * sensorEvent.values[1];
                        mGravity[2] = alpha * mGravity[2] + (1 - alpha) * sensorEvent.values[2];
                    }

                    if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                        mGeomagnetic[0] = alpha * mGeomagnetic[0] + (1 - alpha) * sensorEvent.values[0];
                        mGeomagnetic[1] = alpha * mGeomagnetic[1] + (1 - alpha) * sensorEvent.values[1];
                        mGeomagnetic[2] = alpha * mGeomagnetic[2] + (1 - alpha) * sensorEvent.values[2];
                    }

                    float[] R = new float[9];
                    float[] I = new float[9];
                    // getRotationMatrix returns false, for example in free fall; then no rotation
                    // is started for this event.
                    boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);

                    if (success) {
                        float[] orientation = new float[3];

                        // orientation[0] is the azimuth in radians, from minus pi to pi.
                        SensorManager.getOrientation(R, orientation);

                        azimuth[0] = (float) Math.toDegrees(orientation[0]);
                        // Maps -180..180 degrees onto 0..360, so -90 becomes 270.
                        azimuth[0] = (azimuth[0] + 360) % 360;

                        // Shortest signed turn from the last angle to the new heading, in the
                        // range -180 up to but not including 180. For a last angle of 350 and a
                        // heading of 10, (10-350)%360 gives -340, then +540 gives 200, %360 gives
                        // 200, and -180 gives 20. The target is then 370 rather than a 340-degree
                        // spin back.
                        float delta = ((azimuth[0] - correctAzimuth[0]) % 360 + 540) % 360 - 180;
                        float target = correctAzimuth[0] + delta;
                        // Both angles are negated so the image turns against the device's heading,
                        // keeping its north fixed, and it pivots about its own centre.
                        Animation anim = new RotateAnimation(-correctAzimuth[0], -target, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        // The unwrapped target is saved so the next animation starts exactly where
                        // this one ends.
                        correctAzimuth[0] = target;

                        // Fill-after keeps the image at the end angle once the 500 ms animation
                        // stops. Each new event starts a fresh animation on the view in place of
                        // the running one.
                        anim.setDuration(500);
                        anim.setRepeatCount(0);
                        anim.setFillAfter(true);

                        compass_fork.startAnimation(anim);
                    }
                }
            }
        };

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        // Both sensors feed the same listener at the game rate, and the filter smooths the two
        // streams separately.
        sensorManager.registerListener(mySensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(mySensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);

        backButton_imageView.setOnClickListener(v -> {
            onCloseSettings();
        });

        // Recreating passes through onDestroy, so the listener is unregistered and registered
        // again and the filtered vectors restart from zero.
        refreshButton_imageView.setOnClickListener(view -> {
            recreate();
        });

        infoButton_imageView.setOnClickListener(view -> {
            // Shows the accuracy explanation in Norse's dialog with a dismiss label.
            norse.customDialog(this, getString(R.string.accuracy) + "", getString(R.string.compass_accuracy_info) + "", "", getString(R.string.dismiss) + "", "");
        });

        norse_compass_vegvisir_button.setOnClickListener(view -> {
            // Same dialog, titled Vegvisir, with text from Norse.getVegvisirString().
            norse.customDialog(this, "Vegvisir", norse.getVegvisirString() + "", "", getString(R.string.dismiss) + "", "");
        });

        backButton_imageView.setOnClickListener(v -> {
            onCloseSettings();
        });

        // Paints the status and navigation bars black at night and white by day; both SDK branches
        // set the same colour. The Norse wallpaper calls run after this, so any tint they apply
        // comes last.
        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                //for status and navigation bar
                if (Build.VERSION.SDK_INT >= 23) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
                } else if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black));
                }
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                //for status and navigation bar
                if (Build.VERSION.SDK_INT >= 23) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
                } else if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
                }
                break;
        }
        // Unlike ValhallaOnline, both wallpaper tints here use the same parent layout.
        RelativeLayout setlayout = findViewById(R.id.norse_compass_scrollView_parent);
        norse.setWallpaperWithNavigationBarTint(this, setlayout);

        norse.setWallpaperWithStatusBarTint(this, setlayout,null);

        // Routes the system back gesture to onCloseSettings, like the on-screen back button.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                onCloseSettings();
            }
        };

        getOnBackPressedDispatcher().addCallback(this, callback);

    }

    public void onCloseSettings() {
        finish();
    }

    /**
     * Unregistering the listener without naming a sensor removes it from both sensors. Without
     * this, sensor events would keep arriving and animating the views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(mySensorEventListener);
        }

        super.onDestroy();
    }

}
