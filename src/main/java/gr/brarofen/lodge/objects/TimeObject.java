package gr.brarofen.lodge.objects;

import java.io.Serializable;

/**
 * A time of day of the delivery opening hours. JSON: { timestamp, offset }, both numeric text
 * that DeliveryOpenHourObject parses.
 */
public class TimeObject implements Serializable {

    private String timestamp;
    private String offset;

    public String getTimestamp() {
        return timestamp;
    }

    public String getOffset() {
        return offset;
    }
}
