package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

/**
 * The answer of the delivery order requests. JSON: { <SimpleResponse: success, error, message>,
 * status: "pending"/"completed"/"canceled", message_translated, delay (minutes, or the delivery
 * hour), open: bool }.
 */
public class OrderResponse extends SimpleResponse {

    private String status;
    private String message_translated;
    private String delay;
    private boolean open;

    public String getStatus() {
        return Helper.safeString(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage_translated() {
        return Helper.safeString(message_translated);
    }

    public String getDelay() {
        return Helper.safeString(delay);
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public String toString() {
        return "OrderResponse{status='" + status + "', open=" + open + ", delay='" + delay + "', error='" + getError() + "', message='" + getMessage() + "'}";
    }
}
