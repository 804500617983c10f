/*
 * Holds an order's totals: titles, gross, net and service-fee values, owner and manager VAT
 * amounts, a net flag and a list of display rows. String getters go through Helper.safeString, and
 * isNet derives a boolean from the is_net string. The rows list is returned as stored.
 */
package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

import java.io.Serializable;
import java.util.ArrayList;

public class BookingOrderTotals implements Serializable {

    /**
     * Monetary values are kept as strings, and no total is computed here from the rows.
     */
    private String title, total_title, gross_value, net_value, service_fee;
    private String value_owner_amount, value_manager_vat, value_manager_after_vat;
    private String net_title, is_net;
    /**
     * The rows list is not created on demand, so getRows returns null until setRows is called.
     */
    private ArrayList<BookingOrderTotalsRow> rows;

    public String getNet_title() {
        return Helper.safeString(net_title);
    }

    public void setNet_title(String net_title) {
        this.net_title = net_title;
    }

    /**
     * Only the exact text "1" counts as net. Values such as "true", " 1" or "01" give false, and
     * so does an unset flag, unless safeString maps null to "1".
     */
    public boolean isNet(){
        return getIs_net().equals("1");
    }

    public String getIs_net() {
        return Helper.safeString(is_net);
    }

    public void setIs_net(String is_net) {
        this.is_net = is_net;
    }

    public String getTitle() {
        return Helper.safeString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotal_title() {
        return Helper.safeString(total_title);
    }

    public void setTotal_title(String total_title) {
        this.total_title = total_title;
    }

    public String getGross_value() {
        return Helper.safeString(gross_value);
    }

    public void setGross_value(String gross_value) {
        this.gross_value = gross_value;
    }

    public String getNet_value() {
        return Helper.safeString(net_value);
    }

    public void setNet_value(String net_value) {
        this.net_value = net_value;
    }

    public String getValue_owner_amount() {
        return Helper.safeString(value_owner_amount);
    }

    public void setValue_owner_amount(String value_owner_amount) {
        this.value_owner_amount = value_owner_amount;
    }

    public String getService_fee() {
        return Helper.safeString(service_fee);
    }

    public void setService_fee(String service_fee) {
        this.service_fee = service_fee;
    }

    public String getValue_manager_vat() {
        return Helper.safeString(value_manager_vat);
    }

    public void setValue_manager_vat(String value_manager_vat) {
        this.value_manager_vat = value_manager_vat;
    }

    public String getValue_manager_after_vat() {
        return Helper.safeString(value_manager_after_vat);
    }

    public void setValue_manager_after_vat(String value_manager_after_vat) {
        this.value_manager_after_vat = value_manager_after_vat;
    }

    public ArrayList<BookingOrderTotalsRow> getRows() {
        return rows;
    }

    public void setRows(ArrayList<BookingOrderTotalsRow> rows) {
        this.rows = rows;
    }
}
