package gr.brarofen.lodge.objects;

import java.io.Serializable;

/**
 * A delivery area of DeliveryOptions.deliveryPolygons. No member of it is read.
 */
public class DeliveryPolygon implements Serializable {
}
