package gr.brarofen.lodge.objects;

/**
 * A city or region served by delivery (DeliveryOptions.cities / citiesRegions): an id with a
 * title or translation.
 */
public class CityRegion extends GeneralObject {
}
