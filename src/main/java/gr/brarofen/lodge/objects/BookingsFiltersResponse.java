/*
 * Carries the filter choices that come back in a response: three FilterObject lists, a
 * multi-selection flag and one string setting, on top of whatever SimpleResponse holds.
 */
package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

import java.util.ArrayList;

public class BookingsFiltersResponse extends SimpleResponse {

	/**
	 * The list getters return the fields directly, so a list that was never set comes back null,
	 * unlike the String getter below.
	 */
	private ArrayList<FilterObject> grouped_properties;
	private ArrayList<FilterObject> page_tags;
	private ArrayList<FilterObject> booking_sources_types;
	/**
	 * Defaults to false when the response never sets it.
	 */
	private boolean can_select_multiple_properties;
	private String calc_price_from_webhotelier;

	public ArrayList<FilterObject> getGrouped_properties() {
		return grouped_properties;
	}

	public void setGrouped_properties(ArrayList<FilterObject> grouped_properties) {
		this.grouped_properties = grouped_properties;
	}

	public ArrayList<FilterObject> getPage_tags() {
		return page_tags;
	}

	public void setPage_tags(ArrayList<FilterObject> page_tags) {
		this.page_tags = page_tags;
	}

	public ArrayList<FilterObject> getBooking_sources_types() {
		return booking_sources_types;
	}

	public void setBooking_sources_types(ArrayList<FilterObject> booking_sources_types) {
		this.booking_sources_types = booking_sources_types;
	}

	public boolean isCan_select_multiple_properties() {
		return can_select_multiple_properties;
	}

	public void setCan_select_multiple_properties(boolean can_select_multiple_properties) {
		this.can_select_multiple_properties = can_select_multiple_properties;
	}

	/**
	 * Kept as a String, not a boolean, so the caller decides what its text means after
	 * Helper.safeString.
	 */
	public String getCalc_price_from_webhotelier() {
		return Helper.safeString(calc_price_from_webhotelier);
	}

	public void setCalc_price_from_webhotelier(String calc_price_from_webhotelier) {
		this.calc_price_from_webhotelier = calc_price_from_webhotelier;
	}
}
