package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

import java.io.Serializable;

/**
 * The plain answer of a write request, and the base of the other responses. JSON:
 * { success: "1", error: "" or an error code, message, order_id, email }. getError never returns
 * null, so callers can test its length. Subclasses must not declare a field with one of these
 * names, or Gson fails on the duplicate.
 */
public class SimpleResponse implements Serializable {

    private String success;
    private String error;
    private String message;
    private String order_id;
    private String email;

    public String getSuccess() {
        return Helper.safeString(success);
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getError() {
        return Helper.safeString(error);
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMessage() {
        return Helper.safeString(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrder_id() {
        return Helper.safeString(order_id);
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getEmail() {
        return Helper.safeString(email);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        return "SimpleResponse{success='" + success + "', error='" + error + "', message='" + message + "'}";
    }
}
