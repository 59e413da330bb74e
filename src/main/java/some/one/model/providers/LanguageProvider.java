/*
 * Supplies fixed choice lists for languages and for proficiency levels. getLanguages returns a new
 * list of language names with six common languages first. The static getLevels returns six level
 * labels ordered from beginner to native, and getLevel maps a number to one of them by position.
 * Nothing is cached or shared, so every call builds its list afresh and callers may change what
 * they receive.
 */
package some.one.model.providers;

import java.util.ArrayList;
import java.util.List;

public class LanguageProvider {

    /**
     * An instance method although the class holds no state. Each call allocates a new ArrayList,
     * so adding or removing entries in the result does not affect later calls.
     */
    public List<String> getLanguages(){
        List<String> langs = new ArrayList<>();
        // These six come before the alphabetical block and do not appear again in it, so the list
        // opens with them and each name occurs once.
        langs.add("English");
        langs.add("Chinese");
        langs.add("French");
        langs.add("German");
        langs.add("Portuguese");
        langs.add("Spanish");
        // Then the rest alphabetically
        langs.add("Abkhazian");
        langs.add("Afar");
        langs.add("Afrikaans");
        langs.add("Akan");
        langs.add("Albanian");
        langs.add("Amharic");
        langs.add("Arabic");
        langs.add("Armenian");
        langs.add("Assamese");
        langs.add("Awadhi");
        langs.add("Aymara");
        langs.add("Azerbaijani");
        langs.add("Balochi");
        langs.add("Bashkir");
        langs.add("Basque");
        langs.add("Belarussian");
        langs.add("Bengali");
        langs.add("Bhojpuri");
        langs.add("Bhutani");
        langs.add("Bihari");
        langs.add("Bislama");
        langs.add("Breton");
        langs.add("Bulgarian");
        langs.add("Burmese");
        langs.add("Catalan");
        langs.add("Cebuano");
        langs.add("Chechen");
        langs.add("Corsican");
        langs.add("Croatian");
        langs.add("Czech");
        langs.add("Dakhini");
        langs.add("Danish");
        langs.add("Dutch");
        langs.add("Esperanto");
        langs.add("Estonian");
        langs.add("Faeroese");
        langs.add("Fiji");
        langs.add("Finnish");
        langs.add("Frisian");
        langs.add("Galician");
        langs.add("Georgian");
        langs.add("Greek");
        langs.add("Greenlandic");
        langs.add("Guarani");
        langs.add("Gujarati");
        langs.add("Haitian Creole");
        langs.add("Hausa");
        langs.add("Hebrew");
        langs.add("Hindi");
        langs.add("Hungarian");
        langs.add("Icelandic");
        langs.add("Indonesian");
        langs.add("Interlingua");
        langs.add("Interlingue");
        langs.add("Inupiak");
        langs.add("Irish");
        langs.add("Italian");
        langs.add("Japanese");
        langs.add("Javanese");
        langs.add("Kabyle");
        langs.add("Kannada");
        langs.add("Kashmiri");
        langs.add("Kazakh");
        langs.add("Khmer");
        langs.add("Kinyarwanda");
        langs.add("Kirghiz");
        langs.add("Kirundi");
        langs.add("Konkani");
        langs.add("Korean");
        langs.add("Kurdish");
        langs.add("Laothian");
        langs.add("Latin");
        langs.add("Latvian");
        langs.add("Lingala");
        langs.add("Lithuanian");
        langs.add("Lombard");
        langs.add("Luxembourgish");
        langs.add("Macedonian");
        langs.add("Maithili");
        langs.add("Makhuwa");
        langs.add("Malagasy");
        langs.add("Malay");
        langs.add("Malayalam");
        langs.add("Maltese");
        langs.add("Maori");
        langs.add("Marathi");
        langs.add("Marwari");
        langs.add("Moldavian");
        langs.add("Mongolian");
        langs.add("Nauru");
        langs.add("Nepali");
        langs.add("Norwegian");
        langs.add("Occitan");
        langs.add("Oriya");
        langs.add("Oromo");
        langs.add("Pashto");
        langs.add("Persian");
        langs.add("Polish");
        langs.add("Punjabi");
        langs.add("Quechua");
        langs.add("Rhaeto-Romance");
        langs.add("Rifian");
        langs.add("Romanian");
        langs.add("Russian");
        langs.add("Samoan");
        langs.add("Sangro");
        langs.add("Sanskrit");
        langs.add("Scottish Gaelic");
        langs.add("Serbian");
        langs.add("Serbo-Croatian");
        langs.add("Sesotho");
        langs.add("Setswana");
        langs.add("Shona");
        langs.add("Sindhi");
        langs.add("Sinhalese");
        langs.add("Siswati");
        langs.add("Slovak");
        langs.add("Slovenian");
        langs.add("Somali");
        langs.add("Sundanese");
        langs.add("Swahili");
        langs.add("Swedish");
        langs.add("Tagalog");
        langs.add("Tajik");
        langs.add("Tamazight");
        langs.add("Tamil");
        langs.add("Tatar");
        langs.add("Telugu");
        langs.add("Thai");
        langs.add("Tibetan");
        langs.add("Tigrinya");
        langs.add("Tonga");
        langs.add("Tsonga");
        langs.add("Tuareg");
        langs.add("Turkish");
        langs.add("Turkmen");
        langs.add("Twi");
        langs.add("Ukrainian");
        langs.add("Urdu");
        langs.add("Uyghur");
        langs.add("Uzbek");
        langs.add("Vietnamese");
        langs.add("Volapuk");
        langs.add("Welsh");
        langs.add("Wolof");
        langs.add("Xhosa");
        langs.add("Yiddish");
        langs.add("Yoruba");
        langs.add("Zulu");
        return langs;
    }

    /**
     * The order carries meaning: a label's index is the number getLevel accepts. Inserting or
     * reordering entries here changes which label each number maps to.
     */
    public static List<String> getLevels(){
        List<String> levels = new ArrayList<>();

        levels.add("beginner");
        levels.add("novice");
        levels.add("intermediate");
        levels.add("advanced");
        levels.add("fluent");
        levels.add("native");

        return levels;
    }

    /**
     * Rebuilds the level list and picks by position: 0 gives "beginner", 2 gives "intermediate"
     * and 5 gives "native". Any number below 0 or above 5 makes List.get throw
     * IndexOutOfBoundsException.
     */
    public static String getLevel(int numLevel){
        return getLevels().get(numLevel);
    }
}
