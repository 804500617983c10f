/*
 * Holds one order's buyer details, amounts, statuses, booking source, notes, property, users, tags
 * and totals. String fields are returned through Helper.safeString, and a few getters add their
 * own fallback: notes and staff notes accept a default for empty text, the currency falls back to
 * a string resource, and the two status getters pass "0". getBuyerFullName and checkInOutString
 * build display text from the other getters. Only users is created on demand; property, tags and
 * totals are returned as stored and can be null.
 */
package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;

import java.io.Serializable;
import java.util.ArrayList;

public class BookingOrder implements Serializable {

    /**
     * All amounts are kept as strings; this class does no arithmetic on them.
     */
    private String payout, amount_left, payment_fees;
    private String in_advance, owner_total, total, subtotal, buyerFirstname, buyerLastname, buyerEmail, buyerPhone, buyerGender, buyerPassport;
    private String id, booking_user_id, paymentStatus, status, disable_actions, notes, staff_notes;
    private String booking_source, booking_source_img, booking_source_title, booking_source_system_type;
    private String check_in, check_out, currency_html;
    private Property property;
    private ArrayList<UserObject> users;
    private ArrayList<TagObj> tags;
    private BookingOrderTotals totals;

    @Override
    public String toString() {
        // Shows the id and the buyer's name, email, phone and gender from the raw fields, so unset
        // ones print as "null".
        return "BookingOrder{" +
                "id='" + id + '\'' +
                ", buyerFirstname='" + buyerFirstname + '\'' +
                ", buyerLastname='" + buyerLastname + '\'' +
                ", buyerEmail='" + buyerEmail + '\'' +
                ", buyerPhone='" + buyerPhone + '\'' +
                ", buyerGender='" + buyerGender + '\'' +
                '}';
    }

    public String getDisable_actions() {
        return Helper.safeString(disable_actions);
    }

    public void setDisable_actions(String disable_actions) {
        this.disable_actions = disable_actions;
    }

    public String getStaff_notes() {
        // Passing null means no default is applied, so the result is just the safeString value.
        return getStaff_notes(null);
    }

    public String getStaff_notes(String defaultIfEmpty) {

        String staff_notes = Helper.safeString(this.staff_notes);
        // The default replaces only a zero-length value, so whitespace-only notes are kept.
        // Example: staff_notes "" with default "-" gives "-", while "late arrival" is returned
        // unchanged.
        if (defaultIfEmpty != null && staff_notes.length() == 0)
            staff_notes = defaultIfEmpty;

        return staff_notes;
    }

    public void setStaff_notes(String staff_notes) {
        this.staff_notes = staff_notes;
    }

    public BookingOrderTotals getTotals() {
        return totals;
    }

    public void setTotals(BookingOrderTotals totals) {
        this.totals = totals;
    }

    /**
     * A non-empty stored currency wins. Otherwise the euro_sign resource is loaded through
     * Helper.appCtx(), which must be available at that point.
     */
    public String getCurrency_html() {
        String currencyHtml = Helper.safeString(currency_html);
        if (currencyHtml.length() > 0)
            return currencyHtml;

        return Helper.appCtx().getResources().getString(R.string.euro_sign);
    }

    public void setCurrency_html(String currency_html) {
        this.currency_html = currency_html;
    }

    public String getBuyerPassport() {
        return Helper.safeString(buyerPassport);
    }

    public void setBuyerPassport(String buyerPassport) {
        this.buyerPassport = buyerPassport;
    }

    public String getCheck_in() {
        return Helper.safeString(check_in);
    }

    public void setCheck_in(String check_in) {
        this.check_in = check_in;
    }

    public String getCheck_out() {
        return Helper.safeString(check_out);
    }

    public void setCheck_out(String check_out) {
        this.check_out = check_out;
    }

    public ArrayList<TagObj> getTags() {
        return tags;
    }

    public void setTags(ArrayList<TagObj> tags) {
        this.tags = tags;
    }

    public String getBooking_user_id() {
        return Helper.safeString(booking_user_id);
    }

    public void setBooking_user_id(String booking_user_id) {
        this.booking_user_id = booking_user_id;
    }

    /**
     * The list is created and stored on first access, so items added to the returned list stay in
     * this order.
     */
    public ArrayList<UserObject> getUsers() {
        if (users == null)
            users = new ArrayList<>();

        return users;
    }

    public void setUsers(ArrayList<UserObject> users) {
        this.users = users;
    }

    public Property getProperty() {
        return property;
    }

    public void setProperty(Property property) {
        this.property = property;
    }

    public String getNotes() {
        return getNotes(null);
    }

    public String getNotes(String defaultIfEmpty) {
        String notes = Helper.safeString(this.notes);

        if (defaultIfEmpty != null && notes.length() == 0)
            notes = defaultIfEmpty;

        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getStatus() {
        // status and paymentStatus are the only string getters here that pass "0" as a second
        // argument to safeString.
        return Helper.safeString(status, "0");
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPaymentStatus() {
        return Helper.safeString(paymentStatus, "0");
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getBooking_source_img() {
        return Helper.safeString(booking_source_img);
    }

    public void setBooking_source_img(String booking_source_img) {
        this.booking_source_img = booking_source_img;
    }

    public String getBooking_source() {
        return Helper.safeString(booking_source);
    }

    public void setBooking_source(String booking_source) {
        this.booking_source = booking_source;
    }

    public String getBooking_source_title() {
        return Helper.safeString(booking_source_title);
    }

    public void setBooking_source_title(String booking_source_title) {
        this.booking_source_title = booking_source_title;
    }

    public String getBooking_source_system_type() {
        return Helper.safeString(booking_source_system_type);
    }

    public void setBooking_source_system_type(String booking_source_system_type) {
        this.booking_source_system_type = booking_source_system_type;
    }

    public String getId() {
        return Helper.safeString(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Builds "gender first last" and puts a space only between non-empty parts. Example: gender
     * "", first "F", last "L" gives "F L", and gender "Mr", first "", last "L" gives "Mr L".
     */
    public String getBuyerFullName(){
        String full_name = getBuyerGender();
        if (full_name.length() > 0 && getBuyerFirstname().length() > 0) full_name += " ";
        full_name += getBuyerFirstname();
        // Checking the accumulated text, not just the first name, still adds the space before the
        // last name when only the gender came before it.
        if (full_name.length() > 0 && getBuyerLastname().length() > 0) full_name += " ";
        full_name += getBuyerLastname();

        return full_name;
    }

    public String getBuyerFirstname() {
        return Helper.safeString(buyerFirstname);
    }

    public void setBuyerFirstname(String buyerFirstname) {
        this.buyerFirstname = buyerFirstname;
    }

    public String getBuyerLastname() {
        return Helper.safeString(buyerLastname);
    }

    public void setBuyerLastname(String buyerLastname) {
        this.buyerLastname = buyerLastname;
    }

    public String getBuyerEmail() {
        return Helper.safeString(buyerEmail);
    }

    public void setBuyerEmail(String buyerEmail) {
        this.buyerEmail = buyerEmail;
    }

    public String getBuyerPhone() {
        return Helper.safeString(buyerPhone);
    }

    public void setBuyerPhone(String buyerPhone) {
        this.buyerPhone = buyerPhone;
    }

    public String getBuyerGender() {
        return Helper.safeString(buyerGender);
    }

    public void setBuyerGender(String buyerGender) {
        this.buyerGender = buyerGender;
    }

    public String getTotal() {
        return Helper.safeString(total);
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getSubtotal() {
        return Helper.safeString(subtotal);
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getOwner_total() {
        return Helper.safeString(owner_total);
    }

    public void setOwner_total(String owner_total) {
        this.owner_total = owner_total;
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

    public String getPayment_fees() {
        return Helper.safeString(payment_fees);
    }

    public void setPayment_fees(String payment_fees) {
        this.payment_fees = payment_fees;
    }

    /**
     * Gives "in - out" when both are set and just "in" when only check-in is set. A check-out
     * without a check-in yields "", because check-out is only appended inside the check-in branch.
     */
    public String checkInOutString(){
        String str = "";
        if (getCheck_in().length() > 0) {
            str = "" + getCheck_in();
            if (getCheck_out().length() > 0)
                str += " - " + getCheck_out();
        }

        return str;
    }
}
