/*
 * Drives a full-screen calendar dialog. showCalendarView builds the dialog and wires its toolbar
 * and festival shortcut buttons. createCalendar then fills seven weekday columns with day buttons,
 * greyed days from the neighbouring months, and an event list for the selected day. A day tap, the
 * month arrows, the shortcuts, and saving or deleting an event all call createCalendar again on
 * the same dialog. Helper methods map a day and zero-based month to a period name, text colour and
 * selection background, according to MainActivity.preferredReligion. Custom events live in one
 * delimited string, MainActivity.customEventsString, mirrored to preferences; every event method
 * parses or rewrites it.
 */
package app.qt.valhallafree;

import static android.content.ContentValues.TAG;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class NorseCalendar {
    /**
     * Day button that currently carries the selection background. On a day tap, this button is
     * recoloured and its event marks restored before the field moves to the tapped button.
     * createCalendar also clears its background at the start of a rebuild. It stays null until the
     * first build finds a day matching the requested one.
     */
    AppCompatButton appCompatButtonPreviousSelected;
    /**
     * Reassigned on every showCalendarView call.
     * Must be assigned before createCalendar runs, because SimpleDateFormat throws
     * NullPointerException for a null locale. It also decides the language of the month and
     * weekday names.
     */
    Locale locale;
    /**
     * Day label last highlighted in the add-event sheet. The next tap turns it back to white or
     * black, following MainActivity.isDarkMode, before the tapped label takes its place.
     * getCustomEventDialog resets it to null each time the sheet opens, so a label from an earlier
     * sheet is never recoloured.
     */
    TextView previousDayTextView;
    /**
     * Hour label last highlighted in the add-event sheet. It is reset to null whenever the notify
     * switch is turned on, because the hour labels are built afresh at that moment and only the
     * one matching the current choice starts red.
     */
    TextView previousHourTextView;
    /**
     * Minute label last highlighted in the add-event sheet. It follows the same rules as the hour
     * field: cleared when the notify switch turns on, set by the label matching the current
     * minute, and replaced on each tap.
     */
    TextView previousMinuteTextView;
    /**
     * Month label last highlighted in the add-event sheet. It is cleared together with
     * previousDayTextView when the sheet opens, then set by the label for the default 1-based
     * month.
     */
    TextView previousMonthTextView;
    /**
     * Taken from the dialog most recently built, so it belongs to that dialog's layout.
     */
    TextView textViewDayBackUp;
    /**
     * Font loaded at the start of every createCalendar call. getEventInfo reuses it for event
     * titles and the empty-list line. Before the first build it is null, and setTypeface(null)
     * leaves a view on the default font.
     */
    Typeface typeface;

    /**
     * Builds and shows the calendar dialog on today's date. Order matters in three places. The
     * locale field is set first, because createCalendar formats month names with it. Every
     * listener captures this dialog, so each rebuild refills the same views. The bar colours are
     * chosen from the night-mode bits before show.
     */
    public void showCalendarView(Context context) {
        // Starts from the device default locale. It is replaced by Locale.ENGLISH only when the
        // default's toString equals "GB" or "US", ignoring case. Month names in the grid header
        // follow whichever locale is left.
        locale = Locale.getDefault();
        if (Locale.getDefault().toString().equalsIgnoreCase("GB")
                || Locale.getDefault().toString().equalsIgnoreCase("US")) {
            locale = Locale.ENGLISH;
        }
        // The layout must contain every id looked up below. findViewById returns null for a
        // missing id, and the setOnClickListener or setText call that follows would then throw
        // NullPointerException.
        Dialog dialog = new Dialog(context, R.style.AlertDialog);
        // Feature 1 is Window.FEATURE_NO_TITLE. The platform requires window features to be
        // requested before setContentView and throws if one comes later, so this line must stay
        // above the next two calls.
        dialog.requestWindowFeature(1);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.custom_calendar_main);
        // Copies the window's current attributes so that only size and gravity change. The value
        // -1 is MATCH_PARENT for both width and height, and 17 is Gravity.CENTER. The object is
        // applied only at the very end, after show.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = -1;
        layoutParams.height = -1;
        layoutParams.gravity = 17;
        ((ImageButton) dialog.findViewById(R.id.back_button_imageView)).setOnClickListener(view -> dialog.dismiss());
        // Shortcut buttons and the today label scroll this view back to the top before rebuilding,
        // so the newly filled month grid is in view.
        ScrollView scrollView = dialog.findViewById(R.id.calendar_scrollView);
        FloatingActionButton journalQuickAdd = dialog.findViewById(R.id.journal_quick_add_fab);
        // Each tap creates a new Norse instance and passes it only the context. Nothing from this
        // calendar's fields is shared with the quick-note dialog.
        journalQuickAdd.setOnClickListener(view -> {
            Norse norse = new Norse();
            norse.addQuickNoteDialog(context);
        });
        TextView calendarColourTextView = dialog.findViewById(R.id.calendar_colour_month_textView_preference);
        context.getString(R.string.showing_you_the);
        MainActivity.preferredReligion.toUpperCase();
        context.getString(R.string.calendar_preference_text);
        // Caption text: two string resources around the preferred calendar name in upper case,
        // with "GERMANIC" replaced by "ANGLO-SAXON". For example, "germanic" shows as ANGLO-SAXON
        // and "celticIrish" as CELTICIRISH.
        calendarColourTextView.setText(context.getString(R.string.showing_you_the) + " " + MainActivity.preferredReligion.toUpperCase().replace("GERMANIC", "ANGLO-SAXON") + " " + context.getString(R.string.calendar_preference_text));
        calendarColourTextView.setOnClickListener(view -> {
            Norse norse = new Norse();
        });
        final CardView mainCalendarCardView = dialog.findViewById(R.id.calendar_main_calendar_cardView);
        ImageButton hideShowCalenderImageButton = dialog.findViewById(R.id.calendar_hide_show_calendar_imageButton);
        // Collapses or expands the month card. After a tap, the arrow sits at -90 degrees while
        // the card is hidden and at 90 while it is shown. The early return keeps the show branch
        // from also running.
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
        // Festival shortcut buttons. Each listener below checks MainActivity.isUsingValhallaFree.
        // When the flag is false, the listener scrolls to the top and rebuilds the grid at a fixed
        // day and zero-based month of the current year, with that day selected. When it is true,
        // the listener shows the upgrade prompt. Checked one by one, every target date is a day
        // that hasEvent underlines.
        AppCompatButton imbolcEvent = dialog.findViewById(R.id.imbolc_event_button);
        AppCompatButton samhainEvent = dialog.findViewById(R.id.samhain_event_button);
        AppCompatButton sigrblotEvent = dialog.findViewById(R.id.sigrblot_event_button);
        AppCompatButton varblotEvent = dialog.findViewById(R.id.varblot_event_button);
        AppCompatButton jolablotEvent = dialog.findViewById(R.id.jolablot_event_button);
        AppCompatButton alvablotEvent = dialog.findViewById(R.id.alvablot_event_button);
        AppCompatButton thorrablotEvent = dialog.findViewById(R.id.thorrablot_event_button);
        AppCompatButton yuleEvent = dialog.findViewById(R.id.yule_event_button);
        AppCompatButton majblotEvent = dialog.findViewById(R.id.majblot_event_button);
        AppCompatButton disablotEvent = dialog.findViewById(R.id.disablot_event_button);
        AppCompatButton ostaraEvent = dialog.findViewById(R.id.ostara_event_button);
        AppCompatButton midsummarblotEvent = dialog.findViewById(R.id.midsummarblot_event_button);
        AppCompatButton freysblotEvent = dialog.findViewById(R.id.freysblot_event_button);
        AppCompatButton haustblotEvent = dialog.findViewById(R.id.haustblot_event_button);
        AppCompatButton valpurgisEvent = dialog.findViewById(R.id.valpurgis_event_button);
        AppCompatButton newyearEvent = dialog.findViewById(R.id.new_year_event_button);
        AppCompatButton beltaneEvent = dialog.findViewById(R.id.beltane_event_button);
        AppCompatButton lughnasadhEvent = dialog.findViewById(R.id.lughnasadh_event_button);
        AppCompatButton lunarNewYearEvent = dialog.findViewById(R.id.lunar_new_year_event_button);
        // Day 1 of zero-based month 10, so the grid opens on 1 November of this year.
        // Calendar.getInstance().get(1) reads Calendar.YEAR, so the year always follows the device
        // clock, not the month currently on screen.
        samhainEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
                createCalendar(context, dialog, 1, 10, Calendar.getInstance().get(1));
                return;
            }
            // Upgrade prompt, repeated in the same shape by every gated action. OK first tries the
            // store app through a market: URI. If no activity can handle that URI, startActivity
            // throws ActivityNotFoundException and the same listing opens over https instead. The
            // negative button only dismisses the prompt.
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
        // Day 1, month 1: opens 1 February. hasEvent marks this date through three overlapping
        // rules, so it shows underlined and bold.
        imbolcEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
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
        // Day 23, month 3: opens 23 April of the current year.
        sigrblotEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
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
        // Day 21, month 2: opens 21 March of the current year.
        varblotEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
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
        // Day 7, month 10: opens 7 November of the current year.
        alvablotEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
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
        // Day 20, month 0: opens 20 January, the first day of the 20 January to 18 February range
        // that hasEvent marks.
        thorrablotEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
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
        // Day 1, month 4: opens 1 May. The next two shortcuts target the same date.
        valpurgisEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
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
        // Same target as the previous shortcut, 1 May of the current year.
        majblotEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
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
        // Also 1 May of the current year, the third shortcut sharing that date.
        beltaneEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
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
        // Day 1, month 1: opens 1 February, the same target as the shortcut handled earlier with
        // day 1 and month 1.
        disablotEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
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
        // Day 20, month 2: opens 20 March of the current year.
        ostaraEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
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
        // Day 21, month 5: opens 21 June of the current year.
        midsummarblotEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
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
        // Day 1, month 7: opens 1 August. The next shortcut shares the date.
        freysblotEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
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
        // Same target as the previous shortcut, 1 August of the current year.
        lughnasadhEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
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
        // Day 23, month 8: opens 23 September of the current year.
        haustblotEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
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
        // Day 21, month 11: opens 21 December, the first day of the 21 to 31 December range that
        // hasEvent marks. The next shortcut shares the date.
        yuleEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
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
        // Same target as the previous shortcut, 21 December of the current year.
        jolablotEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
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
        // Day 14, month 3: opens 14 April of the current year.
        newyearEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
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
        // Day 22, month 0: opens 22 January of the current year.
        lunarNewYearEvent.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                scrollView.smoothScrollTo(0, 0);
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
        final ImageView currentDateToolbarImageView = dialog.findViewById(R.id.calendar_current_date_toolbar_imageView);
        ((ImageButton) dialog.findViewById(R.id.calendar_settings_imageView)).setOnClickListener(view -> {
            // Opens the settings bottom sheet. It is independent of this dialog's views and only
            // reads and writes MainActivity state.
            getCalendarSettingsDialog(context);
        });
        final TextView currentDateToolbar = dialog.findViewById(R.id.calendar_current_date_toolbar_textView);
        // get(5) is DAY_OF_MONTH, so the toolbar shows today's day number. Tapping it rebuilds the
        // grid on today, where get(2) is the zero-based MONTH and get(1) the YEAR.
        currentDateToolbar.setText(String.valueOf(Calendar.getInstance().get(5)));
        currentDateToolbar.setOnClickListener(view -> {
            scrollView.smoothScrollTo(0, 0);
            createCalendar(context, dialog, Calendar.getInstance().get(5), Calendar.getInstance().get(2), Calendar.getInstance().get(1));
        });
        // First build, on today's date. It runs before show, so the views of the not-yet-visible
        // dialog are already filled when it appears.
        createCalendar(context, dialog, Calendar.getInstance().get(5), Calendar.getInstance().get(2), Calendar.getInstance().get(1));
        // One second after opening, this marks batteryOptimisationShown as "true" in memory and in
        // preferences. A later open finds "true" and writes nothing.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!MainActivity.batteryOptimisationShown.equals("true")) {
                MainActivity.editor.putString("batteryOptimisationShown", "true");
                MainActivity.batteryOptimisationShown = "true";
                MainActivity.editor.apply();
            }
        }, 1000);
        // uiMode & 48 is the UI_MODE_NIGHT_MASK bits: 16 means night mode is off and 32 means it
        // is on. Off gives a black-stroked today icon and white bars. On gives a white stroke,
        // dark bars, and sets MainActivity.isDarkMode to true, which the other methods read when
        // picking text colours. An undefined night state changes nothing here.
        int nightModeFlags = context.getResources().getConfiguration().uiMode & 48;
        if (nightModeFlags != 16) {
            if (nightModeFlags == 32) {
                MainActivity.isDarkMode = true;
                currentDateToolbarImageView.setImageResource(R.drawable.squircle_white_stroke);
                if (Build.VERSION.SDK_INT >= 23) {
                    dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));
                } else if (Build.VERSION.SDK_INT >= 21) {
                    dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));
                }
                // Colouring the navigation bar needs API 21 or above; older versions keep the
                // theme's bar.
                if (Build.VERSION.SDK_INT >= 21) {
                    dialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.dark_black));
                }
            }
        } else {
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
        // show comes before setAttributes, so the match-parent size and centre gravity are applied
        // to the window of a dialog that is already showing.
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
    }

    /*
     * Builds a month view inside the given dialog. The dialog's layout supplies seven weekday columns,
     * Sunday first, plus a month header, previous and next buttons, an event panel and an add-event
     * button. The fields at the top of the class keep state between calls, so one instance
     * carries the selection across rebuilds.
     */

    public void createCalendar(Context context, Dialog dialog, int day, int month, int year) {
        // Working calendar for the requested date. It starts from now, so fields that are not set,
        // such as the time of day, come from the current moment. Fields resolve leniently at the
        // next read, so a day past the month's end rolls forward: day 31 with month 3 (April)
        // reads as 1 May.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);

        // Selected day, held in an AtomicInteger so lambdas can both read and change it. Day taps
        // set it, and the add-event button reads it when opening the sheet.
        final AtomicInteger atomicInteger = new AtomicInteger(day);

        // Reloaded on every build and stored in the field, so getEventInfo, called from this build
        // and from later taps, styles entries with the same font.
        typeface = ResourcesCompat.getFont(context, R.font.comfortaa_regular);

        // Converts dp to pixels by multiplying by the screen density and truncating. At density
        // 2.75, the 5 dp margin becomes 13 px (from 13.75) and the 50 dp height becomes 137 px
        // (from 137.5).
        final float scale = context.getResources().getDisplayMetrics().density;
        int marginRaw = 5;
        int heightRaw = 50;

        int margin = (int) (marginRaw * scale);

        int height = (int) (heightRaw * scale);

        // One LayoutParams object is shared by every header, day and placeholder button: fixed
        // height, WRAP_CONTENT width and weight 1, so the seven columns split the row width
        // equally. Any later change to this object affects all of those buttons.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, height, 1);

        layoutParams.setMargins(margin, margin, margin, margin);

        // Each weekday column is emptied first. Without this, every rebuild triggered by a tap or
        // month arrow would append another month under the previous one.
        @SuppressLint("CutPasteId") LinearLayout linearLayoutSunday = dialog.findViewById(R.id.calendar_main_linearLayout_sunday);
        linearLayoutSunday.removeAllViews();

        LinearLayout linearLayoutMonday = dialog.findViewById(R.id.calendar_main_linearLayout_monday);
        linearLayoutMonday.removeAllViews();

        LinearLayout linearLayoutTuesday = dialog.findViewById(R.id.calendar_main_linearLayout_tuesday);
        linearLayoutTuesday.removeAllViews();

        LinearLayout linearLayoutWednesday = dialog.findViewById(R.id.calendar_main_linearLayout_wednesday);
        linearLayoutWednesday.removeAllViews();

        LinearLayout linearLayoutThursday = dialog.findViewById(R.id.calendar_main_linearLayout_thursday);
        linearLayoutThursday.removeAllViews();

        LinearLayout linearLayoutFriday = dialog.findViewById(R.id.calendar_main_linearLayout_friday);
        linearLayoutFriday.removeAllViews();

        LinearLayout linearLayoutSaturday = dialog.findViewById(R.id.calendar_main_linearLayout_saturday);
        linearLayoutSaturday.removeAllViews();

        // Sunday
        AppCompatButton daySunday = new AppCompatButton(context);
        daySunday.setTypeface(typeface);
        daySunday.setPadding(0, 0, 0, 0);
        daySunday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        daySunday.setGravity(Gravity.CENTER);
        daySunday.setTextSize(12);
        daySunday.setLayoutParams(layoutParams);
        // An InputFilter runs inside setText, so LengthFilter(3) caps any header label at three
        // characters. The single letters set below fit within it.
        daySunday.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3)});

        // Monday
        AppCompatButton dayMonday = new AppCompatButton(context);
        dayMonday.setTypeface(typeface);
        dayMonday.setPadding(0, 0, 0, 0);
        dayMonday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        dayMonday.setGravity(Gravity.CENTER);
        dayMonday.setTextSize(12);
        dayMonday.setLayoutParams(layoutParams);
        dayMonday.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3)});

        // Tuesday
        AppCompatButton dayTuesday = new AppCompatButton(context);
        dayTuesday.setTypeface(typeface);
        dayTuesday.setPadding(0, 0, 0, 0);
        dayTuesday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        dayTuesday.setGravity(Gravity.CENTER);
        dayTuesday.setTextSize(12);
        dayTuesday.setLayoutParams(layoutParams);
        dayTuesday.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3)});

        // Wednesday
        AppCompatButton dayWednesday = new AppCompatButton(context);
        dayWednesday.setTypeface(typeface);
        dayWednesday.setPadding(0, 0, 0, 0);
        dayWednesday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        dayWednesday.setGravity(Gravity.CENTER);
        dayWednesday.setTextSize(12);
        dayWednesday.setLayoutParams(layoutParams);
        dayWednesday.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3)});

        // Thursday
        AppCompatButton dayThursday = new AppCompatButton(context);
        dayThursday.setTypeface(typeface);
        dayThursday.setPadding(0, 0, 0, 0);
        dayThursday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        dayThursday.setGravity(Gravity.CENTER);
        dayThursday.setTextSize(12);
        dayThursday.setLayoutParams(layoutParams);
        dayThursday.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3)});

        // Friday
        AppCompatButton dayFriday = new AppCompatButton(context);
        dayFriday.setTypeface(typeface);
        dayFriday.setPadding(0, 0, 0, 0);
        dayFriday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        dayFriday.setGravity(Gravity.CENTER);
        dayFriday.setTextSize(12);
        dayFriday.setLayoutParams(layoutParams);
        dayFriday.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3)});

        // Saturday
        AppCompatButton daySaturday = new AppCompatButton(context);
        daySaturday.setTypeface(typeface);
        daySaturday.setPadding(0, 0, 0, 0);
        daySaturday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        daySaturday.setGravity(Gravity.CENTER);
        daySaturday.setTextSize(12);
        daySaturday.setLayoutParams(layoutParams);
        daySaturday.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

        // Set day abbreviation
        daySunday.setText("S");
        linearLayoutSunday.addView(daySunday);

        // Spare button for the Sunday column: text "3", GONE from the start. The weekday cases in
        // the day loop set the spares of earlier columns GONE again when day 1 is placed.
        AppCompatButton appCompatButtonSunday = new AppCompatButton(context);
        appCompatButtonSunday.setTypeface(typeface);
        appCompatButtonSunday.setVisibility(View.GONE);
        appCompatButtonSunday.setText("3");
        appCompatButtonSunday.setPadding(0, 0, 0, 0);
        appCompatButtonSunday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        appCompatButtonSunday.setGravity(Gravity.CENTER);
        appCompatButtonSunday.setTextSize(16);
        appCompatButtonSunday.setLayoutParams(layoutParams);

        linearLayoutSunday.addView(appCompatButtonSunday);

        dayMonday.setText("M");
        linearLayoutMonday.addView(dayMonday);

        AppCompatButton appCompatButtonMonday = new AppCompatButton(context);
        appCompatButtonMonday.setTypeface(typeface);
        appCompatButtonMonday.setVisibility(View.GONE);
        appCompatButtonMonday.setText("3");
        appCompatButtonMonday.setPadding(0, 0, 0, 0);
        appCompatButtonMonday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        appCompatButtonMonday.setGravity(Gravity.CENTER);
        appCompatButtonMonday.setTextSize(16);
        appCompatButtonMonday.setLayoutParams(layoutParams);

        linearLayoutMonday.addView(appCompatButtonMonday);

        dayTuesday.setText("T");
        linearLayoutTuesday.addView(dayTuesday);

        AppCompatButton appCompatButtonTuesday = new AppCompatButton(context);
        appCompatButtonTuesday.setTypeface(typeface);
        appCompatButtonTuesday.setVisibility(View.GONE);
        appCompatButtonTuesday.setText("3");
        appCompatButtonTuesday.setPadding(0, 0, 0, 0);
        appCompatButtonTuesday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        appCompatButtonTuesday.setGravity(Gravity.CENTER);
        appCompatButtonTuesday.setTextSize(16);
        appCompatButtonTuesday.setLayoutParams(layoutParams);

        linearLayoutTuesday.addView(appCompatButtonTuesday);

        dayWednesday.setText("W");
        linearLayoutWednesday.addView(dayWednesday);

        AppCompatButton appCompatButtonWednesday = new AppCompatButton(context);
        appCompatButtonWednesday.setTypeface(typeface);
        appCompatButtonWednesday.setVisibility(View.GONE);
        appCompatButtonWednesday.setText("3");
        appCompatButtonWednesday.setPadding(0, 0, 0, 0);
        appCompatButtonWednesday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        appCompatButtonWednesday.setGravity(Gravity.CENTER);
        appCompatButtonWednesday.setTextSize(16);
        appCompatButtonWednesday.setLayoutParams(layoutParams);

        linearLayoutWednesday.addView(appCompatButtonWednesday);

        dayThursday.setText("T");
        linearLayoutThursday.addView(dayThursday);

        AppCompatButton appCompatButtonThursday = new AppCompatButton(context);
        appCompatButtonThursday.setTypeface(typeface);
        appCompatButtonThursday.setVisibility(View.GONE);
        appCompatButtonThursday.setText("3");
        appCompatButtonThursday.setPadding(0, 0, 0, 0);
        appCompatButtonThursday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        appCompatButtonThursday.setGravity(Gravity.CENTER);
        appCompatButtonThursday.setTextSize(16);
        appCompatButtonThursday.setLayoutParams(layoutParams);

        linearLayoutThursday.addView(appCompatButtonThursday);

        dayFriday.setText("F");
        linearLayoutFriday.addView(dayFriday);

        AppCompatButton appCompatButtonFriday = new AppCompatButton(context);
        appCompatButtonFriday.setTypeface(typeface);
        appCompatButtonFriday.setVisibility(View.GONE);
        appCompatButtonFriday.setText("3");
        appCompatButtonFriday.setPadding(0, 0, 0, 0);
        appCompatButtonFriday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        appCompatButtonFriday.setGravity(Gravity.CENTER);
        appCompatButtonFriday.setTextSize(16);
        appCompatButtonFriday.setLayoutParams(layoutParams);

        linearLayoutFriday.addView(appCompatButtonFriday);

        daySaturday.setText("S");
        linearLayoutSaturday.addView(daySaturday);

        AppCompatButton appCompatButtonSaturday = new AppCompatButton(context);
        appCompatButtonSaturday.setTypeface(typeface);
        appCompatButtonSaturday.setVisibility(View.GONE);
        appCompatButtonSaturday.setText("3");
        appCompatButtonSaturday.setPadding(0, 0, 0, 0);
        appCompatButtonSaturday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        appCompatButtonSaturday.setGravity(Gravity.CENTER);
        appCompatButtonSaturday.setTextSize(16);
        appCompatButtonSaturday.setLayoutParams(layoutParams);

        linearLayoutSaturday.addView(appCompatButtonSaturday);

        TextView textViewMonthYear = dialog.findViewById(R.id.calendar_main_month_textView);

        TextView textViewToday = dialog.findViewById(R.id.calendar_textView);

        ImageButton imageButtonPrevious = dialog.findViewById(R.id.calendar_main_previous_imageButton);

        ImageButton imageButtonNext = dialog.findViewById(R.id.calendar_main_next_imageButton);

        LinearLayout linearLayoutEventInfo = dialog.findViewById(R.id.calendar_main_event_info_parent);

        // Clears the background of the button selected in the previous build. That button was
        // already removed from its column when the columns were emptied above.
        if (appCompatButtonPreviousSelected != null) {
            appCompatButtonPreviousSelected.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        }

        // Both formatters use the locale field, which showCalendarView or getDaysLeft must have
        // set, because SimpleDateFormat rejects a null locale. normalDayFormat produces full
        // weekday names (EEEE).
        SimpleDateFormat normalDateFormat = new SimpleDateFormat("dd-MM-yyyy", locale);
        SimpleDateFormat normalDayFormat = new SimpleDateFormat("EEEE", locale);

        // The month name is formatted from the resolved calendar, so it names the month the grid
        // is about to lay out. The year string is read from the same calendar.
        String monthName = new SimpleDateFormat("MMMM", locale).format(calendar.getTime());
        String year1 = String.valueOf(calendar.get(Calendar.YEAR));

        //get the events month
        final String eventMonth = getEventMonth(context, day, month);

        // The header shows, for example, "March (Góa)" with "2024" on a second line. The <br> and
        // <small> markup is passed through Norse.fromHtml. A day tap rewrites this header with the
        // tapped day's period.
        textViewMonthYear.setText(Norse.fromHtml(monthName + " (" + eventMonth + ")<br>" + "<small>" + year1 + "</small>"));

        // This is the same object as calendar, not a copy. The day loop moves its DATE field, so
        // by the time a month arrow is tapped it holds the last day of the month on screen.
        final Calendar finalCalendar = calendar;
        // Previous month. add(MONTH, -1) clamps the day to the shorter month and carries into the
        // year: from 31 March 2024 it gives 29 February 2024, and from January it steps back to
        // December of the year before. Both paths then rebuild the grid with day 1 selected.
        imageButtonPrevious.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                finalCalendar.add(Calendar.MONTH, -1);
                if (finalCalendar.get(Calendar.YEAR) == 1) {
                    finalCalendar.add(Calendar.YEAR, -1);
                    createCalendar(context, dialog, 1, finalCalendar.get(Calendar.MONTH), finalCalendar.get(Calendar.YEAR));
                } else {
                    createCalendar(context, dialog, 1, finalCalendar.get(Calendar.MONTH), finalCalendar.get(Calendar.YEAR));
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogWhatsNew);
                builder.setTitle("Valhalla+");
                builder.setMessage("Get Valhalla+ to unlock all features, support development, and lots more.");
                builder.setPositiveButton(context.getString(android.R.string.ok), (dialogInterface, i) -> {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=app.qt.valhalla")));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
                    }
                });
                builder.setNegativeButton(context.getString(R.string.dismiss), (dialog1, which) -> dialog1.dismiss());
                AlertDialog dialog2 = builder.create();
                dialog2.getWindow().setGravity(Gravity.CENTER);
                dialog2.show();
            }
        });

        // Next month, following the same rules forward. From 31 January 2023 the add gives 28
        // February 2023, and from December it moves into January of the next year. The rebuild
        // selects day 1.
        imageButtonNext.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                finalCalendar.add(Calendar.MONTH, 1);
                if (finalCalendar.get(Calendar.YEAR) == 12) {
                    finalCalendar.add(Calendar.YEAR, 1);
                    createCalendar(context, dialog, 1, finalCalendar.get(Calendar.MONTH), finalCalendar.get(Calendar.YEAR));
                } else {
                    createCalendar(context, dialog, 1, finalCalendar.get(Calendar.MONTH), finalCalendar.get(Calendar.YEAR));
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogWhatsNew);
                builder.setTitle("Valhalla+");
                builder.setMessage("Get Valhalla+ to unlock all features, support development, and lots more.");
                builder.setPositiveButton(context.getString(android.R.string.ok), (dialogInterface, i) -> {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=app.qt.valhalla")));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
                    }
                });
                builder.setNegativeButton(context.getString(R.string.dismiss), (dialog1, which) -> dialog1.dismiss());
                AlertDialog dialog2 = builder.create();
                dialog2.getWindow().setGravity(Gravity.CENTER);
                dialog2.show();
            }
        });

        //get the maximum amount of days in the provided month
        int totalDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        Date dateFull = null;

        // The layout's day-name label. getDayOfWeek writes into it after the loop and on every
        // tap, and getEventInfo puts it back at the top of the event list after clearing that
        // list.
        final TextView finalTextViewDay = dialog.findViewById(R.id.calendar_events_day_textView);

        if (finalTextViewDay != null) {
            textViewDayBackUp = finalTextViewDay;
        }

        // True until the first day of the month has been placed
        boolean sunday_toggle = true;

        // For every day in the month
        for (int loop_days = 1; loop_days < totalDayOfMonth + 1; loop_days++) {

            try {
                dateFull = normalDateFormat.parse(loop_days + "-" + calendar.get(Calendar.MONTH) + 1 + "-" + calendar.get(Calendar.YEAR));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            @SuppressLint("DefaultLocale") final String dayOfWeekLongUpperCase = normalDayFormat.format(dateFull).toUpperCase();

            // Starts INVISIBLE, which keeps its slot in the column layout but shows nothing. The
            // delayed reveal at the end of this pass makes it VISIBLE with an animation.
            final AppCompatButton appCompatButton = new AppCompatButton(context);
            appCompatButton.setVisibility(View.INVISIBLE);
            appCompatButton.setText(String.valueOf(loop_days));
            appCompatButton.setPadding(0, 0, 0, 0);
            // Sets the margins again on the shared params object. The values are the same ones set
            // before the loop, so every button keeps the same spacing.
            layoutParams.setMargins(margin, margin, margin, margin);
            appCompatButton.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

            //check if a event exist on provided day
            hasEvent(loop_days, calendar.get(Calendar.MONTH), appCompatButton);

            // Both night states run the same colouring. An undefined night state matches neither
            // case and leaves the button's default text colour.
            switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    //set provided month days text colour
                    getMonthDayColour(context, dialog, loop_days, month, appCompatButton);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    //set provided month days text colour
                    getMonthDayColour(context, dialog, loop_days, month, appCompatButton);
                    break;
            }

            // Marks the requested day. It gets the period background from getCurrentDayColour,
            // white text on top, and becomes the tracked selection that the next tap resets.
            if (loop_days == calendar.get(Calendar.DAY_OF_MONTH) || loop_days == day) {
                //set current day colour/selected
                getCurrentDayColour(context, dialog, loop_days, month, appCompatButton);
                appCompatButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                appCompatButtonPreviousSelected = appCompatButton;
            }

            //checks if a event exist on provided day
            getEventInfo(context, dialog, linearLayoutEventInfo, day, calendar.get(Calendar.MONTH));

            // if is today
            if (loop_days == Calendar.getInstance().get(Calendar.DAY_OF_MONTH) && calendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) && calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
                if (loop_days != day) {
                    appCompatButton.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                }
            }

            appCompatButton.setGravity(Gravity.CENTER);
            appCompatButton.setTextSize(16);
            appCompatButton.setLayoutParams(layoutParams);
            final int finalLoopDays = loop_days;
            // Day tap. Order matters here. The old selection is recoloured and its event marks
            // restored while appCompatButtonPreviousSelected still points to it, and only then
            // does the field move to this button. Day numbers are read back from button text with
            // parseInt, which works because each day button's text is exactly its number.
            appCompatButton.setOnClickListener(v -> {
                appCompatButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bounce_in_half));
                switch (context.getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        //reset the previously selected day colour
                        getMonthDayColour(context, dialog, Integer.parseInt(appCompatButtonPreviousSelected.getText().toString()), month, appCompatButtonPreviousSelected);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        //reset the previously selected day colour
                        getMonthDayColour(context, dialog, Integer.parseInt(appCompatButtonPreviousSelected.getText().toString()), month, appCompatButtonPreviousSelected);
                        break;
                }

                appCompatButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                // Clearing the background also removes a custom-event stroke, so hasEvent runs on
                // the old button next to put the stroke back.
                appCompatButtonPreviousSelected.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

                hasEvent(Integer.parseInt(appCompatButtonPreviousSelected.getText().toString()), calendar.get(Calendar.MONTH), appCompatButtonPreviousSelected);
                // The event list switches to the tapped day, in the month this grid was built for.
                getEventInfo(context, dialog, linearLayoutEventInfo, Integer.parseInt(appCompatButton.getText().toString()), calendar.get(Calendar.MONTH));

                // If the old selection is today in the current month and year, it returns to red
                // text. The exception is when the same day was tapped again, since that button is
                // about to be styled as selected.
                if (Integer.parseInt(appCompatButtonPreviousSelected.getText().toString()) == Calendar.getInstance().get(Calendar.DAY_OF_MONTH) && calendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) && calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
                    if (Integer.parseInt(appCompatButtonPreviousSelected.getText().toString()) != finalLoopDays) {
                        appCompatButtonPreviousSelected.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                    }
                }
                // The field moves to the tapped button only after the old one has been fully
                // restored.
                appCompatButtonPreviousSelected = appCompatButton;

                //set current day colour
                getCurrentDayColour(context, dialog, finalLoopDays, month, appCompatButton);

                //get selected day
                atomicInteger.set(finalLoopDays);

                //get the events month
                final String eventMonth1 = getEventMonth(context, finalLoopDays, month);

                // The header period follows the tapped day. For example, tapping 14 March under
                // "norse" changes "(Góa)" to "(Einmánuðr)", because getEventMonth starts Einmánuðr
                // after day 13. The month name and year strings are the ones computed for this
                // build.
                textViewMonthYear.setText(Norse.fromHtml(monthName + " (" + eventMonth1 + ")<br>" + "<small>" + year1 + "</small>"));
                // The day label shows the tapped day's weekday, using the month and year arguments
                // of this build.
                getDayOfWeek(context, finalTextViewDay, finalLoopDays, month, year);

            });
            // Moves the shared calendar to this day so that DAY_OF_WEEK below reads this day's
            // weekday. getTime makes the calendar recompute its fields first.
            finalCalendar.set(Calendar.DATE, loop_days);
            finalCalendar.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE", locale);

            // Puts the button in the column for its weekday. Columns are vertical lists filled in
            // day order, so each column runs week by week. On the first and last day, greyed
            // placeholder buttons are added so that rows line up across columns.
            switch (finalCalendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    linearLayoutSunday.addView(appCompatButton);
                    // Becomes false only when day 1 falls on a Sunday. Other Sundays leave the
                    // flag as it was.
                    sunday_toggle = sunday_toggle && loop_days != 1;
                    // The month ends on a Sunday, so Monday to Saturday get greyed 1 to 6 of the
                    // next month. They are added after every real day, so they land at the bottom
                    // of their columns. Alpha 0.5 and darker_gray set them apart, and they have no
                    // tap listener.
                    if (loop_days == totalDayOfMonth) {
                        final AppCompatButton dayMondayPlaceholder = new AppCompatButton(context);
                        dayMondayPlaceholder.setPadding(0, 0, 0, 0);
                        dayMondayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayMondayPlaceholder.setText(String.valueOf(1));
                        dayMondayPlaceholder.setGravity(Gravity.CENTER);
                        dayMondayPlaceholder.setTextSize(16);
                        dayMondayPlaceholder.setLayoutParams(layoutParams);
                        dayMondayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayMondayPlaceholder.setAlpha(0.5f);
                        linearLayoutMonday.addView(dayMondayPlaceholder);

                        final AppCompatButton dayTuesdayPlaceholder = new AppCompatButton(context);
                        dayTuesdayPlaceholder.setPadding(0, 0, 0, 0);
                        dayTuesdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayTuesdayPlaceholder.setText(String.valueOf(2));
                        dayTuesdayPlaceholder.setGravity(Gravity.CENTER);
                        dayTuesdayPlaceholder.setTextSize(16);
                        dayTuesdayPlaceholder.setLayoutParams(layoutParams);
                        dayTuesdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayTuesdayPlaceholder.setAlpha(0.5f);
                        linearLayoutTuesday.addView(dayTuesdayPlaceholder);

                        final AppCompatButton dayWednesdayPlaceholder = new AppCompatButton(context);
                        dayWednesdayPlaceholder.setPadding(0, 0, 0, 0);
                        dayWednesdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayWednesdayPlaceholder.setText(String.valueOf(3));
                        dayWednesdayPlaceholder.setGravity(Gravity.CENTER);
                        dayWednesdayPlaceholder.setTextSize(16);
                        dayWednesdayPlaceholder.setLayoutParams(layoutParams);
                        dayWednesdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayWednesdayPlaceholder.setAlpha(0.5f);
                        linearLayoutWednesday.addView(dayWednesdayPlaceholder);

                        final AppCompatButton dayThursdayPlaceholder = new AppCompatButton(context);
                        dayThursdayPlaceholder.setPadding(0, 0, 0, 0);
                        dayThursdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayThursdayPlaceholder.setText(String.valueOf(4));
                        dayThursdayPlaceholder.setGravity(Gravity.CENTER);
                        dayThursdayPlaceholder.setTextSize(16);
                        dayThursdayPlaceholder.setLayoutParams(layoutParams);
                        dayThursdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayThursdayPlaceholder.setAlpha(0.5f);
                        linearLayoutThursday.addView(dayThursdayPlaceholder);

                        final AppCompatButton dayFridayPlaceholder = new AppCompatButton(context);
                        dayFridayPlaceholder.setPadding(0, 0, 0, 0);
                        dayFridayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayFridayPlaceholder.setText(String.valueOf(5));
                        dayFridayPlaceholder.setGravity(Gravity.CENTER);
                        dayFridayPlaceholder.setTextSize(16);
                        dayFridayPlaceholder.setLayoutParams(layoutParams);
                        dayFridayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayFridayPlaceholder.setAlpha(0.5f);
                        linearLayoutFriday.addView(dayFridayPlaceholder);

                        final AppCompatButton daySaturdayPlaceholder = new AppCompatButton(context);
                        daySaturdayPlaceholder.setPadding(0, 0, 0, 0);
                        daySaturdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        daySaturdayPlaceholder.setText(String.valueOf(6));
                        daySaturdayPlaceholder.setGravity(Gravity.CENTER);
                        daySaturdayPlaceholder.setTextSize(16);
                        daySaturdayPlaceholder.setLayoutParams(layoutParams);
                        daySaturdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        daySaturdayPlaceholder.setAlpha(0.5f);
                        linearLayoutSaturday.addView(daySaturdayPlaceholder);

                        dayMondayPlaceholder.setTypeface(typeface);
                        dayTuesdayPlaceholder.setTypeface(typeface);
                        dayWednesdayPlaceholder.setTypeface(typeface);
                        dayThursdayPlaceholder.setTypeface(typeface);
                        dayFridayPlaceholder.setTypeface(typeface);
                        daySaturdayPlaceholder.setTypeface(typeface);

                    }
                    break;
                case Calendar.MONDAY:
                    linearLayoutMonday.addView(appCompatButton);
                    // The month starts on a Monday, so Sunday gets one greyed placeholder: the
                    // previous month's last day. month - 1 of January is -1, which the lenient
                    // calendar reads as December of the year before. actualMaximum is the length
                    // minus 1, and the += 1 in setText brings it back, so it shows 31 after
                    // December.
                    if (sunday_toggle && loop_days == 1) {
                        appCompatButtonSunday.setVisibility(View.GONE);

                        Calendar calendarPreviousMonth = Calendar.getInstance();
                        calendarPreviousMonth.set(Calendar.YEAR, year);
                        calendarPreviousMonth.set(Calendar.MONTH, month - 1);
                        int actualMaximum = calendarPreviousMonth.getActualMaximum(Calendar.DAY_OF_MONTH) - 1;

                        final AppCompatButton daySundayPlaceHolder = new AppCompatButton(context);
                        daySundayPlaceHolder.setPadding(0, 0, 0, 0);
                        daySundayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        daySundayPlaceHolder.setText(String.valueOf(actualMaximum += 1));
                        daySundayPlaceHolder.setGravity(Gravity.CENTER);
                        daySundayPlaceHolder.setTextSize(16);
                        daySundayPlaceHolder.setLayoutParams(layoutParams);
                        daySundayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        daySundayPlaceHolder.setAlpha(0.5f);
                        linearLayoutSunday.addView(daySundayPlaceHolder);
                    }
                    // The month ends on a Monday, so Tuesday to Saturday get next-month days 1 to
                    // 5 at the bottom of their columns.
                    if (loop_days == totalDayOfMonth) {
                        final AppCompatButton dayTuesdayPlaceholder = new AppCompatButton(context);
                        dayTuesdayPlaceholder.setPadding(0, 0, 0, 0);
                        dayTuesdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayTuesdayPlaceholder.setText(String.valueOf(1));
                        dayTuesdayPlaceholder.setGravity(Gravity.CENTER);
                        dayTuesdayPlaceholder.setTextSize(16);
                        dayTuesdayPlaceholder.setLayoutParams(layoutParams);
                        dayTuesdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayTuesdayPlaceholder.setAlpha(0.5f);
                        linearLayoutTuesday.addView(dayTuesdayPlaceholder);

                        final AppCompatButton dayWednesdayPlaceholder = new AppCompatButton(context);
                        dayWednesdayPlaceholder.setPadding(0, 0, 0, 0);
                        dayWednesdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayWednesdayPlaceholder.setText(String.valueOf(2));
                        dayWednesdayPlaceholder.setGravity(Gravity.CENTER);
                        dayWednesdayPlaceholder.setTextSize(16);
                        dayWednesdayPlaceholder.setLayoutParams(layoutParams);
                        dayWednesdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayWednesdayPlaceholder.setAlpha(0.5f);
                        linearLayoutWednesday.addView(dayWednesdayPlaceholder);

                        final AppCompatButton dayThursdayPlaceholder = new AppCompatButton(context);
                        dayThursdayPlaceholder.setPadding(0, 0, 0, 0);
                        dayThursdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayThursdayPlaceholder.setText(String.valueOf(3));
                        dayThursdayPlaceholder.setGravity(Gravity.CENTER);
                        dayThursdayPlaceholder.setTextSize(16);
                        dayThursdayPlaceholder.setLayoutParams(layoutParams);
                        dayThursdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayThursdayPlaceholder.setAlpha(0.5f);
                        linearLayoutThursday.addView(dayThursdayPlaceholder);

                        final AppCompatButton dayFridayPlaceholder = new AppCompatButton(context);
                        dayFridayPlaceholder.setPadding(0, 0, 0, 0);
                        dayFridayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayFridayPlaceholder.setText(String.valueOf(4));
                        dayFridayPlaceholder.setGravity(Gravity.CENTER);
                        dayFridayPlaceholder.setTextSize(16);
                        dayFridayPlaceholder.setLayoutParams(layoutParams);
                        dayFridayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayFridayPlaceholder.setAlpha(0.5f);
                        linearLayoutFriday.addView(dayFridayPlaceholder);

                        final AppCompatButton daySaturdayPlaceholder = new AppCompatButton(context);
                        daySaturdayPlaceholder.setPadding(0, 0, 0, 0);
                        daySaturdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        daySaturdayPlaceholder.setText(String.valueOf(5));
                        daySaturdayPlaceholder.setGravity(Gravity.CENTER);
                        daySaturdayPlaceholder.setTextSize(16);
                        daySaturdayPlaceholder.setLayoutParams(layoutParams);
                        daySaturdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        daySaturdayPlaceholder.setAlpha(0.5f);
                        linearLayoutSaturday.addView(daySaturdayPlaceholder);

                        dayTuesdayPlaceholder.setTypeface(typeface);
                        dayWednesdayPlaceholder.setTypeface(typeface);
                        dayThursdayPlaceholder.setTypeface(typeface);
                        dayFridayPlaceholder.setTypeface(typeface);
                        daySaturdayPlaceholder.setTypeface(typeface);

                    }
                    break;
                case Calendar.TUESDAY:
                    linearLayoutTuesday.addView(appCompatButton);
                    // The month starts on a Tuesday. Monday shows the previous month's last day
                    // and Sunday the day before it, for example 30 and 29 after a 30-day month.
                    // Both go into columns that so far hold only the header, so they form the
                    // first row.
                    if (sunday_toggle && loop_days == 1) {
                        appCompatButtonSunday.setVisibility(View.GONE);
                        appCompatButtonMonday.setVisibility(View.GONE);

                        Calendar calendarPreviousMonth = Calendar.getInstance();
                        calendarPreviousMonth.set(Calendar.YEAR, year);
                        calendarPreviousMonth.set(Calendar.MONTH, month - 1);
                        int actualMaximum = calendarPreviousMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
                        final int actualMaximumMinusOne = actualMaximum - 1;

                        final AppCompatButton dayMondayPlaceHolder = new AppCompatButton(context);
                        dayMondayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayMondayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayMondayPlaceHolder.setText(String.valueOf(actualMaximum));
                        dayMondayPlaceHolder.setGravity(Gravity.CENTER);
                        dayMondayPlaceHolder.setTextSize(16);
                        dayMondayPlaceHolder.setLayoutParams(layoutParams);
                        dayMondayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayMondayPlaceHolder.setAlpha(0.5f);
                        linearLayoutMonday.addView(dayMondayPlaceHolder);

                        final AppCompatButton daySundayPlaceHolder = new AppCompatButton(context);
                        daySundayPlaceHolder.setPadding(0, 0, 0, 0);
                        daySundayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        daySundayPlaceHolder.setText(String.valueOf(actualMaximumMinusOne));
                        daySundayPlaceHolder.setGravity(Gravity.CENTER);
                        daySundayPlaceHolder.setTextSize(16);
                        daySundayPlaceHolder.setLayoutParams(layoutParams);
                        daySundayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        daySundayPlaceHolder.setAlpha(0.5f);
                        linearLayoutSunday.addView(daySundayPlaceHolder);
                    }
                    // The month ends on a Tuesday, so Wednesday to Saturday get next-month days 1
                    // to 4.
                    if (loop_days == totalDayOfMonth) {
                        final AppCompatButton dayWednesdayPlaceholder = new AppCompatButton(context);
                        dayWednesdayPlaceholder.setPadding(0, 0, 0, 0);
                        dayWednesdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayWednesdayPlaceholder.setText(String.valueOf(1));
                        dayWednesdayPlaceholder.setGravity(Gravity.CENTER);
                        dayWednesdayPlaceholder.setTextSize(16);
                        dayWednesdayPlaceholder.setLayoutParams(layoutParams);
                        dayWednesdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayWednesdayPlaceholder.setAlpha(0.5f);
                        linearLayoutWednesday.addView(dayWednesdayPlaceholder);

                        final AppCompatButton dayThursdayPlaceholder = new AppCompatButton(context);
                        dayThursdayPlaceholder.setPadding(0, 0, 0, 0);
                        dayThursdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayThursdayPlaceholder.setText(String.valueOf(2));
                        dayThursdayPlaceholder.setGravity(Gravity.CENTER);
                        dayThursdayPlaceholder.setTextSize(16);
                        dayThursdayPlaceholder.setLayoutParams(layoutParams);
                        dayThursdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayThursdayPlaceholder.setAlpha(0.5f);
                        linearLayoutThursday.addView(dayThursdayPlaceholder);

                        final AppCompatButton dayFridayPlaceholder = new AppCompatButton(context);
                        dayFridayPlaceholder.setPadding(0, 0, 0, 0);
                        dayFridayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayFridayPlaceholder.setText(String.valueOf(3));
                        dayFridayPlaceholder.setGravity(Gravity.CENTER);
                        dayFridayPlaceholder.setTextSize(16);
                        dayFridayPlaceholder.setLayoutParams(layoutParams);
                        dayFridayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayFridayPlaceholder.setAlpha(0.5f);
                        linearLayoutFriday.addView(dayFridayPlaceholder);

                        final AppCompatButton daySaturdayPlaceholder = new AppCompatButton(context);
                        daySaturdayPlaceholder.setPadding(0, 0, 0, 0);
                        daySaturdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        daySaturdayPlaceholder.setText(String.valueOf(4));
                        daySaturdayPlaceholder.setGravity(Gravity.CENTER);
                        daySaturdayPlaceholder.setTextSize(16);
                        daySaturdayPlaceholder.setLayoutParams(layoutParams);
                        daySaturdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        daySaturdayPlaceholder.setAlpha(0.5f);
                        linearLayoutSaturday.addView(daySaturdayPlaceholder);

                        dayWednesdayPlaceholder.setTypeface(typeface);
                        dayThursdayPlaceholder.setTypeface(typeface);
                        dayFridayPlaceholder.setTypeface(typeface);
                        daySaturdayPlaceholder.setTypeface(typeface);

                    }
                    break;
                case Calendar.WEDNESDAY:
                    linearLayoutWednesday.addView(appCompatButton);
                    // The month starts on a Wednesday. Tuesday, Monday and Sunday count back from
                    // the previous month's last day; after February 2024 (29 days) they show 29,
                    // 28 and 27.
                    if (sunday_toggle && loop_days == 1) {
                        appCompatButtonSunday.setVisibility(View.GONE);
                        appCompatButtonMonday.setVisibility(View.GONE);
                        appCompatButtonTuesday.setVisibility(View.GONE);

                        Calendar calendarPreviousMonth = Calendar.getInstance();
                        calendarPreviousMonth.set(Calendar.YEAR, year);
                        calendarPreviousMonth.set(Calendar.MONTH, month - 1);
                        int actualMaximum = calendarPreviousMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
                        final int actualMaximumMinusOne = actualMaximum - 1;
                        final int actualMaximumMinusTwo = actualMaximum - 2;

                        final AppCompatButton dayTuesdayPlaceHolder = new AppCompatButton(context);
                        dayTuesdayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayTuesdayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayTuesdayPlaceHolder.setText(String.valueOf(actualMaximum));
                        dayTuesdayPlaceHolder.setGravity(Gravity.CENTER);
                        dayTuesdayPlaceHolder.setTextSize(16);
                        dayTuesdayPlaceHolder.setLayoutParams(layoutParams);
                        dayTuesdayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayTuesdayPlaceHolder.setAlpha(0.5f);
                        linearLayoutTuesday.addView(dayTuesdayPlaceHolder);

                        final AppCompatButton dayMondayPlaceHolder = new AppCompatButton(context);
                        dayMondayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayMondayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayMondayPlaceHolder.setText(String.valueOf(actualMaximumMinusOne));
                        dayMondayPlaceHolder.setGravity(Gravity.CENTER);
                        dayMondayPlaceHolder.setTextSize(16);
                        dayMondayPlaceHolder.setLayoutParams(layoutParams);
                        dayMondayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayMondayPlaceHolder.setAlpha(0.5f);
                        linearLayoutMonday.addView(dayMondayPlaceHolder);

                        final AppCompatButton daySundayPlaceHolder = new AppCompatButton(context);
                        daySundayPlaceHolder.setPadding(0, 0, 0, 0);
                        daySundayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        daySundayPlaceHolder.setText(String.valueOf(actualMaximumMinusTwo));
                        daySundayPlaceHolder.setGravity(Gravity.CENTER);
                        daySundayPlaceHolder.setTextSize(16);
                        daySundayPlaceHolder.setLayoutParams(layoutParams);
                        daySundayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        daySundayPlaceHolder.setAlpha(0.5f);
                        linearLayoutSunday.addView(daySundayPlaceHolder);
                    }
                    // The month ends on a Wednesday, so Thursday to Saturday get next-month days 1
                    // to 3.
                    if (loop_days == totalDayOfMonth) {
                        final AppCompatButton dayThursdayPlaceholder = new AppCompatButton(context);
                        dayThursdayPlaceholder.setPadding(0, 0, 0, 0);
                        dayThursdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayThursdayPlaceholder.setText(String.valueOf(1));
                        dayThursdayPlaceholder.setGravity(Gravity.CENTER);
                        dayThursdayPlaceholder.setTextSize(16);
                        dayThursdayPlaceholder.setLayoutParams(layoutParams);
                        dayThursdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayThursdayPlaceholder.setAlpha(0.5f);
                        linearLayoutThursday.addView(dayThursdayPlaceholder);

                        final AppCompatButton dayFridayPlaceholder = new AppCompatButton(context);
                        dayFridayPlaceholder.setPadding(0, 0, 0, 0);
                        dayFridayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayFridayPlaceholder.setText(String.valueOf(2));
                        dayFridayPlaceholder.setGravity(Gravity.CENTER);
                        dayFridayPlaceholder.setTextSize(16);
                        dayFridayPlaceholder.setLayoutParams(layoutParams);
                        dayFridayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayFridayPlaceholder.setAlpha(0.5f);
                        linearLayoutFriday.addView(dayFridayPlaceholder);

                        final AppCompatButton daySaturdayPlaceholder = new AppCompatButton(context);
                        daySaturdayPlaceholder.setPadding(0, 0, 0, 0);
                        daySaturdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        daySaturdayPlaceholder.setText(String.valueOf(3));
                        daySaturdayPlaceholder.setGravity(Gravity.CENTER);
                        daySaturdayPlaceholder.setTextSize(16);
                        daySaturdayPlaceholder.setLayoutParams(layoutParams);
                        daySaturdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        daySaturdayPlaceholder.setAlpha(0.5f);
                        linearLayoutSaturday.addView(daySaturdayPlaceholder);

                        dayThursdayPlaceholder.setTypeface(typeface);
                        dayFridayPlaceholder.setTypeface(typeface);
                        daySaturdayPlaceholder.setTypeface(typeface);

                    }
                    break;
                case Calendar.THURSDAY:
                    linearLayoutThursday.addView(appCompatButton);
                    // The month starts on a Thursday. Wednesday back to Sunday show the previous
                    // month's last four days, for example 31, 30, 29 and 28 after a 31-day month.
                    if (sunday_toggle && loop_days == 1) {
                        appCompatButtonSunday.setVisibility(View.GONE);
                        appCompatButtonMonday.setVisibility(View.GONE);
                        appCompatButtonTuesday.setVisibility(View.GONE);
                        appCompatButtonWednesday.setVisibility(View.GONE);

                        Calendar calendarPreviousMonth = Calendar.getInstance();
                        calendarPreviousMonth.set(Calendar.YEAR, year);
                        calendarPreviousMonth.set(Calendar.MONTH, month - 1);
                        int actualMaximum = calendarPreviousMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
                        final int actualMaximumMinusOne = actualMaximum - 1;
                        final int actualMaximumMinusTwo = actualMaximum - 2;
                        final int actualMaximumMinusTree = actualMaximum - 3;

                        final AppCompatButton dayWednesdayPlaceHolder = new AppCompatButton(context);
                        dayWednesdayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayWednesdayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayWednesdayPlaceHolder.setText(String.valueOf(actualMaximum));
                        dayWednesdayPlaceHolder.setGravity(Gravity.CENTER);
                        dayWednesdayPlaceHolder.setTextSize(16);
                        dayWednesdayPlaceHolder.setLayoutParams(layoutParams);
                        dayWednesdayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayWednesdayPlaceHolder.setAlpha(0.5f);
                        linearLayoutWednesday.addView(dayWednesdayPlaceHolder);

                        final AppCompatButton dayTuesdayPlaceHolder = new AppCompatButton(context);
                        dayTuesdayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayTuesdayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayTuesdayPlaceHolder.setText(String.valueOf(actualMaximumMinusOne));
                        dayTuesdayPlaceHolder.setGravity(Gravity.CENTER);
                        dayTuesdayPlaceHolder.setTextSize(16);
                        dayTuesdayPlaceHolder.setLayoutParams(layoutParams);
                        dayTuesdayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayTuesdayPlaceHolder.setAlpha(0.5f);
                        linearLayoutTuesday.addView(dayTuesdayPlaceHolder);

                        final AppCompatButton dayMondayPlaceHolder = new AppCompatButton(context);
                        dayMondayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayMondayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayMondayPlaceHolder.setText(String.valueOf(actualMaximumMinusTwo));
                        dayMondayPlaceHolder.setGravity(Gravity.CENTER);
                        dayMondayPlaceHolder.setTextSize(16);
                        dayMondayPlaceHolder.setLayoutParams(layoutParams);
                        dayMondayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayMondayPlaceHolder.setAlpha(0.5f);
                        linearLayoutMonday.addView(dayMondayPlaceHolder);

                        final AppCompatButton daySundayPlaceHolder = new AppCompatButton(context);
                        daySundayPlaceHolder.setPadding(0, 0, 0, 0);
                        daySundayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        daySundayPlaceHolder.setText(String.valueOf(actualMaximumMinusTree));
                        daySundayPlaceHolder.setGravity(Gravity.CENTER);
                        daySundayPlaceHolder.setTextSize(16);
                        daySundayPlaceHolder.setLayoutParams(layoutParams);
                        daySundayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        daySundayPlaceHolder.setAlpha(0.5f);
                        linearLayoutSunday.addView(daySundayPlaceHolder);
                    }
                    // The month ends on a Thursday, so Friday and Saturday get next-month days 1
                    // and 2.
                    if (loop_days == totalDayOfMonth) {
                        final AppCompatButton dayFridayPlaceholder = new AppCompatButton(context);
                        dayFridayPlaceholder.setPadding(0, 0, 0, 0);
                        dayFridayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayFridayPlaceholder.setText(String.valueOf(1));
                        dayFridayPlaceholder.setGravity(Gravity.CENTER);
                        dayFridayPlaceholder.setTextSize(16);
                        dayFridayPlaceholder.setLayoutParams(layoutParams);
                        dayFridayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayFridayPlaceholder.setAlpha(0.5f);
                        linearLayoutFriday.addView(dayFridayPlaceholder);

                        final AppCompatButton daySaturdayPlaceholder = new AppCompatButton(context);
                        daySaturdayPlaceholder.setPadding(0, 0, 0, 0);
                        daySaturdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        daySaturdayPlaceholder.setText(String.valueOf(2));
                        daySaturdayPlaceholder.setGravity(Gravity.CENTER);
                        daySaturdayPlaceholder.setTextSize(16);
                        daySaturdayPlaceholder.setLayoutParams(layoutParams);
                        daySaturdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        daySaturdayPlaceholder.setAlpha(0.5f);
                        linearLayoutSaturday.addView(daySaturdayPlaceholder);

                        dayFridayPlaceholder.setTypeface(typeface);
                        daySaturdayPlaceholder.setTypeface(typeface);

                    }
                    break;
                case Calendar.FRIDAY:
                    linearLayoutFriday.addView(appCompatButton);
                    // The month starts on a Friday. Thursday back to Sunday show the previous
                    // month's last five days, from actualMaximum down to actualMaximum - 4.
                    if (sunday_toggle && loop_days == 1) {
                        appCompatButtonSunday.setVisibility(View.GONE);
                        appCompatButtonMonday.setVisibility(View.GONE);
                        appCompatButtonTuesday.setVisibility(View.GONE);
                        appCompatButtonWednesday.setVisibility(View.GONE);
                        appCompatButtonThursday.setVisibility(View.GONE);

                        Calendar calendarPreviousMonth = Calendar.getInstance();
                        calendarPreviousMonth.set(Calendar.YEAR, year);
                        calendarPreviousMonth.set(Calendar.MONTH, month - 1);
                        int actualMaximum = calendarPreviousMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
                        final int actualMaximumMinusOne = actualMaximum - 1;
                        final int actualMaximumMinusTwo = actualMaximum - 2;
                        final int actualMaximumMinusTree = actualMaximum - 3;
                        final int actualMaximumMinusFour = actualMaximum - 4;

                        final AppCompatButton dayThursdayPlaceHolder = new AppCompatButton(context);
                        dayThursdayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayThursdayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayThursdayPlaceHolder.setText(String.valueOf(actualMaximum));
                        dayThursdayPlaceHolder.setGravity(Gravity.CENTER);
                        dayThursdayPlaceHolder.setTextSize(16);
                        dayThursdayPlaceHolder.setLayoutParams(layoutParams);
                        dayThursdayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayThursdayPlaceHolder.setAlpha(0.5f);
                        linearLayoutThursday.addView(dayThursdayPlaceHolder);

                        final AppCompatButton dayWednesdayPlaceHolder = new AppCompatButton(context);
                        dayWednesdayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayWednesdayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayWednesdayPlaceHolder.setText(String.valueOf(actualMaximumMinusOne));
                        dayWednesdayPlaceHolder.setGravity(Gravity.CENTER);
                        dayWednesdayPlaceHolder.setTextSize(16);
                        dayWednesdayPlaceHolder.setLayoutParams(layoutParams);
                        dayWednesdayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayWednesdayPlaceHolder.setAlpha(0.5f);
                        linearLayoutWednesday.addView(dayWednesdayPlaceHolder);

                        final AppCompatButton dayTuesdayPlaceHolder = new AppCompatButton(context);
                        dayTuesdayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayTuesdayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayTuesdayPlaceHolder.setText(String.valueOf(actualMaximumMinusTwo));
                        dayTuesdayPlaceHolder.setGravity(Gravity.CENTER);
                        dayTuesdayPlaceHolder.setTextSize(16);
                        dayTuesdayPlaceHolder.setLayoutParams(layoutParams);
                        dayTuesdayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayTuesdayPlaceHolder.setAlpha(0.5f);
                        linearLayoutTuesday.addView(dayTuesdayPlaceHolder);

                        final AppCompatButton dayMondayPlaceHolder = new AppCompatButton(context);
                        dayMondayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayMondayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayMondayPlaceHolder.setText(String.valueOf(actualMaximumMinusTree));
                        dayMondayPlaceHolder.setGravity(Gravity.CENTER);
                        dayMondayPlaceHolder.setTextSize(16);
                        dayMondayPlaceHolder.setLayoutParams(layoutParams);
                        dayMondayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayMondayPlaceHolder.setAlpha(0.5f);
                        linearLayoutMonday.addView(dayMondayPlaceHolder);

                        final AppCompatButton daySundayPlaceHolder = new AppCompatButton(context);
                        daySundayPlaceHolder.setPadding(0, 0, 0, 0);
                        daySundayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        daySundayPlaceHolder.setText(String.valueOf(actualMaximumMinusFour));
                        daySundayPlaceHolder.setGravity(Gravity.CENTER);
                        daySundayPlaceHolder.setTextSize(16);
                        daySundayPlaceHolder.setLayoutParams(layoutParams);
                        daySundayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        daySundayPlaceHolder.setAlpha(0.5f);
                        linearLayoutSunday.addView(daySundayPlaceHolder);
                    }
                    // The month ends on a Friday, so only Saturday gets a next-month 1.
                    if (loop_days == totalDayOfMonth) {
                        final AppCompatButton daySaturdayPlaceHolder = new AppCompatButton(context);
                        daySaturdayPlaceHolder.setPadding(0, 0, 0, 0);
                        daySaturdayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        daySaturdayPlaceHolder.setText(String.valueOf(1));
                        daySaturdayPlaceHolder.setGravity(Gravity.CENTER);
                        daySaturdayPlaceHolder.setTextSize(16);
                        daySaturdayPlaceHolder.setLayoutParams(layoutParams);
                        daySaturdayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        daySaturdayPlaceHolder.setAlpha(0.5f);
                        linearLayoutSaturday.addView(daySaturdayPlaceHolder);

                        daySaturdayPlaceHolder.setTypeface(typeface);
                    }
                    break;
                case Calendar.SATURDAY:
                    linearLayoutSaturday.addView(appCompatButton);
                    // The month starts on a Saturday. All six earlier columns get previous-month
                    // days, for example 31 down to 26 after a 31-day month. This case has no
                    // trailing branch, because a month ending on Saturday fills its last row.
                    if (sunday_toggle && loop_days == 1) {
                        appCompatButtonSunday.setVisibility(View.GONE);
                        appCompatButtonMonday.setVisibility(View.GONE);
                        appCompatButtonTuesday.setVisibility(View.GONE);
                        appCompatButtonWednesday.setVisibility(View.GONE);
                        appCompatButtonThursday.setVisibility(View.GONE);
                        appCompatButtonFriday.setVisibility(View.GONE);

                        Calendar calendarPreviousMonth = Calendar.getInstance();
                        calendarPreviousMonth.set(Calendar.YEAR, year);
                        calendarPreviousMonth.set(Calendar.MONTH, month - 1);
                        int actualMaximum = calendarPreviousMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
                        final int actualMaximumMinusOne = actualMaximum - 1;
                        final int actualMaximumMinusTwo = actualMaximum - 2;
                        final int actualMaximumMinusTree = actualMaximum - 3;
                        final int actualMaximumMinusFour = actualMaximum - 4;
                        final int actualMaximumMinusFive = actualMaximum - 5;

                        final AppCompatButton dayFridayPlaceHolder = new AppCompatButton(context);
                        dayFridayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayFridayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayFridayPlaceHolder.setText(String.valueOf(actualMaximum));
                        dayFridayPlaceHolder.setGravity(Gravity.CENTER);
                        dayFridayPlaceHolder.setTextSize(16);
                        dayFridayPlaceHolder.setLayoutParams(layoutParams);
                        dayFridayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayFridayPlaceHolder.setAlpha(0.5f);
                        linearLayoutFriday.addView(dayFridayPlaceHolder);

                        final AppCompatButton dayThursdayPlaceHolder = new AppCompatButton(context);
                        dayThursdayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayThursdayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayThursdayPlaceHolder.setText(String.valueOf(actualMaximumMinusOne));
                        dayThursdayPlaceHolder.setGravity(Gravity.CENTER);
                        dayThursdayPlaceHolder.setTextSize(16);
                        dayThursdayPlaceHolder.setLayoutParams(layoutParams);
                        dayThursdayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayThursdayPlaceHolder.setAlpha(0.5f);
                        linearLayoutThursday.addView(dayThursdayPlaceHolder);

                        final AppCompatButton dayWednesdayPlaceHolder = new AppCompatButton(context);
                        dayWednesdayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayWednesdayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayWednesdayPlaceHolder.setText(String.valueOf(actualMaximumMinusTwo));
                        dayWednesdayPlaceHolder.setGravity(Gravity.CENTER);
                        dayWednesdayPlaceHolder.setTextSize(16);
                        dayWednesdayPlaceHolder.setLayoutParams(layoutParams);
                        dayWednesdayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayWednesdayPlaceHolder.setAlpha(0.5f);
                        linearLayoutWednesday.addView(dayWednesdayPlaceHolder);

                        final AppCompatButton dayTuesdayPlaceHolder = new AppCompatButton(context);
                        dayTuesdayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayTuesdayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayTuesdayPlaceHolder.setText(String.valueOf(actualMaximumMinusTree));
                        dayTuesdayPlaceHolder.setGravity(Gravity.CENTER);
                        dayTuesdayPlaceHolder.setTextSize(16);
                        dayTuesdayPlaceHolder.setLayoutParams(layoutParams);
                        dayTuesdayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayTuesdayPlaceHolder.setAlpha(0.5f);
                        linearLayoutTuesday.addView(dayTuesdayPlaceHolder);

                        final AppCompatButton dayMondayPlaceHolder = new AppCompatButton(context);
                        dayMondayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayMondayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayMondayPlaceHolder.setText(String.valueOf(actualMaximumMinusFour));
                        dayMondayPlaceHolder.setGravity(Gravity.CENTER);
                        dayMondayPlaceHolder.setTextSize(16);
                        dayMondayPlaceHolder.setLayoutParams(layoutParams);
                        dayMondayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayMondayPlaceHolder.setAlpha(0.5f);
                        linearLayoutMonday.addView(dayMondayPlaceHolder);

                        final AppCompatButton daySundayPlaceHolder = new AppCompatButton(context);
                        daySundayPlaceHolder.setPadding(0, 0, 0, 0);
                        daySundayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        daySundayPlaceHolder.setText(String.valueOf(actualMaximumMinusFive));
                        daySundayPlaceHolder.setGravity(Gravity.CENTER);
                        daySundayPlaceHolder.setTextSize(16);
                        daySundayPlaceHolder.setLayoutParams(layoutParams);
                        daySundayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        daySundayPlaceHolder.setAlpha(0.5f);
                        linearLayoutSunday.addView(daySundayPlaceHolder);

                        dayFridayPlaceHolder.setTypeface(typeface);
                        dayThursdayPlaceHolder.setTypeface(typeface);
                        dayWednesdayPlaceHolder.setTypeface(typeface);
                        dayTuesdayPlaceHolder.setTypeface(typeface);
                        dayMondayPlaceHolder.setTypeface(typeface);
                        daySundayPlaceHolder.setTypeface(typeface);
                    }
                    break;
            }

            // Staggered reveal: day n appears n times 10 ms after the build, so day 1 shows at 10
            // ms and day 31 at 310 ms, each with the bounce animation.
            final Handler handler2 = new Handler(Looper.getMainLooper());
            handler2.postDelayed(() -> {
                appCompatButton.setVisibility(View.VISIBLE);
                appCompatButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bounce_in));
            }, loop_days * 10L);

        }
        // After the loop, the day label shows the requested day, for example "Sunnudagr 5" under
        // "norse" for a Sunday the 5th.
        getDayOfWeek(context, finalTextViewDay, day, month, year);
        final FloatingActionButton floatingActionButton = dialog.findViewById(R.id.calendar_add_event_fab);
        // Add-event button. When the free flag is false, it opens the sheet with the day last
        // stored in atomicInteger and this build's zero-based month and year; otherwise it shows
        // the upgrade prompt.
        floatingActionButton.setOnClickListener(view1 -> {
            if (!MainActivity.isUsingValhallaFree) {
                getCustomEventDialog(context, dialog, atomicInteger.get(), month, year);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogWhatsNew);
                builder.setTitle("Valhalla+");
                builder.setMessage("Get Valhalla+ to unlock all features, support development, and lots more.");
                builder.setPositiveButton(context.getString(android.R.string.ok), (dialogInterface, i) -> {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=app.qt.valhalla")));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
                    }
                });
                builder.setNegativeButton(context.getString(R.string.dismiss), (dialog1, which) -> dialog1.dismiss());
                AlertDialog dialog2 = builder.create();
                dialog2.getWindow().setGravity(Gravity.CENTER);
                dialog2.show();
            }
        });
    }


    /**
     * Bottom sheet for adding a custom event above the calendar dialog dialogAct. Defaults are the
     * selected day, the 1-based form of selectedMonth, and the current hour and minute. Saving
     * appends one record to MainActivity.customEventsString and rebuilds dialogAct's grid.
     */
    public void getCustomEventDialog(Context context, Dialog dialogAct, int selectedDay, int selectedMonth, int selectedYear) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);

        // This lookup runs before setContentView, so the peek height is set only when the sheet
        // already holds this view.
        NestedScrollView scrollView = dialog.findViewById(R.id.custom_calendar_add_event_scrollView);
        if(scrollView != null) {
            dialog.getBehavior().setPeekHeight(scrollView.getHeight());
        }

        dialog.setContentView(R.layout.custom_calendar_add_event_dailog);

        AtomicInteger finalDay = new AtomicInteger(selectedDay);
        // Stored months are 1-based: selectedMonth 2 (March) becomes 3 here, and the save step
        // subtracts 1 again before rebuilding the grid.
        AtomicInteger finalMonth = new AtomicInteger(selectedMonth + 1);

        EditText customCalendarAddEventTitle = dialog.findViewById(R.id.custom_calendar_add_event_title_editText);
        EditText customCalendarAddEventDescription = dialog.findViewById(R.id.custom_calendar_add_event_description_editText);
        TextView appCompatButton = dialog.findViewById(R.id.custom_calendar_add_event_appCompatButton);

        // Clears labels tracked from an earlier sheet, so the first tap in this sheet does not
        // recolour a view that belongs to it.
        previousDayTextView = null;
        previousMonthTextView = null;

        // Builds day labels 1 to 31. The label matching the default day starts red and becomes
        // previousDayTextView. A tap turns the previous label back to white or black by
        // MainActivity.isDarkMode, turns itself red, and stores its number in finalDay.
        for(int day = 1; day <= 31; day++) {
            int finalDay1 = day;
            TextView textView = new TextView(context);
            textView.setTextSize(18f);
            textView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(25, 25, 25, 25);
            if(finalDay.get() == finalDay1) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                previousDayTextView = textView;
            } else {
                if(MainActivity.isDarkMode) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
            }
            textView.setText(String.valueOf(finalDay1));
            textView.setOnClickListener(view -> {
                if(previousDayTextView != null) {
                    if(MainActivity.isDarkMode) {
                        previousDayTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        previousDayTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                    }
                }
                textView.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                previousDayTextView = textView;
                finalDay.set(finalDay1);
            });
        }

        // Month labels 1 to 12 follow the same pattern. finalMonth holds the 1-based choice that
        // goes into the saved record.
        for(int month = 1; month <= 12; month++) {
            int finalMonth1 = month;
            TextView textView = new TextView(context);
            textView.setTextSize(18f);
            textView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(25, 25, 25, 25);
            if(finalMonth.get() == finalMonth1) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                previousMonthTextView = textView;
            } else {
                if(MainActivity.isDarkMode) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
            }
            textView.setText(String.valueOf(finalMonth1));
            textView.setOnClickListener(view -> {
                if(previousMonthTextView != null) {
                    if(MainActivity.isDarkMode) {
                        previousMonthTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        previousMonthTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                    }
                }
                textView.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                previousMonthTextView = textView;
                finalMonth.set(finalMonth1);
            });
        }

        // One-element array holding an AtomicBoolean, so the switch listener and the save listener
        // share the notify choice. It stays false until the switch is turned on.
        final AtomicBoolean[] finalAddNotification = {new AtomicBoolean(false)};

        final SwitchCompat notificationSwitch = dialog.findViewById(R.id.custom_calendar_add_event_notify_switchCompat);

        // The notification time defaults to the current hour and minute. The int array and the
        // AtomicInteger are holders that the label lambdas can update.
        final int[] finalHour = new int[1];
        Calendar calendar = Calendar.getInstance();
        finalHour[0] = calendar.get(Calendar.HOUR_OF_DAY);

        AtomicInteger finalMinute = new AtomicInteger(calendar.get(Calendar.MINUTE));

        // Turning the switch on sets the flag, clears the tracked hour and minute labels, and
        // builds hour labels 1 to 23 and minute labels 1 to 59, each time it is switched on.
        // Turning it off only clears the flag; the chosen hour and minute are kept and saved with
        // eventNotification=false.
        notificationSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b) {
                finalAddNotification[0].set(true);
                previousHourTextView = null;
                previousMinuteTextView = null;
                for(int hours = 1; hours <= 23; hours++) {
                    int finalHour1 = hours;
                    TextView textView = new TextView(context);
                    textView.setTextSize(18f);
                    textView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(25, 25, 25, 25);
                    if(finalHour[0] == finalHour1) {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                        previousHourTextView = textView;
                    } else {
                        if(MainActivity.isDarkMode) {
                            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                        } else {
                            textView.setTextColor(ContextCompat.getColor(context, R.color.black));
                        }
                    }
                    textView.setText(String.valueOf(finalHour1));
                    textView.setOnClickListener(view -> {
                        finalHour[0] = finalHour1;
                        if(previousHourTextView != null) {
                            if(MainActivity.isDarkMode) {
                                previousHourTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
                            } else {
                                previousHourTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                            }
                        }
                        textView.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                        previousHourTextView = textView;
                    });
                }

                for(int minutes = 1; minutes <= 59; minutes++) {
                    int finalMinutes = minutes;
                    int finalMinutes1 = minutes;
                    TextView textView = new TextView(context);
                    textView.setTextSize(18f);
                    textView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(25, 25, 25, 25);
                    if(finalMinute.get() == finalMinutes1) {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                        previousMinuteTextView = textView;
                    } else {
                        if(MainActivity.isDarkMode) {
                            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                        } else {
                            textView.setTextColor(ContextCompat.getColor(context, R.color.black));
                        }
                    }
                    textView.setText(String.valueOf(finalMinutes));
                    textView.setOnClickListener(view -> {
                        finalMinute.set(finalMinutes1);
                        if(previousMinuteTextView != null) {
                            if(MainActivity.isDarkMode) {
                                previousMinuteTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
                            } else {
                                previousMinuteTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                            }
                        }
                        textView.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                        previousMinuteTextView = textView;
                    });
                }
            } else {
                finalAddNotification[0].set(false);
            }
        });

        // Save. The title is checked before the description. An empty field shows a toast and
        // turns its hint red, and nothing is stored until both are filled.
        appCompatButton.setOnClickListener(view -> {
            if(customCalendarAddEventTitle.getText().toString().isEmpty()) {
                new Messages().customToast(context, context.getString(R.string.missing_title));
                customCalendarAddEventTitle.setHintTextColor(ContextCompat.getColor(context, R.color.red_light));
            } else if(customCalendarAddEventDescription.getText().toString().isEmpty()) {
                new Messages().customToast(context, context.getString(R.string.missing_description));
                customCalendarAddEventDescription.setHintTextColor(ContextCompat.getColor(context, R.color.red_light));
            } else {
                Random random = new Random();
                // nextInt(1001) returns 0 to 1000, so the request code ranges from 100 to 1100
                // inclusive. It is written into the record and not compared with other records.
                int requestCode = random.nextInt(1001) + 100;
                // Record layout, for example "&newEvent=&eventTitle=Feast&eventDescription=At
                // home&eventDay=5&eventMonth=3&eventYear=2024&eventNotification=true&eventHour=9&eventMinute=30&eventRequestCode=512&endEvent!".
                // The parsers in hasEvent, getEventInfo and getEventInfoDescription cut fields
                // between neighbouring keys, so this key order must stay. The year is
                // selectedYear; the sheet offers no year choice.
                String newCustomEvent = "&newEvent=&eventTitle=" + customCalendarAddEventTitle.getText().toString() +
                        "&eventDescription=" + customCalendarAddEventDescription.getText().toString() +
                        "&eventDay=" + finalDay.get() +
                        "&eventMonth=" + finalMonth.get() +
                        "&eventYear=" + selectedYear +
                        "&eventNotification=" + finalAddNotification[0].get() +
                        "&eventHour=" + finalHour[0] +
                        "&eventMinute=" + finalMinute.get() +
                        "&eventRequestCode=" + requestCode +
                        "&endEvent!";

                // Preferences and memory receive the same appended string, and apply writes to
                // disk asynchronously. Every parser here reads MainActivity.customEventsString,
                // not the preference.
                MainActivity.editor.putString("customEventsString", MainActivity.customEventsString + newCustomEvent);
                MainActivity.customEventsString = MainActivity.customEventsString + newCustomEvent;
                MainActivity.editor.apply();
                // Notifications are rescheduled only for a record that asked for them, and the
                // whole string is passed to the scheduler.
                if(finalAddNotification[0].get()) {
                    getCustomEventNotifications(context);
                }
                dialog.dismiss();
                // Dismisses the sheet, then rebuilds the calendar on the month chosen in the
                // sheet, converted back to zero-based. The day passed is selectedDay and the year
                // is selectedYear.
                createCalendar(context, dialogAct, selectedDay, finalMonth.get() - 1, selectedYear);
            }
        });

        // Bar colours follow the night-mode bits: dark in night mode, white otherwise. An
        // undefined night state leaves the sheet's window bars as they are.
        final int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        switch (nightMode) {
            case Configuration.UI_MODE_NIGHT_YES: {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));
                } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));
                }

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.dark_black));
                }
                break;
            }

            case Configuration.UI_MODE_NIGHT_NO: {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                }

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.white));
                }
                break;
            }
        }

        dialog.show();
    }

    /**
     * Hands the full stored record string to NotificationsGrabber. Callers invoke this after
     * adding or deleting a record that has notifications set.
     */
    public void getCustomEventNotifications(Context context) {
        new NotificationsGrabber().getNorseCalendarCustomEventsNotifications(context, MainActivity.customEventsString);
    }

    /**
     * Marks a button for a day and zero-based month. Fixed dates get underline and bold, and dates
     * of saved custom events get the stroke background. The method only adds marks and never
     * removes them, so callers reset a reused button first.
     */
    public void hasEvent(int day, int month, AppCompatButton appCompatButton) {
        month = month + 1;

        // month is 1-based from here on. 20 January to 18 February is one marked range; for
        // example, day 5 with zero-based month 1 becomes month 2, and 5 ≤ 18 marks it.
        if(day >= 20 && month == 1 || day <= 18 && month == 2) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // Some single dates below fall inside ranges already marked, such as 1 and 2 February
        // here. The underline flag is OR-ed in and the typeface set again, so a repeated match
        // changes nothing.
        if(day == 1 && month == 2 || day == 2 && month == 2) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // 31 October and 1 November form one marked pair.
        if(day == 1 && month == 11 || day == 31 && month == 10) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // 21 to 31 December, the whole end of the year.
        if(day >= 21 && month == 12 && day <= 31) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if(day == 22 && month == 1) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if(day == 23 && month == 4) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if(day == 21 && month == 3) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // 31 January plus 1 and 2 February, which overlaps the January–February range above.
        if(day <= 2 && month == 2 || day == 31 && month == 1) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if(day == 20 && month == 3) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if(day == 7 && month == 11) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // 30 April and 1 May. For April, day >= 30 can only match the 30th.
        if(day >= 30 && month == 4 || day == 1 && month == 5) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if(day == 21 && month == 6) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // 31 July and 1 August form one marked pair.
        if(day == 31 && month == 7 || day == 1 && month == 8) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if(day == 23 && month == 9) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if(day == 14 && month == 4) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // Splits the saved string on "&newEvent=". The piece before the first separator is empty
        // and skipped. For the day, the first replaceAll drops everything from &eventTitle=
        // through &eventDay=, and the second drops everything from &eventMonth= to the end, so
        // "…&eventDay=5&eventMonth=3&…&endEvent!" leaves "5".
        if(!MainActivity.customEventsString.isEmpty()) {
            String[] savedEvents = MainActivity.customEventsString.split("&newEvent=");
            for(String savedEvent : savedEvents) {
                if(!savedEvent.isEmpty()) {
                    String eventDayString = savedEvent.replaceAll("(?s)&eventTitle=.*&eventDay=", "").replaceAll("(?s)&eventMonth=.*&endEvent!", "");
                    // The month is cut out the same way, between &eventMonth= and &eventYear=,
                    // leaving "3". The (?s) flag lets .* cross line breaks inside a title or
                    // description. A piece that does not reduce to digits makes parseInt throw
                    // NumberFormatException.
                    String eventMonthString = savedEvent.replaceAll("(?s)&eventTitle=.*&eventMonth=", "").replaceAll("(?s)&eventYear=.*&endEvent!", "");

                    int eventDay;
                    int eventMonth;

                    eventDay = Integer.parseInt(eventDayString);
                    eventMonth = Integer.parseInt(eventMonthString);

                    // Stored months are 1-based, matching month after the increment at the top.
                    // The year is not compared, so a saved event is marked on its day and month in
                    // every year shown.
                    if(day == eventDay && month == eventMonth) {
                        // setBackgroundResource replaces the transparent background with the
                        // stroke drawable. A later setBackgroundColor, as in the day-tap handler,
                        // removes it again.
                        appCompatButton.setBackgroundResource(R.drawable.calendar_event_stroke3);
                    }
                }
            }
        }
    }

    /**
     * Fills the event list under the grid for one day and zero-based month: the day label first,
     * then one button per matching custom event, or a single "no events" line. The list is cleared
     * on each call, so only the last call's entries remain.
     */
    public void getEventInfo(Context context, Dialog dialog, LinearLayout linearLayout, int day, int month) {
        month = month + 1;

        LinearLayout calendarViewParent = dialog.findViewById(R.id.calendarView_linearLayout_parent);
        // textViewDayBackUp must have no parent when it is added, or addView throws
        // IllegalStateException. When it sits in this list, removeAllViews detaches it, so
        // re-adding it first keeps it at the top.
        calendarViewParent.removeAllViews();

        calendarViewParent.addView(textViewDayBackUp);

        boolean hasEventBool = false;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // Margins are in pixels: 50 left, 5 top, 25 right and 25 bottom. The same params object is
        // shared by every entry added in this call.
        params.setMargins(50, 5, 25, 25);

        if(!MainActivity.customEventsString.isEmpty()) {
            String[] savedEvents = MainActivity.customEventsString.split("&newEvent=");
            for(String savedEvent : savedEvents) {
                if(!savedEvent.isEmpty()) {
                    String eventDayString = savedEvent.replaceAll("(?s)&eventTitle=.*&eventDay=", "").replaceAll("(?s)&eventMonth=.*&endEvent!", "");
                    String eventMonthString = savedEvent.replaceAll("(?s)&eventTitle=.*&eventMonth=", "").replaceAll("(?s)&eventYear=.*&endEvent!", "");
                    int eventDay;
                    int eventMonth;
                    String eventTitle;
                    String eventDescription;

                    eventDay = Integer.parseInt(eventDayString);
                    eventMonth = Integer.parseInt(eventMonthString);
                    // Title: removing the &eventTitle= key and everything from &eventDescription=
                    // onward leaves the raw title. Description: removing everything through
                    // &eventDescription= and everything from &eventDay= onward leaves the raw
                    // text.
                    eventTitle = savedEvent.replace("&eventTitle=", "").replaceAll("(?s)&eventDescription=.*&endEvent!", "");
                    eventDescription = savedEvent.replaceAll("(?s)&eventTitle=.*&eventDescription=", "").replaceAll("(?s)&eventDay=.*&endEvent!", "");

                    // Matching uses the 1-based month and ignores the year, the same rule hasEvent
                    // uses for the grid marks.
                    if(day == eventDay && month == eventMonth) {
                        hasEventBool = true;
                        String finalEventTitle = eventTitle;
                        String finalEventDescription = eventDescription;

                        AppCompatButton appCompatButton = new AppCompatButton(context);
                        appCompatButton.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        appCompatButton.setMinHeight(35);
                        appCompatButton.setGravity(Gravity.CENTER_VERTICAL);
                        appCompatButton.setAllCaps(false);
                        appCompatButton.setText(Norse.fromHtml(finalEventTitle));
                        appCompatButton.setTypeface(typeface);
                        if(MainActivity.isDarkMode) {
                            appCompatButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                        } else {
                            appCompatButton.setTextColor(ContextCompat.getColor(context, R.color.black));
                        }
                        // Opens the description sheet with "customEvent" for both source
                        // arguments, which empties the attribution there. It also passes the
                        // record with its "&newEvent=" prefix restored, so that deleting removes
                        // exactly this text from the stored string.
                        appCompatButton.setOnClickListener(view -> getEventInfoDescription(context, dialog,  finalEventDescription, "customEvent", "customEvent" , finalEventTitle, "&newEvent=" + savedEvent));
                        appCompatButton.setLayoutParams(params);

                        calendarViewParent.addView(appCompatButton);

                        // Each entry fades in as it is added; the "no events" line has no
                        // animation.
                        Animation animationFade = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                        appCompatButton.startAnimation(animationFade);
                    }
                }
            }
        }

        // Added only when no record matched, so the list always holds the day label plus either
        // event entries or this line.
        if(!hasEventBool) {
            TextView noTitle = new TextView(context);
            noTitle.setTypeface(typeface);
            noTitle.setGravity(Gravity.CENTER);
            noTitle.setMinHeight(35);
            noTitle.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            noTitle.setText(context.getString(R.string.no_events));

            if(MainActivity.isDarkMode) {
                noTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                noTitle.setTextColor(ContextCompat.getColor(context, R.color.black));
            }

            noTitle.setLayoutParams(params);

            calendarViewParent.addView(noTitle);
        }
    }

    /**
     * Shows an event's description in a bottom sheet. With a url it adds a source attribution; for
     * a custom event it instead shows the stored date and time and a delete button. When the free
     * flag is true it shows the upgrade prompt instead, and an empty description shows nothing.
     */
    public void getEventInfoDescription(Context context, Dialog calendarDialog, String dateIntStringInfo, String url, String authorsURL,
                                        String eventTitle, String customEventString) {

  if (!MainActivity.isUsingValhallaFree) {
      if (!dateIntStringInfo.isEmpty()) {
          // Bottom sheet holding the event description
          final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);

          // Set peek height to full height of scroll view
          NestedScrollView nestedScrollView = bottomSheetDialog.findViewById(R.id.text_only_scrollView);
          // This lookup runs before setContentView, so the peek height is set only when the sheet
          // already holds this view.
          if (nestedScrollView != null) {
              bottomSheetDialog.getBehavior().setPeekHeight(nestedScrollView.getHeight());
          }

          bottomSheetDialog.setContentView(R.layout.activity_text_only);

          LinearLayout linearLayout = bottomSheetDialog.findViewById(R.id.activity_text_only_linearLayout_parent);
          TextView textView = new TextView(context);

          // Text and bar colours follow the night-mode bits of the current configuration. An
          // undefined night state leaves the theme's colours.
          switch (context.getResources().getConfiguration().uiMode
                  & Configuration.UI_MODE_NIGHT_MASK) {
              case Configuration.UI_MODE_NIGHT_NO:
                  // Nighttime is no
                  textView.setTextColor(ContextCompat.getColor(context, R.color.black));
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                      bottomSheetDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                  } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                      bottomSheetDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                  }
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                      bottomSheetDialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.white));
                  }
                  break;

              case Configuration.UI_MODE_NIGHT_YES:
                  // Nighttime is yes
                  textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                      bottomSheetDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));
                  } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                      bottomSheetDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));
                  }
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                      bottomSheetDialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.dark_black));
                  }
                  break;
          }

          // Source attribution shown below the description
          String dateString = "";
          // With a url, the attribution links to the article and its authors page under the given
          // title; without one, a shorter line is used.
          if (!url.isEmpty()) {
              dateString = "Information on this page is checked and " +
                      "based on a collection of sources, this page also uses content from " +
                      "<a href='https://en.wikipedia.org/wiki/Main_Page'>Wikipedia</a>, " +
                      "article: <a href='" + url + "'>" + eventTitle + "</a>, " +
                      "authors: <a href='" + authorsURL + "'>view authors</a>. As with the text on this page, the text of Wikipedia is available " +
                      "under the <a href='https://creativecommons.org/licenses/by-sa/4.0/'>Creative Commons Attribution-ShareAlike License 4.0</a>. " +
                      "For more information feel free to contact us via email.";
          } else {
              dateString = "Information found on this page is based on a collection " +
                      "of sources. For more information feel free to contact us via email.";
          }

          // Custom events have no source attribution
          if (url.equals("customEvent") || authorsURL.equals("customEvent")) {
              dateString = dateString.replace(dateString, "");

          }

          // First rendering: bold title, two line breaks, the description, then the attribution.
          // For custom events this text is replaced further down.
          textView.setText(Norse.fromHtml("<b>" + eventTitle + "</b><br><br>" + dateIntStringInfo + "<br><br>" + dateString));
          textView.setLinksClickable(true);
          textView.setLinkTextColor(ContextCompat.getColor(context, R.color.discord_orange));
          // The <a> spans only respond to taps when a LinkMovementMethod is installed;
          // setLinksClickable alone does not open them.
          textView.setMovementMethod(LinkMovementMethod.getInstance());
          textView.setPadding(50, 25, 50, 25);
          textView.setTextSize(18);

          // Replace the layout's default text view with the styled one
          linearLayout.removeView(bottomSheetDialog.findViewById(R.id.text_only_textView));

          linearLayout.addView(textView);

          // Get delete button
          AppCompatButton appCompatButton = bottomSheetDialog.findViewById(R.id.text_only_appCompatButton);
          // Show delete button if custom event
          if (!customEventString.isEmpty()) {
              // Parse custom event string
              int customEventNotificationDay = Integer.parseInt(customEventString.replaceAll("(?s)&eventTitle=.*&eventDay=", "")
                      .replaceAll("&eventMonth=.*&endEvent!", "").replace("&newEvent=", ""));
              int customEventNotificationMonth = Integer.parseInt(customEventString.replaceAll("(?s)&eventTitle=.*&eventMonth=", "")
                      .replaceAll("&eventYear=.*&endEvent!", "").replace("&newEvent=", ""));
              int customEventNotificationYear = Integer.parseInt(customEventString.replaceAll("(?s)&eventTitle=.*&eventYear=", "")
                      .replaceAll("&eventNotification=.*&endEvent!", "").replace("&newEvent=", ""));
              int customEventNotificationHour = Integer.parseInt(customEventString.replaceAll("(?s)&eventTitle=.*&eventHour=", "")
                      .replaceAll("&eventMinute=.*&endEvent!", "").replace("&newEvent=", ""));
              int customEventNotificationMinute = Integer.parseInt(customEventString.replaceAll("(?s)&eventTitle=.*&eventMinute=", "")
                      .replaceAll("&eventRequestCode=.*&endEvent!", "").replace("&newEvent=", ""));

              // Shown without padding as day/month/year | hour:minute, for example "5/3/2024 |
              // 9:7".
              String customEventInfo = "<small>" + customEventNotificationDay + "/" + customEventNotificationMonth + "/" +
                      customEventNotificationYear + " | " + customEventNotificationHour + ":" + customEventNotificationMinute + "</small>";

              dateString = "<b>" + eventTitle + "</b><br><br>" + dateIntStringInfo + "<br><br>" + customEventInfo;
              textView.setText(Norse.fromHtml(dateString));
              // Removed and added again at the end, so the delete button sits below the text view
              // added above.
              linearLayout.removeView(appCompatButton);
              appCompatButton.setVisibility(View.VISIBLE);
              appCompatButton.setText(context.getString(R.string.delete));
              // Delete. String.replace removes every occurrence of this record's exact text, so
              // identical duplicate records go together. Memory and preferences receive the same
              // result.
              appCompatButton.setOnClickListener(v -> {
                  // Remove preference
                  MainActivity.editor.putString("customEventsString", MainActivity.customEventsString.replace(customEventString, ""));
                  MainActivity.customEventsString = MainActivity.customEventsString.replace(customEventString, "");
                  MainActivity.editor.apply();
                  bottomSheetDialog.dismiss();
                  // Only a record saved with notifications triggers a reschedule, using the
                  // already updated string. The calendar dialog is then rebuilt on today's date.
                  if (customEventString.contains("&eventNotification=true")) {
                      // Create custom event notifications
                      getCustomEventNotifications(context);
                  }

                  // Update main window activity calendar
                  createCalendar(context, calendarDialog, Calendar.getInstance().get(Calendar.DAY_OF_MONTH), Calendar.getInstance().get(Calendar.MONTH),
                          Calendar.getInstance().get(Calendar.YEAR));
              });

              // The delete button stays in the sheet only for custom events, which are the callers
              // that pass a non-empty record.
              linearLayout.addView(appCompatButton);
          }

          bottomSheetDialog.show();
      }

      // Returns so the upgrade prompt below runs only when the free flag is true.
      return;
  }

  // Same upgrade prompt as the other gated actions: store app first, web listing when no activity
  // handles the market: URI.
  AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogWhatsNew);
  builder.setTitle("Valhalla+");
  builder.setMessage("Get Valhalla+ to unlock all features, support development, and lots more.");

  // Yes button
  builder.setPositiveButton(context.getString(android.R.string.ok),
          (dialog, which) -> {
              try {
                  context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=app.qt.valhalla")));
              } catch (ActivityNotFoundException e) {
                  context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
              }
          });

  builder.setNegativeButton(context.getString(R.string.dismiss),
          (dialog, which) -> dialog.dismiss());

  // Create, center, and show dialog box
  AlertDialog alertDialog = builder.create();
  alertDialog.getWindow().setGravity(Gravity.CENTER);
  alertDialog.show();

    }


    /**
     * Writes the weekday name and day number for a date into textView and colours it by calendar
     * period. month arrives zero-based and is made 1-based here; the Calendar set below subtracts
     * 1 again, so it receives the original value.
     */
    public void getDayOfWeek(Context context, TextView textView, int date, int month, int year) {
        month = month+1;

        String dayOfWeek = "";

        // Starts from now, so the time of day is the current one. Lenient resolution applies, so
        // date 31 in April gives the weekday of 1 May.
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(java.util.Calendar.DATE, date);
        calendar.set(java.util.Calendar.YEAR, year);
        calendar.set(java.util.Calendar.MONTH, month-1);
        int daysOfTheWeek = calendar.get(java.util.Calendar.DAY_OF_WEEK);
        // Default names come from string resources, so they follow the app's language. The
        // calendar-specific chains below overwrite them.
        switch (daysOfTheWeek) {
            case java.util.Calendar.SUNDAY:
                // Current day is Sunday
                dayOfWeek = dayOfWeek + context.getString(R.string.sunday);
                break;

            case java.util.Calendar.MONDAY:
                // Current day is Monday
                dayOfWeek = dayOfWeek + context.getString(R.string.monday);
                break;
            case java.util.Calendar.TUESDAY:
                dayOfWeek = dayOfWeek + context.getString(R.string.tuesday);
                break;
            case java.util.Calendar.WEDNESDAY:
                dayOfWeek = dayOfWeek + context.getString(R.string.wednesday);
                break;
            case java.util.Calendar.THURSDAY:
                dayOfWeek = dayOfWeek + context.getString(R.string.thursday);
                break;
            case java.util.Calendar.FRIDAY:
                dayOfWeek = dayOfWeek + context.getString(R.string.friday);
                break;
            case java.util.Calendar.SATURDAY:
                dayOfWeek = dayOfWeek + context.getString(R.string.saturday);
                break;
        }

        // A calendar-specific name replaces the default entirely. "angloSaxon" and "germanic"
        // share one list, and any other value keeps the resource name.
        if(MainActivity.preferredReligion.equals("celtic")){
            switch (daysOfTheWeek) {
                case Calendar.SUNDAY:
                    // Current day is Sunday
                    dayOfWeek = "Did\u00f2mhnaich";
                    break;

                case Calendar.MONDAY:
                    // Current day is Monday
                    dayOfWeek = "Diluain";
                    break;

                case Calendar.TUESDAY:
                    dayOfWeek = "Dimàirt";
                    break;

                case Calendar.WEDNESDAY:
                    dayOfWeek = "Diciadain";
                    break;
                case Calendar.THURSDAY:
                    dayOfWeek = "Diardaoin";
                    break;

                case Calendar.FRIDAY:
                    dayOfWeek = "Dihaoine";
                    break;

                case Calendar.SATURDAY:
                    dayOfWeek = "Disathairne";
                    break;
            }
        }
        else if (MainActivity.preferredReligion.equals("celticOldIrish")) {
            switch (daysOfTheWeek) {
                case Calendar.SUNDAY:
                    // Current day is Sunday
                    dayOfWeek = "Dies scrol";
                    break;

                case Calendar.MONDAY:
                    // Current day is Monday
                    dayOfWeek = "Diu luna";
                    break;

                case Calendar.TUESDAY:
                    dayOfWeek = "Diu mart";
                    break;

                case Calendar.WEDNESDAY:
                    dayOfWeek = "Diu iath";
                    break;
                case Calendar.THURSDAY:
                    dayOfWeek = "Diu eathamon";
                    break;

                case Calendar.FRIDAY:
                    dayOfWeek = "Diu triach";
                    break;

                case Calendar.SATURDAY:
                    dayOfWeek = "Diu saturn";
                    break;
            }
        }
        else if(MainActivity.preferredReligion.equals("celticOldIrishLater")){
            switch (daysOfTheWeek) {
                case Calendar.SUNDAY:
                    // Current day is Sunday
                    dayOfWeek = "Diu domnica";
                    break;

                case Calendar.MONDAY:
                    // Current day is Monday
                    dayOfWeek = "Diu luna";
                    break;

                case Calendar.TUESDAY:
                    dayOfWeek = "Diu mart";
                    break;

                case Calendar.WEDNESDAY:
                    dayOfWeek = "Diu cétaín";
                    break;
                case Calendar.THURSDAY:
                    dayOfWeek = "Diu eter dib aínib";
                    break;

                case Calendar.FRIDAY:
                    dayOfWeek = "Diu aíne";
                    break;

                case Calendar.SATURDAY:
                    dayOfWeek = "Diu saturn";
                    break;
            }
        }
        else if(MainActivity.preferredReligion.equals("celticIrish")){
            switch (daysOfTheWeek) {
                case Calendar.SUNDAY:
                    // Current day is Sunday
                    dayOfWeek = "Dé Domhnaigh";
                    break;

                case Calendar.MONDAY:
                    // Current day is Monday
                    dayOfWeek = "Dé Luain";
                    break;

                case Calendar.TUESDAY:
                    dayOfWeek = "Dé Máirt";
                    break;

                case Calendar.WEDNESDAY:
                    dayOfWeek = "Dé Céadaoin";
                    break;
                case Calendar.THURSDAY:
                    dayOfWeek = "Déardaoin";
                    break;

                case Calendar.FRIDAY:
                    dayOfWeek = "Dé hAoine";
                    break;

                case Calendar.SATURDAY:
                    dayOfWeek = "Dé Sathairn";
                    break;
            }
        }
        else if(MainActivity.preferredReligion.equals("celticManx")) {
            switch (daysOfTheWeek) {
                case Calendar.SUNDAY:
                    // Current day is Sunday
                    dayOfWeek = "Jedoonee";
                    break;

                case Calendar.MONDAY:
                    // Current day is Monday
                    dayOfWeek = "Jelune";
                    break;

                case Calendar.TUESDAY:
                    dayOfWeek = "Jemayrt";
                    break;

                case Calendar.WEDNESDAY:
                    dayOfWeek = "Jecrean";
                    break;
                case Calendar.THURSDAY:
                    dayOfWeek = "Jerdein";
                    break;

                case Calendar.FRIDAY:
                    dayOfWeek = "Jeheiney";
                    break;

                case Calendar.SATURDAY:
                    dayOfWeek = "Jesarn";
                    break;
            }
        }
        else if(MainActivity.preferredReligion.equals("celticWelsh")){
            switch (daysOfTheWeek) {
                case Calendar.SUNDAY:
                    // Current day is Sunday
                    dayOfWeek = "dydd Sul";
                    break;

                case Calendar.MONDAY:
                    // Current day is Monday
                    dayOfWeek = "dydd Llun";
                    break;

                case Calendar.TUESDAY:
                    dayOfWeek = "dydd Mawrth";
                    break;

                case Calendar.WEDNESDAY:
                    dayOfWeek = "dydd Mercher";
                    break;
                case Calendar.THURSDAY:
                    dayOfWeek = "dydd Iau";
                    break;

                case Calendar.FRIDAY:
                    dayOfWeek = "dydd Gwener";
                    break;

                case Calendar.SATURDAY:
                    dayOfWeek = "dydd Sadwrn";
                    break;
            }
        }
        else if(MainActivity.preferredReligion.equals("celticCornish")){
            switch (daysOfTheWeek) {
                case Calendar.SUNDAY:
                    // Current day is Sunday
                    dayOfWeek = "Dy' Sul";
                    break;

                case Calendar.MONDAY:
                    // Current day is Monday
                    dayOfWeek = "Dy' Lun";
                    break;

                case Calendar.TUESDAY:
                    dayOfWeek = "Dy' Meurth";
                    break;

                case Calendar.WEDNESDAY:
                    dayOfWeek = "Dy' Mergher";
                    break;
                case Calendar.THURSDAY:
                    dayOfWeek = "Dy' Yow";
                    break;

                case Calendar.FRIDAY:
                    dayOfWeek = "Dy' Gwener";
                    break;

                case Calendar.SATURDAY:
                    dayOfWeek = "Dy' Sadorn";
                    break;
            }
        }
        else if(MainActivity.preferredReligion.equals("celticBreton")){
            switch (daysOfTheWeek) {
                case Calendar.SUNDAY:
                    // Current day is Sunday
                    dayOfWeek = "Disul";
                    break;

                case Calendar.MONDAY:
                    // Current day is Monday
                    dayOfWeek = "Dilun";
                    break;

                case Calendar.TUESDAY:
                    dayOfWeek = "Dimeurzh";
                    break;

                case Calendar.WEDNESDAY:
                    dayOfWeek = "Dimerc’her";
                    break;
                case Calendar.THURSDAY:
                    dayOfWeek = "Diriaou";
                    break;

                case Calendar.FRIDAY:
                    dayOfWeek = "Digwener";
                    break;

                case Calendar.SATURDAY:
                    dayOfWeek = "Disadorn";
                    break;
            }
        }
        else if(MainActivity.preferredReligion.equals("norse")){
            switch (daysOfTheWeek) {
                case Calendar.SUNDAY:
                    // Current day is Sunday
                    dayOfWeek = "Sunnudagr";
                    break;

                case Calendar.MONDAY:
                    // Current day is Monday
                    dayOfWeek = "Mánadagr";
                    break;

                case Calendar.TUESDAY:
                    dayOfWeek = "Tysdagr";
                    break;

                case Calendar.WEDNESDAY:
                    dayOfWeek = "Óðinsdagr";
                    break;
                case Calendar.THURSDAY:
                    dayOfWeek = "Þórsdagr";
                    break;

                case Calendar.FRIDAY:
                    dayOfWeek = "Frj\u00e1dagr";
                    break;

                case Calendar.SATURDAY:
                    dayOfWeek = "Laugardagr";
                    break;
            }
        }
        else if(MainActivity.preferredReligion.equals("angloSaxon") || MainActivity.preferredReligion.equals("germanic")){
            switch (daysOfTheWeek) {
                case Calendar.SUNDAY:
                    // Current day is Sunday
                    dayOfWeek = "Sunnandæg";
                    break;

                case Calendar.MONDAY:
                    // Current day is Monday
                    dayOfWeek = "Mōnandæg";
                    break;

                case Calendar.TUESDAY:
                    dayOfWeek = "Tīwesdæg";
                    break;

                case Calendar.WEDNESDAY:
                    dayOfWeek = "Wōdnesdæg";
                    break;
                case Calendar.THURSDAY:
                    dayOfWeek = "Þunresdæg";
                    break;

                case Calendar.FRIDAY:
                    dayOfWeek = "Frīgedæg";
                    break;

                case Calendar.SATURDAY:
                    dayOfWeek = "Sæternesdæg";
                    break;
            }
        }

        // Adds the day number, for example "Frjádagr 5" for a Friday the 5th under "norse".
        dayOfWeek = dayOfWeek + " " + date;

        textView.setPadding(50, 0, 5, 5);
        textView.setText(dayOfWeek);

        // Alternate the text colour by the calendar period this date falls in
        if(MainActivity.preferredReligion.equals("norse")){
            if ((month == 12 && date >= 14) || (month == 1 && date <= 12)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if ((month == 1 && date >= 13) || (month == 2 && date <= 11)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if ((month == 2 && date >= 12) || (month == 3 && date <= 13)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if ((month == 3 && date >= 14) || (month == 4 && date <= 13)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if ((month == 4 && date >= 14) || (month == 5 && date <= 13)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if ((month == 5 && date >= 14) || (month == 6 && date <= 12)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if ((month == 6 && date >= 13) || (month == 7 && date <= 12)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if ((month == 7 && date >= 13) || (month == 8 && date <= 14)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if ((month == 8 && date >= 15) || (month == 9 && date <= 14)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if ((month == 9 && date >= 15) || (month == 10 && date <= 13)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if ((month == 10 && date >= 14) || (month == 11 && date <= 13)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if ((month == 11 && date >= 14) || (month == 12 && date <= 13)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            }
        }
        else if (MainActivity.preferredReligion.equals("angloSaxon") || MainActivity.preferredReligion.equals("germanic")){
            if (month == 1) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if (month == 2) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if (month == 3) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if (month == 4) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if (month == 5) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if (month == 6) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if (month == 7) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if (month == 8) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if (month == 9) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if (month == 10) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if (month == 11) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if (month == 12) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            }
        }
        else{
            if ((month == 12 && date >= 24) || (month == 1 && date <= 20)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if ((month == 1 && date >= 21) || (month == 2 && date <= 17)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if ((month == 2 && date >= 18) || (month == 3 && date <= 17)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if ((month == 3 && date >= 18) || (month == 4 && date <= 14)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if ((month == 4 && date >= 15) || (month == 5 && date <= 12)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if ((month == 5 && date >= 13) || (month == 6 && date <= 9)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if ((month == 6 && date >= 10) || (month == 7 && date <= 7)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if ((month == 7 && date >= 8) || (month == 8 && date <= 4)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if ((month == 8 && date >= 5) || (month == 9 && date <= 1)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if ((month == 9 && date >= 2) || (month == 10 && date <= 29)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if ((month == 10 && date >= 30) || (month == 11 && date <= 27)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if ((month == 11 && date >= 28) || (month == 12 && date <= 23)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            }
        }

    }

    /**
     * Sets the selected day's background drawable by period. It alternates between two drawables
     * on the same boundaries as the text colours, and month is zero-based on entry. Under
     * "angloSaxon" and "germanic", every month gets the second drawable.
     */
    public void getCurrentDayColour(Context context,Dialog dialog, int date, int month, TextView btnCurrentDay) {
        month = month+1;

        // Alternate the background by the calendar period this date falls in
        if(MainActivity.preferredReligion.equals("norse")){
            // Norse: the first drawable goes with the teal periods and the second with the
            // light-blue ones, matching getMonthDayColour, so a selected day's text and background
            // follow the same period.
            if ((month == 12 && date >= 14) || (month == 1 && date <= 12)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background);
            } else if ((month == 1 && date >= 13) || (month == 2 && date <= 11)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if ((month == 2 && date >= 12) || (month == 3 && date <= 13)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background);            }
            else if ((month == 3 && date >= 14) || (month == 4 && date <= 13)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if ((month == 4 && date >= 14) || (month == 5 && date <= 13)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background);            }
            else if ((month == 5 && date >= 14) || (month == 6 && date <= 12)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if ((month == 6 && date >= 13) || (month == 7 && date <= 12)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background);
            }
            else if ((month == 7 && date >= 13) || (month == 8 && date <= 14)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if ((month == 8 && date >= 15) || (month == 9 && date <= 14)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background);
            }
            else if ((month == 9 && date >= 15) || (month == 10 && date <= 13)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if ((month == 10 && date >= 14) || (month == 11 && date <= 13)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background);
            }
            else if ((month == 11 && date >= 14) || (month == 12 && date <= 13)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            }
        }
        else if (MainActivity.preferredReligion.equals("angloSaxon") || MainActivity.preferredReligion.equals("germanic")){
            if (month == 1) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if (month == 2) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if (month == 3) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if (month == 4) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if (month == 5) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if (month == 6) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if (month == 7) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if (month == 8) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if (month == 9) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if (month == 10) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if (month == 11) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if (month == 12) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            }
        }
        else{
            // Other calendars use the periods from 24 December, the same as the else branch in
            // getDayOfWeek. The final else is reachable only for values outside the ranges.
            if ((month == 12 && date >= 24) || (month == 1 && date <= 20)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background);
            } else if ((month == 1 && date >= 21) || (month == 2 && date <= 17)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if ((month == 2 && date >= 18) || (month == 3 && date <= 17)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background);
            } else if ((month == 3 && date >= 18) || (month == 4 && date <= 14)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if ((month == 4 && date >= 15) || (month == 5 && date <= 12)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background);
            } else if ((month == 5 && date >= 13) || (month == 6 && date <= 9)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if ((month == 6 && date >= 10) || (month == 7 && date <= 7)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background);
            } else if ((month == 7 && date >= 8) || (month == 8 && date <= 4)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if ((month == 8 && date >= 5) || (month == 9 && date <= 1)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background);
            } else if ((month == 9 && date >= 2) || (month == 10 && date <= 29)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if ((month == 10 && date >= 30) || (month == 11 && date <= 27)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background);
            } else if ((month == 11 && date >= 28) || (month == 12 && date <= 23)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background);
            }

        }
    }


    /**
     * Puts the "happy" string plus today's Old Norse weekday name into the activity's
     * day_of_week_textView. context must be an Activity, or the cast throws ClassCastException,
     * and the activity's layout must contain that id.
     */
    public void getNorseDayOfWeek(Context context) {
        Activity mainActivity = (Activity)context;
        TextView dayOfWeekTV = mainActivity.findViewById(R.id.day_of_week_textView);

        String dayOfWeek = "";

        int day = Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK);
        switch (day) {
            case java.util.Calendar.SUNDAY:
                dayOfWeek = context.getString(R.string.happy) +  " Sunnudagr";
                break;
            case java.util.Calendar.MONDAY:
                dayOfWeek = context.getString(R.string.happy) +  " Mánadagr";
                break;
            case java.util.Calendar.TUESDAY:
                dayOfWeek = context.getString(R.string.happy) +  " Tysdagr";
                break;
            case java.util.Calendar.WEDNESDAY:
                dayOfWeek = context.getString(R.string.happy) +  " Óðinsdagr";
                break;
            case java.util.Calendar.THURSDAY:
                dayOfWeek = context.getString(R.string.happy) +  " Þórsdagr";
                break;
            case java.util.Calendar.FRIDAY:
                dayOfWeek = context.getString(R.string.happy) +  " Frjádagr";
                break;
            case java.util.Calendar.SATURDAY:
                dayOfWeek = context.getString(R.string.happy) +  " Laugardagr";
                break;
        }

        dayOfWeekTV.setText(Norse.fromHtml(dayOfWeek));
    }

    /**
     * Same as the Norse version, with the Old English names. It needs an Activity context whose
     * layout holds day_of_week_textView.
     */
    public void getGermanicDayOfWeek(Context context) {
        Activity mainActivity = (Activity)context;
        TextView dayOfWeekTV = mainActivity.findViewById(R.id.day_of_week_textView);

        String dayOfWeek = "";

        int day = Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK);

        switch (day) {
            case java.util.Calendar.SUNDAY:
                dayOfWeek = context.getString(R.string.happy) +  " Sunnandæg";
                break;
            case java.util.Calendar.MONDAY:
                dayOfWeek = context.getString(R.string.happy) +  " Mōnandæg";
                break;
            case java.util.Calendar.TUESDAY:
                dayOfWeek = context.getString(R.string.happy) +  " Tīwesdæg";
                break;
            case java.util.Calendar.WEDNESDAY:
                dayOfWeek = context.getString(R.string.happy) +  " Wōdnesdæg";
                break;
            case java.util.Calendar.THURSDAY:
                dayOfWeek = context.getString(R.string.happy) +  " Þunresdæg";
                break;
            case java.util.Calendar.FRIDAY:
                dayOfWeek = context.getString(R.string.happy) +  " Frīgedæg";
                break;
            case java.util.Calendar.SATURDAY:
                dayOfWeek = context.getString(R.string.happy) +  " Sæternesdæg";
                break;

        }

        dayOfWeekTV.setText(Norse.fromHtml(dayOfWeek));
    }

    /**
     * Builds the "happy" prefix, then appends the weekday name for the chosen Celtic variant. A
     * preferred value matching no branch leaves only the prefix and a trailing space.
     */
    public void getCelticDayOfWeek(Context context) {

        Activity mainActivity = (Activity) context;
        TextView DayOfWeekTV = mainActivity.findViewById(R.id.day_of_week_textView);

        String dayOfWeek = "";

        int day = Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK);

        dayOfWeek = context.getString(R.string.happy) + " ";

        if (MainActivity.preferredReligion.equals("celtic")) {
            switch (day) {
                case java.util.Calendar.SUNDAY:
                    dayOfWeek = dayOfWeek + "Didòmhnaich";
                    break;
                case java.util.Calendar.MONDAY:
                    dayOfWeek = dayOfWeek + "Diluain";
                    break;
                case java.util.Calendar.TUESDAY:
                    dayOfWeek = dayOfWeek + "Dimàirt";
                    break;
                case java.util.Calendar.WEDNESDAY:
                    dayOfWeek = dayOfWeek + "Diciadain";
                    break;
                case java.util.Calendar.THURSDAY:
                    dayOfWeek = dayOfWeek + "Diardaoin";
                    break;
                case java.util.Calendar.FRIDAY:
                    dayOfWeek = dayOfWeek + "Dihaoine";
                    break;
                case java.util.Calendar.SATURDAY:
                    dayOfWeek = dayOfWeek + "Disathairne";
                    break;

            }
        } else if (MainActivity.preferredReligion.equals("celticOldIrish")) {
            switch (day) {
                case java.util.Calendar.SUNDAY:
                    dayOfWeek = dayOfWeek + "Dies scrol";
                    break;
                case java.util.Calendar.MONDAY:
                    dayOfWeek = dayOfWeek + "Diu luna";
                    break;
                case java.util.Calendar.TUESDAY:
                    dayOfWeek = dayOfWeek + "Diu mart";
                    break;
                case java.util.Calendar.WEDNESDAY:
                    dayOfWeek = dayOfWeek + "Diu iath";
                    break;
                case java.util.Calendar.THURSDAY:
                    dayOfWeek = dayOfWeek + "Diu eathamon";
                    break;
                case java.util.Calendar.FRIDAY:
                    dayOfWeek = dayOfWeek + "Diu triach";
                    break;
                case java.util.Calendar.SATURDAY:
                    dayOfWeek = dayOfWeek + "Diu saturn";
                    break;

            }
        } else if (MainActivity.preferredReligion.equals(("celticOldIrishLater"))) {
            switch (day) {
                case java.util.Calendar.SUNDAY:
                    dayOfWeek = dayOfWeek + "Diu domnica";
                    break;
                case java.util.Calendar.MONDAY:
                    dayOfWeek = dayOfWeek + "Diu luna";
                    break;
                case java.util.Calendar.TUESDAY:
                    dayOfWeek = dayOfWeek + "Diu mart";
                    break;
                case java.util.Calendar.WEDNESDAY:
                    dayOfWeek = dayOfWeek + "Diu cétaín";
                    break;
                case java.util.Calendar.THURSDAY:
                    dayOfWeek = dayOfWeek + "Diu eter dib aínib";
                    break;
                case java.util.Calendar.FRIDAY:
                    dayOfWeek = dayOfWeek + "Diu aíne";
                    break;
                case java.util.Calendar.SATURDAY:
                    dayOfWeek = dayOfWeek + "Diu saturn";
                    break;
            }
        } else if (MainActivity.preferredReligion.equals("celticIrish")) {
            switch (day) {
                case java.util.Calendar.SUNDAY:
                    dayOfWeek = dayOfWeek + "Dé Domhnaigh";
                    break;
                case java.util.Calendar.MONDAY:
                    dayOfWeek = dayOfWeek + "Dé Luain";
                    break;
                case java.util.Calendar.TUESDAY:
                    dayOfWeek = dayOfWeek + "Dé Máirt";
                    break;
                case java.util.Calendar.WEDNESDAY:
                    dayOfWeek = dayOfWeek + "Dé Céadaoin";
                    break;
                case java.util.Calendar.THURSDAY:
                    dayOfWeek = dayOfWeek + "Déardaoin";
                    break;
                case java.util.Calendar.FRIDAY:
                    dayOfWeek = dayOfWeek + "Dé hAoine";
                    break;
                case java.util.Calendar.SATURDAY:
                    dayOfWeek = dayOfWeek + "Dé Sathairn";
                    break;

            }
        } else if (MainActivity.preferredReligion.equals("celticManx")) {
            switch (day) {
                case java.util.Calendar.SUNDAY:
                    dayOfWeek = dayOfWeek + "Jedoonee";
                    break;
                case java.util.Calendar.MONDAY:
                    dayOfWeek = dayOfWeek + "Jelune";
                    break;
                case java.util.Calendar.TUESDAY:
                    dayOfWeek = dayOfWeek + "Jemayrt";
                    break;
                case java.util.Calendar.WEDNESDAY:
                    dayOfWeek = dayOfWeek + "Jecrean";
                    break;
                case java.util.Calendar.THURSDAY:
                    dayOfWeek = dayOfWeek + "Jerdein";
                    break;
                case java.util.Calendar.FRIDAY:
                    dayOfWeek = dayOfWeek + "Jeheiney";
                    break;
                case java.util.Calendar.SATURDAY:
                    dayOfWeek = dayOfWeek + "Jesarn";
                    break;

            }
        } else if (MainActivity.preferredReligion.equals("celticWelsh")) {
            switch (day) {
                case java.util.Calendar.SUNDAY:
                    dayOfWeek = dayOfWeek + "dydd Sul";
                    break;
                case java.util.Calendar.MONDAY:
                    dayOfWeek = dayOfWeek + "dydd Llun";
                    break;
                case java.util.Calendar.TUESDAY:
                    dayOfWeek = dayOfWeek + "dydd Mawrth";
                    break;
                case java.util.Calendar.WEDNESDAY:
                    dayOfWeek = dayOfWeek + "dydd Mercher";
                    break;
                case java.util.Calendar.THURSDAY:
                    dayOfWeek = dayOfWeek + "dydd Iau";
                    break;
                case java.util.Calendar.FRIDAY:
                    dayOfWeek = dayOfWeek + "dydd Gwener";
                    break;
                case java.util.Calendar.SATURDAY:
                    dayOfWeek = dayOfWeek + "dydd Sadwrn";
                    break;

            }
        } else if (MainActivity.preferredReligion.equals("celticCornish")) {
            switch (day) {
                case java.util.Calendar.SUNDAY:
                    dayOfWeek = dayOfWeek + "Dy' Sul";
                    break;
                case java.util.Calendar.MONDAY:
                    dayOfWeek = dayOfWeek + "Dy' Lun";
                    break;
                case java.util.Calendar.TUESDAY:
                    dayOfWeek = dayOfWeek + "Dy' Meurth";
                    break;
                case java.util.Calendar.WEDNESDAY:
                    dayOfWeek = dayOfWeek + "Dy' Mergher";
                    break;
                case java.util.Calendar.THURSDAY:
                    dayOfWeek = dayOfWeek + "Dy' Yow";
                    break;
                case java.util.Calendar.FRIDAY:
                    dayOfWeek = dayOfWeek + "Dy' Gwener";
                    break;
                case java.util.Calendar.SATURDAY:
                    dayOfWeek = dayOfWeek + "Dy' Sadorn";
                    break;

            }
        } else if (MainActivity.preferredReligion.equals("celticBreton")) {
            switch (day) {
                case java.util.Calendar.SUNDAY:
                    dayOfWeek = dayOfWeek + "Disul";
                    break;
                case java.util.Calendar.MONDAY:
                    dayOfWeek = dayOfWeek + "Dilun";
                    break;
                case java.util.Calendar.TUESDAY:
                    dayOfWeek = dayOfWeek + "Dimeurzh";
                    break;
                case java.util.Calendar.WEDNESDAY:
                    dayOfWeek = dayOfWeek + "Dimerc\u2019her";
                    break;
                case java.util.Calendar.THURSDAY:
                    dayOfWeek = dayOfWeek + "Diriaou";
                    break;
                case java.util.Calendar.FRIDAY:
                    dayOfWeek = dayOfWeek + "Digwener";
                    break;
                case java.util.Calendar.SATURDAY:
                    dayOfWeek = dayOfWeek + "Disadorn";
                    break;

            }
        }

        DayOfWeekTV.setText(Norse.fromHtml(dayOfWeek));
    }

    // monthOfYear is zero-based, as delivered by Calendar and date pickers
    public String getEventMonth(Context context, int dayOfMonth, int monthOfYear) {
        // Returns "" only when monthOfYear is outside 1 to 12 in the chains that end with a month
        // test. The Anglo-Saxon list ends in a plain else, so it returns "Ærra Geola" for any
        // month other than 1 to 11.
        String eventMonth = "";
        monthOfYear = monthOfYear+1;

        if (MainActivity.preferredReligion.equals("norse")) {

            // > and < give the same boundaries as >= and <= in getMonthDayColour, since day > 13
            // is day >= 14. For example, on 13 January the first test needs day < 13 and fails,
            // and the second (January, day > 12) gives Þorri.
            if ((monthOfYear == 12 && dayOfMonth>13) || (monthOfYear == 1 && dayOfMonth <13)) {
                eventMonth = "M\u01ebrsugr";
            } else if ((monthOfYear == 1 && dayOfMonth>12) || (monthOfYear == 2 && dayOfMonth<12)) {
                eventMonth = "Þorri";
            } else if ((monthOfYear == 2 && dayOfMonth>11) || (monthOfYear == 3 && dayOfMonth<14)) {
                eventMonth = "Góa";
            } else if ((monthOfYear == 3 && dayOfMonth>13) || (monthOfYear == 4 && dayOfMonth<14)) {
                eventMonth = "Einmánuðr";
            } else if ((monthOfYear == 4 && dayOfMonth>13) || (monthOfYear == 5 && dayOfMonth<14)) {
                eventMonth = "Harpa";
            } else if ((monthOfYear == 5 && dayOfMonth>13) || (monthOfYear == 6 && dayOfMonth<13)) {
                eventMonth = "Skerpla";
            } else if ((monthOfYear == 6 && dayOfMonth>12) || (monthOfYear == 7 && dayOfMonth<13)) {
                eventMonth = "Sólmánuðr";
            } else if ((monthOfYear == 7 && dayOfMonth>12) || (monthOfYear == 8 && dayOfMonth<15)) {
                eventMonth = "Heyannir";
            } else if ((monthOfYear == 8 && dayOfMonth>14) || (monthOfYear == 9 && dayOfMonth<15)) {
                eventMonth = "Tvímánuðr";
            } else if ((monthOfYear == 9 && dayOfMonth>14) || (monthOfYear == 10 && dayOfMonth<14)) {
                eventMonth = "Haustmánuðr";
            } else if ((monthOfYear == 10 && dayOfMonth>13) || (monthOfYear == 11 && dayOfMonth<14)) {
                eventMonth = "Gormánuðr";
            } else if ((monthOfYear == 11 && dayOfMonth>13) || (monthOfYear == 12 && dayOfMonth<14)) {
                eventMonth = "Ýlir";
            }

        } else if (MainActivity.preferredReligion.equals("angloSaxon") || MainActivity.preferredReligion.equals("germanic")) {
            // Anglo-Saxon and Germanic month names map one-to-one onto the civil months.
            if (monthOfYear == 1) {
                eventMonth = "Æftera Geola";
            } else if (monthOfYear == 2) {
                eventMonth = "Sōlmōnath";
            } else if (monthOfYear == 3) {
                eventMonth = "Hrēðmonath";
            } else if (monthOfYear == 4) {
                eventMonth = "Eostremonath";
            } else if (monthOfYear == 5) {
                eventMonth = "Thrimilce";
            } else if (monthOfYear == 6) {
                eventMonth = "Ærraliða";
            } else if (monthOfYear == 7) {
                eventMonth = "Æfteraliða";
            } else if (monthOfYear == 8) {
                eventMonth = "Weodmonath";
            } else if (monthOfYear == 9) {
                eventMonth = "H\u0101ligmonath";
            } else if (monthOfYear == 10) {
                eventMonth = "Winterfylleth";
            } else if (monthOfYear == 11) {
                eventMonth = "Blōtmonath";
            } else {
                eventMonth = "Ærra Geola";
            }
        } else if (MainActivity.preferredReligion.equals("celticOldIrish")) {
            // The three Irish choices return the same twelve names.
            if (monthOfYear == 1) {
                eventMonth = "Eanáir";
            } else if (monthOfYear == 2) {
                eventMonth = "Feabhra";
            } else if (monthOfYear == 3) {
                eventMonth = "Márta";
            } else if (monthOfYear == 4) {
                eventMonth = "Aibreán";
            } else if (monthOfYear == 5) {
                eventMonth = "Bealtaine";
            } else if (monthOfYear == 6) {
                eventMonth = "Meitheamh";
            } else if (monthOfYear == 7) {
                eventMonth = "Iúil";
            } else if (monthOfYear == 8) {
                eventMonth = "Lúnasa";
            } else if (monthOfYear == 9) {
                eventMonth = "Meán Fómhair";
            } else if (monthOfYear == 10) {
                eventMonth = "Deireadh Fomhair";
            } else if (monthOfYear == 11) {
                eventMonth = "Samhain";
            } else if (monthOfYear == 12) {
                eventMonth = "Nollaig";
            }
        } else if (MainActivity.preferredReligion.equals("celticOldIrishLater")) {
            if (monthOfYear == 1) {
                eventMonth = "Eanáir";
            } else if (monthOfYear == 2) {
                eventMonth = "Feabhra";
            } else if (monthOfYear == 3) {
                eventMonth = "Márta";
            } else if (monthOfYear == 4) {
                eventMonth = "Aibreán";
            } else if (monthOfYear == 5) {
                eventMonth = "Bealtaine";
            } else if (monthOfYear == 6) {
                eventMonth = "Meitheamh";
            } else if (monthOfYear == 7) {
                eventMonth = "Iúil";
            } else if (monthOfYear == 8) {
                eventMonth = "Lúnasa";
            } else if (monthOfYear == 9) {
                eventMonth = "Meán Fómhair";
            } else if (monthOfYear == 10) {
                eventMonth = "Deireadh Fomhair";
            } else if (monthOfYear == 11) {
                eventMonth = "Samhain";
            } else if (monthOfYear == 12) {
                eventMonth = "Nollaig";
            }
        } else if (MainActivity.preferredReligion.equals("celticIrish")) {
            if (monthOfYear == 1) {
                eventMonth = "Eanáir";
            } else if (monthOfYear == 2) {
                eventMonth = "Feabhra";
            } else if (monthOfYear == 3) {
                eventMonth = "Márta";
            } else if (monthOfYear == 4) {
                eventMonth = "Aibreán";
            } else if (monthOfYear == 5) {
                eventMonth = "Bealtaine";
            } else if (monthOfYear == 6) {
                eventMonth = "Meitheamh";
            } else if (monthOfYear == 7) {
                eventMonth = "Iúil";
            } else if (monthOfYear == 8) {
                eventMonth = "Lúnasa";
            } else if (monthOfYear == 9) {
                eventMonth = "Meán Fómhair";
            } else if (monthOfYear == 10) {
                eventMonth = "Deireadh Fomhair";
            } else if (monthOfYear == 11) {
                eventMonth = "Samhain";
            } else if (monthOfYear == 12) {
                eventMonth = "Nollaig";
            }
        } else if (MainActivity.preferredReligion.equals("celticManx")) {
            if (monthOfYear == 1) {
                eventMonth = "Jerrey-geuree";
            } else if (monthOfYear == 2) {
                eventMonth = "Toshiaght-arree";
            } else if (monthOfYear == 3) {
                eventMonth = "Mean-Arree";
            } else if (monthOfYear == 4) {
                eventMonth = "Jerrey-Arree";
            } else if (monthOfYear == 5) {
                eventMonth = "Boaldyn";
            } else if (monthOfYear == 6) {
                eventMonth = "Mean-souree";
            } else if (monthOfYear == 7) {
                eventMonth = "Jerrey-souree";
            } else if (monthOfYear == 8) {
                eventMonth = "Luanistyn";
            } else if (monthOfYear == 9) {
                eventMonth = "Mean-fouyir";
            } else if (monthOfYear == 10) {
                eventMonth = "Jerrey-fouyir";
            } else if (monthOfYear == 11) {
                eventMonth = "Mee Houney";
            } else if (monthOfYear == 12) {
                eventMonth = "Mee ny Nollick";
            }
        } else if (MainActivity.preferredReligion.equals("celticWelsh")) {
            if (monthOfYear == 1) {
                eventMonth = "Ionawr";
            } else if (monthOfYear == 2) {
                eventMonth = "Chwefror";
            } else if (monthOfYear == 3) {
                eventMonth = "Mawrth";
            } else if (monthOfYear == 4) {
                eventMonth = "Ebrill";
            } else if (monthOfYear == 5) {
                eventMonth = "Mai";
            } else if (monthOfYear == 6) {
                eventMonth = "Mehefin";
            } else if (monthOfYear == 7) {
                eventMonth = "Gorffennaf";
            } else if (monthOfYear == 8) {
                eventMonth = "Awst";
            } else if (monthOfYear == 9) {
                eventMonth = "Medi";
            } else if (monthOfYear == 10) {
                eventMonth = "Hydref";
            } else if (monthOfYear == 11) {
                eventMonth = "Tachwedd";
            } else if (monthOfYear == 12) {
                eventMonth = "Rhagfyr";
            }
        } else if (MainActivity.preferredReligion.equals("celticCornish")) {
            if (monthOfYear == 1) {
                eventMonth = "Genver";
            } else if (monthOfYear == 2) {
                eventMonth = "Hwevrer";
            } else if (monthOfYear == 3) {
                eventMonth = "Merth";
            } else if (monthOfYear == 4) {
                eventMonth = "Ebrel";
            } else if (monthOfYear == 5) {
                eventMonth = "Me";
            } else if (monthOfYear == 6) {
                eventMonth = "Methevan";
            } else if (monthOfYear == 7) {
                eventMonth = "Gortheren";
            } else if (monthOfYear == 8) {
                eventMonth = "Est";
            } else if (monthOfYear == 9) {
                eventMonth = "Gwynngala";
            } else if (monthOfYear == 10) {
                eventMonth = "Hedra";
            } else if (monthOfYear == 11) {
                eventMonth = "Du";
            } else if (monthOfYear == 12) {
                eventMonth = "Kevardhu";
            }
        } else if (MainActivity.preferredReligion.equals("celticBreton")) {
            if (monthOfYear == 1) {
                eventMonth = "Genver";
            } else if (monthOfYear == 2) {
                eventMonth = "C'hwevrer";
            } else if (monthOfYear == 3) {
                eventMonth = "Meurzh";
            } else if (monthOfYear == 4) {
                eventMonth = "Ebrel";
            } else if (monthOfYear == 5) {
                eventMonth = "Mae";
            } else if (monthOfYear == 6) {
                eventMonth = "Mezheven";
            } else if (monthOfYear == 7) {
                eventMonth = "Gouere";
            } else if (monthOfYear == 8) {
                eventMonth = "Eost";
            } else if (monthOfYear == 9) {
                eventMonth = "Gwengolo";
            } else if (monthOfYear == 10) {
                eventMonth = "Here";
            } else if (monthOfYear == 11) {
                eventMonth = "Du";
            } else if (monthOfYear == 12) {
                eventMonth = "Kerzu";
            }
        } else {
            if (monthOfYear == 1) {
                eventMonth = "Faoilleach";
            } else if (monthOfYear == 2) {
                eventMonth = "Gearran";
            } else if (monthOfYear == 3) {
                eventMonth = "Màrt";
            } else if (monthOfYear == 4) {
                eventMonth = "Giblean";
            } else if (monthOfYear == 5) {
                eventMonth = "Cèitean";
            } else if (monthOfYear == 6) {
                eventMonth = "Ògmhios";
            } else if (monthOfYear == 7) {
                eventMonth = "Iuchar";
            } else if (monthOfYear == 8) {
                eventMonth = "Lùnastal";
            } else if (monthOfYear == 9) {
                eventMonth = "Sultain";
            } else if (monthOfYear == 10) {
                eventMonth = "Dàmhair";
            } else if (monthOfYear == 11) {
                eventMonth = "Samhain";
            } else if (monthOfYear == 12) {
                eventMonth = "Dùbhlachd";
            }
        }
        return eventMonth;
    }

    /**
     * Colours a day's text teal or light blue by period and writes that period's name into the
     * matching legend label. Because this runs for every day of a month, the legend ends with the
     * last teal and last light-blue period met. For example, in March under norse, days 1–13 are
     * Góa in teal and days 14–31 Einmánuðr in light blue.
     */
    public void getMonthDayColour(Context context, Dialog dialog, int day, int month, TextView textview) {
        LinearLayout linearLayout = dialog.findViewById(R.id.calendar_colour_view_parent);
        // The legend is set INVISIBLE here for Anglo-Saxon and Germanic; nothing in this method
        // makes it visible again.
        if(MainActivity.preferredReligion.equals("angloSaxon") || MainActivity.preferredReligion.equals("germanic")) {
            linearLayout.setVisibility(View.INVISIBLE);
        }
        TextView textViewMonthNameTeal = dialog.findViewById(R.id.calendar_colour_month_textView_teal);
        TextView textViewMonthNameBlueLight = dialog.findViewById(R.id.calendar_colour_month_textView_blue_light);
        // Legend label colours follow MainActivity.isDarkMode, which showCalendarView sets, not
        // the current uiMode bits.
        if(MainActivity.isDarkMode) {
            textViewMonthNameTeal.setTextColor(ContextCompat.getColor(context, R.color.white));
            textViewMonthNameBlueLight.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            textViewMonthNameTeal.setTextColor(ContextCompat.getColor(context, R.color.black));
            textViewMonthNameBlueLight.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        // month is zero-based
        int preferredMonth = month+1;
        // Norse uses the same boundaries as getEventMonth, so a day's colour and the header's
        // period name agree.
        if(MainActivity.preferredReligion.equals("norse")) {
            if((preferredMonth == 12 && day >= 14) || (preferredMonth == 1 && day <= 12)) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
                textViewMonthNameTeal.setText("Mǫrsugr");
            } else if((preferredMonth == 1 && day >= 13) || (preferredMonth == 2 && day <= 11)) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
                textViewMonthNameBlueLight.setText("Þorri");
            } else if((preferredMonth == 2 && day >= 12) || (preferredMonth == 3 && day <= 13)) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
                textViewMonthNameTeal.setText("Góa");
            } else if((preferredMonth == 3 && day >= 14) || (preferredMonth == 4 && day <= 13)) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
                textViewMonthNameBlueLight.setText("Einmánuðr");
            } else if((preferredMonth == 4 && day >= 14) || (preferredMonth == 5 && day <= 13)) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
                textViewMonthNameTeal.setText("Harpa");
            } else if((preferredMonth == 5 && day >= 14) || (preferredMonth == 6 && day <= 12)) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
                textViewMonthNameBlueLight.setText("Skerpla");
            } else if((preferredMonth == 6 && day >= 13) || (preferredMonth == 7 && day <= 12)) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
                textViewMonthNameTeal.setText("Sólmánuðr");
            } else if((preferredMonth == 7 && day >= 13) || (preferredMonth == 8 && day <= 14)) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
                textViewMonthNameBlueLight.setText("Heyannir");
            } else if((preferredMonth == 8 && day >= 15) || (preferredMonth == 9 && day <= 14)) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
                textViewMonthNameTeal.setText("Tvímánuðr");
            } else if((preferredMonth == 9 && day >= 15) || (preferredMonth == 10 && day <= 13)) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
                textViewMonthNameBlueLight.setText("Haustmánuðr");
            } else if((preferredMonth == 10 && day >= 14) || (preferredMonth == 11 && day <= 13)) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
                textViewMonthNameTeal.setText("Gormánuðr");
            } else if((preferredMonth == 11 && day >= 14) || (preferredMonth == 12 && day <= 13)) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
                textViewMonthNameBlueLight.setText("Ýlir");
            }
        }
        else if(MainActivity.preferredReligion.equals("angloSaxon") || MainActivity.preferredReligion.equals("germanic")) {
            // Anglo-Saxon and Germanic colour odd civil months teal and even ones light blue, each
            // with its own month name.
            if(preferredMonth == 1) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
                textViewMonthNameTeal.setText("Æftera Geola");
            } else if(preferredMonth == 2) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
                textViewMonthNameBlueLight.setText("Sōlmōnath");
            } else if(preferredMonth == 3) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
                textViewMonthNameTeal.setText("Hrēðmonath");
            } else if(preferredMonth == 4) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
                textViewMonthNameBlueLight.setText("Eostremonath");
            } else if(preferredMonth == 5) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
                textViewMonthNameTeal.setText("Thrimilce");
            } else if(preferredMonth == 6) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
                textViewMonthNameBlueLight.setText("Ærraliða");
            } else if(preferredMonth == 7) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
                textViewMonthNameTeal.setText("Æfteraliða");
            } else if(preferredMonth == 8) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
                textViewMonthNameBlueLight.setText("Weodmonath");
            } else if(preferredMonth == 9) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
                textViewMonthNameTeal.setText("Hāligmonath");
            } else if(preferredMonth == 10) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
                textViewMonthNameBlueLight.setText("Winterfylleth");
            } else if(preferredMonth == 11) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
                textViewMonthNameTeal.setText("Blōtmonath");
            } else if(preferredMonth == 12) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
                textViewMonthNameBlueLight.setText("Ærra Geola");
            }
        }
        else {
            // Every other choice also colours by civil month, odd teal and even light blue, with
            // one shared list of names.
            if(preferredMonth == 1) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
                textViewMonthNameTeal.setText("Faoilleach");
            } else if(preferredMonth == 2) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
                textViewMonthNameBlueLight.setText("Gearran");
            } else if(preferredMonth == 3) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
                textViewMonthNameTeal.setText("Màrt");
            } else if(preferredMonth == 4) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
                textViewMonthNameBlueLight.setText("Giblean");
            } else if(preferredMonth == 5) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
                textViewMonthNameTeal.setText("Cèitean");
            } else if(preferredMonth == 6) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
                textViewMonthNameBlueLight.setText("Ògmhios");
            } else if(preferredMonth == 7) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
                textViewMonthNameTeal.setText("Iuchar");
            } else if(preferredMonth == 8) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
                textViewMonthNameBlueLight.setText("Lùnastal");
            } else if(preferredMonth == 9) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
                textViewMonthNameTeal.setText("Sultain");
            } else if(preferredMonth == 10) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
                textViewMonthNameBlueLight.setText("Dàmhair");
            } else if(preferredMonth == 11) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
                textViewMonthNameTeal.setText("Samhain");
            } else if(preferredMonth == 12) {
                textview.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
                textViewMonthNameBlueLight.setText("Dùbhlachd");
            }
        }
    }

    /**
     * Builds an HTML information text for a 1-based month: a month-specific paragraph, then shared
     * sections on weekday names and a closing note. For a month outside 1 to 12, only the shared
     * sections remain, starting with a space.
     */
    public String getMonthInformation(Context context, int month, int whichReligionMenu) {
        String monthText = "";
        if(month == 12) {
            monthText = "Jól, and New Year can be celebrated in December (or January), which contains the months: <br><br>- Ýlir/Mǫrsugr (Old Norse), <br><br>- Blōt-mōnaþ/Ærra-ġēola mōnaþ (Old English), <br><br>- Reed (ancient Celtic).";
        } else if(month == 1) {
            monthText = "Thorrablót, Lunar New Year, and Disablót can be celebrated in January, which contains the months: <br><br>- Mǫrsugr/Þorri (Old Norse), <br><br>- Ærra-ġēola mōnaþ/Æfterra-ġēola mōnaþ (Old English), <br><br>- Birch (ancient Celtic).";
        } else if(month == 2) {
            monthText = "Imbolc, Thorrablót, and Disablót can be celebrated in February, which contains the months: <br><br>- Þorri/Góa (Old Norse), <br><br>- Æfterra-ġēola mōnaþ/Sol-mōnaþ (Old English), <br><br>- Rowan (ancient Celtic).";
        } else if(month == 3) {
            monthText = "Ostara, and Várblót can be celebrated in March, which contains the months: <br><br>- Góa/Einmánuðr (Old Norse), <br><br>- Sol-mōnaþ/Hrēð-mōnaþ (Old English), <br><br>- Ash (ancient Celtic).";
        } else if(month == 4) {
            monthText = "New Year, Sígrblót, Walpurgis Night, and Mayblót can be celebrated in April, which contains the months: <br><br>- Einmánuðr/Harpa (Old Norse), <br><br>- Hrēð-mōnaþ/Ēostur-mōnaþ (Old English), <br><br>- Alder (ancient Celtic).";
        } else if(month == 5) {
            monthText = "Walpurgis Night, Mayblót, and Beltane can be celebrated in May, which contains the months: <br><br>- Harpa/Skerpla (Old Norse), <br><br>- Ēostur-mōnaþ/Ðrimilce-mōnaþ (Old English), <br><br>- Willow (ancient Celtic).";
        }  else if(month == 6) {
            monthText = "Midsommarblót can be celebrated in June, which contains the months: <br><br>- Skerpla/Sólmánuðr (Old Norse), <br><br>- Ðrimilce-mōnaþ/Ærra-Liþa (Old English), <br><br>- Hawthorn (ancient Celtic).";
        }  else if(month == 7) {
            monthText = "Sensommarblót can be celebrated in July, which contains the months: <br><br>- Sólmánuðr/Heyannir (Old Norse), <br><br>- Ærra-Liþa/Æftera-Liþa (Old English), <br><br>- Oak (ancient Celtic).";
        }  else if(month == 8) {
            monthText = "Sensommarblót, and Lughnasadh can be celebrated in August, which contains the months: <br><br>- Heyannir/Tvímánuðr (Old Norse), <br><br>- Æftera-Liþa/Weōd-mōnaþ (Old English), <br><br>- Holly (ancient Celtic).";
        }  else if(month == 9) {
            monthText = "Haustblót can be celebrated in September, which contains the months: <br><br>- Tvímánuðr/Haustmánuðr (Old Norse), <br><br>- Weōd-mōnaþ/Hāliġ-mōnaþ (Old English), <br><br>- Hazel (ancient Celtic).";
        }  else if(month == 10) {
            monthText = "Samhain can be celebrated in October, which contains the months: <br><br>- Haustmánuðr/Gormánuðr (Old Norse), <br><br>- Hāliġ-mōnaþ/Winter-fylleþ (Old English), <br><br>- Vine (ancient Celtic).";
        }  else if(month == 11) {
            monthText = "Samhain, and Álfablót can be celebrated in November, which contains the months: <br><br>- Gormánuðr/Ýlir (Old Norse), <br><br>- Winter-fylleþ/Blōt-mōnaþ (Old English), <br><br>- Ivy (ancient Celtic).";
        }
        // The weekday section is the same for every month and is appended after the month
        // paragraph.
        monthText = monthText + " <br><br><b>Days of the week:</b><br><br>- Sunday (Old Norse: Sunnudagr. Old English: Sunnandæg) deriving from Proto-Germanic \"*Sunnōn-dag\" meaning \"Day of the Sun\".<br><br>- Monday (Old Norse: Mánadagr. Old English: Monandæg) deriving from Proto-Germanic \"*Mānini-dag\" meaning \"Day of the Moon\".<br><br>- Tuesday (Old Norse: Tysdagr. Old English: Tīwesdæg) deriving from Proto-Germanic \"*Tīwas-dag\" meaning \"Day of Tîwaz\".<br><br>- Wednesday (Old Norse: Óðinsdagr. Old English: Wōdnesdæg) deriving from Proto-Germanic \"*Wōdanas-dag\" meaning \"Day of Wóðinaz\".<br><br>- Thursday (Old Norse: Þórsdagr. Old English: Þunresdæg) deriving from Proto-Germanic \"*Þunras-dag\" meaning \"Day of Þunraz\".<br><br>- Friday (Old Norse: Frjádagr. Old English: Frīgedæg) deriving from Proto-Germanic \"*Frījā-dag\" meaning \"Day of Fríge\".<br><br>- Saturday (Old Norse: Laugardagr (\"Day of Bathing\"). Old English: Sæternesdæg) deriving from Proto-Germanic \"*Sāturnas-dag\" meaning \"Day of Saturnus\".";

        monthText = monthText + " <br><br><b>Important:</b><br><br>Some events were celebrated in different times of the year depending on factors such as region. The asterisk (*) is used to denote reconstructed or hypothetical forms.";

        return monthText;
    }


    // Shows the days left until the next month of the user's chosen calendar
    public void getDaysLeft(Context context, TextView textView, int month, int day) {
        // Fallback for when showCalendarView has not run yet; SimpleDateFormat needs a non-null
        // locale.
        if (locale == null)
            locale = Locale.getDefault();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", locale);
        // festivalCalendar is this year's date at the given zero-based month and day. The
        // formatted dateChecker is only logged, but the branches outside Norse take their month
        // length from this calendar.
        Calendar festivalCalendar = Calendar.getInstance();
        festivalCalendar.set(Calendar.getInstance().get(Calendar.YEAR), month, day);
        String dateChecker = simpleDateFormat.format(festivalCalendar.getTime());
        Log.d("ContentValues", "dateChecker: " + dateChecker);
        // Set after dateChecker is formatted, so that string uses the default time zone while
        // every parse below produces UTC midnights.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar calendar = Calendar.getInstance();
        // now is the 1-based current month; every branch below chooses by now and today, not by
        // the month argument.
        int now = calendar.get(Calendar.MONTH) + 1;
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        // Built without padding, for example "5/3/2024". Non-strict SimpleDateFormat parsing of
        // "dd/MM/yyyy" accepts one-digit fields because the slashes delimit them. Once parsed, it
        // is midnight of today in UTC, so the current time of day never enters
        // the count.
        String currentDate = today + "/" + now + "/" + calendar.get(Calendar.YEAR);
        // Norse counts to the last day of the current period, so on that day the result is 0. For
        // example, 20 December 2024 is in the 14 December to 12 January period, the target is 12
        // January 2025, and the result is 23 days.
        if (MainActivity.preferredReligion.equals("norse")) {
            if ((now == 12 && today >= 14) || (now == 1 && today <= 12)) {
                try {
                    int year = calendar.get(Calendar.YEAR);
                    // In December the period ends in January of the next year, so the year moves
                    // on. On January days up to the 12th it stays: 5 January gives 7 days.
                    if (today >= 14)
                        year++;

                    String date = "12/1/" + year;

                    // Both dates go through the same formatter, so the difference is always
                    // between two UTC midnights.
                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    // TimeUnit.DAYS.convert truncates toward zero. Between two UTC midnights the
                    // difference is an exact multiple of a day, so nothing is lost.
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    // days_left_until may contain <br>; it is flattened to a space for this
                    // one-line label.
                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Þorri";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if ((now == 1 && today >= 13) || (now == 2 && today <= 11)) {
                // Þorri period: the target is 11 February of this year. From 1 February the count
                // is 10, and from 13 January it is 29.
                try {

                    int year = calendar.get(Calendar.YEAR);
                    String date = "11/2/" + year;

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Góa";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if ((now == 2 && today >= 12) || (now == 3 && today <= 13)) {
                // Góa period: the target is 13 March. The label names the following period.
                try {
                    int year = calendar.get(Calendar.YEAR);
                    String date = "13/3/" + year;

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Einmánuður";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if ((now == 3 && today >= 14) || (now == 4 && today <= 13)) {
                // The target is 13 April, for example 30 days from 14 March.
                try {
                    int year = calendar.get(Calendar.YEAR);
                    String date = "13/4/" + year;

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Harpa";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if ((now == 4 && today >= 14) || (now == 5 && today <= 13)) {
                // The target is 13 May, the last day of the period that starts on 14 April.
                try {
                    int year = calendar.get(Calendar.YEAR);
                    String date = "13/5/" + year;

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Skerpla";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if ((now == 5 && today >= 14) || (now == 6 && today <= 12)) {
                // The target is 12 June; the period runs from 14 May.
                try {
                    int year = calendar.get(Calendar.YEAR);
                    String date = "12/6/" + year;

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Sólmánuður";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if ((now == 6 && today >= 13) || (now == 7 && today <= 12)) {
                // The target is 12 July; the period runs from 13 June.
                try {
                    int year = calendar.get(Calendar.YEAR);
                    String date = "12/7/" + year;

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Heyannir";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if ((now == 7 && today >= 13) || (now == 8 && today <= 14)) {
                // The target is 14 August; the period runs from 13 July.
                try {
                    int year = calendar.get(Calendar.YEAR);
                    String date = "14/8/" + year;

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Tvímánuður";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if ((now == 8 && today >= 15) || (now == 9 && today <= 14)) {
                // The target is 14 September; the period runs from 15 August.
                try {
                    int year = calendar.get(Calendar.YEAR);
                    String date = "14/9/" + year;

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Haustmánuður";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if ((now == 9 && today >= 15) || (now == 10 && today <= 13)) {
                // The target is 13 October; the period runs from 15 September.
                try {
                    int year = calendar.get(Calendar.YEAR);
                    String date = "13/10/" + year;

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Gormánuður";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if ((now == 10 && today >= 14) || (now == 11 && today <= 13)) {
                // The target is 13 November; the period runs from 14 October.
                try {
                    int year = calendar.get(Calendar.YEAR);
                    String date = "13/11/" + year;

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Ýlir";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if ((now == 11 && today >= 14) || (now == 12 && today <= 13)) {
                // The target is 13 December of this year; the period starts on 14 November, so no
                // year change is needed.
                try {
                    int year = calendar.get(Calendar.YEAR);
                    String date = "13/12/" + year;

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Mǫrsugr";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
        } else if (!MainActivity.preferredReligion.equals("angloSaxon") && !MainActivity.preferredReligion.equals("germanic")) {
            if (now == 1) {
                try {
                    // January: with the current month passed in, lastDay is 31, so 25 January
                    // gives 6.
                    int lastDay = festivalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String date = lastDay + "/" + now + "/" + calendar.get(Calendar.YEAR);

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Gearran";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if (now == 2) {
                try {
                    // February: lastDay is 28 or 29 when the current month is passed in, so the
                    // count follows leap years.
                    int lastDay = festivalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String date = lastDay + "/" + now + "/" + calendar.get(Calendar.YEAR);

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Màrt";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if (now == 3) {
                try {
                    int lastDay = festivalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String date = lastDay + "/" + now + "/" + calendar.get(Calendar.YEAR);

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Giblean";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if (now == 4) {
                try {
                    int lastDay = festivalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String date = lastDay + "/" + now + "/" + calendar.get(Calendar.YEAR);

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Cèitean";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if (now == 5) {
                try {
                    int lastDay = festivalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String date = lastDay + "/" + now + "/" + calendar.get(Calendar.YEAR);

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Ògmhios";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if (now == 6) {
                try {
                    int lastDay = festivalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String date = lastDay + "/" + now + "/" + calendar.get(Calendar.YEAR);

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Iuchar";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if (now == 7) {
                try {
                    int lastDay = festivalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String date = lastDay + "/" + now + "/" + calendar.get(Calendar.YEAR);

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Lùnastal";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if (now == 8) {
                try {
                    int lastDay = festivalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String date = lastDay + "/" + now + "/" + calendar.get(Calendar.YEAR);

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Sultain";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if (now == 9) {
                try {
                    int lastDay = festivalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String date = lastDay + "/" + now + "/" + calendar.get(Calendar.YEAR);

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Dàmhair";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if (now == 10) {
                try {
                    int lastDay = festivalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String date = lastDay + "/" + now + "/" + calendar.get(Calendar.YEAR);

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Samhain";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if (now == 11) {
                try {
                    int lastDay = festivalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String date = lastDay + "/" + now + "/" + calendar.get(Calendar.YEAR);

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Dùbhlachd";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if (now == 12) {
                try {
                    int lastDay = festivalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String date = lastDay + "/" + now + "/" + calendar.get(Calendar.YEAR);

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Faoilleach";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            // Anglo-Saxon and Germanic use the same end-of-month target, with Old English names
            // for the following month.
            if (now == 1) {
                try {
                    int lastDay = festivalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String date = lastDay + "/" + now + "/" + calendar.get(Calendar.YEAR);

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Sōlmōnath";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if (now == 2) {
                try {
                    int lastDay = festivalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String date = lastDay + "/" + now + "/" + calendar.get(Calendar.YEAR);

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Hrēðmonath";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if (now == 3) {
                try {
                    int lastDay = festivalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String date = lastDay + "/" + now + "/" + calendar.get(Calendar.YEAR);

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Eostremonath";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if (now == 4) {
                try {
                    int lastDay = festivalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String date = lastDay + "/" + now + "/" + calendar.get(Calendar.YEAR);

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Thrimilce";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if (now == 5) {
                try {
                    int lastDay = festivalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String date = lastDay + "/" + now + "/" + calendar.get(Calendar.YEAR);

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Ærraliða";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if (now == 6) {
                try {
                    int lastDay = festivalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String date = lastDay + "/" + now + "/" + calendar.get(Calendar.YEAR);

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Æfteraliða";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if (now == 7) {
                try {
                    int lastDay = festivalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String date = lastDay + "/" + now + "/" + calendar.get(Calendar.YEAR);

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Weodmonath";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if (now == 8) {
                try {
                    int lastDay = festivalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String date = lastDay + "/" + now + "/" + calendar.get(Calendar.YEAR);

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Hāligmonath";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if (now == 9) {
                try {
                    int lastDay = festivalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String date = lastDay + "/" + now + "/" + calendar.get(Calendar.YEAR);

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Winterfylleth";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if (now == 10) {
                try {
                    int lastDay = festivalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String date = lastDay + "/" + now + "/" + calendar.get(Calendar.YEAR);

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Blōtmonath";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if (now == 11) {
                try {
                    int lastDay = festivalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String date = lastDay + "/" + now + "/" + calendar.get(Calendar.YEAR);

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Ærra Geola";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if (now == 12) {
                try {
                    int lastDay = festivalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String date = lastDay + "/" + now + "/" + calendar.get(Calendar.YEAR);

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Æftera Geola";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }


    /**
     * Settings sheet with four actions: clear all custom events, open the system notification
     * settings, switch between light and dark theme and restart the activity, and reschedule
     * notifications. Bar colours are set from the night-mode bits before show.
     */
    public void getCalendarSettingsDialog(Context context) {
        BottomSheetDialog calendarSettings = new BottomSheetDialog(context);
        // This lookup runs before setContentView, so the peek height is set only when the sheet
        // already holds this view.
        NestedScrollView calendar = calendarSettings.findViewById(R.id.custom_calendar_settings_scrollView);

        if (calendar != null) {
            BottomSheetBehavior<FrameLayout> behavior = calendarSettings.getBehavior();
            behavior.setPeekHeight(calendar.getHeight());
        }

        calendarSettings.setContentView(R.layout.custom_calendar_settings);

        AppCompatButton resetEventsButton = calendarSettings.findViewById(R.id.reset_calendar_events_button);
        // Java assertions are off by default at run time, so this line does not stop on a missing
        // view. setOnClickListener on null would throw NullPointerException instead.
        assert resetEventsButton != null;
        // Dismisses the sheet, clears the string in memory and in preferences, passes the
        // now-empty string to the notification scheduler, and confirms with a toast.
        resetEventsButton.setOnClickListener(view -> {
            calendarSettings.dismiss();
            MainActivity.editor.putString("customEventsString", "");
            MainActivity.customEventsString = "";
            MainActivity.editor.apply();
            NotificationsGrabber notificationsGrabber2 = new NotificationsGrabber();
            notificationsGrabber2.getNorseCalendarCustomEventsNotifications(context, MainActivity.customEventsString);
            Messages messages = new Messages();
            messages.customToast(context, context.getString(R.string.events_cleared));
        });

        AppCompatButton notificationButton = calendarSettings.findViewById(R.id.notification_button);
        assert notificationButton != null;
        notificationButton.setOnClickListener(view -> {
            // Opens the app's notification settings page. The intent carries both the
            // app_package/app_uid extras and android.provider.extra.APP_PACKAGE.
            // FLAG_ACTIVITY_NEW_TASK allows starting it from any context.
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            context.startActivity(intent);
        });

        AppCompatButton spawnLightThemeButton = calendarSettings.findViewById(R.id.change_background_button);
        assert spawnLightThemeButton != null;
        // Theme chooser. The adapter offers only "Light" and "Dark". The sheet is dismissed first,
        // and a list dialog with a custom bold title is shown instead.
        spawnLightThemeButton.setOnClickListener(view -> {
            calendarSettings.dismiss();
            final ArrayAdapter<String> arrayAdapter;
            arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
            arrayAdapter.add("Light");
            arrayAdapter.add("Dark");
            final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogRound);
            TextView dialogTitle = new TextView(context);
            dialogTitle.setGravity(Gravity.CENTER_HORIZONTAL);
            dialogTitle.setText("Change theme");
            dialogTitle.setPadding(10, 30, 10, 5);
            dialogTitle.setTextSize(18);
            dialogTitle.setTypeface(Typeface.DEFAULT_BOLD);
            builder.setCustomTitle(dialogTitle);

            // The tapped item is saved as backgroundColor in memory and preferences. Light forces
            // night mode off; for Dark, the last call sets night mode on.
            builder.setAdapter(arrayAdapter, (dialog2, which) -> {
                String strName = arrayAdapter.getItem(which);
                assert strName != null;
                if (strName.equals("Light")) {
                    MainActivity.editor.putString("backgroundColor", "Light");
                    MainActivity.backgroundColor = "Light";
                    MainActivity.editor.apply();
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                } else if (strName.equals("Dark")) {
                    MainActivity.editor.putString("backgroundColor", "Dark");
                    MainActivity.backgroundColor = "Dark";
                    MainActivity.editor.apply();
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } else if (strName.equals("Blue")) {
                    MainActivity.editor.putString("backgroundColor", "Blue");
                    MainActivity.backgroundColor = "Blue";
                    MainActivity.editor.apply();
                } else if (strName.equals("Pink")) {
                    MainActivity.editor.putString("backgroundColor", "Pink");
                    MainActivity.backgroundColor = "Pink";
                    MainActivity.editor.apply();
                } else if (strName.equals("Red")) {
                    MainActivity.editor.putString("backgroundColor", "Red");
                    MainActivity.backgroundColor = "Red";
                    MainActivity.editor.apply();
                } else if (strName.equals("Green")) {
                    MainActivity.editor.putString("backgroundColor", "Green");
                    MainActivity.backgroundColor = "Green";
                    MainActivity.editor.apply();
                }
                // Restarts the activity with its own intent so the new night mode takes effect.
                // This needs context to be an Activity.
                Intent intent = ((Activity) context).getIntent();
                ((Activity) context).finish();
                ((Activity) context).startActivity(intent);
            });
            builder.setPositiveButton(context.getString(R.string.dismiss), (dialog1, which) -> dialog1.dismiss());
            final AlertDialog alert = builder.create();
            Objects.requireNonNull(alert.getWindow()).setGravity(Gravity.CENTER);
            alert.show();
        });

        AppCompatButton osMenuButton = calendarSettings.findViewById(R.id.reset_notifications_button);
        assert osMenuButton != null;
        // On API 33 and above, POST_NOTIFICATIONS must be granted first. Without it, the
        // permission is requested with code 420 and nothing is rescheduled on this tap. Otherwise,
        // and on older versions, three notification sets are rescheduled and isNotificationsSet
        // stores the current VERSION_CODE as a string.
        osMenuButton.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT >= 33) {
                if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") !=PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.POST_NOTIFICATIONS"}, 420);
                    return;
                }
                NotificationsGrabber notificationsGrabber = new NotificationsGrabber();
                notificationsGrabber.getNewDayOfWeekNotifications(context);
                notificationsGrabber.getHavamalNotifications(context);
                notificationsGrabber.getNorseCalendarCustomEventsNotifications(context, MainActivity.customEventsString);
                MainActivity.editor.putString("isNotificationsSet", String.valueOf(BuildConfig.VERSION_CODE));
                MainActivity.isNotificationsSet = String.valueOf(BuildConfig.VERSION_CODE);
                MainActivity.editor.apply();
                Messages messages = new Messages();
                messages.customToast(context, "Notifications have been reset");
                Log.d(TAG, "showSettingsMenu: notificationsReset");
            } else {
                NotificationsGrabber notificationsGrabber = new NotificationsGrabber();
                notificationsGrabber.getNewDayOfWeekNotifications(context);
                notificationsGrabber.getHavamalNotifications(context);
                notificationsGrabber.getNorseCalendarCustomEventsNotifications(context, MainActivity.customEventsString);
                MainActivity.editor.putString("isNotificationsSet", String.valueOf(BuildConfig.VERSION_CODE));
                MainActivity.isNotificationsSet = String.valueOf(BuildConfig.VERSION_CODE);
                MainActivity.editor.apply();
                Messages messages = new Messages();
                messages.customToast(context, "Notifications have been reset");
                Log.d(TAG, "showSettingsMenu: notificationsReset");
            }
        });

        // Bar colours follow the night-mode bits, as in the other sheets; an undefined night state
        // leaves them unchanged.
        switch(context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    calendarSettings.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    calendarSettings.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    calendarSettings.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.white));
                }
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    calendarSettings.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    calendarSettings.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    calendarSettings.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.dark_black));
                }
                break;
        }
        calendarSettings.show();
    }
}
