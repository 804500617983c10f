/*
 * Carries the rate choices for a new booking, together with a security deposit type and value and
 * a default policy, all kept as strings. The string getters pass through Helper.safeString, while
 * the rate list is returned as the stored reference. NewBookingHelper keeps one of these in its
 * rates field.
 */
package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

import java.io.Serializable;
import java.util.ArrayList;

public class NewBookingRatesObj implements Serializable {

    private ArrayList<GeneralObject> rates;
    private String security_deposit_type;
    /**
     * Stored as text rather than as a number, so any arithmetic on it must parse it first.
     */
    private String security_deposit_value;
    private String default_policy;

    public ArrayList<GeneralObject> getRates() {
        return rates;
    }

    public void setRates(ArrayList<GeneralObject> rates) {
        this.rates = rates;
    }

    public String getSecurity_deposit_type() {
        return Helper.safeString(security_deposit_type);
    }

    public void setSecurity_deposit_type(String security_deposit_type) {
        this.security_deposit_type = security_deposit_type;
    }

    public String getSecurity_deposit_value() {
        return Helper.safeString(security_deposit_value);
    }

    public void setSecurity_deposit_value(String security_deposit_value) {
        this.security_deposit_value = security_deposit_value;
    }

    public String getDefault_policy() {
        return Helper.safeString(default_policy);
    }

    public void setDefault_policy(String default_policy) {
        this.default_policy = default_policy;
    }
}
