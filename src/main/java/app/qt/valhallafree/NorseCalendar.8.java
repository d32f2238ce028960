package app.qt.valhallafree;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Counts the days from today to a month boundary in one of three calendars, chosen by
 * MainActivity.preferredReligion. Writes the count and the name of the coming month into a
 * TextView.
 */
public class NorseCalendar {
    /**
     * Filled with the device default on the first call and then kept. A later change of the
     * default locale does not reach an instance that has already been used.
     */
    Locale locale = null;

    // Shows the days left until the next month of the user's chosen calendar
    public void getDaysLeft(Context context, TextView textView, int month, int day) {
        // The month argument is 0-based, as Calendar uses. Month and day only feed
        // festivalCalendar, which only the two non-Norse branches read, for the month length.
        // Every branch reads the clock itself, so the target date depends on the day of the call.
        if (locale == null)
            locale = Locale.getDefault();

        // One formatter both formats dateChecker and parses every date string below, so all of
        // them share the same pattern and locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", locale);
        Calendar festivalCalendar = Calendar.getInstance();
        // Calendar is lenient, so a day past the end of the month rolls into the next month, which
        // changes the month whose length getActualMaximum later returns. Example: month 1, day 30
        // in a non-leap year becomes 2 March, and the maximum is 31. Fields not set here, such as
        // hour and minute, keep the current time; only year, month and day matter for the month
        // length.
        festivalCalendar.set(Calendar.getInstance().get(Calendar.YEAR), month, day);
        // dateChecker only goes to the debug log; nothing else reads it.
        String dateChecker = simpleDateFormat.format(festivalCalendar.getTime());
        Log.d("ContentValues", "dateChecker: " + dateChecker);
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based; adding 1 gives the 1 to 12 numbers that the branch tests
        // and the d/M/yyyy strings below expect.
        int now = calendar.get(Calendar.MONTH) + 1;
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        // Built without padding, for example "5/3/2024". Non-strict SimpleDateFormat parsing of
        // "dd/MM/yyyy" accepts one-digit fields because the slashes delimit them. Once parsed, it
        // is midnight of today in the default time zone, so the current time of day never enters
        // the count.
        String currentDate = today + "/" + now + "/" + calendar.get(Calendar.YEAR);
        // preferredReligion must be non-null here, since equals is called on it directly. "norse"
        // selects the twelve fixed day windows; every other value falls to one of the two
        // month-end branches below.
        if (MainActivity.preferredReligion.equals("norse")) {
            // The twelve Norse windows cover the whole year with no gaps or overlaps. Each window
            // ends on its own target date, so the count falls to 0 on that date and the next day
            // moves into the following window. When moving a boundary, change the end of one
            // window and the start of the next together. Example: 13 January is the first day of
            // the Góa window, so it never shows Þorri.
            if ((now == 12 && today >= 14) || (now == 1 && today <= 12)) {
                try {
                    int year = calendar.get(Calendar.YEAR);
                    // Only this window crosses the year end. Within it, today >= 14 can hold only
                    // in December, because the January part stops at 12. So the target becomes 12
                    // January of the next year. Example: 20/12/2023 counts to 12/1/2024, 23 days;
                    // 5/1/2024 counts to 12/1/2024, 7 days.
                    if (today >= 14)
                        year++;

                    String date = "12/1/" + year;

                    // Both dates go through the same formatter, so the difference is always
                    // between two local midnights.
                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    // TimeUnit.DAYS.convert divides by 86,400,000 and truncates toward zero, so
                    // any part-day remainder is dropped. Example: 23 days plus 1 hour gives 23.
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    // "<br>" is replaced by a space so the count, the resource text and the month
                    // name share one line. The whole text then goes through Norse.fromHtml before
                    // display, reading like "23 <text> Þorri".
                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Þorri";
                    textView.setText(Norse.fromHtml(text));

                } catch (ParseException e1) {
                    // A parse failure only prints the stack trace; the TextView keeps whatever it
                    // showed before.
                    e1.printStackTrace();
                }
            } else if ((now == 1 && today >= 13) || (now == 2 && today <= 11)) {
                try {

                    // This window and the later Norse windows stay inside one calendar year, so
                    // the current year is used without adjustment.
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
                // This window ends on 14 August and the next one starts on 15 August, so the two
                // tests must change together.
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
                // Last window of the year, 14 November to 13 December. On 14 December the Þorri
                // window at the top takes over.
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
                    // lastDay comes from festivalCalendar, which holds the caller's month in the
                    // current year. The month in the date string is the current month, now. The
                    // count reaches the current month's end only when the caller's month has the
                    // same length, as it does when the caller passes the current month. Example:
                    // on 10/4/2024 with month 3 (April), lastDay is 30, giving 20 days to
                    // 30/4/2024.
                    int lastDay = festivalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String date = lastDay + "/" + now + "/" + calendar.get(Calendar.YEAR);

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    // Shown during January, the label names the following month. On the last day
                    // of the month the count is 0.
                    String text = days + " " + context.getString(R.string.days_left_until).replace("<br>", " ") + " Gearran";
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
            // Handles "angloSaxon" and "germanic" alike. The month-end count is the same as in the
            // branch above; only the month names differ.
            if (now == 1) {
                try {
                    int lastDay = festivalCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String date = lastDay + "/" + now + "/" + calendar.get(Calendar.YEAR);

                    Date date1 = simpleDateFormat.parse(currentDate);
                    Date date2 = simpleDateFormat.parse(date);

                    long difference = date2.getTime() - date1.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                    // As in the branch above, lastDay is read from festivalCalendar, not from the
                    // current month.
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

}
