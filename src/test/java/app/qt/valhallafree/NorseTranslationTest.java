package app.qt.valhallafree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

/** Rules of Norse's script translators, name converter and rune helpers (plain JUnit, no Android views). */
public class NorseTranslationTest {

    private final Norse norse = new Norse();

    /** Translator.detectRunicAlphabet's groups, in its order; Elder Futhark is the last group. */
    private static final String[][] DETECTION = {
            {"angloSaxonToEnglish", "\u16a3\u16ab\u16e0\u16aa\u16b3\u16bb\u16c4\u16a9"},
            {"medievalRunesToEnglish", "\u16a7\u16af\u16d1\u16c2\u16b5\u16b4\u16ae\u16d4\u16cd"},
            {"youngerFutharkShortTwigToEnglish", "\u16bf\u16c6\u16ad\u16d3\u16d0\u16d9\u16e7\u16cc"},
            {"youngerFutharkLongBranchToEnglish", "\u16ac\u16bc\u16d8\u16e6"},
            {"oghamToEnglish", "\u1690\u1681\u1689\u1687\u1693\u1683\u168c\u1686\u1694\u168a\u1682\u168b\u1685\u1691\u169a\u168f\u1684\u1688\u1692\u168e"},
            {"elderFutharkToEnglish", "\u16a6\u16dc\u16a8\u16d2\u16b2\u16de\u16d6\u16a0\u16b7\u16ba\u16c1\u16da\u16d7\u16be\u16df\u16c8\u16b1\u16ca\u16cf\u16a2\u16b9\u16c3\u16c9"},
    };

    @Before
    public void resetSettings() {
        MainActivity.translateLanguage = "elderFuthark";
        MainActivity.spaceSeparator = "\u16ec";
        MainActivity.convertNumbers = true;
        MainActivity.exactTranslation = false;
    }

    private static String detect(String text) {
        for (String[] group : DETECTION) {
            for (char c : group[1].toCharArray()) {
                if (text.indexOf(c) >= 0) return group[0];
            }
        }
        return "";
    }

    private String translate(String language, BiFunction<String, Boolean, String> translator, String text) {
        MainActivity.translateLanguage = language;
        return translator.apply(text, true);
    }

    @Test
    public void everyScriptWritesItsOwnLettersThatAreDetectedAndReadBack() {
        Map<String, Object[]> cases = new HashMap<>();
        cases.put("elderFuthark", new Object[]{(BiFunction<String, Boolean, String>) norse::elderFutharkTranslation, "thing of wonder", "elderFutharkToEnglish"});
        cases.put("youngerFuthark", new Object[]{(BiFunction<String, Boolean, String>) norse::youngerFutharkTranslation, "a troll hunts", "youngerFutharkLongBranchToEnglish"});
        cases.put("youngerFutharkShortTwig", new Object[]{(BiFunction<String, Boolean, String>) norse::youngerFutharkShortTwigTranslation, "a troll hunts", "youngerFutharkShortTwigToEnglish"});
        cases.put("youngerFutharkLongBranch", new Object[]{(BiFunction<String, Boolean, String>) norse::youngerFutharkLongBranchTranslation, "a troll hunts", "youngerFutharkLongBranchToEnglish"});
        cases.put("medievalRunes", new Object[]{(BiFunction<String, Boolean, String>) norse::medievalRunesTranslation, "good day", "medievalRunesToEnglish"});
        cases.put("angloSaxon", new Object[]{(BiFunction<String, Boolean, String>) norse::angloSaxonTranslation, "hold the oak", "angloSaxonToEnglish"});
        cases.put("ogham", new Object[]{(BiFunction<String, Boolean, String>) norse::oghamTranslation, "the red stone", "oghamToEnglish"});
        for (Map.Entry<String, Object[]> c : cases.entrySet()) {
            @SuppressWarnings("unchecked")
            BiFunction<String, Boolean, String> translator = (BiFunction<String, Boolean, String>) c.getValue()[0];
            String latin = (String) c.getValue()[1];
            String runes = translate(c.getKey(), translator, latin);
            for (char ch : runes.toCharArray()) assertFalse(c.getKey() + ": " + runes, norse.isAlphabet(ch));
            String detected = detect(runes);
            assertEquals(c.getKey() + ": " + runes, c.getValue()[2], detected);
            assertEquals(c.getKey(), latin, translate(detected, translator, runes));
        }
    }

    @Test
    public void phoneticDigraphsUnlessExactTranslation() {
        assertEquals("ᚦᛁᛜ", norse.elderFutharkTranslation("thing", true));
        assertEquals("ᛠᚱᚦ", norse.angloSaxonTranslation("earth", true));
        MainActivity.exactTranslation = true;
        assertEquals("ᛏᚺᛁᚾᚷ", norse.elderFutharkTranslation("thing", true));
        assertEquals("ᛖᚪᚱᛏᚻ", norse.angloSaxonTranslation("earth", true));
    }

    @Test
    public void spacesBecomeTheChosenSeparatorAndReadBackAsSpaces() {
        MainActivity.spaceSeparator = "᛭";
        assertEquals("ᚨ᛭ᛒ\nᚲ", norse.elderFutharkTranslation("a b\nc", true));
        MainActivity.spaceSeparator = " ";
        assertEquals("ᚨ ᛒ", norse.elderFutharkTranslation("a b", true));
        MainActivity.spaceSeparator = "-";
        assertEquals("ᚐ-ᚁ", norse.oghamTranslation("a b", true));
        MainActivity.translateLanguage = "oghamToEnglish";
        assertEquals("a b", norse.oghamTranslation("ᚐ-ᚁ", true));
        MainActivity.translateLanguage = "elderFutharkToEnglish";
        assertEquals("a b k d", norse.elderFutharkTranslation("ᚨ᛫ᛒ᛬ᚲ-ᛞ", true));
    }

    @Test
    public void numbersAreSpeltInRunesOnlyWhenConvertNumbersIsOn() {
        String runes = norse.angloSaxonTranslation("1984 and 2", true);
        assertFalse(runes.matches(".*\\d.*"));
        MainActivity.translateLanguage = "angloSaxonToEnglish";
        assertEquals("one thousand nine hundred eighty four and two", norse.angloSaxonTranslation(runes, true));
        MainActivity.translateLanguage = "angloSaxon";
        MainActivity.convertNumbers = false;
        assertEquals("ᚪ᛬2", norse.angloSaxonTranslation("a 2", true));
    }

    @Test
    public void htmlTagsAndEntitiesPassThroughUntouched() {
        assertEquals("<b>ᛟᛞᛁᚾ</b>᛬&amp;᛬<br>ᚦᛟᚱ", norse.elderFutharkTranslation("<b>odin</b> &amp; <br>thor", true));
        MainActivity.translateLanguage = "elderFutharkToEnglish";
        assertEquals("<b>odin</b> &amp; <br>thor", norse.elderFutharkTranslation("<b>ᛟᛞᛁᚾ</b>᛬&amp;᛬<br>ᚦᛟᚱ", true));
    }

    @Test
    public void calendarNamesAlwaysGoToShortTwigRunesWithOldNorseLettersAndSpacesKept() {
        MainActivity.translateLanguage = "elderFutharkToEnglish";
        MainActivity.spaceSeparator = "᛭";
        assertEquals("ᚭᚦᛁᚿᛌᛐᛆᚴᚱ", norse.youngerFutharkShortTwigTranslationCalendar("Óðinsdagr", true));
        assertEquals("ᚦᚭᚱᛌᛐᛆᚴᚱ ᛙᚭᚱᛌᚢᚴᚱ", norse.youngerFutharkShortTwigTranslationCalendar("Þórsdagr Mǫrsugr", true));
    }

    @Test
    public void nameConverterGivesOldNorseSpellingsWholeWordsOnlyAndIsIdempotent() {
        assertEquals("Óðinn and Þórr rode to Ásgarðr", norse.oldNorseNameConverter("Odin and Thor rode to Asgard"));
        assertEquals("Þorgerðr, Bragi and Valhalla+", norse.oldNorseNameConverter("Thorgerd, Bragi and Valhalla+"));
        assertEquals("<a href=\"Odin\">Óðinn</a>", norse.oldNorseNameConverter("<a href=\"Odin\">Odin</a>"));
        Set<String> converted = new HashSet<>();
        StringBuilder body = new StringBuilder();
        for (String name : ContentNames.allNames().split("\\(break\\)")) {
            if (name.isEmpty()) continue;
            String once = norse.oldNorseNameConverter(name);
            assertEquals(name, once, norse.oldNorseNameConverter(once));
            assertTrue("two names convert to " + once, converted.add(once.toLowerCase()));
            body.append(name).append("'s story. ");
        }
        String once = norse.oldNorseNameConverter(body.toString());
        assertEquals(once, norse.oldNorseNameConverter(once));
    }

    @Test
    public void shakespeareanUsesOldFormsForWholeWords() {
        assertEquals("thou art my friend, i thank thee", norse.shakespeareanTranslation("you are my friend, i thank you"));
        assertEquals("Hail, 'tis thy yonder house", norse.shakespeareanTranslation("Hello, it is your over there house"));
        assertEquals("yesterday", norse.shakespeareanTranslation("yesterday"));
    }

    @Test
    public void isAlphabetAcceptsLatinLettersOnly() {
        assertTrue(norse.isAlphabet('a') && norse.isAlphabet('É') && norse.isAlphabet('ǫ'));
        assertFalse(norse.isAlphabet('ᚠ') || norse.isAlphabet('ᚁ') || norse.isAlphabet('7') || norse.isAlphabet(' '));
    }

    @Test
    public void randomRuneNumbersOneToTwentyFourGiveEachRuneOfContentNamesOnce() {
        Set<String> runes = new HashSet<>();
        for (int i = 1; i <= 24; i++) {
            String rune = norse.getRandomRune(i);
            assertTrue(rune, ContentNames.runeNames().contains(" " + rune));
            runes.add(rune);
        }
        assertEquals(24, runes.size());
    }
}
