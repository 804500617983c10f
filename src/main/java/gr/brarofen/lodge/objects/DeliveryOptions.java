/*
 * Holds a page's delivery settings and answers questions built on them: which payment methods are
 * accepted, how many extra window hours apply, and which opening-hours entry and open or close
 * time cover a given day. List getters create an empty list on first read when the field is null
 * and store it, so callers get a live list they can add to. getPayment_methods also narrows the
 * stored list against the static FABHelper.accepted_payment_methods. deliveryOpenHoursFor feeds
 * closingTimeFor and openingTimeFor.
 */
package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.utilities.FABHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import trikita.log.Log;

public class DeliveryOptions implements Serializable {

	private String offers_title;
	private String delivery_menu_id;
	private String delivery_id;

	private boolean allow_takeaway;

	private boolean minimize_order;

	private ArrayList<CityRegion> cities;
	private ArrayList<CityRegion> citiesRegions;

	private String offers_subtitle;
	private ArrayList<PaymentMethod> payment_methods;
	private ArrayList<DeliveryPolygon> deliveryPolygons;

	private String delivery_phone;
	private String deliveryTimeWindowHours;

	private String minimumDeliveryCost;
	private String deliveryTime;

	private ArrayList<DeliveryOpenHourObject> deliveryOpenHours;

	private boolean empty=false;
	private boolean pageHasDelivery;
	private boolean pageHasOpenDelivery;
	private boolean userSetDeliveryTime;

	public boolean isUserSetDeliveryTime() {
		return userSetDeliveryTime;
	}

	public void setUserSetDeliveryTime(boolean userSetDeliveryTime) {
		this.userSetDeliveryTime = userSetDeliveryTime;
	}

	/**
	 * Sets only the empty flag; every other field keeps its Java default until a setter runs, and
	 * no no-argument constructor exists.
	 */
	public DeliveryOptions(boolean empty) {
		this.empty = empty;
	}

	public boolean isEmpty() {
		return empty;
	}

	public void setEmpty(boolean empty) {
		this.empty = empty;
	}

	/**
	 * The text goes through Integer.parseInt: "" gives 0, "3" gives 3, and text such as "3h"
	 * throws NumberFormatException.
	 */
	public int extraDeliveryTimeWindowHours()
	{
		String hours = getDeliveryTimeWindowHours();
		return hours.length()==0 ? 0 : Integer.parseInt(hours);
	}

	public String getDeliveryTimeWindowHours() {
		return Helper.safeString(deliveryTimeWindowHours);
	}

	public void setDeliveryTimeWindowHours(String deliveryTimeWindowHours) {
		this.deliveryTimeWindowHours = deliveryTimeWindowHours;
	}

	public String getOffers_title() {
		return Helper.safeString(offers_title);
	}

	public void setOffers_title(String offers_title) {
		this.offers_title = offers_title;
	}

	public String getOffers_subtitle() {
		return Helper.safeString(offers_subtitle);
	}

	public void setOffers_subtitle(String offers_subtitle) {
		this.offers_subtitle = offers_subtitle;
	}

	/**
	 * When FABHelper.accepted_payment_methods is set and the list is non-empty, methods whose
	 * method id is not in it are dropped.
	 */
	public ArrayList<PaymentMethod> getPayment_methods() {
		if(FABHelper.accepted_payment_methods!=null && payment_methods!=null && payment_methods.size()>0) {
			ArrayList<PaymentMethod> accepted = new ArrayList<>();
			for (PaymentMethod m : payment_methods)
				if (FABHelper.accepted_payment_methods.contains(m.getMethod().getId()))
					accepted.add(m);
			// The filtered list replaces the field, so dropped entries are gone for good and a
			// later call with a wider accepted list cannot bring them back.
			payment_methods = accepted;
		}

		// A null list is replaced by a stored empty one, so the result is never null and edits to
		// it change this object.
		if(payment_methods==null)
			payment_methods = new ArrayList<>();
		return payment_methods;
	}

	public void setPayment_methods(ArrayList<PaymentMethod> payment_methods) {
		this.payment_methods = payment_methods;
	}

	public String getDelivery_phone() {
		return Helper.safeString(delivery_phone);
	}

	public void setDelivery_phone(String delivery_phone) {
		this.delivery_phone = delivery_phone;
	}

	public String getDelivery_id() {
		return Helper.safeString(delivery_id);
	}

	public void setDelivery_id(String delivery_id) {
		this.delivery_id = delivery_id;
	}

	public boolean isAllow_takeaway() {
		return allow_takeaway;
	}

	public void setAllow_takeaway(boolean allow_takeaway) {
		this.allow_takeaway = allow_takeaway;
	}

	public boolean isMinimize_order() {
		return minimize_order;
	}

	public void setMinimize_order(boolean minimize_order) {
		this.minimize_order = minimize_order;
	}

	/**
	 * Same lazy pattern: the new empty list is kept in the field, so adding to the returned list
	 * updates this object.
	 */
	public ArrayList<CityRegion> getCities() {

		if(cities==null)
			cities = new ArrayList<>();
		return cities;
	}

	public void setCities(ArrayList<CityRegion> cities) {
		this.cities = cities;
	}

	public ArrayList<CityRegion> getCitiesRegions() {
		if(citiesRegions==null)
			citiesRegions = new ArrayList<>();
		return citiesRegions;
	}

	public void setCitiesRegions(ArrayList<CityRegion> citiesRegions) {
		this.citiesRegions = citiesRegions;
	}

	public ArrayList<DeliveryPolygon> getDeliveryPolygons() {
		if(deliveryPolygons==null)
			deliveryPolygons = new ArrayList<>();
		return deliveryPolygons;
	}

	public void setDeliveryPolygons(ArrayList<DeliveryPolygon> deliveryPolygons) {
		this.deliveryPolygons = deliveryPolygons;
	}

	public String getDelivery_menu_id() {
		return Helper.safeString(delivery_menu_id);
	}

	public void setDelivery_menu_id(String delivery_menu_id) {
		this.delivery_menu_id = delivery_menu_id;
	}

	public ArrayList<DeliveryOpenHourObject> getDeliveryOpenHours() {
		if(deliveryOpenHours == null)
			deliveryOpenHours = new ArrayList<DeliveryOpenHourObject>();
		return deliveryOpenHours;
	}

	public void setDeliveryOpenHours(ArrayList<DeliveryOpenHourObject> deliveryOpenHours) {
		this.deliveryOpenHours = deliveryOpenHours;
	}

	public boolean isPageHasDelivery() {
		return pageHasDelivery;
	}

	public void setPageHasDelivery(boolean pageHasDelivery) {
		this.pageHasDelivery = pageHasDelivery;
	}


	public boolean isPageHasOpenDelivery() {
		// The static FABHelper.DBG_OPEN_DELIVERY flag forces true regardless of the stored value.
		return (FABHelper.DBG_OPEN_DELIVERY || pageHasOpenDelivery);
	}

	public void setPageHasOpenDelivery(boolean pageHasOpenDelivery) {
		this.pageHasOpenDelivery = pageHasOpenDelivery;
	}

	public String getMinimumDeliveryCost() {
		// Unlike the other getters, this one passes "0" as the second argument of
		// Helper.safeString.
		return Helper.safeString(minimumDeliveryCost, "0");
	}

	public void setMinimumDeliveryCost(String minimumDeliveryCost) {
		this.minimumDeliveryCost = minimumDeliveryCost;
	}

	public String getDeliveryTime() {
		return Helper.safeString(deliveryTime);
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	@Override
	public String toString() {
		// Prints only delivery_menu_id, empty and the raw pageHasOpenDelivery field, not the value
		// isPageHasOpenDelivery returns.
		return "DeliveryOptions{" +
				"delivery_menu_id='" + delivery_menu_id + '\'' +
				", empty=" + empty +
				", pageHasOpenDelivery=" + pageHasOpenDelivery +
				'}';
	}

	/**
	 * Picks the first entry, in list order, whose days include targetDate's weekday, numbered
	 * Monday 1 to Sunday 7. Calendar gives Sunday 1 to Saturday 7, so subtracting 1 gives Monday 1
	 * and Sunday 0, and 0 is mapped to 7. Example: a Sunday yields "7" and a Wednesday (4 - 1)
	 * yields "3". Returns null when the list is empty or no entry matches.
	 */
	public DeliveryOpenHourObject deliveryOpenHoursFor(Date targetDate)
	{
		if(getDeliveryOpenHours()==null || getDeliveryOpenHours().size()==0)
			return null;

		// Calendar.getInstance uses the default time zone, so the weekday is that of targetDate in
		// that zone.
		Calendar c = Calendar.getInstance();
		c.setTime(targetDate);

		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK)-1;
		String weekday = String.valueOf(dayOfWeek!=0 ? dayOfWeek : 7);
		for(DeliveryOpenHourObject t : getDeliveryOpenHours())
		{
			// split takes a regex, so the pipe is escaped. Matching is exact string equality, so
			// "1| 2" would not match "2".
			List<String> days = Arrays.asList(t.getDays().split("\\|"));
			if(days.contains(weekday))
			{
				Log.e("OpenHoursToday: "+weekday + " -> " + t);
				return t;
			}
		}
		return null;
	}

	/**
	 * targetDate only selects the entry; the returned Date comes wholly from that entry's
	 * getTheCloseTime value, and null means no entry covers that weekday.
	 */
	public Date closingTimeFor(Date targetDate)
	{
		DeliveryOpenHourObject t = deliveryOpenHoursFor(targetDate);
		return t==null ? null : new Date(t.getTheCloseTime());
	}

	public Date openingTimeFor(Date targetDate)
	{
		DeliveryOpenHourObject t = deliveryOpenHoursFor(targetDate);
		return t==null ? null : new Date(t.getTheOpenTime());
	}
}
