package app.qt.valhallafree;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import java.util.Calendar;

/**
 * Month date and event lookups
 */

public class PaganCalendarGet {

  /**
   * This field is static and shared by every instance. getMonthDayColour reads it to decide
   * whether a cell is today.
   */
  public static int calendarCurrentSelectedYear;
  // 50 marks that the day of the new moon has not been determined yet
  int newMoonMonthDay = 50;

  public String calculateLunarMoon(int month, int day, int year) {
    // Calling the method to determine the age of the moon
    double moonAge = determineMoonAge(year, month, day);
    String moon;
    // Calling the method to determine the moon phase
    moon = determineMoon(moonAge);
    // Printing the current moon phase and moon age/illumination to the log
    String s = "calculateLunarMoon: " + month + "/" + day + "/" + year + ", the moon phase is " + moon + " and moon age/illumination is " + moonAge;
    Log.d("ContentValues", s);
    // Returning the current moon phase
    return moon;
  }

  // Calculating the moon phase emoji based
  // on the given date and
  // printing it accordingly
  public String calculateLunarPhase(int month, int day, int year) {
    String moon;
    // determineMoonAge takes (year, month, day), while this method takes (month, day, year).
    double moonAge = determineMoonAge(year, month, day);
    moon = determineMoonEmoji(moonAge);
    System.out.println("On " + month + "/" + day + "/" + year + ", the moon phase is " + moon);
    return moon;
  }


  /**
   * Builds the multi-line text for the lunisolar dialog. monthNumber is 1–12 here, unlike
   * getEventMonth and getMonthSeason, which take 0–11.
   */
  public String getLunisolarInfo(Context context, boolean translateForNorseCalendar_isTwigTranslation, final int day, int monthNumber, final int year) {
    String string = "";
    Calendar calInstance = Calendar.getInstance();
    // Calendar.MONTH is zero-based, so a 1–12 month needs the minus one. The time of day stays at
    // the current time, because Calendar.getInstance() is not cleared.
    calInstance.set(Calendar.MONTH, monthNumber - 1);
    calInstance.set(Calendar.YEAR, year);
    calInstance.set(Calendar.DAY_OF_MONTH, day);
    String s = "Date: " + Norse.formatDateToString(calInstance.getTime());
    string += s;
    string += "\nMoon Phase: " + calculateLunarMoon(monthNumber, day, year);
    string += "\nMoon Age: " + getMoonAgeString(year, monthNumber, day);
    String moonIllumination = String.valueOf(determineMoonIllumination(year, monthNumber, day));
    // The double is printed with String.valueOf, so a very small value comes out in scientific
    // notation, such as 5.0E-5. That form is shown as a fixed "0.50" instead.
    if (moonIllumination.contains("E-5")) {
      moonIllumination = "0.50";
    }
    // This cuts the text to four characters rather than rounding it, for example 12.3456 becomes
    // "12.3" and 0.1234 becomes "0.12".
    if (moonIllumination.length() >= 4) {
      moonIllumination = moonIllumination.substring(0, 4);
    }
    string += "\nMoon Illumination: " + moonIllumination + "%";
    // getMonthSeason expects a zero-based month, hence monthNumber - 1.
    string += "\nSeason: " + getMonthSeason(context, day, monthNumber - 1, year);
    String  translatedForNorseCalendar_disclaimer_suffix = "\n\nInformation shown is subject to change and may be inaccurate depending on factors such as time, region, date, etc.";
    Log.d("ContentValues", "getLunisolarInfo: " + getMonthSeason(context, day, monthNumber - 1, year) + " | month: " + String.valueOf(monthNumber));

    string += translatedForNorseCalendar_disclaimer_suffix;
    return string;
  }

  public void lunisolarInfoDialog(Context context, boolean translateForNorseCalendar_isTwigTranslation, int day, int monthNumber, int year) {
    // The title ends with the phase string from calculateLunarPhase, so it changes with the
    // selected date.
    final String recentlySelectedDate = "Lunisolar info (beta) " + calculateLunarPhase(monthNumber, day, year);

    final String dialogTemp = getLunisolarInfo(context, translateForNorseCalendar_isTwigTranslation, day, monthNumber, year);

    // Show the dialog
    final Norse norse = new Norse();

    // The flag only changes the button labels and their order. It has no effect on the body text.
    if (translateForNorseCalendar_isTwigTranslation == true) {
      norse.customDialog(context, recentlySelectedDate + "", dialogTemp + "", context.getString(R.string.dismiss), context.getString(R.string.norse_calendar), "");
    } else {
      norse.customDialog(context, recentlySelectedDate + "", dialogTemp + "", "Calendar settings", context.getString(R.string.dismiss), "");
    }
  }

  /**
   * Returns the Norse month name for a Gregorian date. monthNumberZeroIndex is 0–11. The result
   * may be passed through replaceMonthNames and, if the preference is on, through the twig-rune
   * translation.
   */
  public String getEventMonth(Context context, final int day, final int monthNumberZeroIndex, int year) {
    // Convert the monthNumber to a 1-12 data number set (we don't count from zero when it comes to months)
    int month = monthNumberZeroIndex + 1;
    final String preferredReligion = MainActivity.preferredReligion;
    String monthName = "";
    boolean translateForNorseCalendar = true;
    final Calendar calInstance = Calendar.getInstance();
    calInstance.set(Calendar.DAY_OF_MONTH, day);
    calInstance.set(Calendar.MONTH, month - 1);
    calInstance.set(Calendar.YEAR, year);
    // Determine the day of the new moon
    if (newMoonMonthDay == 50) {
      int totalDaysInMonth = calInstance.getActualMaximum(Calendar.DAY_OF_MONTH);
      // The loop does not stop at the first match, so the last new-moon day of the month wins.
      for (int i = 1; i < totalDaysInMonth + 1; i++) {
        String calculateLunarPhase = calculateLunarPhase(month, i, year);
        // A day counts as a new moon only when calculateLunarPhase returns exactly this string.
        if (calculateLunarPhase.equals("\uD83C\uDF11")) {
          // In January, a new moon on days 1–10 is ignored, and a later one is moved back seven
          // days. For example, a new moon on the 24th gives 17. If January has only an early new
          // moon, the value stays 50.
          if (monthNumberZeroIndex == 0) {
            if (i > 10) {
              newMoonMonthDay = (i - 7);
            }
          } else {
            newMoonMonthDay = i;
          }
        }
      }
    }
    Log.d("ContentValues", "getEventMonth: setNewMoonMonthDay: " + newMoonMonthDay + " month=" + month);

    monthName = getFixedMonthDate(month, day);
    // A non-empty result from getFixedMonthDate takes precedence and skips all the new-moon
    // ranges.
    if (monthName.isEmpty()) {
      // A day before newMoonMonthDay still belongs to the previous Norse month. With
      // newMoonMonthDay 17, January 16 is Mǫrsugr and January 17 is Þorri. If the value is still
      // 50, "day <= 49" holds for every day, so all of January falls into this branch.
      if ((month == 12 && day >= 21) || (month == 1 && day <= newMoonMonthDay - 1)) {
        if (preferredReligion.equals("angloSaxon")) {
          translateForNorseCalendar = true;
        } else if (preferredReligion.equals("germanic")) {
          translateForNorseCalendar = true;
        }
        monthName = "Mǫrsugr";
      }
      else if ((month == 1 && day >= newMoonMonthDay) || (month == 2 && day <= newMoonMonthDay - 1)) {
        if (preferredReligion.equals("angloSaxon")) {
          translateForNorseCalendar = true;
        } else if (preferredReligion.equals("germanic")) {
          translateForNorseCalendar = true;
        }
        monthName = "Þorri";
      }
      else if ((month == 2 && day >= newMoonMonthDay) || (month == 3 && day <= newMoonMonthDay - 1)) {
        if (preferredReligion.equals("angloSaxon")) {
          translateForNorseCalendar = true;
        } else if (preferredReligion.equals("germanic")) {
          translateForNorseCalendar = true;
        }
        monthName = "Góa";
      }
      else if ((month == 3 && day >= newMoonMonthDay) || (month == 4 && day <= newMoonMonthDay - 1)) {
        if (preferredReligion.equals("angloSaxon")) {
          translateForNorseCalendar = true;
        } else if (preferredReligion.equals("germanic")) {
          translateForNorseCalendar = true;
        }
        monthName = "Einmánuðr";
      }
      else if ((month == 4 && day >= newMoonMonthDay) || (month == 5 && day <= newMoonMonthDay - 1)) {
        if (preferredReligion.equals("angloSaxon")) {
          translateForNorseCalendar = true;
        } else if (preferredReligion.equals("germanic")) {
          translateForNorseCalendar = true;
        }
        monthName = "Harpa";
      }
      else if ((month == 5 && day >= newMoonMonthDay) || (month == 6 && day <= newMoonMonthDay - 1)) {
        if (preferredReligion.equals("angloSaxon")) {
          translateForNorseCalendar = true;
        } else if (preferredReligion.equals("germanic")) {
          translateForNorseCalendar = true;
        }
        monthName = "Skerpla";
      }
      else if ((month == 6 && day >= newMoonMonthDay) || (month == 7 && day <= newMoonMonthDay - 1)) {
        if (preferredReligion.equals("angloSaxon")) {
          translateForNorseCalendar = true;
        } else if (preferredReligion.equals("germanic")) {
          translateForNorseCalendar = true;
        }
        monthName = "Sólmánuðr";
      }
      else if ((month == 7 && day >= newMoonMonthDay) || (month == 8 && day <= newMoonMonthDay - 1)) {
        if (preferredReligion.equals("angloSaxon")) {
          translateForNorseCalendar = true;
        } else if (preferredReligion.equals("germanic")) {
          translateForNorseCalendar = true;
        }
        monthName = "Heyannir";
      }
      else if ((month == 8 && day >= newMoonMonthDay) || (month == 9 && day <= newMoonMonthDay - 1)) {
        if (preferredReligion.equals("angloSaxon")) {
          translateForNorseCalendar = true;
        } else if (preferredReligion.equals("germanic")) {
          translateForNorseCalendar = true;
        }
        monthName = "Tvímánuðr";
      }
      else if ((month == 9 && day >= newMoonMonthDay) || (month == 10 && day <= newMoonMonthDay - 1)) {
        if (preferredReligion.equals("angloSaxon")) {
          translateForNorseCalendar = true;
        } else if (preferredReligion.equals("germanic")) {
          translateForNorseCalendar = true;
        }
        monthName = "Haustmánuðr";
      }
      else if ((month == 10 && day >= newMoonMonthDay) || (month == 11 && day <= newMoonMonthDay + 7)) {
        if (preferredReligion.equals("angloSaxon")) {
          translateForNorseCalendar = true;
        } else if (preferredReligion.equals("germanic")) {
          translateForNorseCalendar = true;
        }
        monthName = "Gormánuðr";
      } else if ((month == 11 && day >= newMoonMonthDay + 7) || (month == 12 && day <= 20)) {
        if (preferredReligion.equals("angloSaxon")) {
          translateForNorseCalendar = true;
        } else if (preferredReligion.equals("germanic")) {
          translateForNorseCalendar = true;
        }
        monthName = "Ýlir";
      }
    }
    monthName = replaceMonthNames(monthName);

    SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    SharedPreferences.Editor prefsEdit = prefs.edit();
    // Get the isAutoTranslateRunesCalendar value from SharedPreferences
    boolean isAutoTranslateRunesCalendar = prefs.getBoolean("isAutoTranslateRunesCalendar", false);
    // translateForNorseCalendar is true on every path above, so only the
    // isAutoTranslateRunesCalendar preference, which defaults to false, decides whether the name
    // is translated.
    if (translateForNorseCalendar == true) {
      if (isAutoTranslateRunesCalendar == true) {
        Norse norse = new Norse();
        String norseTranslation = norse.youngerFutharkShortTwigTranslationCalendar(monthName, true);
        monthName = norseTranslation;
        translateForNorseCalendar = false;
      }
    }

    // Return this month's name
    return monthName;
  }



  /**
   * Uses the same date ranges as getEventMonth, grouped three Norse months per season. Vetr runs
   * from December 21 up to the day before the March new-moon day, and so on through the year.
   */
  public String getMonthSeason(Context context, final int day, final int monthNumberZeroIndex, int year) {
    // Convert the monthNumber to a 1-12 data number set (we don't count from zero when it comes to months)
    int month = monthNumberZeroIndex + 1;
    String season = "";
    final Calendar calInstance = Calendar.getInstance();
    calInstance.set(Calendar.DAY_OF_MONTH, day);
    calInstance.set(Calendar.MONTH, month - 1);
    calInstance.set(Calendar.YEAR, year);

    final String preferredReligion = MainActivity.preferredReligion;
    // Determine the day of the new moon
    if (newMoonMonthDay == 50) {
      int totalDaysInMonth = calInstance.getActualMaximum(Calendar.DAY_OF_MONTH);
      for (int i = 1; i < totalDaysInMonth + 1; i++) {
        String calculateLunarPhase = calculateLunarPhase(month, i, year);
        if (calculateLunarPhase.equals("\uD83C\uDF11")) {
          if (monthNumberZeroIndex == 0) {
            if (i > 10) {
              newMoonMonthDay = (i - 7);
            }
          } else {
            newMoonMonthDay = i;
          }
        }
      }
    }
    Log.d("ContentValues", "getMonthSeason: setNewMoonMonthDay: " + newMoonMonthDay + " month=" + month);

    if ((month == 12 && day >= 21) || (month == 1 && day <= newMoonMonthDay - 1)) {
      if (preferredReligion.equals("angloSaxon")) {
      } else if (preferredReligion.equals("germanic")) {
      }
      season = "Vetr (Winter)";
    }
    else if ((month == 1 && day >= newMoonMonthDay) || (month == 2 && day <= newMoonMonthDay - 1)) {
      if (preferredReligion.equals("angloSaxon")) {
      } else if (preferredReligion.equals("germanic")) {
      }
      season = "Vetr (Winter)";
    }
    else if ((month == 2 && day >= newMoonMonthDay) || (month == 3 && day <= newMoonMonthDay - 1)) {
      if (preferredReligion.equals("angloSaxon")) {
      } else if (preferredReligion.equals("germanic")) {
      }
      season = "Vetr (Winter)";
    }
    else if ((month == 3 && day >= newMoonMonthDay) || (month == 4 && day <= newMoonMonthDay - 1)) {
      if (preferredReligion.equals("angloSaxon")) {
      } else if (preferredReligion.equals("germanic")) {
      }
      season = "Vár (Spring)";
    }
    else if ((month == 4 && day >= newMoonMonthDay) || (month == 5 && day <= newMoonMonthDay - 1)) {
      if (preferredReligion.equals("angloSaxon")) {
      } else if (preferredReligion.equals("germanic")) {
      }
      season = "Vár (Spring)";
    }
    else if ((month == 5 && day >= newMoonMonthDay) || (month == 6 && day <= newMoonMonthDay - 1)) {
      if (preferredReligion.equals("angloSaxon")) {
      } else if (preferredReligion.equals("germanic")) {
      }
      season = "Vár (Spring)";
    }
    else if ((month == 6 && day >= newMoonMonthDay) || (month == 7 && day <= newMoonMonthDay - 1)) {
      if (preferredReligion.equals("angloSaxon")) {
      } else if (preferredReligion.equals("germanic")) {
      }
      season = "Sumarr (Summer)";
    }
    else if ((month == 7 && day >= newMoonMonthDay) || (month == 8 && day <= newMoonMonthDay - 1)) {
      if (preferredReligion.equals("angloSaxon")) {
      } else if (preferredReligion.equals("germanic")) {
      }
      season = "Sumarr (Summer)";
    }
    else if ((month == 8 && day >= newMoonMonthDay) || (month == 9 && day <= newMoonMonthDay - 1)) {
      if (preferredReligion.equals("angloSaxon")) {
      } else if (preferredReligion.equals("germanic")) {
      }
      season = "Sumarr (Summer)";
    }
    else if ((month == 9 && day >= newMoonMonthDay) || (month == 10 && day <= newMoonMonthDay - 1)) {
      if (preferredReligion.equals("angloSaxon")) {
      } else if (preferredReligion.equals("germanic")) {
      }
        season = "Haust (Autumn/Fall)";
    }
    else if ((month == 10 && day >= newMoonMonthDay) || (month == 11 && day <= newMoonMonthDay + 7)) {
      if (preferredReligion.equals("angloSaxon")) {
      } else if (preferredReligion.equals("germanic")) {
      }
        season = "Haust (Autumn/Fall)";
    } else if ((month == 11 && day >= newMoonMonthDay + 7) || (month == 12 && day <= 20)) {
      if (preferredReligion.equals("angloSaxon")) {
      } else if (preferredReligion.equals("germanic")) {
      }
        season = "Haust (Autumn/Fall)";
    }

    season = replaceMonthNames(season);
    return season;
  }



  /**
   * monthNumber is compared with Calendar.MONTH, so it must be 0–11. The year comes from the
   * static calendarCurrentSelectedYear, not from a parameter, so that field must match the month
   * being drawn.
   */
  public void getMonthDayColour(Context context, final int day, final int monthNumber, final TextView dateCell) {
    final String preferredReligion = MainActivity.preferredReligion;
    // Highlight the cell of today's date so the user knows what the date is even when viewing the future or the past
    if (day == Calendar.getInstance().get(Calendar.DAY_OF_MONTH) && monthNumber == Calendar.getInstance().get(Calendar.MONTH) && calendarCurrentSelectedYear == Calendar.getInstance().get(Calendar.YEAR)) {
      // This is the current date
      dateCell.setTextColor(ContextCompat.getColor(context, R.color.red_light));
    } else {
      // This is not the current date
      // Check if the calendar is set to dark mode
      if (MainActivity.isDarkMode == true) {
        // This is dark mode
        dateCell.setTextColor(ContextCompat.getColor(context, R.color.white));
      } else {
        // This is light mode
        dateCell.setTextColor(ContextCompat.getColor(context, R.color.black));
      }
    }
    if (preferredReligion.equals("norse")) {
    } else if (preferredReligion.equals("angloSaxon")) {
    } else if (preferredReligion.equals("germanic")) {
    } else if (preferredReligion.equals("angloSaxon")) {
    } else if (preferredReligion.equals("germanic")) {
    }

  }

  public void showDoNotDisturbDialog(Context context) {
    // Create custom dialog object
    Dialog dialog = new Dialog(context, R.style.AlertDialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCancelable(true);
    // Adding this line cancels the dialog when the user taps outside the dialog boundary.
    dialog.setCanceledOnTouchOutside(true);

    dialog.setContentView(R.layout.activity_calendar_startup);

    WindowManager.LayoutParams WMLP = new WindowManager.LayoutParams();
    WMLP.copyFrom(dialog.getWindow().getAttributes());
    WMLP.width = WindowManager.LayoutParams.MATCH_PARENT;
    WMLP.height = WindowManager.LayoutParams.MATCH_PARENT;
    WMLP.gravity = Gravity.CENTER;

    AppCompatButton appCompatButton = dialog.findViewById(R.id.activity_startup_welcome_continue_appCompatButton);
    appCompatButton.setOnClickListener(view -> {
      // Check if OS is Android 6+
      if (Build.VERSION.SDK_INT >= 23) {
        Intent intent = new Intent();
        // ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS supports SDK 23 and up
        intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        context.startActivity(intent);
      } else {
        Intent intent = new Intent();
        // Fall back to the general settings screen
        intent.setAction(Settings.ACTION_SETTINGS);
        context.startActivity(intent);
      }
    });


    AppCompatButton appCompatButton1 = dialog.findViewById(R.id.activity_startup_welcome_skip_appCompatButton);
    appCompatButton1.setOnClickListener(view -> {
      // create an intent to open the settings app
      Intent intent = new Intent();

      // define some helper fields
      String SETTINGS_ACTION_APP_NOTIFICATION_SETTINGS = "android.settings.APP_NOTIFICATION_SETTINGS";
      String SETTINGS_FIELD_APP_PACKAGE = "app_package";
      String SETTINGS_FIELD_APP_UID = "app_uid";
      String SETTINGS_EXTRA_APP_PACKAGE = "android.provider.extra.APP_PACKAGE";

      // This is the value of Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000). It is needed to start an
      // activity when the context is not an Activity.
      int FLAG_ACTIVITY_NEW_TASK = 268435456;

      intent.setAction(SETTINGS_ACTION_APP_NOTIFICATION_SETTINGS);

      intent.addFlags(FLAG_ACTIVITY_NEW_TASK);

      // Older Android releases read app_package and app_uid, and newer ones read the package extra
      // below. Setting all three lets one intent work across versions.
      intent.putExtra(SETTINGS_FIELD_APP_PACKAGE,
                context.getPackageName());

      intent.putExtra(SETTINGS_FIELD_APP_UID, context.getApplicationInfo().uid);

      // Package name extra used by newer Android versions
      intent.putExtra(SETTINGS_EXTRA_APP_PACKAGE, context.getPackageName());

      // fire off the intent
      context.startActivity(intent);
    });

    // The next and skip buttons only dismiss the dialog. They open no settings screen.
    AppCompatButton appCompatButton2 = dialog.findViewById(R.id.activity_startup_next);
    appCompatButton2.setOnClickListener(view -> {
      // Just close the dialog
      dialog.dismiss();
    });

    AppCompatButton appCompatButton3 = dialog.findViewById(R.id.activity_startup_skip);
    appCompatButton3.setOnClickListener(view -> {
      // Just close the dialog
      dialog.dismiss();
    });

    RelativeLayout relativeLayout = dialog.findViewById(R.id.activity_startup_relativeLayout_parent);
    Norse norse = new Norse();
    norse.setWallpaperWithStatusBarTint(context, relativeLayout, dialog);
    norse.setWallpaperDialogTint(context, relativeLayout, dialog);
    dialog.show();
    // The copied attributes are applied after show(), giving the window full-screen width and
    // height and centre gravity.
    dialog.getWindow().setAttributes(WMLP);

  }


}
