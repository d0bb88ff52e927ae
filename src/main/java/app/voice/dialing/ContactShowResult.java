/*
 * Holds one contact row for the voice dialing list (name, number location and phone number), with
 * Gson keys matching the field names minus the m prefix; handleSelect fills it through the
 * setters.
 */
package app.voice.dialing;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ContactShowResult {

    @SerializedName("contactName")
    private String mContactName;
    /**
     * Stays null if the location lookup returns empty; a lookup that finds no row sets an empty
     * string instead.
     */
    @SerializedName("location")
    private String mLocation;
    @SerializedName("phoneNumber")
    private String mPhoneNumber;

    public ContactShowResult() {
    }

    public String getContactName() {
        return mContactName;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setContactName(String contactName) {
        this.mContactName = contactName;
    }

    public void setLocation(String location) {
        this.mLocation = location;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
    }

    @Override
    @NonNull
    public String toString() {
        return "ContactShowResult{mContactName='" + mContactName + '\'' + ", mLocation='" + mLocation + '\'' + ", mPhoneNumber='" + mPhoneNumber + '\'' + '}';
    }
}
