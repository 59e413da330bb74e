/*
 * Two gender constants that Gson reads and writes under their own names.
 */
package some.one.model.enums;

import com.google.gson.annotations.SerializedName;

public enum Gender {

    @SerializedName("MALE")
    MALE,
    @SerializedName("FEMALE")
    FEMALE;
}
