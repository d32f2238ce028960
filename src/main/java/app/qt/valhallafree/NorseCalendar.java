package app.qt.valhallafree;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.Calendar;
import java.util.Locale;

/**
 * Builds and shows the full-screen calendar dialog with its event shortcuts, upgrade prompts and
 * day/night styling. Each showCalendarView call builds a new dialog.
 */
public class NorseCalendar {
    AppCompatButton appCompatButtonPreviousSelected;
    /**
     * Reassigned on every showCalendarView call.
     */
    Locale locale;
    TextView previousDayTextView;
    TextView previousHourTextView;
    TextView previousMinuteTextView;
    TextView previousMonthTextView;
    TextView textViewDayBackUp;
    Typeface typeface;

    /**
     * Builds and shows views, so it must run on the main thread. The context must be able to host
     * a Dialog; an Activity context works, an application context does not.
     */
    public void showCalendarView(Context context) {
        locale = Locale.getDefault();
        // Compares the whole Locale.toString() value, language and country together, with "GB" or
        // "US", ignoring case. Any other value keeps the device default locale.
        if (Locale.getDefault().toString().equalsIgnoreCase("GB")
                || Locale.getDefault().toString().equalsIgnoreCase("US")) {
            locale = Locale.ENGLISH;
        }
        Dialog dialog = new Dialog(context, R.style.AlertDialog);
        // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView,
        // because Android throws if a feature is requested after content has been added.
        dialog.requestWindowFeature(1);
        // The back key and touches outside the dialog also dismiss it, in addition to the back
        // arrow button.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.custom_calendar_main);
        // Copies the window's current attributes so the theme's other values survive. It then
        // overrides the size to -1 (MATCH_PARENT) in both directions and the gravity to 17
        // (Gravity.CENTER). These params only take effect at the end of the method.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = -1;
        layoutParams.height = -1;
        layoutParams.gravity = 17;
        ((ImageButton) dialog.findViewById(R.id.back_button_imageView)).setOnClickListener(view -> dialog.dismiss());
        ScrollView scrollView = (ScrollView) dialog.findViewById(R.id.calendar_scrollView);
        // Each tap creates a new Norse and hands it this context for the quick-note dialog.
        FloatingActionButton journalQuickAdd = dialog.findViewById(R.id.journal_quick_add_fab);
        journalQuickAdd.setOnClickListener(view -> {
            Norse norse = new Norse();
            norse.addQuickNoteDialog(context);
        });
        TextView calendarColourTextView = dialog.findViewById(R.id.calendar_colour_month_textView_preference);
        context.getString(R.string.showing_you_the);
        MainActivity.preferredReligion.toUpperCase();
        context.getString(R.string.calendar_preference_text);
        // preferredReligion is uppercased before the replace, so any casing of "germanic" is shown
        // as "ANGLO-SAXON". For example, "germanic" yields the showing_you_the text, then
        // "ANGLO-SAXON", then the calendar_preference_text. The field must be non-null when the
        // dialog opens.
        calendarColourTextView.setText(context.getString(R.string.showing_you_the) + " " + MainActivity.preferredReligion.toUpperCase().replace("GERMANIC", "ANGLO-SAXON") + " " + context.getString(R.string.calendar_preference_text));
        calendarColourTextView.setOnClickListener(view -> {
            Norse norse = new Norse();
        });
        final CardView mainCalendarCardView = (CardView) dialog.findViewById(R.id.calendar_main_calendar_cardView);
        ImageButton hideShowCalenderImageButton = (ImageButton) dialog.findViewById(R.id.calendar_hide_show_calendar_imageButton);
        // The arrow's rotation tracks the card: -90 when the calendar is hidden, 90 when it is
        // shown. Until the first tap, the rotation comes from the layout.
        hideShowCalenderImageButton.setOnClickListener(view -> {
            if (mainCalendarCardView.getVisibility() == View.VISIBLE) {
                mainCalendarCardView.setVisibility(View.GONE);
                hideShowCalenderImageButton.setRotation(-90.0f);
                return;
            }
            mainCalendarCardView.setVisibility(View.VISIBLE);
            hideShowCalenderImageButton.setRotation(90.0f);
        });
        ((ImageButton) dialog.findViewById(R.id.main_show_religion_chooser_imageButton)).setOnClickListener(view -> {
            Norse norse = new Norse();
        });
        // Every one of these ids must exist in custom_calendar_main as an AppCompatButton. A
        // missing id yields null, and the setOnClickListener call below then throws.
        AppCompatButton imbolcEvent = (AppCompatButton) dialog.findViewById(R.id.imbolc_event_button);
        AppCompatButton samhainEvent = (AppCompatButton) dialog.findViewById(R.id.samhain_event_button);
        AppCompatButton sigrblotEvent = (AppCompatButton) dialog.findViewById(R.id.sigrblot_event_button);
        AppCompatButton varblotEvent = (AppCompatButton) dialog.findViewById(R.id.varblot_event_button);
        AppCompatButton jolablotEvent = (AppCompatButton) dialog.findViewById(R.id.jolablot_event_button);
        AppCompatButton alvablotEvent = (AppCompatButton) dialog.findViewById(R.id.alvablot_event_button);
        AppCompatButton thorrablotEvent = (AppCompatButton) dialog.findViewById(R.id.thorrablot_event_button);
        AppCompatButton yuleEvent = (AppCompatButton) dialog.findViewById(R.id.yule_event_button);
        AppCompatButton majblotEvent = (AppCompatButton) dialog.findViewById(R.id.majblot_event_button);
        AppCompatButton disablotEvent = (AppCompatButton) dialog.findViewById(R.id.disablot_event_button);
        AppCompatButton ostaraEvent = (AppCompatButton) dialog.findViewById(R.id.ostara_event_button);
        AppCompatButton midsummarblotEvent = (AppCompatButton) dialog.findViewById(R.id.midsummarblot_event_button);
        AppCompatButton freysblotEvent = (AppCompatButton) dialog.findViewById(R.id.freysblot_event_button);
        AppCompatButton haustblotEvent = (AppCompatButton) dialog.findViewById(R.id.haustblot_event_button);
        AppCompatButton valpurgisEvent = (AppCompatButton) dialog.findViewById(R.id.valpurgis_event_button);
        AppCompatButton newyearEvent = (AppCompatButton) dialog.findViewById(R.id.new_year_event_button);
        AppCompatButton beltaneEvent = (AppCompatButton) dialog.findViewById(R.id.beltane_event_button);
        AppCompatButton lughnasadhEvent = (AppCompatButton) dialog.findViewById(R.id.lughnasadh_event_button);
        AppCompatButton lunarNewYearEvent = (AppCompatButton) dialog.findViewById(R.id.lunar_new_year_event_button);
        // Event buttons pass the day of month, then the zero-based month as in java.util.Calendar
        // (0 = January), then the current year, in the same order as the call that draws today.
        // Every event therefore opens on its date in this year, even if that date has already
        // passed. Samhain's 1, 10 is 1 November.
        samhainEvent.setOnClickListener(view -> {
            // A tap redraws the calendar only when MainActivity.isUsingValhallaFree is false. In
            // the free build every event button shows the same Valhalla+ prompt instead, and the
            // calendar is left as it was.
            if (!MainActivity.isUsingValhallaFree) {
                // Returns the scroll view to its top before the new month is drawn.
                scrollView.smoothScrollTo(0, 0);
                createCalendar(context, dialog, 1, 10, Calendar.getInstance().get(1));
                return;
            }
            // The prompt is built fresh on each tap. OK opens the store listing, dismiss closes
            // only the prompt, and the calendar dialog stays open in both cases.
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogWhatsNew);
            builder.setTitle("Valhalla+");
            builder.setMessage("Get Valhalla+ to unlock all features, support development, and lots more.");
            builder.setPositiveButton(context.getString(android.R.string.ok), (dialog1, which) -> {
                try {
                    // Tries the market: scheme first, which resolves only where a store app
                    // handles it.
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=app.qt.valhalla")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    // When nothing handles market:, ActivityNotFoundException is caught and the
                    // same listing is opened over https.
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
                }
            });
            builder.setNegativeButton(context.getString(R.string.dismiss), (dialog12, which) -> dialog12.dismiss());
            AlertDialog alertDialog = builder.create();
            // getWindow() is used after create() because the builder only creates the dialog's
            // window there. The gravity must be set before show() to apply to the first display.
            alertDialog.getWindow().setGravity(Gravity.CENTER);
            alertDialog.show();
            return;
        });
        imbolcEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
                // Imbolc's 1, 1 is 1 February.
                createCalendar(context, dialog, 1, 1, Calendar.getInstance().get(1));
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogWhatsNew);
            builder.setTitle("Valhalla+");
            builder.setMessage("Get Valhalla+ to unlock all features, support development, and lots more.");
            builder.setPositiveButton(context.getString(android.R.string.ok), (dialog1, which) -> {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=app.qt.valhalla")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
                }
            });
            builder.setNegativeButton(context.getString(R.string.dismiss), (dialog12, which) -> dialog12.dismiss());
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setGravity(Gravity.CENTER);
            alertDialog.show();
            return;
        });
        sigrblotEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
                // 23, 3 is 23 April.
                createCalendar(context, dialog, 23, 3, Calendar.getInstance().get(1));
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogWhatsNew);
            builder.setTitle("Valhalla+");
            builder.setMessage("Get Valhalla+ to unlock all features, support development, and lots more.");
            builder.setPositiveButton(context.getString(android.R.string.ok), (dialog1, which) -> {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=app.qt.valhalla")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
                }
            });
            builder.setNegativeButton(context.getString(R.string.dismiss), (dialog12, which) -> dialog12.dismiss());
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setGravity(Gravity.CENTER);
            alertDialog.show();
            return;
        });
        varblotEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
                // 21, 2 is 21 March.
                createCalendar(context, dialog, 21, 2, Calendar.getInstance().get(1));
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogWhatsNew);
            builder.setTitle("Valhalla+");
            builder.setMessage("Get Valhalla+ to unlock all features, support development, and lots more.");
            builder.setPositiveButton(context.getString(android.R.string.ok), (dialog1, which) -> {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=app.qt.valhalla")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
                }
            });
            builder.setNegativeButton(context.getString(R.string.dismiss), (dialog12, which) -> dialog12.dismiss());
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setGravity(Gravity.CENTER);
            alertDialog.show();
            return;
        });
        alvablotEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
                // 7, 10 is 7 November.
                createCalendar(context, dialog, 7, 10, Calendar.getInstance().get(1));
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogWhatsNew);
            builder.setTitle("Valhalla+");
            builder.setMessage("Get Valhalla+ to unlock all features, support development, and lots more.");
            builder.setPositiveButton(context.getString(android.R.string.ok), (dialog1, which) -> {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=app.qt.valhalla")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
                }
            });
            builder.setNegativeButton(context.getString(R.string.dismiss), (dialog12, which) -> dialog12.dismiss());
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setGravity(Gravity.CENTER);
            alertDialog.show();
            return;
        });
        thorrablotEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
                // 20, 0 is 20 January. Month 0 is January.
                createCalendar(context, dialog, 20, 0, Calendar.getInstance().get(1));
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogWhatsNew);
            builder.setTitle("Valhalla+");
            builder.setMessage("Get Valhalla+ to unlock all features, support development, and lots more.");
            builder.setPositiveButton(context.getString(android.R.string.ok), (dialog1, which) -> {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=app.qt.valhalla")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
                }
            });
            builder.setNegativeButton(context.getString(R.string.dismiss), (dialog12, which) -> dialog12.dismiss());
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setGravity(Gravity.CENTER);
            alertDialog.show();
            return;
        });
        valpurgisEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
                // 1, 4 is 1 May, the same date the Majblot and Beltane buttons open.
                createCalendar(context, dialog, 1, 4, Calendar.getInstance().get(1));
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogWhatsNew);
            builder.setTitle("Valhalla+");
            builder.setMessage("Get Valhalla+ to unlock all features, support development, and lots more.");
            builder.setPositiveButton(context.getString(android.R.string.ok), (dialog1, which) -> {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=app.qt.valhalla")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
                }
            });
            builder.setNegativeButton(context.getString(R.string.dismiss), (dialog12, which) -> dialog12.dismiss());
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setGravity(Gravity.CENTER);
            alertDialog.show();
            return;
        });
        majblotEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
                // 1 May, the same as Valpurgis.
                createCalendar(context, dialog, 1, 4, Calendar.getInstance().get(1));
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogWhatsNew);
            builder.setTitle("Valhalla+");
            builder.setMessage("Get Valhalla+ to unlock all features, support development, and lots more.");
            builder.setPositiveButton(context.getString(android.R.string.ok), (dialog1, which) -> {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=app.qt.valhalla")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
                }
            });
            builder.setNegativeButton(context.getString(R.string.dismiss), (dialog12, which) -> dialog12.dismiss());
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setGravity(Gravity.CENTER);
            alertDialog.show();
            return;
        });
        beltaneEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
                // Also 1 May.
                createCalendar(context, dialog, 1, 4, Calendar.getInstance().get(1));
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogWhatsNew);
            builder.setTitle("Valhalla+");
            builder.setMessage("Get Valhalla+ to unlock all features, support development, and lots more.");
            builder.setPositiveButton(context.getString(android.R.string.ok), (dialog1, which) -> {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=app.qt.valhalla")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
                }
            });
            builder.setNegativeButton(context.getString(R.string.dismiss), (dialog12, which) -> dialog12.dismiss());
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setGravity(Gravity.CENTER);
            alertDialog.show();
            return;
        });
        disablotEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
                // Disablot's 1, 1 is 1 February, the same as Imbolc.
                createCalendar(context, dialog, 1, 1, Calendar.getInstance().get(1));
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogWhatsNew);
            builder.setTitle("Valhalla+");
            builder.setMessage("Get Valhalla+ to unlock all features, support development, and lots more.");
            builder.setPositiveButton(context.getString(android.R.string.ok), (dialog1, which) -> {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=app.qt.valhalla")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
                }
            });
            builder.setNegativeButton(context.getString(R.string.dismiss), (dialog12, which) -> dialog12.dismiss());
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setGravity(Gravity.CENTER);
            alertDialog.show();
            return;
        });
        ostaraEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
                // 20, 2 is 20 March.
                createCalendar(context, dialog, 20, 2, Calendar.getInstance().get(1));
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogWhatsNew);
            builder.setTitle("Valhalla+");
            builder.setMessage("Get Valhalla+ to unlock all features, support development, and lots more.");
            builder.setPositiveButton(context.getString(android.R.string.ok), (dialog1, which) -> {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=app.qt.valhalla")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
                }
            });
            builder.setNegativeButton(context.getString(R.string.dismiss), (dialog12, which) -> dialog12.dismiss());
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setGravity(Gravity.CENTER);
            alertDialog.show();
            return;
        });
        midsummarblotEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
                // 21, 5 is 21 June.
                createCalendar(context, dialog, 21, 5, Calendar.getInstance().get(1));
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogWhatsNew);
            builder.setTitle("Valhalla+");
            builder.setMessage("Get Valhalla+ to unlock all features, support development, and lots more.");
            builder.setPositiveButton(context.getString(android.R.string.ok), (dialog1, which) -> {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=app.qt.valhalla")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
                }
            });
            builder.setNegativeButton(context.getString(R.string.dismiss), (dialog12, which) -> dialog12.dismiss());
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setGravity(Gravity.CENTER);
            alertDialog.show();
            return;
        });
        freysblotEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
                // 1, 7 is 1 August, the same date as Lughnasadh.
                createCalendar(context, dialog, 1, 7, Calendar.getInstance().get(1));
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogWhatsNew);
            builder.setTitle("Valhalla+");
            builder.setMessage("Get Valhalla+ to unlock all features, support development, and lots more.");
            builder.setPositiveButton(context.getString(android.R.string.ok), (dialog1, which) -> {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=app.qt.valhalla")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
                }
            });
            builder.setNegativeButton(context.getString(R.string.dismiss), (dialog12, which) -> dialog12.dismiss());
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setGravity(Gravity.CENTER);
            alertDialog.show();
            return;
        });
        lughnasadhEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
                // 1 August, the same as Freysblot.
                createCalendar(context, dialog, 1, 7, Calendar.getInstance().get(1));
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogWhatsNew);
            builder.setTitle("Valhalla+");
            builder.setMessage("Get Valhalla+ to unlock all features, support development, and lots more.");
            builder.setPositiveButton(context.getString(android.R.string.ok), (dialog1, which) -> {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=app.qt.valhalla")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
                }
            });
            builder.setNegativeButton(context.getString(R.string.dismiss), (dialog12, which) -> dialog12.dismiss());
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setGravity(Gravity.CENTER);
            alertDialog.show();
            return;
        });
        haustblotEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
                // 23, 8 is 23 September.
                createCalendar(context, dialog, 23, 8, Calendar.getInstance().get(1));
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogWhatsNew);
            builder.setTitle("Valhalla+");
            builder.setMessage("Get Valhalla+ to unlock all features, support development, and lots more.");
            builder.setPositiveButton(context.getString(android.R.string.ok), (dialog1, which) -> {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=app.qt.valhalla")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
                }
            });
            builder.setNegativeButton(context.getString(R.string.dismiss), (dialog12, which) -> dialog12.dismiss());
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setGravity(Gravity.CENTER);
            alertDialog.show();
            return;
        });
        yuleEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
                // 21, 11 is 21 December. Jolablot below opens the same date.
                createCalendar(context, dialog, 21, 11, Calendar.getInstance().get(1));
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogWhatsNew);
            builder.setTitle("Valhalla+");
            builder.setMessage("Get Valhalla+ to unlock all features, support development, and lots more.");
            builder.setPositiveButton(context.getString(android.R.string.ok), (dialog1, which) -> {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=app.qt.valhalla")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
                }
            });
            builder.setNegativeButton(context.getString(R.string.dismiss), (dialog12, which) -> dialog12.dismiss());
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setGravity(Gravity.CENTER);
            alertDialog.show();
            return;
        });
        jolablotEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
                // 21 December, the same as Yule.
                createCalendar(context, dialog, 21, 11, Calendar.getInstance().get(1));
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogWhatsNew);
            builder.setTitle("Valhalla+");
            builder.setMessage("Get Valhalla+ to unlock all features, support development, and lots more.");
            builder.setPositiveButton(context.getString(android.R.string.ok), (dialog1, which) -> {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=app.qt.valhalla")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
                }
            });
            builder.setNegativeButton(context.getString(R.string.dismiss), (dialog12, which) -> dialog12.dismiss());
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setGravity(Gravity.CENTER);
            alertDialog.show();
            return;
        });
        newyearEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
                // 14, 3 is 14 April.
                createCalendar(context, dialog, 14, 3, Calendar.getInstance().get(1));
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogWhatsNew);
            builder.setTitle("Valhalla+");
            builder.setMessage("Get Valhalla+ to unlock all features, support development, and lots more.");
            builder.setPositiveButton(context.getString(android.R.string.ok), (dialog1, which) -> {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=app.qt.valhalla")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
                }
            });
            builder.setNegativeButton(context.getString(R.string.dismiss), (dialog12, which) -> dialog12.dismiss());
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setGravity(Gravity.CENTER);
            alertDialog.show();
            return;
        });
        lunarNewYearEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
                // 22, 0 is 22 January, and the same fixed date is used every year.
                createCalendar(context, dialog, 22, 0, Calendar.getInstance().get(1));
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogWhatsNew);
            builder.setTitle("Valhalla+");
            builder.setMessage("Get Valhalla+ to unlock all features, support development, and lots more.");
            builder.setPositiveButton(context.getString(android.R.string.ok), (dialog1, which) -> {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=app.qt.valhalla")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
                }
            });
            builder.setNegativeButton(context.getString(R.string.dismiss), (dialog12, which) -> dialog12.dismiss());
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setGravity(Gravity.CENTER);
            alertDialog.show();
            return;
        });
        final ImageView currentDateToolbarImageView = (ImageView) dialog.findViewById(R.id.calendar_current_date_toolbar_imageView);
        ((ImageButton) dialog.findViewById(R.id.calendar_settings_imageView)).setOnClickListener(view -> {
            getCalendarSettingsDialog(context);
        });
        final TextView currentDateToolbar = (TextView) dialog.findViewById(R.id.calendar_current_date_toolbar_textView);
        // Calendar field 5 is DAY_OF_MONTH, so on the 7th the toolbar shows "7". The value is set
        // once when the dialog opens and is not refreshed while the dialog stays open.
        currentDateToolbar.setText(String.valueOf(Calendar.getInstance().get(5)));
        // Tapping today's number jumps back to the current month with today selected. Fields 5, 2
        // and 1 are DAY_OF_MONTH, MONTH (zero-based) and YEAR.
        currentDateToolbar.setOnClickListener(view -> {
            scrollView.smoothScrollTo(0, 0);
            createCalendar(context, dialog, Calendar.getInstance().get(5), Calendar.getInstance().get(2), Calendar.getInstance().get(1));
        });
        // The first draw opens on today, before any button is tapped.
        createCalendar(context, dialog, Calendar.getInstance().get(5), Calendar.getInstance().get(2), Calendar.getInstance().get(1));
        // Marks the battery-optimisation notice as shown one second after the dialog opens. Later
        // openings skip the write because the flag already reads "true". The flag is a String and
        // must be non-null here. The posted task runs even if the dialog is dismissed within that
        // second.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!MainActivity.batteryOptimisationShown.equals("true")) {
                MainActivity.editor.putString("batteryOptimisationShown", "true");
                MainActivity.batteryOptimisationShown = "true";
                // apply() writes asynchronously. The static field is set first, so in-memory reads
                // see "true" at once.
                MainActivity.editor.apply();
            }
        }, 1000);
        // uiMode & 48 keeps only the night bits (Configuration.UI_MODE_NIGHT_MASK, 0x30). 16 is
        // UI_MODE_NIGHT_NO and 32 is UI_MODE_NIGHT_YES. When the bits read 0 (undefined), neither
        // branch runs, so the bars and the toolbar frame keep their theme and layout look.
        int nightModeFlags = context.getResources().getConfiguration().uiMode & 48;
        if (nightModeFlags != 16) {
            if (nightModeFlags == 32) {
                // Only ever set to true here. A light configuration leaves MainActivity.isDarkMode
                // at whatever value it already held.
                MainActivity.isDarkMode = true;
                // A white-stroked frame around today's date is used in dark mode.
                currentDateToolbarImageView.setImageResource(R.drawable.squircle_white_stroke);
                // Status and navigation bar colours can only be set from API 21 onwards. On older
                // devices the bars keep their theme colours.
                if (Build.VERSION.SDK_INT >= 23) {
                    dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));
                } else if (Build.VERSION.SDK_INT >= 21) {
                    dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    dialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.dark_black));
                }
            }
        } else {
            // Light mode uses a black-stroked frame around today's date and white bars, the mirror
            // of the dark branch.
            currentDateToolbarImageView.setImageResource(R.drawable.squircle_black_stroke);
            if (Build.VERSION.SDK_INT >= 23) {
                dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
            } else if (Build.VERSION.SDK_INT >= 21) {
                dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
            }
            if (Build.VERSION.SDK_INT >= 21) {
                dialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.white));
            }
        }
        dialog.show();
        // Applied after show(), once the window has been added, so the full-screen size and
        // centring built near the top are the last values set on it.
        dialog.getWindow().setAttributes(layoutParams);
    }

}
