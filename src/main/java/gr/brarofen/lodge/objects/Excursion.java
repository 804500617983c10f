package gr.brarofen.lodge.objects;

/**
 * An excursion of a property (Property.excursions), opened by DetailExcursionActivity with the
 * extra "SelectedItem".
 */
public class Excursion extends GeneralObject {
}
