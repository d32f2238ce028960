package app.qt.valhallafree;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.concurrent.atomic.AtomicBoolean;

public class ReaderPageData {
    public static String finalTitleTemplate;

    Norse norse;

    public void getEstimateReadingDuration(Context context, int getLength, TextView textView) {

        // finalTitleTemplate must be set before this is called, because a null value throws here.
        // The titles "Hávamál" and "Edda" never get an estimate.
        if (!finalTitleTemplate.equals("Hávamál") && !finalTitleTemplate.equals("Edda")) {
            int wpm = 200, charDevided = 5, minutes, seconds;
            // Five characters count as one word, read at 200 words per minute. For example,
            // getLength 3000 gives 600 words and 3.0 minutes, so the text shows "3 minutes and 0
            // seconds". A getLength of 1250 gives 250 words and 1.25 minutes, so it shows 1 minute
            // and 15 seconds.
            double totalWords = ((double) getLength / (double) charDevided), totalTime = (totalWords / (double) wpm);

            minutes = (int) totalTime;
            // The fraction is truncated, so seconds is always in the range 0 to 59.
            seconds = (int) ((totalTime - (double) minutes) * (double) 60);
            // The text is written only while the view is empty. Repeat calls neither replay the
            // fade nor overwrite the first estimate.
            if (textView.getText().toString().isEmpty()) {
                // Any getLength up to 16 truncates to 0 minutes and 0 seconds, so those texts show
                // 30 seconds instead. At 17 the result is 1 second.
                if (minutes == 0 && seconds == 0) {
                    seconds = 30;
                }
                textView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));

                String duration = "Estimate reading time: " + String.valueOf(minutes) + " minutes and " + String.valueOf(seconds) + " seconds";
                textView.setText(Norse.fromHtml(duration));
            }
        }
    }

    public void showReaderTextSettings(Context context, String getRerouteValueFinal, TextView readerGlobalTextView, String slugFinal) {

        final BottomSheetDialog dialog = new BottomSheetDialog(context);

        NestedScrollView scrollView = dialog.findViewById(R.id.generic_reader_text_scrollView);

        if (scrollView != null) {
            BottomSheetBehavior behavior = dialog.getBehavior();
            behavior.setPeekHeight(scrollView.getHeight());
        }

        // The findViewById calls below only find views once this layout is set as the content.
        dialog.setContentView(R.layout.generic_reader_text_settings);

        BottomSheetBehavior behavior = dialog.getBehavior();
        // The sheet opens fully expanded instead of stopping at the peek height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        norse = new Norse();
        ProgressBar spinningProgressBar = ((Activity) context).findViewById(R.id.spinningProgressBarGenericReader);

        AppCompatButton i_appCompatButton_reset = dialog.findViewById(R.id.generic_reader_text_reset);

        i_appCompatButton_reset.setOnClickListener(v -> {
            dialog.dismiss();
            // Only the static field changes here and the reader text is not redrawn, which is why
            // a restart notice is shown.
            MainActivity.translateLanguage = "";
            Messages.customToast(context, "Requires restart", Toast.LENGTH_SHORT);
        });

        AppCompatButton i_appCompatButton_settings = dialog.findViewById(R.id.generic_reader_text_settings);

        i_appCompatButton_settings.setOnClickListener(v -> {
            dialog.dismiss();
            norse.showTranslatorSettings(context, readerGlobalTextView, null);
        });

        AppCompatButton i_appCompatButton_futhorc = dialog.findViewById(R.id.generic_reader_text_futhorc);

        i_appCompatButton_futhorc.setOnClickListener(v -> {
            dialog.dismiss();

            // These buttons are hidden further down, but their listeners stay attached. In the
            // free build each one opens the premium dialog instead of setting a language.
            if (!MainActivity.isUsingValhallaFree) {
                MainActivity.translateLanguage = "angloSaxon";
                Messages.customToast(context, "Requires restart", Toast.LENGTH_SHORT);
            } else
                norse.premiumDialog(context);
        });

        AppCompatButton i_appCompatButton_ogham = dialog.findViewById(R.id.generic_reader_text_ogham);

        i_appCompatButton_ogham.setOnClickListener(v -> {
            dialog.dismiss();

            if (!MainActivity.isUsingValhallaFree) {
                MainActivity.translateLanguage = "ogham";
                Messages.customToast(context, "Requires restart", Toast.LENGTH_SHORT);
            } else
                norse.premiumDialog(context);
        });

        AppCompatButton i_appCompatButton_ef = dialog.findViewById(R.id.generic_reader_text_ef);

        i_appCompatButton_ef.setOnClickListener(v -> {
            dialog.dismiss();

            if (!MainActivity.isUsingValhallaFree) {
                MainActivity.translateLanguage = "elderFuthark";
                Messages.customToast(context, "Requires restart", Toast.LENGTH_SHORT);
            } else
                norse.premiumDialog(context);
        });

        AppCompatButton i_appCompatButton_yf = dialog.findViewById(R.id.generic_reader_text_yf);

        i_appCompatButton_yf.setOnClickListener(v -> {
            dialog.dismiss();

            if (!MainActivity.isUsingValhallaFree) {
                MainActivity.translateLanguage = "youngerFuthark";
                Messages.customToast(context, "Requires restart", Toast.LENGTH_SHORT);
            } else
                norse.premiumDialog(context);
        });

        AppCompatButton i_appCompatButton_yfst = dialog.findViewById(R.id.generic_reader_text_yfst);

        i_appCompatButton_yfst.setOnClickListener(v -> {
            dialog.dismiss();

            if (!MainActivity.isUsingValhallaFree) {
                MainActivity.translateLanguage = "youngerFutharkShortTwig";
                Messages.customToast(context, "Requires restart", Toast.LENGTH_SHORT);
            } else
                norse.premiumDialog(context);
        });

        AppCompatButton i_appCompatButton_yflb = dialog.findViewById(R.id.generic_reader_text_yflb);

        i_appCompatButton_yflb.setOnClickListener(v -> {
            dialog.dismiss();

            if (!MainActivity.isUsingValhallaFree) {
                MainActivity.translateLanguage = "youngerFutharkLongBranch";
                Messages.customToast(context, "Requires restart", Toast.LENGTH_SHORT);
            } else
                norse.premiumDialog(context);
        });

        AppCompatButton i_appCompatButton_mr = dialog.findViewById(R.id.generic_reader_text_mr);

        i_appCompatButton_mr.setOnClickListener(v -> {
            dialog.dismiss();

            if (!MainActivity.isUsingValhallaFree) {
                MainActivity.translateLanguage = "medievalRunes";
                Messages.customToast(context, "Requires restart", Toast.LENGTH_SHORT);
            } else
                norse.premiumDialog(context);
        });

        TextView i_appCompatButton_font_default = dialog.findViewById(R.id.generic_reader_text_settings_appCompatButton_font_default);

        i_appCompatButton_font_default.setOnClickListener(v -> {
            // Every font option writes the same "getPreferredFont" key and also updates
            // MainActivity.getPreferredFont. This keeps the saved value and the in-memory copy the
            // same. Both are set before apply() is called.
            final Typeface font_default = Typeface.SERIF;
            readerGlobalTextView.setTypeface(font_default);
            MainActivity.editor.putString("getPreferredFont", "SERIF");
            MainActivity.getPreferredFont = "SERIF";
            MainActivity.editor.apply();
            dialog.dismiss();
        });

        TextView i_appCompatButton_font_default_comfortaa = dialog.findViewById(R.id.generic_reader_text_settings_appCompatButton_font_default_comfortaa);

        i_appCompatButton_font_default_comfortaa.setOnClickListener(v -> {
            final Typeface font_default_comfortaa = ResourcesCompat.getFont(context, R.font.comfortaa_regular);
            readerGlobalTextView.setTypeface(font_default_comfortaa);
            MainActivity.editor.putString("getPreferredFont", "COMFORTAA");
            MainActivity.getPreferredFont = "COMFORTAA";
            MainActivity.editor.apply();
            dialog.dismiss();
        });

        TextView i_appCompatButton_font_old_london = dialog.findViewById(R.id.generic_reader_text_settings_appCompatButton_font_old_london);

        i_appCompatButton_font_old_london.setOnClickListener(v -> {
            // Fonts behind this check are applied and saved only outside the free build. In both
            // cases the dialog is dismissed first.
            if (!MainActivity.isUsingValhallaFree) {
                Typeface font_old_london = ResourcesCompat.getFont(context, R.font.old_london);
                readerGlobalTextView.setTypeface(font_old_london);
                MainActivity.editor.putString("getPreferredFont", "OLD_LONDON");
                MainActivity.getPreferredFont = "OLD_LONDON";
                MainActivity.editor.apply();
                dialog.dismiss();
            } else {
                dialog.dismiss();
                norse.premiumDialog(context);
            }
        });
        norse.lockFeature(i_appCompatButton_font_old_london);

        TextView i_appCompatButton_font_norse = dialog.findViewById(R.id.generic_reader_text_settings_appCompatButton_font_norse);

        i_appCompatButton_font_norse.setOnClickListener(v -> {
            if (!MainActivity.isUsingValhallaFree) {
                Typeface font_norse = ResourcesCompat.getFont(context, R.font.norse);
                readerGlobalTextView.setTypeface(font_norse);
                MainActivity.editor.putString("getPreferredFont", "NORSE");
                MainActivity.getPreferredFont = "NORSE";
                MainActivity.editor.apply();
                dialog.dismiss();
            } else {
                dialog.dismiss();
                norse.premiumDialog(context);
            }
        });
        norse.lockFeature(i_appCompatButton_font_norse);

        TextView i_appCompatButton_font_abbasy = dialog.findViewById(R.id.generic_reader_text_settings_appCompatButton_font_abbasy_calligraphy);

        i_appCompatButton_font_abbasy.setOnClickListener(v -> {
            if (!MainActivity.isUsingValhallaFree) {
                Typeface font_abbasy_calligraphy = ResourcesCompat.getFont(context, R.font.abbasy_calligraphy);
                readerGlobalTextView.setTypeface(font_abbasy_calligraphy);
                MainActivity.editor.putString("getPreferredFont", "ABBASY");
                MainActivity.getPreferredFont = "ABBASY";
                MainActivity.editor.apply();
                dialog.dismiss();
            } else {
                dialog.dismiss();
                norse.premiumDialog(context);
            }
        });
        norse.lockFeature(i_appCompatButton_font_abbasy);

        TextView i_appCompatButton_font_aquiline = dialog.findViewById(R.id.generic_reader_text_settings_appCompatButton_font_aquiline_two);

        i_appCompatButton_font_aquiline.setOnClickListener(v -> {
            if (!MainActivity.isUsingValhallaFree) {
                Typeface font_aquiline_two = ResourcesCompat.getFont(context, R.font.aquiline_two);
                readerGlobalTextView.setTypeface(font_aquiline_two);
                MainActivity.editor.putString("getPreferredFont", "AQUILINE");
                MainActivity.getPreferredFont = "AQUILINE";
                MainActivity.editor.apply();
                dialog.dismiss();
            } else {
                dialog.dismiss();
                norse.premiumDialog(context);
            }
        });
        norse.lockFeature(i_appCompatButton_font_aquiline);

        TextView i_appCompatButton_font_walecriture = dialog.findViewById(R.id.generic_reader_text_settings_appCompatButton_font_walecriture);

        i_appCompatButton_font_walecriture.setOnClickListener(v -> {
            if (!MainActivity.isUsingValhallaFree) {
                Typeface font_walecriture = ResourcesCompat.getFont(context, R.font.walecriture_regular);
                readerGlobalTextView.setTypeface(font_walecriture);
                MainActivity.editor.putString("getPreferredFont", "WALECRITURE");
                MainActivity.getPreferredFont = "WALECRITURE";
                MainActivity.editor.apply();
                dialog.dismiss();
            } else {
                dialog.dismiss();
                norse.premiumDialog(context);
            }
        });
        norse.lockFeature(i_appCompatButton_font_walecriture);

        TextView i_appCompatButton_font_nisaba = dialog.findViewById(R.id.generic_reader_text_settings_appCompatButton_font_nisaba);

        i_appCompatButton_font_nisaba.setOnClickListener(v -> {
            if (!MainActivity.isUsingValhallaFree) {
                Typeface font_nisaba = ResourcesCompat.getFont(context, R.font.nisaba);
                readerGlobalTextView.setTypeface(font_nisaba);
                MainActivity.editor.putString("getPreferredFont", "NISABA");
                MainActivity.getPreferredFont = "NISABA";
                MainActivity.editor.apply();
                dialog.dismiss();
            } else {
                dialog.dismiss();
                norse.premiumDialog(context);
            }
        });
        norse.lockFeature(i_appCompatButton_font_nisaba);

        AppCompatSeekBar i_appCompatSeekBar = dialog.findViewById(R.id.generic_reader_text_settings_font_seekBar);

        // getTextSize returns pixels, so dividing by density gives the value in the seek bar's
        // units. For example, 48 px at density 3.0 becomes 16.
        int getDeviceTextSize = Math.round(readerGlobalTextView.getTextSize() / context.getResources().getDisplayMetrics().density);

        // getMin() only exists from API 26. Older versions clamp to a fixed 14 to 50, the same
        // range onStopTrackingTouch uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getDeviceTextSize < i_appCompatSeekBar.getMin()) {
                getDeviceTextSize = i_appCompatSeekBar.getMin();

            } else if (getDeviceTextSize > i_appCompatSeekBar.getMax()) {
                getDeviceTextSize = i_appCompatSeekBar.getMax();
            }
        } else {
            if (getDeviceTextSize < 14) {
                getDeviceTextSize = 14;
            } else if (getDeviceTextSize > 50) {
                getDeviceTextSize = 50;
            }
        }
        // The progress is set before the listener is attached, so this first value does not
        // trigger onProgressChanged and resize the text.
        i_appCompatSeekBar.setProgress(getDeviceTextSize);

        i_appCompatSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar arg0, int increments, boolean arg2) {
                // This gives a live preview while dragging, with the int applied in setTextSize's
                // default unit, scaled pixels. The size is saved only when the drag stops.
                readerGlobalTextView.setTextSize(increments);

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();

                // The value is clamped to 14 to 50 before saving. It is stored as a string under
                // "readerTextSize", and the static copy is kept in step with it.
                if (progress < 14) {
                    progress = 14;
                    seekBar.setProgress(progress);
                } else if (progress > 50) {
                    progress = 50;
                    seekBar.setProgress(progress);
                }
                readerGlobalTextView.setTextSize(progress);
                MainActivity.editor.putString("readerTextSize", String.valueOf(progress));
                MainActivity.readerTextSize = String.valueOf(progress);
                MainActivity.editor.apply();
            }
        });

        AppCompatSeekBar i_appCompatSeekBar_lineSpacing = dialog.findViewById(R.id.generic_reader_text_settings_line_spacing_seekBar);

        // getLineSpacingExtra returns a float in pixels, and the cast truncates it to fit the seek
        // bar.
        i_appCompatSeekBar_lineSpacing.setProgress((int) readerGlobalTextView.getLineSpacingExtra());

        i_appCompatSeekBar_lineSpacing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The progress becomes the extra spacing, and a multiplier of 1 leaves the base
                // line height unchanged.
                readerGlobalTextView.setLineSpacing(seekBar.getProgress(), (float) 1);
                if (seekBar.getProgress() < 18)
                    seekBar.setProgress(18);
                else if (seekBar.getProgress() > 50) {
                    seekBar.setProgress(50);
                }
            }
        });

        /*
         * Lock premium features
         * */

        norse.lockFeature(i_appCompatButton_futhorc);
        norse.lockFeature(i_appCompatButton_ogham);
        norse.lockFeature(i_appCompatButton_ef);
        norse.lockFeature(i_appCompatButton_yf);
        norse.lockFeature(i_appCompatButton_yfst);
        norse.lockFeature(i_appCompatButton_yflb);
        norse.lockFeature(i_appCompatButton_mr);
        norse.lockFeature(i_appCompatButton_reset);

        // The alphabet translation options are hidden
        i_appCompatButton_futhorc.setVisibility(View.GONE);
        i_appCompatButton_ogham.setVisibility(View.GONE);
        i_appCompatButton_ef.setVisibility(View.GONE);
        i_appCompatButton_yf.setVisibility(View.GONE);
        i_appCompatButton_yfst.setVisibility(View.GONE);
        i_appCompatButton_yflb.setVisibility(View.GONE);
        i_appCompatButton_mr.setVisibility(View.GONE);
        i_appCompatButton_reset.setVisibility(View.GONE);
        i_appCompatButton_settings.setVisibility(View.GONE);

        TextView i_textView_change_alphabet = dialog.findViewById(R.id.generic_reader_text_settings_change_alphabet_textView);

        i_textView_change_alphabet.setVisibility(View.GONE);

        // Only the night-mode bits of uiMode are kept. UI_MODE_NIGHT_UNDEFINED matches neither
        // case, so the bar colours are left as they are.
        int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, we're using the light theme

                // setStatusBarColor requires API 21. Both branches set the same colour, so every
                // version from Lollipop up gets white.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    dialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.white));

                break;

            case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, we're using dark theme

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    dialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.dark_black));

        }

        // The lookup before setContentView may return null, so it is repeated against the inflated
        // layout before the tint is applied.
        if (scrollView == null) {

            scrollView = dialog.findViewById(R.id.generic_reader_text_scrollView);
        }

        // The tint is applied before show(), so the sheet is already tinted when it first appears.
        norse.setWallpaperBottomSheetTint(context, scrollView, dialog);

        dialog.show();
    }

    /**
     * Hides the header on a downward scroll, brings it back on an upward scroll, and shows the
     * scroll-to-top arrow only when scrolling up past the header.
     */
    public void getReaderPageScroller(Context context, ScrollView scrollView, CardView readerHeaderCardView, ImageButton readerTopScrollArrow) {
        // A lambda can only capture effectively final locals, so the last position lives in a
        // one-element array. The visibility flag lives in an AtomicBoolean for the same reason.
        final int[] lastScrollY = {0};

        AtomicBoolean isHeaderVisible = new AtomicBoolean(true); // Flag to track header visibility

        // This cast requires context to be an Activity and throws otherwise.
        CardView readerPageParent = ((Activity) context).findViewById(R.id.generic_reader_cardView_contents_parent);

        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            int currentScrollY = scrollView.getScrollY();

            if (currentScrollY > lastScrollY[0]) {
                // User is scrolling down
                if (isHeaderVisible.get() && lastScrollY[0] > readerHeaderCardView.getHeight()) {
                    // Hide the header card view
                    float translationY = -readerHeaderCardView.getHeight();
                    // The header slides up by its own height, out of view. It is only hidden once
                    // the previous position is past that height, so small scrolls near the top
                    // keep it visible.
                    readerHeaderCardView
                            .animate()
                            .translationY(translationY)
                            .setInterpolator(new DecelerateInterpolator(2))
                            .start();
                    // The contents parent slides down by twice its height only while it is
                    // visible. A parent that is not visible keeps its current translation.
                    if (readerPageParent.getVisibility() == View.VISIBLE) {
                        readerPageParent
                                .animate()
                                .translationY(readerPageParent.getHeight() * 2)
                                .setInterpolator(new DecelerateInterpolator(2))
                                .start();
                    }
                    // Setting the flag here means later downward events do not restart the hide
                    // animation.
                    isHeaderVisible.set(false);
                }
                // Hide the "scroll to top" button when the user scrolls down
                readerTopScrollArrow.clearAnimation();
                // While scrolling down the arrow is always hidden, wherever the page is.
                readerTopScrollArrow.setVisibility(View.GONE);
            } else if (currentScrollY < lastScrollY[0]) {
                // User is scrolling up
                if (!isHeaderVisible.get()) {
                    // Show the header card view
                    readerHeaderCardView.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
                    if (readerPageParent.getVisibility() == View.VISIBLE) {
                        readerPageParent
                                .animate()
                                .translationY(0)
                                .setInterpolator(new DecelerateInterpolator(2))
                                .start();
                    }
                    isHeaderVisible.set(true);
                }

                // Show the "scroll to top" button when the user is scrolled further down than the header's height
                if (currentScrollY > readerHeaderCardView.getHeight()) {
                    readerTopScrollArrow.clearAnimation();
                    // The alpha is reset to 1 as well, since the arrow may have been left partly
                    // faded.
                    readerTopScrollArrow.setVisibility(View.VISIBLE);
                    readerTopScrollArrow.setAlpha(1f);
                } else {
                    readerTopScrollArrow.clearAnimation();
                    readerTopScrollArrow.setVisibility(View.GONE);
                }
            }

            // The next event compares against this value to find the scroll direction. An event at
            // the same position changes neither the header nor the arrow.
            lastScrollY[0] = currentScrollY;

            // Update reading progress
            updateHistoryProgress(scrollView);
        });

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
        }, 50);
    }
}
