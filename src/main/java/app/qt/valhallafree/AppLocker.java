/*
 * Shows a full-screen PIN dialog and unlocks once the typed text equals MainActivity.appLockCode,
 * checked on every text change. Digits come from on-screen keys into the inputtedCode buffer,
 * which is copied into the masked field. In skippable mode the Done key saves a non-empty entry as
 * the new code; in unskippable mode leaving the dialog without a match finishes the hosting
 * activity. appUnlocked and inputtedCode live on the instance and are not reset, while
 * appLockDialog is static and replaced on each call.
 */
package app.qt.valhallafree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public class AppLocker {

    /**
     * Static, so it refers to the dialog from the latest showAppLockDialog call on any instance.
     */
    public static Dialog appLockDialog;

    /**
     * Set only in appLockCodeChecker and never cleared, so once unlocked a later dialog from this
     * instance will not finish the activity on dismissal.
     */
    boolean appUnlocked = false;
    /**
     * Filled by the on-screen keys only; text typed with a system keyboard reaches the field but
     * not this buffer.
     */
    String inputtedCode = "";
    public void showAppLockDialog(final Context context, boolean unskippable) {

        appLockDialog = new Dialog(context, R.style.AlertDialog);
        appLockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        appLockDialog.setCancelable(true);
        appLockDialog.setCanceledOnTouchOutside(true);
        appLockDialog.setContentView(R.layout.activity_app_lock);

        // These full-screen attributes are applied at the end, after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(appLockDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;

        // Back press, outside touch, the Done key and a matching code all end here; when
        // unskippable the context must be an Activity for this cast.
        appLockDialog.setOnDismissListener(dialogInterface -> {
            if (!appUnlocked && unskippable) {
                Activity activity = (Activity) context;
                activity.finish();
            }
        });


        EditText textViewPin = appLockDialog.findViewById(R.id.activity_app_lock_pin_textView);
        textViewPin.setTransformationMethod(new AppLockerAsteriskTransformation());
        textViewPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change is compared right away, so no Done press is needed: with code
                // "1234", the fourth digit dismisses the dialog.
                appLockCodeChecker(appLockDialog,textViewPin.getText().toString());

                // setText from a key moves the cursor to the start, so it is put back at the end
                // of the text.
                if(!inputtedCode.isEmpty() && !textViewPin.getText().toString().isEmpty()) {
                    textViewPin.setSelection(textViewPin.getText().toString().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        TextView key0 = appLockDialog.findViewById(R.id.activity_app_lock_key0);
        key0.setOnClickListener(view -> {
            // Every digit key appends its own label, so the key's text is what enters the code.
            inputtedCode += key0.getText().toString();
            textViewPin.setText(inputtedCode);
        });

        TextView key1 = appLockDialog.findViewById(R.id.activity_app_lock_key1);
        key1.setOnClickListener(view -> {
            inputtedCode += key1.getText().toString();
            textViewPin.setText(inputtedCode);
        });

        TextView key2 = appLockDialog.findViewById(R.id.activity_app_lock_key2);
        key2.setOnClickListener(view -> {
            inputtedCode += key2.getText().toString();
            textViewPin.setText(inputtedCode);
        });

        TextView key3 = appLockDialog.findViewById(R.id.activity_app_lock_key3);
        key3.setOnClickListener(view -> {
            inputtedCode += key3.getText().toString();
            textViewPin.setText(inputtedCode);
        });

        TextView key4 = appLockDialog.findViewById(R.id.activity_app_lock_key4);
        key4.setOnClickListener(view -> {
            inputtedCode += key4.getText().toString();
            textViewPin.setText(inputtedCode);
        });

        TextView key5 = appLockDialog.findViewById(R.id.activity_app_lock_key5);
        key5.setOnClickListener(view -> {
            inputtedCode += key5.getText().toString();
            textViewPin.setText(inputtedCode);
        });

        TextView key6 = appLockDialog.findViewById(R.id.activity_app_lock_key6);
        key6.setOnClickListener(view -> {
            inputtedCode += key6.getText().toString();
            textViewPin.setText(inputtedCode);
        });

        TextView key7 = appLockDialog.findViewById(R.id.activity_app_lock_key7);
        key7.setOnClickListener(view -> {
            inputtedCode += key7.getText().toString();
            textViewPin.setText(inputtedCode);
        });

        TextView key8 = appLockDialog.findViewById(R.id.activity_app_lock_key8);
        key8.setOnClickListener(view -> {
            inputtedCode += key8.getText().toString();
            textViewPin.setText(inputtedCode);
        });

        TextView key9 = appLockDialog.findViewById(R.id.activity_app_lock_key9);
        key9.setOnClickListener(view -> {
            inputtedCode += key9.getText().toString();
            textViewPin.setText(inputtedCode);
        });

        ImageButton backSpaceKey = appLockDialog.findViewById(R.id.activity_app_lock_key_backspace);
        backSpaceKey.setOnClickListener(view -> {
            // Removes the last digit and does nothing on an empty buffer.
            if(!inputtedCode.isEmpty()) {
                inputtedCode = inputtedCode.substring(0,inputtedCode.length()-1);
                textViewPin.setText(inputtedCode);
            }
        });

        ImageButton clearKey = appLockDialog.findViewById(R.id.activity_app_lock_key_clear);
        clearKey.setOnClickListener(view -> {
            inputtedCode = "";
            textViewPin.setText(inputtedCode);
        });

        ImageButton doneKey = appLockDialog.findViewById(R.id.activity_app_lock_done_imageButton);
        doneKey.setOnClickListener(view -> {
            // Reads the field rather than inputtedCode, so keyboard input can also become the new
            // code.
            String enteredCode = textViewPin.getText().toString();
            // An empty entry keeps the old code; a non-empty one is written to the preferences
            // editor and applied.
            if(!enteredCode.isEmpty()) {
                MainActivity.editor.putString("appLockCode", enteredCode);
                MainActivity.appLockCode = enteredCode;
                MainActivity.editor.apply();
            }

            appLockDialog.dismiss();
        });

        int orientation = context.getResources().getConfiguration().orientation;
        // Hiding Done in unskippable mode leaves a matching code or a dismissal as the only exits.
        if(!unskippable) {
            doneKey.setVisibility(View.VISIBLE);
        } else {
            doneKey.setVisibility(View.GONE);
        }

        // Portrait shows the on-screen keypad and clears focus; landscape hides the keypad and
        // focuses the field for keyboard input.
        if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            LinearLayout linearLayout = appLockDialog.findViewById(R.id.activity_app_lock_linearLayout);
            linearLayout.setVisibility(View.VISIBLE);

            textViewPin.clearFocus();
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout linearLayout = appLockDialog.findViewById(R.id.activity_app_lock_linearLayout);
            linearLayout.setVisibility(View.GONE);

            textViewPin.requestFocus();

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            }, 100);
        }

        RelativeLayout relativeLayout = appLockDialog.findViewById(R.id.activity_app_lock_relativeLayout);
        // One Norse instance tints both the dialog's background layout and its toolbar card.
        Norse norse = new Norse();
        norse.setWallpaperDialogTint(context, relativeLayout, appLockDialog);

        CardView toolbarCardView = appLockDialog.findViewById(R.id.toolbar);
        norse.setWallpaperWithStatusBarTint(context, toolbarCardView, appLockDialog);

        appLockDialog.show();
        appLockDialog.getWindow().setAttributes(lp);
    }
    public void appLockCodeChecker(Dialog dialog, String textPinView) {
        // Exact string match; empty input never unlocks, even if the stored code is empty, and a
        // null stored code never matches.
        if(textPinView.equals(MainActivity.appLockCode) && !textPinView.isEmpty()) {
            appUnlocked = true;
            dialog.dismiss();
        }
    }
}
