/*
 * Supplies hard-coded topic lists as single strings, with every entry prefixed by the "(break)"
 * marker. Callers split a string on that marker to get the entries. allNames joins the topic
 * groups in a fixed order, so an entry's index after splitting depends on that order. The two rune
 * lists at the end are not part of allNames. Their entries line up index by index with runeNames.
 */
package app.qt.valhallafree;

public class ContentNames {

    /**
     * The marker is escaped because split takes a regex. Each string starts with the marker, so
     * the first split element is empty and the count is one more than the number of entries:
     * "(break)A(break)B" splits to "", "A", "B", which gives 3.
     */
    public static int allNamesLength() { return allNames().split("\\(break\\)").length; }

    /**
     * Builds the full list on each call by concatenation, with nothing cached.
     */
    public static String allNames() {

        // The groups are joined in this order, so reordering the operands shifts the index of
        // every entry after the moved group. No separator is needed between groups because each
        // group already begins with the marker.
        String allFaintNames = aesirNames() +
                                asynjurNames() + vanirNames() + jotnarNames() + valkyrjurNames() +
                                dvergarNames() + othersNames() + cosmologyNames() + miscellaneousNames() +
                                celticNames() + angloSaxonNames() + discoveryNames() + runeNames() + runeScriptNames();

        // The result never ends with a marker, so split produces no trailing empty element.
        return allFaintNames;
    }

    /**
     * First group in allNames, so its entries take the lowest indices after the leading empty
     * element.
     */
    public static String aesirNames() {
        // Only "(break)" separates entries, so a name joined with " and " counts as one entry, and
        // non-ASCII letters stay as they are.
        return "(break)Almáttki áss" +
                "(break)Baldr" +
                "(break)Bragi" +
                "(break)Delling" +
                "(break)Forseti" +
                "(break)Heimdall" +
                "(break)Hermod" +
                "(break)Hodr" +
                "(break)Hoenir" +
                "(break)Itreksiod" +
                "(break)Lodurr" +
                "(break)Loki" +
                "(break)Mani" +
                "(break)Meili" +
                "(break)Mimir" +
                "(break)Modi and Magni" +
                "(break)Odin" +
                "(break)Odr" +
                "(break)Thor" +
                "(break)Tyr" +
                "(break)Ullr" +
                "(break)Vali" +
                "(break)Vidar" +
                "(break)Vili and Ve";
    }

    /**
     * Second group in allNames, placed right after aesirNames; combined names such as "Saga and
     * Sokkvabekk" are single entries.
     */
    public static String asynjurNames() {
        return "(break)Eir" +
                "(break)Frigg" +
                "(break)Fulla" +
                "(break)Gefion" +
                "(break)Gerd" +
                "(break)Gna and Hofvarpnir" +
                "(break)Hlin" +
                "(break)Hjuki and Bil" +
                "(break)Idun" +
                "(break)Ilmr" +
                "(break)Jord" +
                "(break)Laufey" +
                "(break)Lofn" +
                "(break)Nanna" +
                "(break)Niorun" +
                "(break)Ran" +
                "(break)Rind" +
                "(break)Saga and Sokkvabekk" +
                "(break)Sif" +
                "(break)Sigyn" +
                "(break)Sjofn" +
                "(break)Skadi" +
                "(break)Snotra" +
                "(break)Sol" +
                "(break)Syn" +
                "(break)Thorgerd Holgabrud and Irpa" +
                "(break)Thrud" +
                "(break)Var" +
                "(break)Vor";
    }

    /**
     * Third group in allNames; the last entry is a descriptive phrase rather than a single name,
     * and it still counts as one entry.
     */
    public static String vanirNames() {
        return "(break)Freya" +
                "(break)Freyr" +
                "(break)Gersemi" +
                "(break)Gullveig" +
                "(break)Hnoss" +
                "(break)Kvasir" +
                "(break)Njord" +
                "(break)Sister-wife of Njord";
    }

    /**
     * Fourth group in allNames, listed alphabetically from Aegir to Ymir.
     */
    public static String jotnarNames() {
        return "(break)Aegir" +
                "(break)Alvaldi" +
                "(break)Angrboda" +
                "(break)Aurboda" +
                "(break)Baugi" +
                "(break)Beli" +
                "(break)Bergelmir" +
                "(break)Bestla" +
                "(break)Bolthorn" +
                "(break)Byleist" +
                "(break)Eggther" +
                "(break)Farbauti" +
                "(break)Fjolvar" +
                "(break)Fornjot" +
                "(break)Gangr" +
                "(break)Gunnlod" +
                "(break)Helblindi" +
                "(break)Helreginn" +
                "(break)Hraesvelgr" +
                "(break)Hrod" +
                "(break)Hrymr" +
                "(break)Hymir" +
                "(break)Im" +
                "(break)Jarnsaxa" +
                "(break)Logi" +
                "(break)Mogthrasir" +
                "(break)Narfi" +
                "(break)Surt" +
                "(break)Suttung" +
                "(break)Thokk" +
                "(break)Thrivaldi" +
                "(break)Thrudgelmir" +
                "(break)Vafthrudnir" +
                "(break)Vosud" +
                "(break)Ymir";
    }

    /**
     * Fifth group in allNames, between jotnarNames and dvergarNames.
     */
    public static String valkyrjurNames() {
        return "(break)Alruna" +
                "(break)Brunhild" +
                "(break)Geiravor" +
                "(break)Gondul" +
                "(break)Gunnr" +
                "(break)Herfjotur" +
                "(break)Herja" +
                "(break)Hild" +
                "(break)Kara" +
                "(break)Mist" +
                "(break)Sigrun" +
                "(break)Svipul";
    }

    /**
     * Sixth group in allNames; the parenthesised alias in "Eitri (Sindri)" stays inside its entry,
     * because only the exact marker text splits.
     */
    public static String dvergarNames() {
        return "(break)Brokk" +
                "(break)Dain" +
                "(break)Dvalinn" +
                "(break)Eitri (Sindri)" +
                "(break)Fjalar and Galar";
    }

    /**
     * Seventh group in allNames, and the largest grouping of creatures, beings and beasts; several
     * entries name a pair joined by " and ".
     */
    public static String othersNames() {
        return "(break)Arvakr and Alsvidr" +
                "(break)Ask and Embla" +
                "(break)Audr" +
                "(break)Beyla" +
                "(break)Borr" +
                "(break)Buri" +
                "(break)Byggvir" +
                "(break)Dagr" +
                "(break)Dokkalfar and Ljosalfar" +
                "(break)Eikthyrnir" +
                "(break)Eldir" +
                "(break)Fafnir" +
                "(break)Fenrir" +
                "(break)Fimafeng" +
                "(break)Fylgja" +
                "(break)Geri and Freki" +
                "(break)Grani" +
                "(break)Gullinbursti" +
                "(break)Gullinkambi" +
                "(break)Gulltoppr" +
                "(break)Hamingja" +
                "(break)Hati" +
                "(break)Hel" +
                "(break)Huginn and Muninn" +
                "(break)Heidrun" +
                "(break)Jormungandr" +
                "(break)Lif and Lifthrasir" +
                "(break)Modgud" +
                "(break)Nidhogg" +
                "(break)Norns" +
                "(break)Nott" +
                "(break)Ratatoskr" +
                "(break)Saehrimnir" +
                "(break)Skinfaxi and Hrimfaxi" +
                "(break)Skirnir" +
                "(break)Skoll" +
                "(break)Sleipnir" +
                "(break)Svadilfari" +
                "(break)Svartalfar" +
                "(break)Tanngrisnir and Tanngnjostr" +
                "(break)Troll" +
                "(break)Vaettr" +
                "(break)Vedrfolnir and eagle" +
                "(break)Vord";
    }

    /**
     * Eighth group in allNames, listing realm names.
     */
    public static String cosmologyNames() {
        return "(break)Alfheim" +
                "(break)Asgard" +
                "(break)Helheim" +
                "(break)Jotunheim" +
                "(break)Midgard" +
                "(break)Muspelheim" +
                "(break)Nidavellir" +
                "(break)Niflheim" +
                "(break)Svartalfheim" +
                "(break)Vanaheim";
    }

    /**
     * Ninth group in allNames, with places, objects and halls.
     */
    public static String miscellaneousNames() {
        return "(break)Bifrost" +
                "(break)Breidablik" +
                "(break)Einherjar" +
                "(break)Folkvangr" +
                "(break)Gjallarbru" +
                "(break)Gjoll" +
                "(break)Glitnir" +
                "(break)Gram" +
                "(break)Gungnir" +
                "(break)Hringhorni" +
                "(break)Mjollnir" +
                "(break)Naglfari" +
                "(break)Noatun" +
                "(break)Sessrumnir" +
                "(break)Skidbladnir" +
                "(break)Valhalla" +
                "(break)Vigrid" +
                "(break)Ydalir" +
                "(break)Yggdrasill";
    }

    /**
     * Tenth group in allNames; the entries use accented Irish spellings, so a search for the plain
     * ASCII form does not match them by equality.
     */
    public static String celticNames() {
        return "(break)Aífe" +
                "(break)Áine" +
                "(break)Aimend" +
                "(break)Airmed" +
                "(break)Béibhinn" +
                "(break)Brigid" +
                "(break)Cailleach" +
                "(break)Danand" +
                "(break)Danu" +
                "(break)Delbáeth" +
                "(break)Dian Cecht" +
                "(break)Grian" +
                "(break)Lugh" +
                "(break)Miach" +
                "(break)Morrígan" +
                "(break)Néit" +
                "(break)Ogma" +
                "(break)Otherworld" +
                "(break)The Dagda";
    }

    /**
     * Eleventh group in allNames; the entries contain letters such as þ, ð and macron vowels, so
     * the source must stay in a Unicode encoding.
     */
    public static String angloSaxonNames() {
        return "(break)Bældæġ" +
                "(break)Bēow" +
                "(break)Ēostre" +
                "(break)Eorðe" +
                "(break)Frēa" +
                "(break)Frīg" +
                "(break)Mona" +
                "(break)Hrēða" +
                "(break)Sunna" +
                "(break)Tīw" +
                "(break)Þunor" +
                "(break)Wight" +
                "(break)Wōden" +
                "(break)Wyrd";
    }

    /**
     * Twelfth group in allNames, mixing people, months, customs and general topics; month names
     * appear as separate entries in this list.
     */
    public static String discoveryNames() {
        return "(break)April" +
                "(break)Ásatrú" +
                "(break)Aslaug" +
                "(break)August" +
                "(break)Bjorn Ironside" +
                "(break)Christianization of Scandinavia" +
                "(break)Common misconceptions" +
                "(break)Danelaw" +
                "(break)Death in Norse paganism" +
                "(break)December" +
                "(break)Erik the Red" +
                "(break)Food and drink" +
                "(break)February" +
                "(break)Fimbulwinter" +
                "(break)Fylfot" +
                "(break)Galdr" +
                "(break)Germanic law" +
                "(break)Gothi" +
                "(break)Harald Fairhair" +
                "(break)Heathen holidays" +
                "(break)Horned helmet" +
                "(break)Ivar the Boneless" +
                "(break)January" +
                "(break)July" +
                "(break)June" +
                "(break)Lagertha" +
                "(break)Leif Erikson" +
                "(break)List of runestones" +
                "(break)March" +
                "(break)May" +
                "(break)Media" +
                "(break)Medieval Scandinavian law" +
                "(break)Modern runic writing" +
                "(break)Neopagan witchcraft" +
                "(break)Norse funeral" +
                "(break)Norsemen" +
                "(break)November" +
                "(break)October" +
                "(break)Old Norse philosophy" +
                "(break)Ragnar Lodbrok" +
                "(break)Rusla" +
                "(break)September" +
                "(break)Shield-maiden" +
                "(break)Sigurd Snake-in-the-Eye" +
                "(break)Skald" +
                "(break)Thing (assembly)" +
                "(break)Thrall" +
                "(break)Ubba" +
                "(break)Valknut" +
                "(break)Veborg" +
                "(break)Viking arms and armour" +
                "(break)Warlock";
    }

    /**
     * Thirteenth group in allNames. Each entry is the rune name, a space and its glyph. The order
     * matches allRuneCharacters and allRuneNames, so index i in all three refers to the same rune.
     */
    public static String runeNames() {
        return "(break)Algiz ᛉ" +
                "(break)Ansuz ᚨ" +
                "(break)Berkanan ᛒ" +
                "(break)Dagaz ᛞ" +
                "(break)Ehwaz ᛖ" +
                "(break)Īhwaz ᛇ" +
                "(break)Fehu ᚠ" +
                "(break)Gebō ᚷ" +
                "(break)Hagalaz ᚺ" +
                "(break)Ingwaz ᛜ" +
                "(break)Īsaz ᛁ" +
                "(break)Jēra ᛃ" +
                "(break)Kaunan ᚲ" +
                "(break)Laguz ᛚ" +
                "(break)Mannaz ᛗ" +
                "(break)Naudiz \u16be" +
                "(break)Ōþala ᛟ" +
                "(break)Perþ ᛈ" +
                "(break)Raidō ᚱ" +
                "(break)Sōwilō ᛊ" +
                "(break)Þurisaz ᚦ" +
                "(break)Tīwaz ᛏ" +
                "(break)Ūruz ᚢ" +
                "(break)Wunjō ᚹ";
    }

    /**
     * Last group in allNames, so its entries take the highest indices in the split result.
     */
    public static String runeScriptNames() {
        return "(break)Anglo-Saxon runes" +
                "(break)Elder Futhark" +
                "(break)Medieval runes" +
                "(break)Younger Futhark" +
                "(break)Ogham";
    }

    /**
     * Glyph-only form of runeNames in the same order, 24 entries; not included in allNames.
     */
    public static String allRuneCharacters() {
        return "(break)ᛉ" +
                "(break)ᚨ" +
                "(break)ᛒ" +
                "(break)ᛞ" +
                "(break)ᛖ" +
                "(break)ᛇ" +
                "(break)ᚠ" +
                "(break)ᚷ" +
                "(break)ᚺ" +
                "(break)ᛜ" +
                "(break)ᛁ" +
                "(break)ᛃ" +
                "(break)ᚲ" +
                "(break)ᛚ" +
                "(break)ᛗ" +
                "(break)\u16be" +
                "(break)ᛟ" +
                "(break)ᛈ" +
                "(break)ᚱ" +
                "(break)ᛊ" +
                "(break)ᚦ" +
                "(break)ᛏ" +
                "(break)ᚢ" +
                "(break)ᚹ";
    }

    /**
     * Name-only form of runeNames in the same order, 24 entries, so it can be split alongside
     * allRuneCharacters to pair each name with its glyph.
     */
    public static String allRuneNames() {
        return "(break)Algiz" +
                "(break)Ansuz" +
                "(break)Berkanan" +
                "(break)Dagaz" +
                "(break)Ehwaz" +
                "(break)Īhwaz" +
                "(break)Fehu" +
                "(break)Gebō" +
                "(break)Hagalaz" +
                "(break)Ingwaz" +
                "(break)Īsaz" +
                "(break)Jēra" +
                "(break)Kaunan" +
                "(break)Laguz" +
                "(break)Mannaz" +
                "(break)Naudiz" +
                "(break)Ōþala" +
                "(break)Perþ" +
                "(break)Raidō" +
                "(break)Sōwilō" +
                "(break)Þurisaz" +
                "(break)Tīwaz" +
                "(break)Ūruz" +
                "(break)Wunjō";
    }

}
