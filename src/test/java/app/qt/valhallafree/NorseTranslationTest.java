/*
 * Unit-tests Norse's text conversions without any Android views: the script translators in both
 * directions, the Old Norse name converter, the Shakespearean word swaps, the Latin-letter check
 * and the numbered rune lookup. The translators read their options from static fields on
 * MainActivity (target language, space separator, number spelling, exact mode). Tests change those
 * fields part-way through to switch direction, so the same translator method then reads runes back
 * into English. Because static fields outlive a test, resetSettings puts them back to Elder
 * Futhark defaults before each test.
 */
package app.qt.valhallafree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

/** Rules of Norse's script translators, name converter and rune helpers (plain JUnit, no Android views). */
public class NorseTranslationTest {

    /**
     * JUnit 4 builds a new test-class instance for every test method, so each test gets its own
     * Norse; the shared state lives in MainActivity's statics instead.
     */
    private final Norse norse = new Norse();

    /**
     * Without this reset, a test that ends in a "...ToEnglish" mode or with exactTranslation on
     * would make the next test translate in the wrong direction or letter by letter.
     */
    @Before
    public void resetSettings() {
        MainActivity.translateLanguage = "elderFuthark";
        MainActivity.spaceSeparator = "\u16ec";
        MainActivity.convertNumbers = true;
        MainActivity.exactTranslation = false;
    }

    @Test
    public void phoneticDigraphsUnlessExactTranslation() {
        // With exact mode off, "th" and "ng" each become a single rune, so the five letters of
        // "thing" give three runes.
        assertEquals("ᚦᛁᛜ", norse.elderFutharkTranslation("thing", true));
        // Likewise "ea" and "th" in "earth" each collapse to one Anglo-Saxon rune: five letters,
        // three runes.
        assertEquals("ᛠᚱᚦ", norse.angloSaxonTranslation("earth", true));
        MainActivity.exactTranslation = true;
        // Exact mode maps every letter to its own rune, so both words come out as five runes.
        assertEquals("ᛏᚺᛁᚾᚷ", norse.elderFutharkTranslation("thing", true));
        assertEquals("ᛖᚪᚱᛏᚻ", norse.angloSaxonTranslation("earth", true));
    }

    @Test
    public void spacesBecomeTheChosenSeparatorAndReadBackAsSpaces() {
        MainActivity.spaceSeparator = "᛭";
        // Only the space is replaced by the chosen separator; the newline stays a newline.
        assertEquals("ᚨ᛭ᛒ\nᚲ", norse.elderFutharkTranslation("a b\nc", true));
        MainActivity.spaceSeparator = " ";
        assertEquals("ᚨ ᛒ", norse.elderFutharkTranslation("a b", true));
        MainActivity.spaceSeparator = "-";
        assertEquals("ᚐ-ᚁ", norse.oghamTranslation("a b", true));
        MainActivity.translateLanguage = "oghamToEnglish";
        // Reading Ogham back, the separator "-" turns into a space again.
        assertEquals("a b", norse.oghamTranslation("ᚐ-ᚁ", true));
        MainActivity.translateLanguage = "elderFutharkToEnglish";
        // Reading runes back, ᛫, ᛬ and "-" are all treated as word breaks, and ᚲ reads as "k", so
        // "c" does not survive a round trip.
        assertEquals("a b k d", norse.elderFutharkTranslation("ᚨ᛫ᛒ᛬ᚲ-ᛞ", true));
    }

    @Test
    public void numbersAreSpeltInRunesOnlyWhenConvertNumbersIsOn() {
        // "1984" is spelled out in words before translation, so the runic result contains no
        // digits at all.
        String runes = norse.angloSaxonTranslation("1984 and 2", true);
        assertFalse(runes.matches(".*\\d.*"));
        MainActivity.translateLanguage = "angloSaxonToEnglish";
        // Read back, the number appears as its English words, "one thousand nine hundred eighty
        // four".
        assertEquals("one thousand nine hundred eighty four and two", norse.angloSaxonTranslation(runes, true));
        MainActivity.translateLanguage = "angloSaxon";
        MainActivity.convertNumbers = false;
        // With number spelling off, the digit is copied through unchanged; the separator is the
        // one set in resetSettings.
        assertEquals("ᚪ᛬2", norse.angloSaxonTranslation("a 2", true));
    }

    @Test
    public void htmlTagsAndEntitiesPassThroughUntouched() {
        // Tag names and the entity are copied untouched, while the text between them is translated
        // ("th" in "thor" giving one rune) and its spaces become separators.
        assertEquals("<b>ᛟᛞᛁᚾ</b>᛬&amp;᛬<br>ᚦᛟᚱ", norse.elderFutharkTranslation("<b>odin</b> &amp; <br>thor", true));
        MainActivity.translateLanguage = "elderFutharkToEnglish";
        assertEquals("<b>odin</b> &amp; <br>thor", norse.elderFutharkTranslation("<b>ᛟᛞᛁᚾ</b>᛬&amp;᛬<br>ᚦᛟᚱ", true));
    }

    @Test
    public void calendarNamesAlwaysGoToShortTwigRunesWithOldNorseLettersAndSpacesKept() {
        MainActivity.translateLanguage = "elderFutharkToEnglish";
        MainActivity.spaceSeparator = "᛭";
        // The language is set to a reading-back mode and the separator to "᛭", yet this method
        // still writes runes: nine letters give nine runes, with ð written as ᚦ.
        assertEquals("ᚭᚦᛁᚿᛌᛐᛆᚴᚱ", norse.youngerFutharkShortTwigTranslationCalendar("Óðinsdagr", true));
        // The space between the two calendar names stays a plain space instead of the "᛭" set
        // above.
        assertEquals("ᚦᚭᚱᛌᛐᛆᚴᚱ ᛙᚭᚱᛌᚢᚴᚱ", norse.youngerFutharkShortTwigTranslationCalendar("Þórsdagr Mǫrsugr", true));
    }

    @Test
    public void nameConverterGivesOldNorseSpellingsWholeWordsOnlyAndIsIdempotent() {
        // Each known name is replaced as a whole word, and the words around the names are left as
        // they are.
        assertEquals("Óðinn and Þórr rode to Ásgarðr", norse.oldNorseNameConverter("Odin and Thor rode to Asgard"));
        // "Bragi" and "Valhalla+" are left as given, while "Thorgerd" becomes "Þorgerðr" even when
        // a comma follows it.
        assertEquals("Þorgerðr, Bragi and Valhalla+", norse.oldNorseNameConverter("Thorgerd, Bragi and Valhalla+"));
        // Only the text between the tags is converted; the attribute value "Odin" stays as it is.
        assertEquals("<a href=\"Odin\">Óðinn</a>", norse.oldNorseNameConverter("<a href=\"Odin\">Odin</a>"));
        Set<String> converted = new HashSet<>();
        StringBuilder body = new StringBuilder();
        // allNames() returns every name joined by the literal "(break)" marker; empty pieces, such
        // as one before a leading marker, are skipped.
        for (String name : ContentNames.allNames().split("\\(break\\)")) {
            if (name.isEmpty()) continue;
            String once = norse.oldNorseNameConverter(name);
            // Converting an already converted name must change nothing; the failure message is the
            // original name.
            assertEquals(name, once, norse.oldNorseNameConverter(once));
            // HashSet.add returns false on a repeat, so this fails as soon as two different names
            // convert to the same spelling, ignoring case.
            assertTrue("two names convert to " + once, converted.add(once.toLowerCase()));
            // Each name is followed by "'s story. " so that names sit next to one another and next
            // to a possessive in a single body.
            body.append(name).append("'s story. ");
        }
        String once = norse.oldNorseNameConverter(body.toString());
        // The whole body must also be idempotent, which checks that a converted name is not
        // matched again by another name's rule.
        assertEquals(once, norse.oldNorseNameConverter(once));
    }

    @Test
    public void shakespeareanUsesOldFormsForWholeWords() {
        // "you" becomes "thou" before "are" (which becomes "art") but "thee" after "thank".
        assertEquals("thou art my friend, i thank thee", norse.shakespeareanTranslation("you are my friend, i thank you"));
        // The capital in "Hello" carries over to "Hail", and the two-word phrases "it is" and
        // "over there" are replaced as single units.
        assertEquals("Hail, 'tis thy yonder house", norse.shakespeareanTranslation("Hello, it is your over there house"));
        // A word that is not in the table of old forms comes back unchanged.
        assertEquals("yesterday", norse.shakespeareanTranslation("yesterday"));
    }

    @Test
    public void isAlphabetAcceptsLatinLettersOnly() {
        // Accented capitals and ǫ count as Latin letters.
        assertTrue(norse.isAlphabet('a') && norse.isAlphabet('É') && norse.isAlphabet('ǫ'));
        // Runes, Ogham letters, digits and spaces are all rejected.
        assertFalse(norse.isAlphabet('ᚠ') || norse.isAlphabet('ᚁ') || norse.isAlphabet('7') || norse.isAlphabet(' '));
    }

    @Test
    public void randomRuneNumbersOneToTwentyFourGiveEachRuneOfContentNamesOnce() {
        Set<String> runes = new HashSet<>();
        // Every number from 1 to 24 must name a rune listed in runeNames(), where each rune
        // follows a space.
        for (int i = 1; i <= 24; i++) {
            String rune = norse.getRandomRune(i);
            assertTrue(rune, ContentNames.runeNames().contains(" " + rune));
            runes.add(rune);
        }
        // Twenty-four distinct results mean no two numbers in the range share a rune.
        assertEquals(24, runes.size());
    }
}
