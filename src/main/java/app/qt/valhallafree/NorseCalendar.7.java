package app.qt.valhallafree;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

public class NorseCalendar {

    /**
     * Sets the day text colour and one month name for the given date, based on
     * MainActivity.preferredReligion. That field must be non-null, since equals is called on it.
     * Each call writes only one of the two month name views. The other keeps whatever text it held
     * before.
     */
    public void getMonthDayColour(Context context, Dialog dialog, int day, int month, TextView textview) {
        LinearLayout linearLayout = dialog.findViewById(R.id.calendar_colour_view_parent);
        // INVISIBLE hides the colour view group but keeps its space in the dialog layout, so the
        // views around it do not shift.
        if(MainActivity.preferredReligion.equals("angloSaxon") || MainActivity.preferredReligion.equals("germanic")) {
            linearLayout.setVisibility(View.INVISIBLE);
        }
        TextView textViewMonthNameTeal = dialog.findViewById(R.id.calendar_colour_month_textView_teal);
        TextView textViewMonthNameBlueLight = dialog.findViewById(R.id.calendar_colour_month_textView_blue_light);
        // Both month name views get the theme text colour here, whichever one is filled in below.
        if(MainActivity.isDarkMode) {
            textViewMonthNameTeal.setTextColor(ContextCompat.getColor(context, R.color.white));
            textViewMonthNameBlueLight.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            textViewMonthNameTeal.setTextColor(ContextCompat.getColor(context, R.color.black));
            textViewMonthNameBlueLight.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        // month is zero-based
        int preferredMonth = month+1;
        // The Norse months run from mid-month to mid-month, so both month and day decide the name.
        // The twelve ranges are contiguous and cover every day of the year. If a boundary moves,
        // the neighbouring range must move with it or days will be skipped or double-matched. For
        // example, month 0 and day 20 gives preferredMonth 1 and day >= 13, so the result is Þorri
        // in blue_light.
        if(MainActivity.preferredReligion.equals("norse")) {
            // Mǫrsugr is the only range that wraps across the year end, from December 14 to
            // January 12.
            if((preferredMonth == 12 && day >= 14) || (preferredMonth == 1 && day <= 12)) {
                // The colours alternate teal_700 and blue_light from one month to the next. Each
                // teal day colour pairs with the teal name view and each blue_light colour with
                // the blue name view, so the day and its month name match.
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
            // A month outside 0..11 (preferredMonth outside 1..12) matches no branch here or
            // below, and nothing is changed.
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
            // Any preferredReligion value not matched above falls through to this list, including
            // unknown values.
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
     * Here month is 1-based (1 = January … 12 = December), unlike the zero-based month that
     * getMonthDayColour takes. The returned text uses <br> and <b> tags, so it must be rendered as
     * HTML. Otherwise the tags show literally.
     */
    public String getMonthInformation(Context context, int month, int whichReligionMenu) {
        // If month is outside 1..12, this stays empty and the result starts directly with the
        // days-of-the-week section.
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
        // Appended for every month, after the month-specific text, so the weekday list always
        // follows the festival list.
        monthText = monthText + " <br><br><b>Days of the week:</b><br><br>- Sunday (Old Norse: Sunnudagr. Old English: Sunnandæg) deriving from Proto-Germanic \"*Sunnōn-dag\" meaning \"Day of the Sun\".<br><br>- Monday (Old Norse: Mánadagr. Old English: Monandæg) deriving from Proto-Germanic \"*Mānini-dag\" meaning \"Day of the Moon\".<br><br>- Tuesday (Old Norse: Tysdagr. Old English: Tīwesdæg) deriving from Proto-Germanic \"*Tīwas-dag\" meaning \"Day of Tîwaz\".<br><br>- Wednesday (Old Norse: Óðinsdagr. Old English: Wōdnesdæg) deriving from Proto-Germanic \"*Wōdanas-dag\" meaning \"Day of Wóðinaz\".<br><br>- Thursday (Old Norse: Þórsdagr. Old English: Þunresdæg) deriving from Proto-Germanic \"*Þunras-dag\" meaning \"Day of Þunraz\".<br><br>- Friday (Old Norse: Frjádagr. Old English: Frīgedæg) deriving from Proto-Germanic \"*Frījā-dag\" meaning \"Day of Fríge\".<br><br>- Saturday (Old Norse: Laugardagr (\"Day of Bathing\"). Old English: Sæternesdæg) deriving from Proto-Germanic \"*Sāturnas-dag\" meaning \"Day of Saturnus\".";

        // This note always comes last, and it explains the asterisks used in the Proto-Germanic
        // forms above.
        monthText = monthText + " <br><br><b>Important:</b><br><br>Some events were celebrated in different times of the year depending on factors such as region. The asterisk (*) is used to denote reconstructed or hypothetical forms.";

        return monthText;
    }
}
