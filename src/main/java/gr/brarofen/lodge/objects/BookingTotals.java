/*
 * Holds a flat set of booking figures as text, plus two boolean flags, with no logic of its own.
 * Every String field is read through Helper.safeString and written by a setter that stores the
 * argument unchanged. The two booleans are read and written directly. Nothing here parses, sums or
 * cross-checks the values, so any number a screen needs must be parsed by the caller.
 */
package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

import java.io.Serializable;

/**
 * All fields are String or boolean, so the whole object can go through Java serialization as is;
 * adding a field of a non-serializable type would break that.
 */
public class BookingTotals implements Serializable {

	/**
	 * Amounts are kept as strings, not numbers, so their format (decimal separator, currency sign)
	 * is whatever the setter was given and is never checked here.
	 */
	private String total_amount;
	/**
	 * The last-season figures sit beside the current ones as separate fields; no method here
	 * derives one from the other or compares them.
	 */
	private String total_amount_last_season;
	private String nights_last_season;
	private String last_season;
	private String this_season;
	/**
	 * Season bounds are plain strings; nothing checks that start comes before end or that either
	 * is a valid date.
	 */
	private String season_start;
	private String season_end;

	private String total_all;
	private String nights_all;
	/**
	 * Stored independently of nights_all; the class keeps no link between the two values.
	 */
	private String nights_all_query;
	private String nights;
	private String total_orders;
	/**
	 * The three partner fields mirror total_amount, nights and total_orders, but each is set on
	 * its own, so they can disagree with each other and with partner_percent.
	 */
	private String total_amount_partner;
	private String nights_partner;
	private String total_orders_partner;
	private String partner_percent;
	/**
	 * These breakdown amounts are not summed or checked against total_amount or owner_total_amount
	 * here; any consistency between them depends on whoever fills the object.
	 */
	private String manager_amount;
	private String owner_total_amount;
	private String cleaning_amount;
	private String manager_discount_amount;
	private String owner_discount_amount;
	private String third_party_amount;
	/**
	 * The two titles pair with has_net_properties and has_gross_properties below, yet nothing ties
	 * a title to its flag, so a title can be present while its flag is false.
	 */
	private String title_net;
	private String title_gross;
	private String net_value;
	private String net_value_last_season;
	private String amount_left;
	private String in_advance;
	private String payout;
	private String payment_fees;

	/**
	 * Primitive booleans default to false when never set, and their getters return them directly
	 * rather than through Helper.safeString.
	 */
	private boolean has_gross_properties;
	private boolean has_net_properties;

	private String q;



	/**
	 * Each String getter returns Helper.safeString of the field instead of the field itself, so
	 * code that needs the value the rest of the app sees should use the getters, not the fields.
	 */
	public String getNet_value_last_season() {
		return Helper.safeString(net_value_last_season);
	}

	/**
	 * Setters store the argument as given, with no trimming, parsing or null check, so whatever
	 * reaches the field is what the getter later passes to Helper.safeString.
	 */
	public void setNet_value_last_season(String net_value_last_season) {
		this.net_value_last_season = net_value_last_season;
	}

	public String getTitle_net() {
		return Helper.safeString(title_net);
	}

	public void setTitle_net(String title_net) {
		this.title_net = title_net;
	}

	public String getTitle_gross() {
		return Helper.safeString(title_gross);
	}

	public void setTitle_gross(String title_gross) {
		this.title_gross = title_gross;
	}

	public String getNet_value() {
		return Helper.safeString(net_value);
	}

	public void setNet_value(String net_value) {
		this.net_value = net_value;
	}


	public boolean isHas_gross_properties() {
		return has_gross_properties;
	}

	public void setHas_gross_properties(boolean has_gross_properties) {
		this.has_gross_properties = has_gross_properties;
	}

	public boolean isHas_net_properties() {
		return has_net_properties;
	}

	public void setHas_net_properties(boolean has_net_properties) {
		this.has_net_properties = has_net_properties;
	}

	public String getLast_season() {
		return Helper.safeString(last_season);
	}

	public void setLast_season(String last_season) {
		this.last_season = last_season;
	}

	public String getTotal_amount_last_season() {
		return Helper.safeString(total_amount_last_season);
	}

	public void setTotal_amount_last_season(String total_amount_last_season) {
		this.total_amount_last_season = total_amount_last_season;
	}

	public String getNights_last_season() {
		return Helper.safeString(nights_last_season);
	}

	public void setNights_last_season(String nights_last_season) {
		this.nights_last_season = nights_last_season;
	}

	public String getTotal_amount() {
		return Helper.safeString(total_amount);
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	public String getTotal_all() {
		return Helper.safeString(total_all);
	}

	public void setTotal_all(String total_all) {
		this.total_all = total_all;
	}

	public String getNights_all() {
		return Helper.safeString(nights_all);
	}

	public void setNights_all(String nights_all) {
		this.nights_all = nights_all;
	}

	public String getNights_all_query() {
		return Helper.safeString(nights_all_query);
	}

	public void setNights_all_query(String nights_all_query) {
		this.nights_all_query = nights_all_query;
	}

	public String getNights() {
		return Helper.safeString(nights);
	}

	public void setNights(String nights) {
		this.nights = nights;
	}

	public String getTotal_orders() {
		return Helper.safeString(total_orders);
	}

	public void setTotal_orders(String total_orders) {
		this.total_orders = total_orders;
	}

	public String getTotal_amount_partner() {
		return Helper.safeString(total_amount_partner);
	}

	public void setTotal_amount_partner(String total_amount_partner) {
		this.total_amount_partner = total_amount_partner;
	}

	public String getNights_partner() {
		return Helper.safeString(nights_partner);
	}

	public void setNights_partner(String nights_partner) {
		this.nights_partner = nights_partner;
	}

	public String getTotal_orders_partner() {
		return Helper.safeString(total_orders_partner);
	}

	public void setTotal_orders_partner(String total_orders_partner) {
		this.total_orders_partner = total_orders_partner;
	}

	public String getQ() {
		return Helper.safeString(q);
	}

	public void setQ(String q) {
		this.q = q;
	}

	public String getThis_season() {
		return Helper.safeString(this_season);
	}

	public void setThis_season(String this_season) {
		this.this_season = this_season;
	}

	public String getPartner_percent() {
		return Helper.safeString(partner_percent);
	}

	public void setPartner_percent(String partner_percent) {
		this.partner_percent = partner_percent;
	}

	public String getManager_amount() {
		return Helper.safeString(manager_amount);
	}

	public void setManager_amount(String manager_amount) {
		this.manager_amount = manager_amount;
	}

	public String getOwner_total_amount() {
		return Helper.safeString(owner_total_amount);
	}

	public void setOwner_total_amount(String owner_total_amount) {
		this.owner_total_amount = owner_total_amount;
	}

	public String getCleaning_amount() {
		return Helper.safeString(cleaning_amount);
	}

	public void setCleaning_amount(String cleaning_amount) {
		this.cleaning_amount = cleaning_amount;
	}

	public String getThird_party_amount() {
		return Helper.safeString(third_party_amount);
	}

	public void setThird_party_amount(String third_party_amount) {
		this.third_party_amount = third_party_amount;
	}

	public String getOwner_discount_amount() {
		return Helper.safeString(owner_discount_amount);
	}

	public void setOwner_discount_amount(String owner_discount_amount) {
		this.owner_discount_amount = owner_discount_amount;
	}

	public String getManager_discount_amount() {
		return Helper.safeString(manager_discount_amount);
	}

	public void setManager_discount_amount(String manager_discount_amount) {
		this.manager_discount_amount = manager_discount_amount;
	}

	public String getAmount_left() {
		return Helper.safeString(amount_left);
	}

	public void setAmount_left(String amount_left) {
		this.amount_left = amount_left;
	}

	public String getIn_advance() {
		return Helper.safeString(in_advance);
	}

	public void setIn_advance(String in_advance) {
		this.in_advance = in_advance;
	}

	public String getPayout() {
		return Helper.safeString(payout);
	}

	public void setPayout(String payout) {
		this.payout = payout;
	}

	/**
	 * Returned as a string like the other fields; a caller that needs a date must parse it.
	 */
	public String getSeason_start() {
		return Helper.safeString(season_start);
	}

	public void setSeason_start(String season_start) {
		this.season_start = season_start;
	}

	public String getSeason_end() {
		return Helper.safeString(season_end);
	}

	public void setSeason_end(String season_end) {
		this.season_end = season_end;
	}

	/**
	 * Like every other amount here, the fees come back as text, so subtracting them from a total
	 * needs parsing first.
	 */
	public String getPayment_fees() {
		return Helper.safeString(payment_fees);
	}

	public void setPayment_fees(String payment_fees) {
		this.payment_fees = payment_fees;
	}


}
