package app.qt.valhallafree;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Marks calendar day cells with coloured text lines for the festivals, custom events, astronomical
 * events and public holidays that fall on a given date.
 */
public class PaganCalendarGet {
    int newMoonMonthDay = 30 + 20;
    int fullMoonMonthDay = 30 + 20;

    /**
     * Fills one day cell. day is the day of month (1-31), month is zero-based (0 = January, as
     * Calendar.MONTH uses) and year is the full year. Every rule below is an independent if, so
     * one date can get several lines. For example, 1 February in the southern hemisphere for a
     * Celtic setting gets both Imbolc and Lughnasadh. Lines are added in this order: festivals,
     * custom events, equinox/solstice, public holidays, old new year. The moon lines are posted to
     * run later.
     */
    public void hasEvent(int day,int month, int year, CustomTextView button) {
        // The same view is refilled for each date, so earlier lines are cleared first; without
        // this the lines from previous calls would pile up.
        button.clearLines();
        // These static fields are replaced on every call. The holiday and new-year checks further
        // down read PaganCalendar.prefs, so they depend on this assignment.
        PaganCalendar.prefs = button.getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        MainActivity.editor = PaganCalendar.prefs.edit();
        MainActivity.customEventsString = PaganCalendar.prefs.getString("customEventsString", "");
        // startsWith lets any religion key beginning with "celtic" count as Celtic, while the
        // Norse and Germanic checks need an exact, case-sensitive match. A null preferredReligion
        // throws here.
        boolean isCelts = MainActivity.preferredReligion.startsWith("celtic");
        boolean isGerman;
        boolean isScandis = MainActivity.preferredReligion.equals("norse");

        // Both "angloSaxon" and "germanic" share the Germanic festival set below.
        if (MainActivity.preferredReligion.equals("angloSaxon") || MainActivity.preferredReligion.equals("germanic")) {
            isGerman = true;
        }
        else
            isGerman = false;
    //Events
        int numMonth = month + 1;

        //Celtic
        if (isCelts) {
            //Samhain
            if ((day == 1 && numMonth == 11) || (day == 31 && numMonth == 10)) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "Samhain");
            }

            //Imbolc
            if ((day == 2 && numMonth == 2) || (day == 1 && numMonth == 2)) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "Imbolc");
            }

            //Beltane
            if (day == 1 && numMonth == 5) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "Beltane");
            }

            //Lughnasadh
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                if (day == 1 && numMonth == 2) {
                    button.setLineVisibility(true);
                    button.addLine(Color.GRAY, "Lughnasadh");
                }
            }
            else if (day == 1 && numMonth == 8) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "Lughnasadh");
            }
        }

        //Germanic + Norse
        if (isGerman || isScandis) {
            //Thorrablót
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                if (day == 20 && numMonth == 7) {
                    button.setLineVisibility(true);
                    button.addLine(Color.GRAY, "Thorrabl\u00f3t");
                }
            }
            else if (day == 20 && numMonth == 1) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "Thorrabl\u00f3t");
            }

            //Dísablót
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                // Dísablót spans two days, the last day of the month and the first day of the
                // next.
                if ((day == 1 && numMonth == 8) || (day == 31 && numMonth == 7)) {
                    button.setLineVisibility(true);
                    button.addLine(Color.GRAY, "D\u00edsabl\u00f3t");
                }
            }
            else if ((day == 1 && numMonth == 2) || (day == 31 && numMonth == 1)) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "D\u00edsabl\u00f3t");
            }

            //Várblót
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                if (day == 21 && numMonth == 9) {
                    button.setLineVisibility(true);
                    button.addLine(Color.GRAY, "V\u00e1rbl\u00f3t");
                }
            }
            else if (day == 21 && numMonth == 3) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "V\u00e1rbl\u00f3t");
            }

            //Sigrblót
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                if (day == newMoonMonthDay && numMonth == 10) {
                    button.setLineVisibility(true);
                    button.addLine(Color.GRAY, "S\u00edgrbl\u00f3t");
                }
            }
            else if (day == newMoonMonthDay && numMonth == 4) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "S\u00edgrbl\u00f3t");
            }

            //Walpurgis Night
            if ((day >= 30 && numMonth == 4) || (day == 1 && numMonth == 5)) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "Walpurgis Night");
            }

            //Leif Erikson Day
            if (day == 9 && numMonth == 10) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "Leif Erikson Day");
            }

            //Midsummer (Midsommarblót [mid-sum-mar-bloat])
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                if (day == 21 && numMonth == 12) {
                    button.setLineVisibility(true);
                    button.addLine(Color.GRAY, "Midsommarbl\u00f3t");
                }
            }
            else if (day == 21 && numMonth == 6) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "Midsommarbl\u00f3t");
            }

            //Summer (Sensommarblót [sen-som-mar-bloat])
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                // && binds tighter than ||, so this reads as (31 January) or (1 February), the
                // same shape as the northern test.
                if (day == 31 && numMonth == 1 || (day == 1 && numMonth == 2)) {
                    button.setLineVisibility(true);
                    button.addLine(Color.GRAY, "Sensommarbl\u00f3t");
                }
            }
            else if ((day == 31 && numMonth == 7) || (day == 1 && numMonth == 8)) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "Sensommarbl\u00f3t");
            }

            //Autumn (Haustblót [how-st-bloat])
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                if (day == 23 && numMonth == 3) {
                    button.setLineVisibility(true);
                    button.addLine(Color.GRAY, "Haustbl\u00f3t");
                }
            }
            else if (day == 23 && numMonth == 9) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "Haustbl\u00f3t");
            }

            //Álfablót
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                if (day == 7 && numMonth == 5) {
                    button.setLineVisibility(true);
                    button.addLine(Color.GRAY, "\u00c1lfabl\u00f3t");
                }
            }
            else if (day == 7 && numMonth == 11) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "\u00c1lfabl\u00f3t");
            }

            //Yule
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                // Only the two listed days are marked, not the days between them: 21 June and 1
                // July in the south, 21 December and 1 January in the north.
                if ((day == 21 && numMonth == 6) || (day == 1 && numMonth == 7)) {
                    button.setLineVisibility(true);
                    button.addLine(Color.GRAY, "Yule");
                }
            }
            else if ((day == 21 && numMonth == 12) || (day == 1 && numMonth == 1)) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "Yule");
            }

            //Ostara (March equinox)
            if (day == 20 && numMonth == 3) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "Ostara");
            }
        }

        //Pan-religious (celts + germans + norse)
        //Lunar New Year (the date changes each year, so this may not be accurate)
        if (isCelts || isGerman || isScandis) {
            // A fixed 22 January for all three religion groups, whatever the year.
            if (day == 22 && numMonth == 1) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "Lunar New Year");
            }
        }

        //Custom Events
        if (!MainActivity.customEventsString.isEmpty()) {
            // Records are separated by "&newEvent=". Newlines are turned into "<br>" first because
            // "." in the regexes below does not match a line break; a multi-line record would
            // otherwise not be stripped. A string that starts with the separator yields an empty
            // first piece.
            String[] customEventsStringArray = MainActivity.customEventsString.replace("\n", "<br>").split("&newEvent=");

            for (String aCustomEventsStringArray : customEventsStringArray) {
                // Skips the empty pieces that split leaves before a leading separator.
                boolean newEvent = !aCustomEventsStringArray.isEmpty();
                if (newEvent) {
                    // Each field is cut out by deleting everything before and after it. A record
                    // of the form
                    // "&eventTitle=Feast&eventDescription=x&eventDay=5&eventMonth=3&eventYear=2025&eventNotification=true&endEvent!"
                    // gives day "5", month "3", year "2025" and name "Feast". A field that does
                    // not reduce to digits makes parseInt throw out of hasEvent.
                    int eventDay = Integer.parseInt(aCustomEventsStringArray.replaceAll("&eventTitle=.*&eventDay=", "").replaceAll("&eventMonth=.*&endEvent!", ""));
                    int eventMonth = Integer.parseInt(aCustomEventsStringArray.replaceAll("&eventTitle=.*&eventMonth=", "").replaceAll("&eventYear=.*&endEvent!", ""));
                    int eventYear = Integer.parseInt(aCustomEventsStringArray.replaceAll("&eventTitle=.*&eventYear=", "").replaceAll("&event.*&endEvent!", ""));
                    // The name is only isolated when "&eventDescription=" directly follows the
                    // title, since everything from there to "&endEvent!" is removed.
                    String eventName = aCustomEventsStringArray.replaceAll("&newEvent=.*&eventTitle=", "").replaceAll("&eventDescription=.*&endEvent!", "").replace("&eventTitle=", "");
                    // The stored month is compared with numMonth, so it is 1-based. Matching on
                    // the year too means a custom event shows in that one year only.
                    if (day == eventDay && numMonth == eventMonth && year == eventYear) {
                        // The notification flag only picks the colour of the line.
                        if (aCustomEventsStringArray.contains("&eventNotification=true")) {
                            button.setLineVisibility(true);
                            button.addLine(button.getContext().getResources().getColor(R.color.red), eventName);
                        } else {
                            button.setLineVisibility(true);
                            button.addLine(button.getContext().getResources().getColor(android.R.color.holo_red_dark), eventName);
                        }
                    }
                }
            }
        }

    //Moon Events
        //New Moon
        Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(() -> {
            if (day == newMoonMonthDay) {
                button.setLineVisibility(true);
                button.addLine(Color.DKGRAY, "New Moon");
                Log.d("ContentValues", "hasEvent: new moon day marked");
            }
            //Full Moon
            if (day == fullMoonMonthDay) {
                button.setLineVisibility(true);
                button.addLine(button.getContext().getResources().getColor(android.R.color.holo_orange_light), "Full Moon");
                Log.d("ContentValues", "hasEvent: full moon day marked");
            }
        }, 25);
        //Equinoxes
        if (year == 2024) {
            if ((numMonth == 3 && day == 19) || (numMonth == 9 && day == 22)) {
                button.setLineVisibility(true);
                button.addLine(Color.BLUE, "Equinox");
                Log.d("ContentValues", "hasEvent: March/September Equinox " + year + " marked");
            }
        }
        else if (year == 2025) {
            if ((numMonth == 3 && day == 20) || (numMonth == 9 && day == 23)) {
                button.setLineVisibility(true);
                button.addLine(Color.BLUE, "Equinox");
                Log.d("ContentValues", "hasEvent: March/September Equinox " + year + " marked");
            }
        }
        else if (year == 2026) {
            if ((numMonth == 3 && day == 20) || (numMonth == 9 && day == 22)) {
                button.setLineVisibility(true);
                button.addLine(Color.BLUE, "Equinox");
                Log.d("ContentValues", "hasEvent: March/September Equinox " + year + " marked");
            }
        }
        else if (year == 2027) {
            if ((numMonth == 3 && day == 20) || (numMonth == 9 && day == 23)) {
                button.setLineVisibility(true);
                button.addLine(Color.BLUE, "Equinox");
                Log.d("ContentValues", "hasEvent: March/September Equinox " + year + " marked");
            }
        }
        //Solstices
        if (year == 2024) {
            if ((numMonth == 6 && day == 20) || (numMonth == 12 && day == 21)) {
                button.setLineVisibility(true);
                button.addLine(Color.BLUE, "Solstice");
                Log.d("ContentValues", "hasEvent: June/December Solstice " + year + " marked");
            }
        }
        else if (year == 2025) {
            if ((numMonth == 6 && day == 21) || (numMonth == 12 && day == 21)) {
                button.setLineVisibility(true);
                button.addLine(Color.BLUE, "Solstice");
                Log.d("ContentValues", "hasEvent: June/December Solstice " + year + " marked");
            }
        }
        else if (year == 2026) {
            if ((numMonth == 6 && day == 21) || (numMonth == 12 && day == 21)) {
                button.setLineVisibility(true);
                button.addLine(Color.BLUE, "Solstice");
                Log.d("ContentValues", "hasEvent: June/December Solstice " + year + " marked");
            }
        }
        else if (year == 2027) {
            if ((numMonth == 6 && day == 21) || (numMonth == 12 && day == 22)) {
                button.setLineVisibility(true);
                button.addLine(Color.BLUE, "Solstice");
                Log.d("ContentValues", "hasEvent: June/December Solstice " + year + " marked");
            }
        }

        //Public Holiday
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.MONTH, numMonth);
        c.set(Calendar.YEAR, year);

        // The English locale keeps the weekday names in English on every device, so the
        // equalsIgnoreCase("MONDAY") style checks below match.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        // Calendar.MONTH is zero-based, so the raw month parameter is what is needed here, and it
        // overwrites the value set above. Fields are only resolved in getTime, so the result is
        // the weekday of the given date. For example, day 26, month 4, year 2025 gives "Monday".
        c.set(Calendar.MONTH, month);
        String day_name = sdf.format(c.getTime());

        // Each country block is independent. With several countries selected, a shared date such
        // as 25 December gets one "Christmas Day" line per country.
        boolean isPublicHolidaySelectedScotland = PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedScotland", false);
        if (isPublicHolidaySelectedScotland) {
            if (numMonth == 1 && day == 1)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "New Year's Day");
            }

            if (numMonth == 1 && day == 2)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Hogmanay");
            }

            if (numMonth == 5 && day <= 5 && day_name.equalsIgnoreCase("MONDAY"))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Early May bank holiday");
            }

            // The last Monday of May always falls on day 25-31, so this test picks exactly that
            // Monday, e.g. 26 May 2025.
            if (numMonth == 5 && day >= 25 && day_name.equalsIgnoreCase("MONDAY"))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Spring bank holiday");
            }

            if (numMonth == 8 && day <= 5 && day_name.equalsIgnoreCase("MONDAY"))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Summer bank holiday");
            }

            if (numMonth == 11 && day == 30)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "St. Andrew's Day");
            }

            if (numMonth == 12 && day == 25)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Christmas Day");
            }

            if (numMonth == 12 && day == 26)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Boxing Day");
            }
        }

        boolean isPublicHolidaySelectedIceland = PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedIceland", false);
        if (isPublicHolidaySelectedIceland) {
            if (numMonth == 1 && day == 1)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "New Year's Day");
            }

            // Easter-based holidays are listed as fixed dates for 2025-2027 only; other years show
            // none of them.
            if ((numMonth == 4 && day == 17 && year == 2025) || (numMonth == 4 && day == 2 && year == 2026) || (numMonth == 3 && day == 25 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Maundy Thursday");
            }

            if ((numMonth == 4 && day == 18 && year == 2025) || (numMonth == 4 && day == 3 && year == 2026) || (numMonth == 3 && day == 26 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Good Friday");
            }

            if ((numMonth == 4 && day == 20 && year == 2025) || (numMonth == 4 && day == 5 && year == 2026) || (numMonth == 3 && day == 28 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Easter Sunday");
            }

            if ((numMonth == 4 && day == 21 && year == 2025) || (numMonth == 4 && day == 6 && year == 2026) || (numMonth == 3 && day == 29 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Easter Monday");
            }

            if (numMonth == 4 && day >= 18 && day <= 28 && day_name.equalsIgnoreCase("THURSDAY"))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Summer Break");
            }

            if (numMonth == 5 && day == 1)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "May Day");
            }

            // Ascension and Whitsun dates use the same 2025-2027 table as the other Easter-based
            // rows in every country block.
            if ((numMonth == 5 && day == 29 && year == 2025) || (numMonth == 5 && day == 14 && year == 2026) || (numMonth == 5 && day == 6 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Ascension Day");
            }

            if ((numMonth == 6 && day == 8 && year == 2025) || (numMonth == 5 && day == 24 && year == 2026) || (numMonth == 5 && day == 16 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Whit Sunday");
            }

            if ((numMonth == 6 && day == 9 && year == 2025) || (numMonth == 6 && day == 25 && year == 2026) || (numMonth == 6 && day == 17 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Whit Monday");
            }

            // Fixed on 17 June every year.
            if (numMonth == 6 && day == 17)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "National Day");
            }

            if (numMonth == 8 && day <= 5 && day_name.equalsIgnoreCase("MONDAY"))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Commerce Day");
            }

            if (numMonth == 12 && day == 24)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Christmas Eve");
            }

            if (numMonth == 12 && day == 25)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Christmas Day");
            }

            if (numMonth == 12 && day == 26)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Boxing Day");
            }

            if (numMonth == 12 && day == 31)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "New Year's Eve");
            }
        }

        boolean isPublicHolidaySelectedSweden = PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedSweden", false);
        if (isPublicHolidaySelectedSweden) {
            if (numMonth == 1 && day == 1)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "New Year's Day");
            }

            if (numMonth == 1 && day == 6)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Epiphany");
            }

            if ((numMonth == 4 && day == 18 && year == 2025) || (numMonth == 4 && day == 3 && year == 2026) || (numMonth == 3 && day == 26 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Good Friday");
            }

            if ((numMonth == 4 && day == 21 && year == 2025) || (numMonth == 4 && day == 6 && year == 2026) || (numMonth == 3 && day == 29 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Easter Monday");
            }

            if (numMonth == 5 && day == 1)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "International Workers' Day");
            }

            if ((numMonth == 5 && day == 29 && year == 2025) || (numMonth == 5 && day == 14 && year == 2026) || (numMonth == 5 && day == 6 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Ascension Day");
            }

            // Fixed on 6 June every year.
            if (numMonth == 6 && day == 6)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "National Day of Sweden");
            }

            // Days 20-26 form a seven-day window, so exactly one Saturday in June matches.
            if (numMonth == 6 && day >= 20 && day <= 26 && day_name.equalsIgnoreCase("SATURDAY"))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Midsummer's Day");
            }

            // 31 October to 6 November is a seven-day window spanning two months, so exactly one
            // Saturday matches.
            if ((numMonth == 10 && day >= 31 && day_name.equalsIgnoreCase("SATURDAY")) || (numMonth == 11 && day <= 6 && day_name.equalsIgnoreCase("SATURDAY")))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "All Saints' Day");
            }

            if (numMonth == 12 && day == 25)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Christmas Day");
            }

            if (numMonth == 12 && day == 26)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Saint Stephen's Day");
            }

            if ((numMonth == 4 && day == 20 && year == 2025) || (numMonth == 4 && day == 5 && year == 2026) || (numMonth == 3 && day == 28 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Easter Sunday");
            }

            if ((numMonth == 6 && day == 8 && year == 2025) || (numMonth == 5 && day == 24 && year == 2026) || (numMonth == 5 && day == 16 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Pentecost Sunday");
            }
        }

        boolean isPublicHolidaySelectedNorway = PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedNorway", false);
        if (isPublicHolidaySelectedNorway) {
            if (numMonth == 1 && day == 1)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "New Year's Day");
            }

            if ((numMonth == 4 && day == 17 && year == 2025) || (numMonth == 4 && day == 2 && year == 2026) || (numMonth == 3 && day == 25 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Maundy Thursday");
            }

            if ((numMonth == 4 && day == 18 && year == 2025) || (numMonth == 4 && day == 3 && year == 2026) || (numMonth == 3 && day == 26 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Good Friday");
            }

            if ((numMonth == 4 && day == 20 && year == 2025) || (numMonth == 4 && day == 5 && year == 2026) || (numMonth == 3 && day == 28 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Easter Sunday");
            }

            if ((numMonth == 4 && day == 21 && year == 2025) || (numMonth == 4 && day == 6 && year == 2026) || (numMonth == 3 && day == 29 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Easter Monday");
            }

            if (numMonth == 5 && day == 1)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "May Day");
            }

            // Fixed on 17 May every year.
            if (numMonth == 5 && day == 17)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Constitution Day");
            }

            if ((numMonth == 5 && day == 29 && year == 2025) || (numMonth == 5 && day == 14 && year == 2026) || (numMonth == 5 && day == 6 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Ascension Day");
            }

            if ((numMonth == 6 && day == 8 && year == 2025) || (numMonth == 5 && day == 24 && year == 2026) || (numMonth == 5 && day == 16 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Pentecost Sunday");
            }

            if ((numMonth == 6 && day == 9 && year == 2025) || (numMonth == 6 && day == 25 && year == 2026) || (numMonth == 6 && day == 17 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Whit Monday");
            }

            if (numMonth == 12 && day == 25)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Christmas Day");
            }

            if (numMonth == 12 && day == 26)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Boxing Day");
            }
        }

        boolean isPublicHolidaySelectedGermany = PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedGermany", false);
        if (isPublicHolidaySelectedGermany) {
            if (numMonth == 1 && day == 1)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "New Year's Day");
            }

            if ((numMonth == 4 && day == 18 && year == 2025) || (numMonth == 4 && day == 3 && year == 2026) || (numMonth == 3 && day == 26 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Good Friday");
            }

            if ((numMonth == 4 && day == 21 && year == 2025) || (numMonth == 4 && day == 6 && year == 2026) || (numMonth == 3 && day == 29 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Easter Monday");
            }

            if (numMonth == 5 && day == 1)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "May Day");
            }

            if ((numMonth == 5 && day == 29 && year == 2025) || (numMonth == 5 && day == 14 && year == 2026) || (numMonth == 5 && day == 6 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Ascension Day");
            }

            if ((numMonth == 6 && day == 9 && year == 2025) || (numMonth == 6 && day == 25 && year == 2026) || (numMonth == 6 && day == 17 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Whit Monday");
            }

            // Fixed on 3 October every year.
            if (numMonth == 10 && day == 3)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "German Unity Day");
            }

            if (numMonth == 12 && day == 25)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Christmas Day");
            }

            if (numMonth == 12 && day == 26)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Boxing Day");
            }
        }

        boolean isPublicHolidaySelectedDenmark = PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedDenmark", false);
        if (isPublicHolidaySelectedDenmark) {
            if (numMonth == 1 && day == 1)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "New Year's Day");
            }

            if ((numMonth == 4 && day == 17 && year == 2025) || (numMonth == 4 && day == 2 && year == 2026) || (numMonth == 3 && day == 25 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Maundy Thursday");
            }

            if ((numMonth == 4 && day == 18 && year == 2025) || (numMonth == 4 && day == 3 && year == 2026) || (numMonth == 3 && day == 26 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Good Friday");
            }

            if ((numMonth == 4 && day == 20 && year == 2025) || (numMonth == 4 && day == 5 && year == 2026) || (numMonth == 3 && day == 28 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Easter Sunday");
            }

            if ((numMonth == 4 && day == 21 && year == 2025) || (numMonth == 4 && day == 6 && year == 2026) || (numMonth == 3 && day == 29 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Easter Monday");
            }

            if ((numMonth == 5 && day == 29 && year == 2025) || (numMonth == 5 && day == 14 && year == 2026) || (numMonth == 5 && day == 6 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Ascension Day");
            }

            if ((numMonth == 6 && day == 8 && year == 2025) || (numMonth == 5 && day == 24 && year == 2026) || (numMonth == 5 && day == 16 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Whit Sunday");
            }

            if ((numMonth == 6 && day == 9 && year == 2025) || (numMonth == 6 && day == 25 && year == 2026) || (numMonth == 6 && day == 17 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Whit Monday");
            }

            // Fixed on 5 June every year.
            if (numMonth == 6 && day == 5)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Constitution Day");
            }

            if (numMonth == 12 && day == 25)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Christmas Day");
            }

            if (numMonth == 12 && day == 26)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Boxing Day");
            }
        }

        boolean isPublicHolidaySelectedUnitedStates = PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedUnitedStates", false);
        if (isPublicHolidaySelectedUnitedStates) {
            if (numMonth == 1 && day == 1)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "New Year's Day");
            }

            // The Monday-based US holidays are listed as fixed dates for 2025-2027; other years
            // show none of them.
            if ((numMonth == 1 && day == 17 && year == 2025) || (numMonth == 1 && day == 16 && year == 2026) || (numMonth == 1 && day == 15 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Martin Luther King, Jr. Day");
            }

            if ((numMonth == 2 && day == 17 && year == 2025) || (numMonth == 2 && day == 16 && year == 2026) || (numMonth == 2 && day == 15 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Washington's Birthday");
            }

            if ((numMonth == 5 && day == 26 && year == 2025) || (numMonth == 5 && day == 25 && year == 2026) || (numMonth == 5 && day == 31 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Memorial Day");
            }

            if (numMonth == 6 && day == 19)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Juneteenth National Independence Day");
            }

            if (numMonth == 7 && day == 4)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Independence Day");
            }

            // The first Monday of September always falls on day 1-7.
            if (numMonth == 9 && day >= 1 && day <= 7 && day_name.equalsIgnoreCase("MONDAY"))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Labor Day");
            }

            if ((numMonth == 10 && day == 13 && year == 2025) || (numMonth == 10 && day == 12 && year == 2026) || (numMonth == 10 && day == 11 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Columbus Day");
            }

            // Fixed on 11 November every year.
            if (numMonth == 11 && day == 11)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Veterans Day");
            }

            if ((numMonth == 11 && day == 25 && year == 2025) || (numMonth == 11 && day == 24 && year == 2026) || (numMonth == 11 && day == 23 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Thanksgiving Day");
            }

            if (numMonth == 12 && day == 25)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Christmas Day");
            }
        }

        //New Year Override
        //First Day of Sumarr
        if (PaganCalendar.prefs.getString("NewYearOverride", "FirstDayOfSumarr").equalsIgnoreCase("FirstDayOfSumarr")) {
            if (numMonth == 4 && day == newMoonMonthDay)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Old New Year");
            }
        }
        //1st day of Vetr
        else if (PaganCalendar.prefs.getString("NewYearOverride", "FirstDayOfSumarr").equalsIgnoreCase("FirstDayOfVetr")) {
            if (numMonth == 10 && day == newMoonMonthDay)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Old New Year");
            }
        }
        //1st Thursday after Apr 18
        else if (PaganCalendar.prefs.getString("NewYearOverride", "FirstDayOfSumarr").equalsIgnoreCase("FirstThursdayAfterApril18")) {
            if (numMonth == 4 && day > 18 && day_name.equalsIgnoreCase("THURSDAY"))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Old New Year");
            }
        }
        //Hogmanay
        else if (PaganCalendar.prefs.getString("NewYearOverride", "FirstDayOfSumarr").equalsIgnoreCase("Hogmanay")) {
            // Marks 2 January, the same day the Scotland block labels Hogmanay.
            if (numMonth == 1 && day == 2)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Old New Year");
            }
        }
    }
}
