/*
 * Supplies a fixed table of countries and two lookups built on it. Each row pairs a string id, a
 * display name and an Android drawable resource id. getCountries builds the table anew on every
 * call. getCountriesNames and getCountryDrawable both call it and walk the result, so they see the
 * same rows in the same order. The class has no fields, so no state is kept between calls, any
 * instance gives the same results, and nothing has to be set up first.
 */
package some.one.model.providers;

import some.one.R;
import some.one.model.Country;

/**
 * Creating an instance costs nothing, so callers may make a new one at each use. The cost lies in
 * the methods, which rebuild the whole table every time they run.
 */
public class CountryProvider {

    /**
     * Returns a newly allocated array, so a caller may reorder or overwrite its slots without
     * affecting later calls. The price is that every call constructs every Country object again.
     */
    public Country[] getCountries(){
        // Index 0 is not a country. It holds id "-1", the text "Select Country" and the launcher
        // mipmap instead of a flag. Real countries follow it by English name, so position i among
        // the countries is index i+1 here. Ids are strings of different lengths and are not in
        // numeric order (-1, 1134, 1277, 44012, 1937 ...), so order and search by position or
        // name, not by id. Some rows reuse another row's flag: "Netherlands Antilles" shares
        // R.drawable.netherlands, and "Svalbard and Jan Mayen" shares R.drawable.norway.
        return new Country[]{
                new Country("-1","Select Country",  R.mipmap.ic_launcher ),
                new Country("1134","Afghanistan",  R.drawable.afghanistan  ),
                new Country("1277","Albania",  R.drawable.albania  ),
                new Country("44012","Algeria",  R.drawable.algeria  ),
                new Country("1937","American Samoa",  R.drawable.american_samoa  ),
                new Country("1098","Andorra",  R.drawable.andorra  ),
                new Country("1758","Angola",  R.drawable.angola  ),
                new Country("1267","Anguilla",  R.drawable.anguilla  ),
                new Country("1245","Antigua and Barbuda",  R.drawable.antigua_and_barbuda  ),
                new Country("1813","Argentina",  R.drawable.argentina  ),
                new Country("1411","Armenia",  R.drawable.armenia  ),
                new Country("2537","Aruba",  R.drawable.aruba  ),
                new Country("2273","Australia",  R.drawable.australia  ),
                new Country("1962","Austria",  R.drawable.austria  ),
                new Country("2543","Azerbaijan",  R.drawable.azerbaijan  ),
                new Country("13482","Bahamas",  R.drawable.bahamas  ),
                new Country("11129","Bahrain",  R.drawable.bahrain  ),
                new Country("5795","Bangladesh",  R.drawable.bangladesh  ),
                new Country("5138","Barbados",  R.drawable.barbados  ),
                new Country("14447","Belarus",  R.drawable.belarus  ),
                new Country("5898","Belgium",  R.drawable.belgium  ),
                new Country("14571","Belize",  R.drawable.belize  ),
                new Country("11178","Benin",  R.drawable.benin  ),
                new Country("11226","Bermuda",  R.drawable.bermuda  ),
                new Country("13643","Bhutan",  R.drawable.bhutan  ),
                new Country("11238","Bolivia",  R.drawable.bolivia  ),
                new Country("4859","Bosnia and Herzegovina",  R.drawable.bosnia_and_herzegovina  ),
                new Country("14099","Botswana",  R.drawable.botswana  ),
                new Country("11510","Brazil",  R.drawable.brazil  ),
                new Country("78356","British Virgin Islands",  R.drawable.british_virgin  ),
                new Country("11231","Brunei",  R.drawable.brunei  ),
                new Country("10796","Bulgaria",  R.drawable.bulgaria  ),
                new Country("10701","Burkina Faso",  R.drawable.burkina_faso  ),
                new Country("11144","Burundi",  R.drawable.burundi  ),
                new Country("134017","Cambodia",  R.drawable.cambodia  ),
                new Country("19718","Cameroon",  R.drawable.cameroon  ),
                new Country("14950","Canada",  R.drawable.canada  ),
                new Country("22547","Cape Verde",  R.drawable.cape_verde  ),
                new Country("134457","Cayman Islands",  R.drawable.cayman_islands  ),
                new Country("15645","Central African Republic",  R.drawable.central_african_republic  ),
                new Country("22344","Chad",  R.drawable.chad  ),
                new Country("19585","Chile",  R.drawable.chile  ),
                new Country("19854","China",  R.drawable.china  ),
                new Country("15558","Cocos Islands",  R.drawable.cocos  ),
                new Country("21143","Colombia",  R.drawable.colombia  ),
                new Country("134070","Comoros",  R.drawable.comoros  ),
                new Country("19578","Cook Islands",  R.drawable.cook_islands  ),
                new Country("22205","Costa Rica",  R.drawable.costa_rica  ),
                new Country("118367","Croatia",  R.drawable.croatia  ),
                new Country("22404","Cuba",  R.drawable.cuba  ),
                new Country("22960","Cyprus",  R.drawable.cyprus  ),
                new Country("23340","Czech Republic",  R.drawable.czech_republic  ),
                new Country("15561","Democratic Republic of the Congo",  R.drawable.congo_kinshasa  ),
                new Country("42241","Denmark",  R.drawable.denmark  ),
                new Country("41914","Djibouti",  R.drawable.djibouti  ),
                new Country("42568","Dominica",  R.drawable.dominica  ),
                new Country("42596","Dominican Republic",  R.drawable.dominican_republic  ),
                new Country("29157","East Timor",  R.drawable.east_timor  ),
                new Country("44274","Ecuador",  R.drawable.ecuador  ),
                new Country("70827","Egypt",  R.drawable.egypt  ),
                new Country("15700","El Salvador",  R.drawable.el_salvador  ),
                new Country("114504","Equatorial Guinea",  R.drawable.equatorial_guinea  ),
                new Country("71260","Eritrea",  R.drawable.eritrea  ),
                new Country("69875","Estonia",  R.drawable.estonia  ),
                new Country("78105","Ethiopia",  R.drawable.ethiopia  ),
                new Country("78975","Falkland Islands",  R.drawable.falkland_islands  ),
                new Country("78996","Faroe Islands",  R.drawable.faroe_islands  ),
                new Country("78968","Fiji",  R.drawable.fiji  ),
                new Country("78513","Finland",  R.drawable.finland  ),
                new Country("79107","France",  R.drawable.france  ),
                new Country("113822","French Guiana",  R.drawable.french_guiana  ),
                new Country("142898","French Polynesia",  R.drawable.french_polynesia  ),
                new Country("22544","French Southern Territories",  R.drawable.french_southern  ),
                new Country("110969","Gabon",  R.drawable.gabon  ),
                new Country("114013","Gambia",  R.drawable.gambia  ),
                new Country("113700","Georgia",  R.drawable.georgia  ),
                new Country("30647","Germany",  R.drawable.germany  ),
                new Country("113841","Ghana",  R.drawable.ghana  ),
                new Country("113922","Gibraltar",  R.drawable.gibraltar  ),
                new Country("114536","Greece",  R.drawable.greece  ),
                new Country("113925","Greenland",  R.drawable.greenland  ),
                new Country("113685","Grenada",  R.drawable.grenada  ),
                new Country("114476","Guadeloupe",  R.drawable.guadeloupe  ),
                new Country("117779","Guam",  R.drawable.guam  ),
                new Country("117430","Guatemala",  R.drawable.guatemala  ),
                new Country("113838","Guernsey",  R.drawable.guernsey  ),
                new Country("114399","Guinea",  R.drawable.guinea  ),
                new Country("117801","Guinea-Bissau",  R.drawable.guinea_bissau  ),
                new Country("117826","Guyana",  R.drawable.guyana  ),
                new Country("118954","Haiti",  R.drawable.haiti  ),
                new Country("117851","Honduras",  R.drawable.honduras  ),
                new Country("117846","Hong Kong",  R.drawable.hong_kong  ),
                new Country("119097","Hungary",  R.drawable.hungary  ),
                new Country("124484","Iceland",  R.drawable.iceland  ),
                new Country("120701","India",  R.drawable.india  ),
                new Country("119948","Indonesia",  R.drawable.indonesia  ),
                new Country("124260","Iran",  R.drawable.iran  ),
                new Country("124179","Iraq",  R.drawable.iraq  ),
                new Country("120372","Ireland",  R.drawable.ireland  ),
                new Country("120698","Isle of Man",  R.drawable.isle_of_man  ),
                new Country("120579","Israel",  R.drawable.israel  ),
                new Country("124568","Italy",  R.drawable.italy  ),
                new Country("19357","Ivory Coast",  R.drawable.ivory_coast  ),
                new Country("132908","Jamaica",  R.drawable.jamaica  ),
                new Country("133087","Japan",  R.drawable.japan  ),
                new Country("132830","Jersey",  R.drawable.jersey  ),
                new Country("133002","Jordan",  R.drawable.jordan  ),
                new Country("134464","Kazakhstan",  R.drawable.kazakhstan  ),
                new Country("133865","Kenya",  R.drawable.kenya  ),
                new Country("134054","Kiribati",  R.drawable.kiribati  ),
                new Country("134444","Kuwait",  R.drawable.kuwait  ),
                new Country("133980","Kyrgyzstan",  R.drawable.kyrgyzstan  ),
                new Country("134742","Laos",  R.drawable.laos  ),
                new Country("135553","Latvia",  R.drawable.latvia  ),
                new Country("134783","Lebanon",  R.drawable.lebanon  ),
                new Country("134965","Lesotho",  R.drawable.lesotho  ),
                new Country("134931","Liberia",  R.drawable.liberia  ),
                new Country("135698","Libya",  R.drawable.libya  ),
                new Country("134832","Liechtenstein",  R.drawable.liechtenstein  ),
                new Country("134987","Lithuania",  R.drawable.lithuania  ),
                new Country("135116","Luxembourg",  R.drawable.luxembourg  ),
                new Country("137439","Macao",  R.drawable.macao  ),
                new Country("136342","Macedonia",  R.drawable.macedonia  ),
                new Country("136342","Madagascar",  R.drawable.madagascar  ),
                new Country("137694","Malawi",  R.drawable.malawi  ),
                new Country("139597","Malaysia",  R.drawable.malaysia  ),
                new Country("137672","Maldives",  R.drawable.maldives  ),
                new Country("137261","Mali",  R.drawable.mali  ),
                new Country("137511","Malta",  R.drawable.malta  ),
                new Country("136418","Marshall Islands",  R.drawable.marshall_islands  ),
                new Country("137456","Martinique",  R.drawable.martinique  ),
                new Country("137479","Mauritania",  R.drawable.mauritania  ),
                new Country("137568","Mauritius",  R.drawable.mauritius  ),
                new Country("120355","Mayotte",  R.drawable.mayotte  ),
                new Country("137754","Mexico",  R.drawable.mexico  ),
                new Country("78980","Micronesia",  R.drawable.micronesia  ),
                new Country("135856","Moldova",  R.drawable.moldova  ),
                new Country("135853","Monaco",  R.drawable.monaco  ),
                new Country("137389","Mongolia",  R.drawable.mongolia  ),
                new Country("135952","Montenegro",  R.drawable.montenegro  ),
                new Country("137504","Montserrat",  R.drawable.montserrat  ),
                new Country("135768","Morocco",  R.drawable.morocco  ),
                new Country("139762","Mozambique",  R.drawable.mozambique  ),
                new Country("137308","Myanmar",  R.drawable.myanmar  ),
                new Country("139800","Namibia",  R.drawable.namibia  ),
                new Country("141985","Nepal",  R.drawable.nepal  ),
                new Country("140570","Netherlands",  R.drawable.netherlands  ),
                new Country("1735","Netherlands Antilles",  R.drawable.netherlands  ),
                new Country("139852","New Caledonia",  R.drawable.new_caledonia  ),
                new Country("142041","New Zealand",  R.drawable.new_zealand  ),
                new Country("140419","Nicaragua",  R.drawable.nicaragua  ),
                new Country("139885","Niger",  R.drawable.niger  ),
                new Country("139932","Nigeria",  R.drawable.nigeria  ),
                new Country("142028","Niue",  R.drawable.niue  ),
                new Country("134238","North Korea",  R.drawable.north_korea  ),
                new Country("137442","Northern Mariana Islands",  R.drawable.northern_mariana  ),
                new Country("141320","Norway",  R.drawable.norway  ),
                new Country("142277","Oman",  R.drawable.oman  ),
                new Country("147202","Pakistan",  R.drawable.pakistan  ),
                new Country("867","Palau",  R.drawable.palau  ),
                new Country("222","Palestinian Territory",  R.drawable.palestinian_territory  ),
                new Country("142312","Panama",  R.drawable.panama  ),
                new Country("142950","Papua New Guinea",  R.drawable.papua_new_guinea  ),
                new Country("880","Paraguay",  R.drawable.paraguay  ),
                new Country("142566","Peru",  R.drawable.peru  ),
                new Country("143008","Philippines",  R.drawable.philippines  ),
                new Country("147610","Poland",  R.drawable.poland  ),
                new Country("379","Portugal",  R.drawable.portugal  ),
                new Country("1","Puerto Rico",  R.drawable.puerto_rico  ),
                new Country("1075","Qatar",  R.drawable.qatar  ),
                new Country("15817","Republic of the Congo",  R.drawable.congo  ),
                new Country("2249","Reunion",  R.drawable.reunion  ),
                new Country("2749","Romania",  R.drawable.romania  ),
                new Country("6426","Russia",  R.drawable.russia  ),
                new Country("11106","Rwanda",  R.drawable.rwanda  ),
                new Country("11223","Saint Barthelemy",  R.drawable.saint_barthelemy  ),
                new Country("14221","Saint Helena",  R.drawable.saint_helena  ),
                new Country("134214","Saint Kitts and Nevis",  R.drawable.saint_kitts_and_nevis  ),
                new Country("134809","Saint Lucia",  R.drawable.saint_lucia  ),
                new Country("148126","Saint Pierre and Miquelon",  R.drawable.saint_pierre_and_miquelon  ),
                new Country("71276","Saint Vincent and the Grenadines",  R.drawable.saint_vincent_and_the_grenadines  ),
                new Country("113543","Samoa",  R.drawable.samoa  ),
                new Country("14812","San Marino",  R.drawable.san_marino  ),
                new Country("15642","Sao Tome and Principe",  R.drawable.sao_tome_and_principe  ),
                new Country("11405","Saudi Arabia",  R.drawable.saudi_arabia  ),
                new Country("14821","Senegal",  R.drawable.senegal  ),
                new Country("5158","Serbia",  R.drawable.serbia  ),
                new Country("13479","Seychelles",  R.drawable.seychelles  ),
                new Country("14730","Sierra Leone",  R.drawable.sierra_leone  ),
                new Country("14096","Singapore",  R.drawable.singapore  ),
                new Country("14588","Slovakia",  R.drawable.slovakia  ),
                new Country("14229","Slovenia",  R.drawable.slovenia  ),
                new Country("11501","Solomon Islands",  R.drawable.solomon_islands  ),
                new Country("14887","Somalia",  R.drawable.somalia  ),
                new Country("123959","South Africa",  R.drawable.south_africa  ),
                new Country("134333","South Korea",  R.drawable.south_korea  ),
                new Country("71288","Spain",  R.drawable.spain  ),
                new Country("134858","Sri Lanka",  R.drawable.sri_lanka  ),
                new Country("13520","Sudan",  R.drawable.sudan  ),
                new Country("15532","Suriname",  R.drawable.suriname  ),
                new Country("14567","Svalbard and Jan Mayen",  R.drawable.norway  ),
                new Country("19552","Swaziland",  R.drawable.swaziland  ),
                new Country("13671","Sweden",  R.drawable.sweden  ),
                new Country("15847","Switzerland",  R.drawable.switzerland  ),
                new Country("19458","Syria",  R.drawable.syria  ),
                new Country("41896","Taiwan",  R.drawable.taiwan  ),
                new Country("23271","Tajikistan",  R.drawable.tajikistan  ),
                new Country("41932","Tanzania",  R.drawable.tanzania  ),
                new Country("22598","Thailand",  R.drawable.thailand  ),
                new Country("22566","Togo",  R.drawable.togo  ),
                new Country("29349","Tonga",  R.drawable.tonga  ),
                new Country("30620","Trinidad and Tobago",  R.drawable.trinidad_and_tobago  ),
                new Country("29198","Tunisia",  R.drawable.tunisia  ),
                new Country("29360","Turkey",  R.drawable.turkey  ),
                new Country("29163","Turkmenistan",  R.drawable.turkmenistan  ),
                new Country("22340","Turks and Caicos Islands",  R.drawable.turks_and_caicos  ),
                new Country("41889","Tuvalu",  R.drawable.tuvalu  ),
                new Country("78359","U.S. Virgin Islands",  R.drawable.united_states_virgin_islands  ),
                new Country("48372","Uganda",  R.drawable.uganda  ),
                new Country("42824","Ukraine",  R.drawable.ukraine  ),
                new Country("1116","United Arab Emirates",  R.drawable.united_arab_emirates  ),
                new Country("111006","United Kingdom",  R.drawable.united_kingdom  ),
                new Country("44403","United States",  R.drawable.usa  ),
                new Country("70986","Uruguay",  R.drawable.uruguay  ),
                new Country("71129","Uzbekistan",  R.drawable.uzbekistan  ),
                new Country("78500","Vanuatu",  R.drawable.vanuatu  ),
                new Country("71257","Vatican",  R.drawable.vatican_city  ),
                new Country("78232","Venezuela",  R.drawable.venezuela  ),
                new Country("78362","Vietnam",  R.drawable.vietnam  ),
                new Country("110945","Wallis and Futuna",  R.drawable.wallis_and_futuna  ),
                new Country("70982","Western Sahara",  R.drawable.western_sahara  ),
                new Country("119069","Yemen",  R.drawable.yemen  ),
                new Country("132754","Zambia",  R.drawable.zambia  ),
                new Country("132833","Zimbabwe",  R.drawable.zimbabwe  )
        };
    }

    /**
     * Builds a parallel array of lower-cased names. Slot i holds the name of getCountries()[i], so
     * a position chosen from this array can index back into a fresh getCountries() result. The
     * first row lands at slot 0 as "select country", and "Bosnia and Herzegovina" becomes "bosnia
     * and herzegovina".
     */
    public String[] getCountriesNames(){
        // Works on its own fresh table. The two arrays have equal length because the names array
        // below is sized from this one.
        Country[] countries = getCountries();
        // Sized from the table, first row included, so the result is never empty and its length
        // always equals getCountries().length.
        String[] countriesNames = new String[countries.length];
        for(int i = 0; i < countries.length; i++){
            // toLowerCase() without arguments follows the device's default locale, so under a
            // Turkish locale "Iceland" becomes "ıceland" with a dotless i. getCountryDrawable
            // compares exact case, so a name taken from here, such as "albania", matches no row
            // there and yields the fallback drawable.
            countriesNames[i] = countries[i].getName().toLowerCase();
        }
        return countriesNames;
    }

    /**
     * Scans the table in order and returns the drawable of the first row whose name equals
     * countryName exactly. If nothing matches, it returns R.drawable.grey_rounded_corner instead
     * of failing. For example, "Albania" gives R.drawable.albania, "albania" or " Albania" gives
     * the fallback, and "Select Country" gives R.mipmap.ic_launcher.
     */
    public int getCountryDrawable(String countryName){
        // Rebuilds the whole table for each lookup, so calling this method n times in a loop
        // constructs the table n times.
        for(Country c : getCountries()){
            // equals is called on the row's name, not on the argument. A null countryName
            // therefore throws nothing here: String.equals(null) is false for every row, so the
            // loop finishes and the method falls through to the fallback.
            if(c.getName().equals(countryName))
                return c.getDrawable();
        }
        // Reached for any unknown, differently cased or null name, so callers always get a
        // drawable id back instead of an exception.
        return R.drawable.grey_rounded_corner;
    }
}
