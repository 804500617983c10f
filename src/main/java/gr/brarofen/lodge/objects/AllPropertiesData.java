package gr.brarofen.lodge.objects;

/**
 * The answer of the all-properties-data request, kept in Statics and stored as JSON. No member of
 * it is read.
 */
public class AllPropertiesData extends SimpleResponse {
}
