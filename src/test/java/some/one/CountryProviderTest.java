/*
 * Checks CountryProvider.getCountryDrawable. An exact country name gives its flag drawable, while
 * a name in another case, an unknown name or null all give the grey rounded corner drawable.
 */
package some.one;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import some.one.model.providers.CountryProvider;

/** CountryProvider's flag lookup, behind the flags of the screens: exact name, unknown and null. */
public class CountryProviderTest {

    @Test
    public void flagByExactNameElseNeutral() {
        CountryProvider countries = new CountryProvider();
        assertEquals(R.drawable.united_kingdom, countries.getCountryDrawable("United Kingdom"));
        assertEquals(R.drawable.zimbabwe, countries.getCountryDrawable("Zimbabwe"));
        // Matching is case-sensitive: the lower-case name falls back just like an unknown one.
        assertEquals(R.drawable.grey_rounded_corner, countries.getCountryDrawable("united kingdom"));
        assertEquals(R.drawable.grey_rounded_corner, countries.getCountryDrawable("Atlantis"));
        assertEquals(R.drawable.grey_rounded_corner, countries.getCountryDrawable(null));
    }
}
