/*
 * Keeps a list of bookings for an admin screen, filters it by a text query and shows it in a
 * sectioned RecyclerView. It also holds the booking filter choices that are later turned into
 * request parameters. Bookings come in through addObjects, which drops repeats of an order id.
 * searchFor and showLoading then call notifyUpdated, which rebuilds the sections from either the
 * search results or the full list and refreshes the adapter. In calendar mode, rows are grouped by
 * check-in or check-out date and sorted by day and time under date headers; otherwise all rows
 * form one section with no header. Filter edits go to pending maps while needsApplyForChanges is
 * true and become active only through applyTempFilters; defaults come from the static
 * BookingsFiltersResponse, and none are built while it is null.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.ViewModel;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.AdminBookingsBaseVC;
import gr.brarofen.lodge.activities.Maintainer.MaintenanceArrivalsActivity;
import gr.brarofen.lodge.objects.BookingObj;
import gr.brarofen.lodge.objects.BookingsFiltersResponse;
import gr.brarofen.lodge.objects.FilterObject;
import gr.brarofen.lodge.objects.GeneralObject;
import gr.brarofen.lodge.utilities.ImageDL;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import trikita.log.Log;

@SuppressWarnings("All")
public class AdminBookingsViewModel implements Serializable {

    /**
     * Shared by all instances. activeBookingsFilters reads it to build the default source types,
     * and the *String methods read it for labels, so it has to be set before those run.
     */
    private static BookingsFiltersResponse      bookingsFilters;
    /**
     * Keys into the filter maps: the season maps to a year String, source types and page tags map
     * to id-to-"1" maps, and selected properties map to an id-to-FilterObject map.
     */
    public static final String                  ABVM_BookingSeason = "ABVM_BookingSeason", ABVM_BookingSourceTypes = "ABVM_BookingSourceTypes", ABVM_BookingPageTags = "ABVM_BookingPageTags", ABVM_SelectedProperties = "ABVM_SelectedProperties";
    /**
     * Every booking received since the last reset, in arrival order, with at most one booking per
     * order id.
     */
    private ArrayList<BookingObj>               dataArray;
    private AdminBookingsListAdapter            adapter;
    /**
     * Matches for the last non-empty query; read only while isSearchMode is true.
     */
    private ArrayList<BookingObj>               searchResults;
    /**
     * Order ids already in dataArray. It is null after a reset and is created again on the next
     * addObjects.
     */
    private HashMap<String, String>             already_added;
    private RecyclerView                        recyclerView;
    private boolean                             isSearchMode;
    public boolean                              is_maintainer = false;
    /**
     * event_calendar switches to the date-grouped layout with headers. is_arrivals picks the
     * check-in fields (true) or the check-out fields for grouping, sorting and display.
     */
    private boolean                             event_calendar, is_arrivals = true;
    private AdminBookingsListDelegate           delegate;
    /**
     * Sections built by createSections; each inner list backs one BookingsSection.
     */
    private ArrayList<ArrayList<BookingObj>>    list;
    /**
     * When true, filter edits land in the _temp maps and reach the active maps only through
     * applyTempFilters. When false, resetTempFilters and applyTempFilters return at once.
     */
    public boolean                              needsApplyForChanges = true;
    public ArrayList<GeneralObject>             properties;
    /**
     * Pending copy of the filters being edited; null means no edit is pending.
     */
    private HashMap<String, Object>             _tempBookingsFilters;
    /**
     * Pending bedroom choices, keyed first by property id and then by bedroom id.
     */
    private HashMap<String, HashMap<String, FilterObject>>             tempSelectedBedrooms;
    /**
     * Applied filters, built lazily with defaults by activeBookingsFilters.
     */
    private HashMap<String, Object>             _activeBookingsFilters;
    /**
     * The default source-type selection, meaning every type not marked deselected. hasFilters
     * keeps it to tell whether the user changed the selection.
     */
    private HashMap<String, Object>             sourcesDict;
    /**
     * Applied bedroom choices, with the same nesting as tempSelectedBedrooms.
     */
    private HashMap<String, HashMap<String, FilterObject>>             _selectedBedrooms;

    public boolean is_loading;

    /**
     * Without a RecyclerView no adapter is made, and notifyUpdated then only rebuilds the section
     * lists. With a RecyclerView, delegate must be non-null, because its context builds the
     * vertical layout manager.
     */
    public AdminBookingsViewModel(AdminBookingsBaseVC delegate, RecyclerView theRecyclerView, boolean event_calendar, boolean is_arrivals){
        dataArray = new ArrayList<>();
        this.event_calendar = event_calendar;
        this.is_arrivals = is_arrivals;
        recyclerView = theRecyclerView;
        if (recyclerView != null) {

            adapter = new AdminBookingsListAdapter();
            recyclerView.setLayoutManager(new LinearLayoutManager(delegate.getContext(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
        }
        this.delegate = delegate;
    }

    public static BookingsFiltersResponse getBookingsFilters() {  return bookingsFilters;   }

    /**
     * Replacing it does not change filters an instance has already built, since
     * activeBookingsFilters reads it only while _activeBookingsFilters is null.
     */
    public static void setBookingsFilters(BookingsFiltersResponse theBookingsFilters) {
        AdminBookingsViewModel.bookingsFilters = theBookingsFilters;
    }

    /**
     * Appends bookings and keeps only the first booking seen for each order id, across calls,
     * until reset. Null or empty input returns at once. The view does not change here; it changes
     * on the next notifyUpdated. Example: adding bookings of orders 5, 5 and 7 keeps two rows, and
     * a later call with order 7 adds nothing.
     */
    public void addObjects(ArrayList<BookingObj> theBookings){
        if (theBookings == null || theBookings.size() == 0)  return;
        if (already_added == null){ already_added = new HashMap<>(); }
        for (BookingObj obj : theBookings){
            // getOrder() must be non-null for every booking, because its id is the dedupe key.
            String order_id = obj.getOrder().getId();
            if (already_added.get(order_id) != null)  continue;   //this order's items have already been added
            already_added.put(order_id, "1");
            dataArray.add(obj);
        }
        Log.e("DataArray = " + dataArray);
    }

    public void reset(){ reset_andNotify(true); }

    /**
     * Clearing already_added lets bookings of the same orders be added again after a reload.
     * Passing false skips the rebuild of sections.
     */
    public void reset_andNotify(boolean andNotify){
        dataArray.clear();
        already_added = null;
        if (andNotify) notifyUpdated();
    }

    public void searchFor(String theQuery){
        if (searchResults == null){ searchResults = new ArrayList<>(); }
        if (theQuery == null) theQuery = "";
        theQuery = theQuery.toLowerCase();
        // A null or empty query turns search mode off, so sourceArray falls back to dataArray.
        // searchResults keeps its old contents in that case but is not read.
        isSearchMode = theQuery.length() > 0;
        if (!isSearchMode){}
        else {
            searchResults.clear();
            // Only a query that Helper.isNumeric accepts is also matched against the order id. The
            // other checks are case-insensitive substring tests on buyer name, property name and
            // rooms summary, tried in that order until one matches.
            boolean isNumeric = Helper.isNumeric(theQuery);
            for (BookingObj obj : dataArray){
                boolean contains = false;
                if (!contains && isNumeric){ contains = obj.getOrder().getId().contains(theQuery); }
                if (!contains){  contains = obj.getOrder().getBuyerFullName().toLowerCase().contains(theQuery); }
                if (!contains){contains = obj.getProperty_name().toLowerCase().contains(theQuery); }
                if (!contains){
                    String roomsSummary = obj.roomsSummary();
                    contains = roomsSummary != null && roomsSummary.toLowerCase().contains(theQuery);
                }
                if (contains) {
                    searchResults.add(obj);
                }
            }
        }
        // Rebuilds sections in both modes, so clearing the query restores the full list.
        notifyUpdated();
    }

    public void showLoading(boolean show){
        is_loading = show;
        notifyUpdated();
    }

    /**
     * createSections already refreshes the adapter when there is one; this refreshes it again
     * after the rebuild.
     */
    public void notifyUpdated() {
        createSections();
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Two timestamps share a calendar section when this formatted string is equal, so the grouping
     * is as fine as the pattern of Helper.generalCalendarHeaderYearDF.
     */
    private String getDateKey(String timestamp){
        return  Helper.generalCalendarHeaderYearDF().format(Helper.dateFromTimeStamp(timestamp));
    }

    private ArrayList<BookingObj> sourceArray(){
        ArrayList<BookingObj> ret;
        if (isSearchMode){ ret = searchResults; }
        else ret = dataArray;
        return ret;
    }

    /**
     * Rebuilds list from sourceArray and, when there is an adapter, replaces all of its sections.
     * In calendar mode, bookings are bucketed by formatted date key. Buckets are ordered by their
     * first raw timestamp and each bucket is sorted. Otherwise one section holds the source list
     * in insertion order.
     */
    private void createSections(){
        list = new ArrayList<>();
        if (event_calendar){
            //sort sections
            HashMap<String, ArrayList<BookingObj>> days = new HashMap<>();
            ArrayList<String> array = new ArrayList<>();
            for (BookingObj obj : sourceArray()){
                // Arrivals group by check-in and departures by check-out.
                String timestamp = is_arrivals ? obj.getCheckin() : obj.getCheckout();
                String header_key = getDateKey(timestamp);
                ArrayList<BookingObj> items = days.get(header_key);
                // A fresh list is stored each time instead of appending to the existing one.
                ArrayList<BookingObj> newArray = new ArrayList<>();
                if (items != null){ newArray.addAll(items); }
                // The first timestamp seen for a key stands for that key in array, so each bucket
                // is listed once. The later lookup recomputes the key from this timestamp.
                if (newArray.size() == 0){ array.add(timestamp); }
                newArray.add(obj);
                days.put(header_key, newArray);
            }
            // Buckets are ordered by plain string order of their representative timestamps.
            Collections.sort(array);
            //add objects to sections to list
            for (String s : array) {
                ArrayList<BookingObj> events = days.get(getDateKey(s));
                if (events == null) continue;
                // Within a bucket, rows sort by the formatted check-in or check-out string, then
                // by arrival or departure time, then by order id.
                Collections.sort(events, new Comparator<BookingObj>() {
                    @Override
                    public int compare(BookingObj order1, BookingObj order2) {
                        String string1 = is_arrivals ? order1.getCheckin_formatted() : order1.getCheckout_formatted();
                        String string2 = is_arrivals ? order2.getCheckin_formatted() : order2.getCheckout_formatted();
                        int ret = string1.compareTo(string2);
                        if (ret == 0) { // sort on time
                            // 1. check for null length
                            String compareString1;
                            String compareString2;
                            if (is_arrivals) {
                                // Empty times become "0", so bookings without a time sort before
                                // those with one, since "0" is a prefix of or smaller than any
                                // padded time.
                                compareString1 =  (order1.getArrival_time().length() > 0) ? order1.getArrival_time() : "0";
                                compareString2 =  (order2.getArrival_time().length() > 0) ? order2.getArrival_time() : "0";
                            } else {
                                compareString1 =  (order1.getDeparture_time().length() > 0) ? order1.getDeparture_time() : "0";
                                compareString2 =  (order2.getDeparture_time().length() > 0) ? order2.getDeparture_time() : "0";
                            }
                            // 2. check for 4 digits vs 3
                            // 3. Sort on time
                            if (compareString1.length() == 4) { compareString1 = "0" + compareString1; }
                            if (compareString2.length() == 4) { compareString2 = "0" + compareString2; }
                            ret = compareString1.compareTo(compareString2);
                            if (ret == 0) {
                                // The order id tie-break is a string compare, so "12" sorts before
                                // "9".
                                ret = order1.getOrder().getId().compareTo(order2.getOrder().getId());
                            }
                        }
                        return ret;
                    }
                });
                list.add(events);
            }
        } else{
            list.add(sourceArray());
        }
        if (adapter != null) {
            // Sections are rebuilt from scratch on every call, and each BookingsSection holds the
            // list reference it is given.
            adapter.removeAllSections();
            for (ArrayList<BookingObj> items : this.list) {
                BookingsSection section = new BookingsSection(items);
                adapter.addSection(section);
            }
            adapter.notifyDataSetChanged();
        }
    }

    //LIST DATASOURCE
    public ArrayList items(){  return sourceArray(); }
    /**
     * Counts bookings in the current source list, not sections or headers.
     */
    public int itemCount(){
        return (sourceArray() == null) ? 0 : sourceArray().size();
    }

    /**
     * Returns null for a section index outside the built list, including before the first
     * createSections.
     */
    private ArrayList<BookingObj> listAtSection(int section){
        ArrayList<BookingObj> ret = null;
        if (section > -1 && list != null && section < list.size()){
            ret = list.get(section);
        }
        return ret;
    }

    /**
     * Bounds-checked lookup that returns null when either index is out of range.
     */
    private BookingObj bookingAtIndexPath(int section, int row){
        ArrayList<BookingObj> list = listAtSection(section);
        if (list == null)     return null;
        BookingObj ret = null;
        if (row > -1 && row < list.size()){     ret = list.get(row);        }
        if (ret == null)   return null;
        if (ret instanceof BookingObj){    return ret;    }
        return null;
    }

    //FILTERING
    public void resetTempFilters(){
        // Dropping the pending maps discards unapplied edits, and the next read starts again from
        // the applied filters.
        if (!needsApplyForChanges) return;
        _tempBookingsFilters = null;
        tempSelectedBedrooms = null;
    }

    /**
     * Copies each non-null pending map into a new active map and leaves the pending maps in place.
     * A null pending map leaves the matching active map as it was. The copy is shallow, so inner
     * maps and FilterObjects are shared between pending and active.
     */
    public void applyTempFilters(){
        if (!needsApplyForChanges) return;
        if (_tempBookingsFilters != null) {
            _activeBookingsFilters = new HashMap<>();
            _activeBookingsFilters.putAll(_tempBookingsFilters);
        }
        if (tempSelectedBedrooms != null) {
            _selectedBedrooms = new HashMap<>();
            _selectedBedrooms.putAll(tempSelectedBedrooms);
        }
        Log.e("========== " + _selectedBedrooms);
    }

    /**
     * Returns the pending bedrooms when present, otherwise the applied ones.
     */
    private HashMap<String, HashMap<String, FilterObject>> currentSelectedBedrooms(){
        HashMap<String, HashMap<String, FilterObject>> temp;
        if (tempSelectedBedrooms != null){  temp = tempSelectedBedrooms;   }
        else temp = selectedBedrooms();
        return temp;
    }

    /**
     * Creates an empty applied map on first use. At that moment, if edits need applying and no
     * pending map exists, it also creates an empty pending map. This call still returns the
     * applied map.
     */
    private HashMap<String, HashMap<String, FilterObject>> selectedBedrooms(){
        if (_selectedBedrooms == null){
            _selectedBedrooms = new HashMap<>();
            if (needsApplyForChanges && tempSelectedBedrooms == null){
                tempSelectedBedrooms = new HashMap<>();
            }
        }
        return _selectedBedrooms;
    }

    /**
     * Returns the pending filters when present, otherwise the applied ones. It returns null when
     * neither exists and bookingsFilters is not loaded.
     */
    private HashMap<String, Object> currentBookingsFilters(){
        HashMap<String, Object> temp;
        if (_tempBookingsFilters != null){  temp = _tempBookingsFilters;   }
        else temp = activeBookingsFilters();
        return temp;
    }

    /**
     * On first use with server filters loaded, builds the defaults: every source type not marked
     * deselected and, outside the calendar, the current year as season. Example: three source
     * types with one deselected give a map of the other two ids to "1".
     */
    private HashMap<String, Object> activeBookingsFilters() {
        if (_activeBookingsFilters == null && bookingsFilters != null){
            _activeBookingsFilters = new HashMap<>();
            sourcesDict = new HashMap<>();
            if (bookingsFilters.getBooking_sources_types() != null){
                for (FilterObject fo : bookingsFilters.getBooking_sources_types()){
                    if (fo.isDeselected())   continue;
                    sourcesDict.put(fo.getId(), "1");
                }
            }
             _activeBookingsFilters.put(ABVM_BookingSourceTypes, sourcesDict);
             if (!event_calendar) {
                 int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                 _activeBookingsFilters.put(ABVM_BookingSeason, String.valueOf(currentYear));
             }
        }
        // Seeds a pending copy from the applied filters when edits need applying, so editing
        // starts from what is applied.
        if (needsApplyForChanges && _tempBookingsFilters == null) {
            _tempBookingsFilters = new HashMap<>();
            if (_activeBookingsFilters != null) {
                _tempBookingsFilters.putAll(_activeBookingsFilters);
            }
        }
        return _activeBookingsFilters;
    }

    /**
     * True when a property selection exists, applied bedrooms exist, the source types differ from
     * the default set, or page tags are chosen. The property, bedroom and source checks read
     * applied state, while selectedPageTags prefers pending edits when present.
     */
    public boolean hasFilters() {
        // Properties
        ArrayList<String> array_defaults = new ArrayList<>(activeBookingsFilters().keySet());
        boolean ret = array_defaults.contains(ABVM_SelectedProperties);
        // Bedrooms
        if (!ret && _selectedBedrooms != null){
            if (_selectedBedrooms.keySet().size() > 0){   ret = true;     }
        }
        // Source types
        if (!ret){
            // HashMap equality compares keys and values, so switching a type off and on again
            // counts as unchanged.
            ret = !sourcesDict.equals(_activeBookingsFilters.get(ABVM_BookingSourceTypes));
        }
        // Page tags
        if (!ret){
            HashMap<String, String> dict = selectedPageTags();
            if (dict != null && dict.keySet().size() > 0)    ret = true;
        }
        return ret;
    }

    /**
     * A null map removes the property selection. When edits need applying, it also starts an empty
     * pending bedroom map, which drops any pending bedroom choices.
     */
    public void setSelectedProperties(HashMap<String, FilterObject> properties){
        if (properties == null && needsApplyForChanges){
            tempSelectedBedrooms = new HashMap<>();
        }
        setFilters(properties, ABVM_SelectedProperties);
    }

    public void setSelectedSeason(String season){
        setFilters(season, ABVM_BookingSeason);
    }

    public void setBookingSourceTypes(HashMap<String, String> sourceTypes){
        setFilters(sourceTypes, ABVM_BookingSourceTypes);
    }

    public void setBookingPageTags(HashMap<String, String> pageTags){
        setFilters(pageTags, ABVM_BookingPageTags);
    }

    /**
     * Null removes the key, so readers get null back rather than an empty value. Writes go to
     * whichever map currentBookingsFilters returns.
     */
    private void setFilters(Object theVar, String theKey){
        if (theVar == null) {
            currentBookingsFilters().remove(theKey);
        }else {
            currentBookingsFilters().put(theKey, theVar);
        }
    }

    /**
     * Toggles a property, or one of its bedrooms, in the selection. It works on a copy of the
     * property map and on the current bedroom map, then stores the new property map through
     * setSelectedProperties. doNotSelectAll stops a select-all property from clearing the whole
     * selection. remove_key decides the property's fate: true removes the property entry and false
     * keeps it.
     */
    public void setFilterProperty(FilterObject property, FilterObject selectedBedroom, boolean doNotSelectAll){
        Log.e("setFilterProperty: " + property.propertyDesc());
        Log.e("setFilterBedroom : " + (selectedBedroom != null ? selectedBedroom.propertyDesc() : null));
        boolean remove_key = true;        // whether the property is removed from the selection
        HashMap<String, FilterObject> newDict = new HashMap<>();
        if (selectedProperties() != null){  newDict.putAll( selectedProperties() );   }

        String keyProperty = property.getId();
        // If the property is already selected, the stored object is used from here on, so its
        // selection_all flag stays with the entry. A new property is stored under its id.
        FilterObject temp = newDict.get(keyProperty);
        boolean containsKey = temp != null;
        if (containsKey){   property = temp;     }

        // A property tapped without a bedroom toggles. A select-all entry instead clears every
        // selected property, unless doNotSelectAll is set.
        if (selectedBedroom == null){
            remove_key = containsKey;
            //check selection all
            if (!doNotSelectAll && property.isSelection_all()) {
                setSelectedProperties(null);
                Log.e("setFilterProperties: nil " + selectedProperties());
                return;
            }
        }
        else{
            HashMap<String, FilterObject> propertyBedrooms = new HashMap<>();
            HashMap<String, FilterObject> tempDictBedrooms = this.selectedBedroomsFor(property);
            if (tempDictBedrooms != null){  propertyBedrooms.putAll(tempDictBedrooms);   }

            // 1. Set selection_all
            property.setSelection_all(selectedBedroom.isSelection_all());

            // 2. Selection_all
            if (selectedBedroom.isSelection_all()){
                // Choosing the property's "all" entry with no bedrooms picked toggles the property
                // itself. With bedrooms picked, it drops them and keeps the property, which now
                // carries selection_all.
                if (propertyBedrooms.keySet().size() <= 0){ //if there are no selectedBedrooms, toggle the property
                    remove_key = containsKey;
                }
                else{
                    currentSelectedBedrooms().remove(keyProperty);
                    remove_key = false;
                }
            }else{
                // 3. No selection_all, then toggle the bedroom
                String keyBedroom = selectedBedroom.getId();

                Log.e("\nkeyProperty=" + keyProperty + ", \nkeyBedroom=" + keyBedroom + "\npropertyBedrooms= " + propertyBedrooms);

                // The bedroom toggles: it is added when absent and removed when present. Example:
                // with bedrooms A and B picked, tapping B leaves A. Tapping A then empties the
                // map, so the property's bedroom entry is removed and, with remove_key still true,
                // the property is deselected too.
                FilterObject bedroomToAdd = propertyBedrooms.get(keyBedroom) == null ? selectedBedroom : null;
                if (bedroomToAdd != null){      propertyBedrooms.put(keyBedroom, bedroomToAdd);     }
                else {                              propertyBedrooms.remove(keyBedroom);      }

                // 4. Put further to currentSelectedBedrooms
                if (propertyBedrooms.keySet().size() == 0){
                    currentSelectedBedrooms().remove(keyProperty);
                }else {
                    currentSelectedBedrooms().put(keyProperty, propertyBedrooms);
                    remove_key = false;
                }
            }
        }
        // Set selected properties
        if (remove_key)     newDict.remove(keyProperty);
        else                newDict.put(keyProperty, property);
        // Stores a new property map rather than editing the old one in place.
        setSelectedProperties(newDict);

        // Debug-only dump of every selected property and its bedrooms.
        if (Helper.isDebug()){
            Log.e("\n\n");
            Log.e("--------selectedPropertiesAndBedrooms--------");
            for (String key : selectedProperties().keySet()){
                FilterObject _property = selectedProperties().get(key);
                Log.e( _property.propertyDesc() );
                HashMap<String, FilterObject> bedrooms = selectedBedroomsFor(_property);
                if (bedrooms != null){
                    for (String k : bedrooms.keySet()){
                        FilterObject bedroom = bedrooms.get(k);
                        Log.e("        Bedroom: " + bedroom.propertyDesc() );
                    }
                }
            }
        }
    }

    /**
     * Toggles presence in the current source-type map, where "1" marks a selected id. A copy of
     * the map is changed and stored, so the active map and the defaults stay as they were.
     */
    public void addOrRemoveSourceType(FilterObject sourceType)  {
        HashMap<String, String> selected = new HashMap<>();
        if (selectedSourceTypes() != null){  selected.putAll(selectedSourceTypes());      }
        String key = sourceType.getId();
        if (selected.get(key) == null) {
            selected.put(key, "1");
        }else{
            selected.remove(key);
        }
        setBookingSourceTypes(selected);
    }

    /**
     * Same toggle as addOrRemoveSourceType, applied to page tags.
     */
    public void addOrRemovePageTag(FilterObject pageTag)  {
        HashMap<String, String> selected = new HashMap<>();
        if (selectedPageTags() != null){  selected.putAll(selectedPageTags());      }
        String key = pageTag.getId();
        if (selected.get(key) == null) {
            selected.put(key, "1");
        }else{
            selected.remove(key);
        }
        setBookingPageTags(selected);
    }

    /**
     * Returns null when the property has no bedroom entry, so callers check for null.
     */
    public HashMap<String, FilterObject> selectedBedroomsFor(FilterObject property){
        return  currentSelectedBedrooms() == null? new HashMap<>() : currentSelectedBedrooms().get(property.getId());
    }

    /**
     * These getters read pending edits when present, otherwise the applied filters, and cast the
     * stored value back to the type its setter put in.
     */
    public HashMap<String, FilterObject> selectedProperties(){ return (HashMap<String, FilterObject>) currentBookingsFilters().get(ABVM_SelectedProperties);       }
    public HashMap<String, String> selectedSourceTypes() {   return (HashMap<String, String>) currentBookingsFilters().get(ABVM_BookingSourceTypes);   }
    public HashMap<String, String> selectedPageTags() {  return (HashMap<String, String>) currentBookingsFilters().get(ABVM_BookingPageTags);   }
    public String selectedSeason() {   return (String) currentBookingsFilters().get(ABVM_BookingSeason);   }

    /**
     * Lists display values of the chosen source types in the server list's order and stops after
     * the fourth. Example: six chosen types give the first four joined by ", ". No choice gives
     * "-".
     */
    public String selectedSourceTypesString(){
        boolean stop = false;
        ArrayList<String> array = new ArrayList<>();
        HashMap<String, String> dict = selectedSourceTypes();
        if (dict != null) {
            // Iterates over the server list rather than the chosen map, so labels keep that list's
            // order and ids absent from it are skipped.
            for (FilterObject obj : getBookingsFilters().getBooking_sources_types()) {
                if (!dict.containsKey(obj.getId())) continue;
                array.add(obj.getValue());
                if (array.size() > 3) {
                    stop = true;
                    break;
                }
            }
        }
        return returnValues(array, stop);
    }

    /**
     * Same as selectedSourceTypesString, using page tag titles and the server's page tag list.
     */
    public String selectedPageTagsString(){
        boolean stop = false;
        ArrayList<String> array = new ArrayList<>();
        HashMap<String, String> dict = selectedPageTags();
        if (dict != null) {
            for (FilterObject obj : getBookingsFilters().getPage_tags()) {
                if (!dict.containsKey(obj.getId())) continue;
                array.add(obj.getTitle());
                if (array.size() > 3) {
                    stop = true;
                    break;
                }
            }
        }
        return returnValues(array, stop);
    }

    /**
     * Collects bedroom titles across the selected properties, at most four in total. HashMap
     * iteration order decides which properties are read first.
     */
    public String selectedBedroomsString(){
        boolean stop = false;
        ArrayList<String> array = new ArrayList<>();
        HashMap<String, FilterObject> dict = selectedProperties();
        if (dict != null) {
            for (FilterObject obj : dict.values()) {
                HashMap<String, FilterObject> bedrooms = selectedBedroomsFor(obj);
                if (bedrooms == null) continue;
                for (FilterObject fo : bedrooms.values()) {
                    array.add(fo.getTheTitle());
                    if (array.size() > 3) {
                        stop = true;
                        break;
                    }
                }
                // Leaves the outer loop too once four titles are collected.
                if (array.size() > 3) break;
            }
        }
        return returnValues(array, stop);
    }

    /**
     * Titles of up to four selected properties, in HashMap iteration order.
     */
    public String selectedPropertiesString(){
        boolean stop = false;
        ArrayList<String> array = new ArrayList<>();
        HashMap<String, FilterObject> dict = selectedProperties();
        if (dict != null) {
            for (FilterObject obj : dict.values()) {
                array.add(obj.getTheTitle());
                if (array.size() > 3) {
                    stop = true;
                    break;
                }
            }
        }
        return returnValues(array, stop);
    }

    /**
     * Joins the entries with ", ", or returns "-" when nothing was collected. The stop flag does
     * not change the text.
     */
    private String returnValues(ArrayList<String> array, boolean stop) {
        String output = "-";
        if (array.size() > 0) {
            output = String.format("%s%s", TextUtils.join(", ", array), "");
        }
        return output;
    }

    //DATA PREPARATION

    public HashMap<String, String> propertiesAndBedroomsIDsToSearch(){
        // Maintainers always search the properties from MaintenanceArrivalsActivity, with no
        // bedroom value, whatever is selected here.
        if (is_maintainer){
            return returnPropertyAndBedroomIDs(MaintenanceArrivalsActivity.getMaintenancePropertiesIDs(), null);
        }
        HashMap<String, FilterObject> dict = selectedProperties();
        // No selected property means every property: "all", with no bedroom value.
        if (dict == null || dict.keySet().size() == 0){return returnPropertyAndBedroomIDs("all", null);}
        ArrayList<String> propertiesIDs = new ArrayList<>();
        ArrayList<String> bedroomsIDs = new ArrayList<>();
        for (FilterObject property : dict.values()){
            // A property carrying selection_all adds every bedroom id and each bedroom's property
            // id, so the same property id is added once per bedroom. Empty ids are skipped.
            if (property.isSelection_all()){
                for (FilterObject bedroom : property.getBedrooms()){
                    if (bedroom.getProperty_id().length() > 0){  propertiesIDs.add(bedroom.getProperty_id());   }
                    if (bedroom.getId().length() > 0){           bedroomsIDs.add(bedroom.getId());        }
                }
            }
            // Individually picked bedrooms add their ids, which are the map keys, plus their
            // property ids. A property without picked bedrooms ends its turn here.
            HashMap<String, FilterObject> bedrooms = selectedBedroomsFor(property);
            if (bedrooms == null){continue;}
            bedroomsIDs.addAll(bedrooms.keySet());
            for (FilterObject bedroom : bedrooms.values()){
                if (bedroom.getProperty_id().length() > 0){  propertiesIDs.add(bedroom.getProperty_id());   }
            }
        }
        // Example: property 3 with selection_all and bedrooms 10 and 11, plus property 4 with
        // bedroom 20 picked, give properties "3,3,4" and bedrooms "10,11,20". Outside debug builds
        // the order follows HashMap iteration.
        return  returnPropertyAndBedroomIDs(dictValuesToSearchFromArray(propertiesIDs), dictValuesToSearchFromArray(bedroomsIDs)) ;
    }

    private HashMap<String, String> returnPropertyAndBedroomIDs(String properties, String bedrooms){
        HashMap<String, String> ret = new HashMap<>();
        Log.e("PPPPP = " + properties);
        Log.e("BBBBB = " + bedrooms);
        Helper.addValueForKey(ret, "properties", properties);
        Helper.addValueForKey(ret, "selectedBedrooms", bedrooms);
        return ret;
    }

    /**
     * Null when no source-type map is set. Otherwise it returns the chosen ids joined by commas,
     * or null when the map is empty.
     */
    public String bookingSourcesTypesToSearch(){
        HashMap<String, String> dict = selectedSourceTypes();
        if (dict == null)   return null;
        return dictValuesToSearch(dict.keySet());
    }

    public String pageTagsToSearch(){
        HashMap<String, String> dict = selectedPageTags();
        if (dict == null)   return null;
        return dictValuesToSearch(dict.keySet());
    }

    private String dictValuesToSearch(Set<String> keys){
        ArrayList<String> array = new ArrayList<>(keys);
        return dictValuesToSearchFromArray(array);
    }

    /**
     * A null list gives "", an empty list gives null, and otherwise the ids are joined by "," with
     * no spaces. Debug builds first sort the ids numerically, so there every id must parse as an
     * int; for example 12, 3 and 7 become "3,7,12".
     */
    private String dictValuesToSearchFromArray(ArrayList<String> array){
        if (array == null) { return "";  }
        if (Helper.isDebug()) {
            Collections.sort(array, new Comparator<String>() {
                @Override
                public int compare(String i, String ii) {
                    return Integer.parseInt(i) - Integer.parseInt(ii);
                }
            });
        }
        return array.size() == 0 ? null : TextUtils.join(",", array);
    }

    /**
     * Callbacks to the hosting screen; onBookingSelected runs when a row is tapped.
     */
    public interface AdminBookingsListDelegate {
        void onBookingSelected(BookingObj selectedRecord);
        void doSearchInFragment(String text);
    }

    // RECYCLERVIEW METHODS
    private class AdminBookingsListAdapter extends SectionedRecyclerViewAdapter {}

    /**
     * One section per list from createSections, holding that list as given. Calendar mode uses the
     * calendar item and header layouts; otherwise it uses the plain cell with no header.
     */
    class BookingsSection extends StatelessSection {

        private ArrayList<BookingObj> section_bookings;

        BookingsSection(ArrayList<BookingObj> items){
            super((event_calendar) ? new SectionParameters.Builder(R.layout.general_calendar_item).headerResourceId(R.layout.general_calendar_header).build()
                                   : new SectionParameters.Builder(R.layout.admin_bookings_cell).build());
            section_bookings = items;
        }
        @Override
        public int getContentItemsTotal() { return (section_bookings == null) ? 0 : section_bookings.size();   }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            // Header views appear only in calendar mode, the only case that sets a header layout.
            return new GeneralCalendarHeader(view);
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return (event_calendar) ?  new GeneralCalendarCell(view)
                    : new AdminBookingsCell(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (event_calendar){
                GeneralCalendarCell cell = (GeneralCalendarCell) holder;
                BookingObj booking = section_bookings.get(position);
                Date currentDate = is_arrivals ? booking.checkinDate() : booking.checkoutDate();
                Date previousDate = null;
                BookingObj previous = null;
                if (position > 0) {
                    previous = section_bookings.get(position - 1);
                    previousDate = is_arrivals ? previous.checkinDate() : previous.checkoutDate();
                }
                cell.setData(booking, !(currentDate == null || (previous != null && currentDate.equals(previousDate))));
            } else {
                AdminBookingsCell cell = (AdminBookingsCell) holder;
                BookingObj order = section_bookings.get(position);
                cell.setBookingObj(order);
            }
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            GeneralCalendarHeader genHeader = (GeneralCalendarHeader) holder;
            String title = "";
            if (section_bookings != null && section_bookings.size() > 0) {
                BookingObj booking = section_bookings.get(0);
                Date checkinOrCheckoutDate = is_arrivals ? booking.checkinDate() : booking.checkoutDate();
                title = (Helper.isThisYear(checkinOrCheckoutDate) ? Helper.generalCalendarHeaderDF(): Helper.generalCalendarHeaderYearDF()).format(checkinOrCheckoutDate);
            }
            genHeader.lbl_title.setText(title);
            Helper.setVisibilityToTextView(genHeader.lbl_title);
        }

        class GeneralCalendarHeader extends RecyclerView.ViewHolder {

            @BindView(R.id.root)
            View root;
            @BindView(R.id.lbl_title)
            TextView lbl_title;

            GeneralCalendarHeader(View view){
                super(view);
                ButterKnife.bind(this, view);

                this.lbl_title.setTextColor(Helper.text1_color());
            }
        }

        /**
         * Calendar row showing an optional day name and number, the buyer name, the property or
         * rooms summary, and the arrival or departure time.
         */
        class GeneralCalendarCell extends RecyclerView.ViewHolder{

            @BindView(R.id.container)
            ViewGroup container;
            @BindView(R.id.root)
            View root;
            @BindView(R.id.day_container)
            View day_container;
            @BindView(R.id.day_num_container)
            View day_num_container;
            @BindView(R.id.lbl_day_name)
            TextView lbl_day_name;
            @BindView(R.id.lbl_day_num)
            TextView lbl_day_num;
            @BindView(R.id.lbl_title)
            TextView lbl_title;
            @BindView(R.id.lbl_subtitle)
            TextView lbl_subtitle;
            @BindView(R.id.lbl_description)
            TextView lbl_description;
            @BindView(R.id.action_image)
            ImageView action_image;
            @BindView(R.id.action_image_container)
            View action_image_container;
            @BindView(R.id.card)
            CardView card;

            GeneralCalendarCell(View view){
                super(view);
                ButterKnife.bind(this, view);

                action_image_container.setBackground(null);
                Helper.setRippleToView(container);
            }

            public void setData(BookingObj booking, boolean shouldShowDate){
                Helper.setVisibilityTo(day_container, shouldShowDate, true);
                Helper.setVisibilityTo(day_num_container, shouldShowDate);

                if (shouldShowDate){
                    Date checkinOrCheckoutDate = is_arrivals ? booking.checkinDate() : booking.checkoutDate();
                    Calendar cal = Calendar.getInstance();
                    // Setting the zone means the weekday and day of month are read in
                    // Helper.serverTimezone() rather than the device's default zone.
                    cal.setTimeZone(Helper.serverTimezone());
                    cal.setTime(checkinOrCheckoutDate);
                    // The today highlight also needs an app context, which the color and drawable
                    // lookups below use.
                    boolean isToday = Helper.isToday(checkinOrCheckoutDate) && Helper.appCtx() != null;
                    lbl_day_name.setText(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()).toUpperCase());
                    lbl_day_num.setText(String.format(Locale.getDefault(), "%d", cal.get(Calendar.DAY_OF_MONTH)));
                    lbl_day_name.setTextColor(isToday ? Helper.getResColor(Helper.appCtx(), R.color.blue) : Helper.text2_color());
                    lbl_day_num.setTextColor(isToday ? Helper.getResColor(Helper.appCtx(), android.R.color.white) : Helper.text2_color());
                    day_num_container.setBackground(isToday ? AppCompatResources.getDrawable(Helper.appCtx(), R.drawable.circle_view_blue) : null);
                }
                // Debug builds append the order id to the buyer name.
                String buyerFullName = Helper.isDebug() ?
                        String.format("%s (#%s)", booking.getOrder().getBuyerFullName(), booking.getOrder().getId())
                        : booking.getOrder().getBuyerFullName();
                lbl_title.setText(buyerFullName);
                // The subtitle falls back from property name to rooms summary, then to a single
                // space.
                String property_name = null;
                if (booking.getProperty_name().length() > 0) {
                    property_name = booking.getProperty_name();
                }
                if (property_name == null) {
                    String roomsSummary = booking.roomsSummary();
                    if (roomsSummary != null) {
                        property_name = roomsSummary;
                    }
                }
                String subtitle = (property_name == null) ? " " : property_name;
                lbl_subtitle.setText(subtitle);
                // An empty time shows as "-".
                lbl_description.setText(is_arrivals ? booking.getArrival_time().length() > 0 ? booking.getArrival_time() : "-"
                                                    : booking.getDeparture_time().length() > 0 ? booking.getDeparture_time() : "-");

                Helper.setVisibilityToTextView(lbl_description);
                Helper.setVisibilityToTextView(lbl_title);
                Helper.setVisibilityToTextView(lbl_subtitle);
                Helper.setVisibilityTo(action_image_container, false);

                // With no delegate the listener is set to null, so a recycled row does not keep a
                // listener for an earlier booking.
                container.setOnClickListener((delegate != null ? new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delegate.onBookingSelected(booking);
                    }
                } : null));
            }
        }

        /**
         * Plain list row showing the buyer, the property or rooms summary, and the booking source,
         * as an image when a URL is given or as text otherwise.
         */
        protected class AdminBookingsCell extends RecyclerView.ViewHolder {

            @BindView(R.id.root)
            public ViewGroup root;
            @BindView(R.id.container)
            ViewGroup container;

            @BindView(R.id.buyerName)
            TextView buyerName;
            @BindView(R.id.propertyName)
            TextView propertyName;
            @BindView(R.id.booking_source_img)
            ImageView booking_source_img;
            @BindView(R.id.booking_source_img_circle)
            View booking_source_img_circle;
            @BindView(R.id.booking_source_title)
            TextView booking_source_title;


            public AdminBookingsCell(View view) {
                super(view);
                ButterKnife.bind(this, view);
                Helper.setRippleToView(container);

                // Colors are applied once per holder, here, rather than on every bind.
                int theBg = Helper.bg1_color();
                int theText = Helper.text1_color();
                Helper.text2_color();

                root.setBackgroundColor(theBg);
                if (propertyName != null) { propertyName.setTextColor(theText); }
                buyerName.setTextColor(theText);

            }

            /**
             * The property label falls back to the rooms summary and is set to null when both are
             * missing.
             */
            public void setBookingObj(final BookingObj theBooking){
                if (propertyName != null){
                    String property_name = null;
                    if (theBooking.getProperty_name().length() > 0){ property_name = theBooking.getProperty_name();   }
                    if (property_name == null){
                        String roomsSummary = theBooking.roomsSummary();
                        if (roomsSummary != null)  property_name = roomsSummary;
                    }
                    propertyName.setText(property_name);
                }
                buyerName.setText(theBooking.getOrder().getBuyerFullName());

                String booking_source_img_url = theBooking.getOrder().getBooking_source_img();
                // An empty URL shows the source title instead of the image, so the two are not
                // visible at the same time.
                boolean hasImage = booking_source_img_url.length() > 0;

                Helper.setVisibilityTo(booking_source_img_circle, hasImage);
                Helper.setVisibilityTo(booking_source_img, hasImage);
                Helper.setVisibilityTo(booking_source_title, !hasImage);

                if (hasImage) {
                    ImageDL.get().setImage(booking_source_img_url, booking_source_img);
                }else{
                    booking_source_title.setText(theBooking.getOrder().getBooking_source_title());
                }

                Helper.setVisibilityToTextView(propertyName);
                Helper.setVisibilityToTextView(buyerName);
                container.setOnClickListener((delegate != null ? new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delegate.onBookingSelected(theBooking);
                    }
                } : null));
            }

        }

    }
}
