package app.qt.valhallafree;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.Calendar;

/**
 * Builders for the bottom-sheet dialogs used by the pagan calendar: the Celtic religion chooser,
 * the month chooser and the Old Norse calendar info.
 */
public class PaganCalendarGet {
    /**
     *
     * Method that launches Celtic pagan religion dialog.
     *
     */
    public void getCelticOptionsDialog(Context context) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        NestedScrollView nestedScrollView = bottomSheetDialog.findViewById(R.id.religion_chooser_scrollView);
        if (nestedScrollView != null) {
            BottomSheetBehavior<?> behavior = bottomSheetDialog.getBehavior();
            behavior.setPeekHeight(nestedScrollView.getHeight());
        }
        // The content view has to be set before the button lookups below, because findViewById on
        // the dialog only searches the layout installed here.
        bottomSheetDialog.setContentView(R.layout.celtic_religion_chooser);
        AppCompatButton appCompatButton = bottomSheetDialog.findViewById(R.id.celtic_religion_chooser_appCompatButton_old_irish);
        // Every chooser button follows the same steps. It closes the sheet, writes the choice to
        // both the editor and the MainActivity static fields so stored and in-memory values agree,
        // then relaunches only if the religion changed. Keep the eight handlers in step when
        // editing one.
        appCompatButton.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            String preferredReligionCurrent = MainActivity.preferredReligion;
            MainActivity.editor.putString("preferredReligion", "celticOldIrish");
            MainActivity.preferredReligion = "celticOldIrish";
            MainActivity.editor.putString("religionChosen", "true");
            MainActivity.religionChosen = "true";
            // Choosing any religion sets the notification flag to "1", including re-selecting the
            // current one.
            MainActivity.editor.putString("isNotificationsSet", "1");
            MainActivity.isNotificationsSet = "1";
            // apply() writes the preferences asynchronously. The static fields above are what the
            // relaunched activity can rely on straight away.
            MainActivity.editor.apply();
            if (!preferredReligionCurrent.equals("celticOldIrish")) { // Relaunch the main activity so the new religion takes effect
                Intent intent = new Intent(context, MainActivity.class);
                // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
                // activities above it are removed, so this does not stack a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
        AppCompatButton appCompatButton2 = bottomSheetDialog.findViewById(R.id.celtic_religion_chooser_appCompatButton_old_irish_later);
        appCompatButton2.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            String preferredReligionCurrent = MainActivity.preferredReligion;
            MainActivity.editor.putString("preferredReligion", "celticOldIrishLater");
            MainActivity.preferredReligion = "celticOldIrishLater";
            MainActivity.editor.putString("religionChosen", "true");
            MainActivity.religionChosen = "true";
            MainActivity.editor.putString("isNotificationsSet", "1");
            MainActivity.isNotificationsSet = "1";
            MainActivity.editor.apply();
            if (!preferredReligionCurrent.equals("celticOldIrishLater")) { // Relaunch the main activity so the new religion takes effect
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
        AppCompatButton appCompatButton3 = bottomSheetDialog.findViewById(R.id.celtic_religion_chooser_appCompatButton_irish);
        appCompatButton3.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            String preferredReligionCurrent = MainActivity.preferredReligion;
            MainActivity.editor.putString("preferredReligion", "celticIrish");
            MainActivity.preferredReligion = "celticIrish";
            MainActivity.editor.putString("religionChosen", "true");
            MainActivity.religionChosen = "true";
            MainActivity.editor.putString("isNotificationsSet", "1");
            MainActivity.isNotificationsSet = "1";
            MainActivity.editor.apply();
            if (!preferredReligionCurrent.equals("celticIrish")) { // Relaunch the main activity so the new religion takes effect
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
        AppCompatButton appCompatButton4 = bottomSheetDialog.findViewById(R.id.celtic_religion_chooser_appCompatButton_gaidhlig);
        appCompatButton4.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            String preferredReligionCurrent = MainActivity.preferredReligion;
            MainActivity.editor.putString("preferredReligion", "celtic");
            MainActivity.preferredReligion = "celtic";
            MainActivity.editor.putString("religionChosen", "true");
            MainActivity.religionChosen = "true";
            MainActivity.editor.putString("isNotificationsSet", "1");
            MainActivity.isNotificationsSet = "1";
            MainActivity.editor.apply();
            if (!preferredReligionCurrent.equals("celtic")) { // Relaunch the main activity so the new religion takes effect
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
        AppCompatButton appCompatButton5 = bottomSheetDialog.findViewById(R.id.celtic_religion_chooser_appCompatButton_manx);
        appCompatButton5.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            String preferredReligionCurrent = MainActivity.preferredReligion;
            MainActivity.editor.putString("preferredReligion", "celticManx");
            MainActivity.preferredReligion = "celticManx";
            MainActivity.editor.putString("religionChosen", "true");
            MainActivity.religionChosen = "true";
            MainActivity.editor.putString("isNotificationsSet", "1");
            MainActivity.isNotificationsSet = "1";
            MainActivity.editor.apply();
            if (!preferredReligionCurrent.equals("celticManx")) { // Relaunch the main activity so the new religion takes effect
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
        AppCompatButton appCompatButton6 = bottomSheetDialog.findViewById(R.id.celtic_religion_chooser_appCompatButton_welsh);
        appCompatButton6.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            String preferredReligionCurrent = MainActivity.preferredReligion;
            MainActivity.editor.putString("preferredReligion", "celticWelsh");
            MainActivity.preferredReligion = "celticWelsh";
            MainActivity.editor.putString("religionChosen", "true");
            MainActivity.religionChosen = "true";
            MainActivity.editor.putString("isNotificationsSet", "1");
            MainActivity.isNotificationsSet = "1";
            MainActivity.editor.apply();
            if (!preferredReligionCurrent.equals("celticWelsh")) { // Relaunch the main activity so the new religion takes effect
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });

        AppCompatButton appCompatButton7 = bottomSheetDialog.findViewById(R.id.celtic_religion_chooser_appCompatButton_cornish);
        appCompatButton7.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            String preferredReligionCurrent = MainActivity.preferredReligion;
            MainActivity.editor.putString("preferredReligion", "celticCornish");
            MainActivity.preferredReligion = "celticCornish";
            MainActivity.editor.putString("religionChosen", "true");
            MainActivity.religionChosen = "true";
            MainActivity.editor.putString("isNotificationsSet", "1");
            MainActivity.isNotificationsSet = "1";
            MainActivity.editor.apply();
            if (!preferredReligionCurrent.equals("celticCornish")) { // Relaunch the main activity so the new religion takes effect
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
        AppCompatButton appCompatButton8 = bottomSheetDialog.findViewById(R.id.celtic_religion_chooser_appCompatButton_breton);
        appCompatButton8.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            String preferredReligionCurrent = MainActivity.preferredReligion;
            MainActivity.editor.putString("preferredReligion", "celticBreton");
            MainActivity.preferredReligion = "celticBreton";
            MainActivity.editor.putString("religionChosen", "true");
            MainActivity.religionChosen = "true";
            MainActivity.editor.putString("isNotificationsSet", "1");
            MainActivity.isNotificationsSet = "1";
            MainActivity.editor.apply();
            if (!preferredReligionCurrent.equals("celticBreton")) { // Relaunch the main activity so the new religion takes effect
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });

        // Marks the current choice in red. The values are mutually exclusive, so at most one
        // button changes. A value outside these eight, such as a non-Celtic religion, leaves every
        // button in its layout colour. The branch order differs from the button order, which is
        // harmless because only one can match.
        if (MainActivity.preferredReligion.equals("celticOldIrish")) {
            appCompatButton.setTextColor(ContextCompat.getColor(context, R.color.red_light));
        } else if (MainActivity.preferredReligion.equals("celticOldIrishLater")) {
            appCompatButton2.setTextColor(ContextCompat.getColor(context, R.color.red_light));
        } else if (MainActivity.preferredReligion.equals("celticIrish")) {
            appCompatButton3.setTextColor(ContextCompat.getColor(context, R.color.red_light));
        } else if (MainActivity.preferredReligion.equals("celticManx")) {
            appCompatButton5.setTextColor(ContextCompat.getColor(context, R.color.red_light));
        } else if (MainActivity.preferredReligion.equals("celticWelsh")) {
            appCompatButton6.setTextColor(ContextCompat.getColor(context, R.color.red_light));
        } else if (MainActivity.preferredReligion.equals("celticCornish")) {
            appCompatButton7.setTextColor(ContextCompat.getColor(context, R.color.red_light));
        } else if (MainActivity.preferredReligion.equals("celticBreton")) {
            appCompatButton8.setTextColor(ContextCompat.getColor(context, R.color.red_light));
        } else if (MainActivity.preferredReligion.equals("celtic")) {
            appCompatButton4.setTextColor(ContextCompat.getColor(context, R.color.red_light));
        }

        // The mask keeps only the night-mode bits of uiMode. UI_MODE_NIGHT_UNDEFINED matches
        // neither case, and then the status and navigation bar colours are left untouched.
        switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active
                if (Build.VERSION.SDK_INT >= 23) {
                    bottomSheetDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                } else if (Build.VERSION.SDK_INT >= 21) {
                    bottomSheetDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                }
                // setNavigationBarColor and setStatusBarColor only exist from API 21, so these
                // calls are guarded by SDK level.
                if (Build.VERSION.SDK_INT >= 21) {
                    bottomSheetDialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.white));
                }
                break;
            case Configuration.UI_MODE_NIGHT_YES:  // Night mode is active
                if (Build.VERSION.SDK_INT >= 23) {
                    bottomSheetDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));
                } else if (Build.VERSION.SDK_INT >= 21) {
                    bottomSheetDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    bottomSheetDialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.dark_black));
                }
                break;
        }
        bottomSheetDialog.show();
    }

    /**
     *
     * Method to show the month chooser dialog for the calendar.
     * @param context The context of the activity/fragment.
     * @param astrologyTopic Name of the currently selected month, which is highlighted in the list.
     *
     */
    public void showMonthChooserDialog(Context context, String astrologyTopic) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        NestedScrollView nestedScrollView = bottomSheetDialog.findViewById(R.id.update_scrollView);
        if (nestedScrollView != null) {
            BottomSheetBehavior<?> behavior = bottomSheetDialog.getBehavior();
            behavior.setPeekHeight(nestedScrollView.getHeight());
        }
        // The birth rune chooser layout is reused as a generic list container. Month rows are
        // added to its birth_rune_chooser_parent at runtime.
        bottomSheetDialog.setContentView(R.layout.birth_rune_chooser_dialog);

        // Defaults to day mode, so an undefined night-mode setting gets the black text colour.
        boolean isNightMode = false;
        switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                isNightMode = true;
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                break;
        }

        TextView textView = bottomSheetDialog.findViewById(R.id.birth_rune_chooser_textView);
        LinearLayout linearLayout = bottomSheetDialog.findViewById(R.id.birth_rune_chooser_parent);
        // A single LayoutParams instance is shared by all twelve rows. The margins are in raw
        // pixels (25 px per side), not dp, so their visual size varies with screen density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(25, 25, 25, 25);
        // Array order matters for the English names only. The Calendar month index is derived from
        // the name below, not from the position.
        String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

        for (String m : months) {
            TextView monthTv = new TextView(context);
            monthTv.setText(m);
            monthTv.setGravity(Gravity.CENTER_HORIZONTAL);
            monthTv.setTextSize(20);

            if (isNightMode) {
                monthTv.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                monthTv.setTextColor(ContextCompat.getColor(context, R.color.black));
            }

            // The red highlight is applied after the theme colour so that it overrides it. The
            // match is exact and case-sensitive, so astrologyTopic must be a non-null English
            // month name as spelled here, or no row is highlighted.
            if (astrologyTopic.equals(m)) {
                monthTv.setTextColor(ContextCompat.getColor(context, R.color.red));
            }
            // Maps the name to the zero-based month used by java.util.Calendar, for example
            // "March" -> 2 and "December" -> 11. Every name in the array has a branch, so the
            // initial 0 is never left in place by a miss.
            int monthInt = 0;
            if (m.equals("January")) {
                monthInt = 0;
            } else if (m.equals("February")) {
                monthInt = 1;
            } else if (m.equals("March")) {
                monthInt = 2;
            } else if (m.equals("April")) {
                monthInt = 3;
            } else if (m.equals("May")) {
                monthInt = 4;
            } else if (m.equals("June")) {
                monthInt = 5;
            } else if (m.equals("July")) {
                monthInt = 6;
            } else if (m.equals("August")) {
                monthInt = 7;
            } else if (m.equals("September")) {
                monthInt = 8;
            } else if (m.equals("October")) {
                monthInt = 9;
            } else if (m.equals("November")) {
                monthInt = 10;
            } else if (m.equals("December")) {
                monthInt = 11;
            }
            // Lambdas can only capture effectively final locals, and monthInt is reassigned above,
            // so it is copied here.
            int finalMonthInt = monthInt;
            monthTv.setOnClickListener(e -> {
                // Show the first day of the chosen month in the current year
                int calendarCurrentSelectedDay = 1;
                int calendarCurrentSelectedMonth = finalMonthInt;
                // The year always comes from the device clock, not from the year currently shown.
                // Picking "March" while viewing another year jumps to 1 March of the current year.
                int calendarCurrentSelectedYear = Calendar.getInstance().get(Calendar.YEAR);
                createCalendar(context, calendarCurrentSelectedDay, calendarCurrentSelectedMonth, calendarCurrentSelectedYear);
                // The sheet is dismissed only after createCalendar returns, so the new calendar is
                // built while the sheet is still open.
                bottomSheetDialog.dismiss();
            });
            // Layout params must be set before addView so that the margins take effect on the
            // first layout pass.
            monthTv.setLayoutParams(layoutParams);
            linearLayout.addView(monthTv);
        }
        // The tint is applied after all rows are added and before show, so the sheet is first
        // drawn with it.
        RelativeLayout relativeLayout = bottomSheetDialog.findViewById(R.id.update_scrollView_relativeLayout);
        Norse norse = new Norse();
        norse.setWallpaperBottomSheetTint(context, relativeLayout, bottomSheetDialog);
        bottomSheetDialog.show();
    }

    /**
     * Shows a static explanation of the lunisolar Old Norse calendar and quoted Edda verses in the
     * shared Norse custom dialog. The text is hard-coded English and is not taken from string
     * resources.
     */
    public void showOldNorseCalendarLunisolarInfo(Context context) {
        new Norse().customDialog(context, "Old Norse calendar info",
                "The ancient Old Norse lunisolar calendar which predates a lot of newer Icelandic calendar traditions, is counted based on older methods such as lunar phases (e.g. from New Moon to New Moon, with a more complex method in place to count for additional/lost days), which is what is being used in the application, which is also how the months are changed and are subject to change each year since they don't always land on set dates/days. Instead of counting for additional/lost days every few years, the application as of this time counts the moon phases as-is with slight changes towards the end of the year, this is scheduled to change in a future update however, but it is important to remember come winter time. The calendar only recently fully changed over to a lunisolar based system so errors may occur of course, and likely provides more of an estimation so it is recommended to make adjustments manually to your schedule if needed.\n\n" +
                        "The ancient Germanic people originally followed a lunisolar calendar as mentioned in The Germania by Publius Cornelius Tacitus and as reflected in the Proto-Germanic term \"*mēnōþes\" (translating to English \"month\", Old English \"mōnaþ\", Old Saxon \"mānuth\", Old Norse \"mánaðr\", and Old High German \"mānod\" - all being a derivation of the word for \"moon\", or *mēnô). For the ancient Old Norse people more specifically, this system likely continued up until a newer system or the Julian calendar (see Medieval Icelandic Calendars). Bare in mind that the Old Norse calendar used in the application does not follow the same methods used in the newer calendars or calendars you may see online. Adjusting lunisolar calendars for months to land on specific days of the week was not common practice in more ancient times, but you may see this being shown online or in more modern practices.\n\n" +
                        "Accurate information on the Old Norse lunisolar calendar is very limited and scarce, to avoid linking a site or video that may potentially contain incorrect information/speculation, below are some quoted mentions from the Edda's that give a mythological perspective into the months based on the moon cycles. Bare in mind that during the time they were written, there was already significant changes to certain systems the people used, but these quotes may still provide a good source for older methods since they likely (and orally) originated from an older period.\n\n" +
                        "Vafþrúðnismál:\n" +
                        "\"Mundilfari heitir,\n" +
                        "hann er mána faðir\n" +
                        "ok svá Sólar it sama;\n" +
                        "himin hverfa\n" +
                        "þau skulu hverjan dag\n" +
                        "öldum at *ártali.\"\n\n" +
                        "*Ártali — 'counter of years', a term used here and in several other sources for the moon specifically.\n\n" +
                        "English:\n" +
                        "\"Mundilfari he is called,\n" +
                        "father of the moon\n" +
                        "and of the sun the same,\n" +
                        "over the sky\n" +
                        "they shall fare every day\n" +
                        "for the people to count the years.\"\n\n" +
                        "V\u01ebluspá:\n" +
                        "\"Þá gengu regin öll\n" +
                        "á rökstóla,\n" +
                        "ginnheilög goð,\n" +
                        "ok um þat gættusk;\n" +
                        "nótt ok niðjum\n" +
                        "nöfn of gáfu,\n" +
                        "morgin hétu\n" +
                        "ok miðjan dag,\n" +
                        "undorn ok aftan,\n" +
                        "árum at telja.\"\n\n" +
                        "English:\n" +
                        "\"The Gods then gathered\n" +
                        "in council seats,\n" +
                        "the supreme powers,\n" +
                        "and of that took care;\n" +
                        "night and waning moon\n" +
                        "names were given,\n" +
                        "morning was named\n" +
                        "and mid-day,\n" +
                        "afternoon and evening,\n" +
                        "the years to count.\"",
                "", context.getString(R.string.dismiss), "");
    }
}
