/*
 * Keeps the details of one transfer (time, flight number, location, date, free text) and turns
 * them into display text and an equality check. getDesc builds up to three lines, skipping any
 * part whose getter text is empty. isEqualTo compares the same fields through the getters and
 * matches locations by id instead of by title.
 */
package gr.brarofen.lodge.objects;

import android.text.TextUtils;

import gr.brarofen.lodge.Helper;

import java.io.Serializable;
import java.util.ArrayList;

public class BookingTransportDetails implements Serializable{

	private String time;
	private String flightNumber;
	private DetailObj location;
	private String date;
	private String details;
	
	/**
	 * Line one joins date and time with a space, line two joins location title and flight number
	 * with " - ", and line three is the details. The lines are then joined with "\n". Example:
	 * time "10:30", flight "X1" and nothing else gives "10:30\nX1".
	 */
	public String getDesc() {
		ArrayList<String> parts = new ArrayList<>();
		
		ArrayList<String> line_parts = new ArrayList<>();
		if(getDate().length()>0)
			line_parts.add(getDate());
		if(getTime().length()>0)
			line_parts.add(getTime());
		if(line_parts.size()>0)
			parts.add(TextUtils.join(" ", line_parts));
		line_parts = new ArrayList<>();
		if(getLocation()!=null && getLocation().getTitle().length()>0)
			line_parts.add(getLocation().getTitle());

		if(getFlightNumber().length()>0)
			line_parts.add(getFlightNumber());
		if(line_parts.size()>0)
			parts.add(TextUtils.join(" - ", line_parts));
		
		if(getDetails().length()>0)
			parts.add(getDetails());

		// Returns null, not an empty string, when every part was empty, so callers must check for
		// null.
		if(parts.size()==0)
			return null;
		return TextUtils.join("\n", parts);
	}
	
	public String getTime() {
		return Helper.safeString(time);
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getFlightNumber() {
		return Helper.safeString(flightNumber);
	}
	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}
	public DetailObj getLocation() {
		return location;
	}
	public void setLocation(DetailObj location) {
		this.location = location;
	}
	public String getDate() {
		return Helper.safeString(date);
	}
	public void setDate(String date) {
		this.date = date;
	}

	public String getDetails() {
		return Helper.safeString(details);
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public boolean isEqualTo(BookingTransportDetails original) {
		if(original==null)
			return false;
		
		if(!getTime().equals(original.getTime()))
			return false;
		if(!getFlightNumber().equals(original.getFlightNumber()))
			return false;
		if(!getDate().equals(original.getDate()))
			return false;
		if(!getDetails().equals(original.getDetails()))
			return false;

		// Location counts as equal when both sides are null or both have the same id; one null and
		// one set gives false.
		if(getLocation()!=null && original.getLocation()!=null && getLocation().getId().equals(original.getLocation().getId()))
			return true;
		else if(getLocation()==null && original.getLocation()==null)
			return true;
		else
			return false;
	}
	
	
}
