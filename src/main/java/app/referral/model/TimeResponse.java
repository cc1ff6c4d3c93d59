/*
 * Gson model for a time response; unixtime arrives as text and the repository parses it.
 */
package app.referral.model;

import com.google.gson.annotations.SerializedName;

public class TimeResponse {

    @SerializedName("unixtime")
    String unixTime;

    public String getUnixTime() { return unixTime; }
}
