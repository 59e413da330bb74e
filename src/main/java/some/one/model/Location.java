package some.one.model;

import java.io.Serializable;

/**
 * A position of a profile. The backend fills in the place (city and country) it finds for the
 * coordinates; toString gives that place, or "" when it has none.
 */
public class Location implements Serializable {

    private Long id;

    private double latitude;

    private double longitude;

    private String city;

    private String country;

    private Profile profile;

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    /**
     * "City, Country", or the part that is known, for example "Lisbon, Portugal" or "Portugal".
     */
    @Override
    public String toString() {
        StringBuilder place = new StringBuilder();
        if (city != null && !city.isEmpty()) place.append(city);
        if (country != null && !country.isEmpty()) place.append(place.length() > 0 ? ", " : "").append(country);
        return place.toString();
    }
}
