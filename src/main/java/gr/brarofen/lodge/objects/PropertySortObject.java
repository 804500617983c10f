package gr.brarofen.lodge.objects;

/**
 * The active sort of the properties list (Statics.activePropertiesSort): an id with a title.
 */
public class PropertySortObject extends GeneralObject {
}
