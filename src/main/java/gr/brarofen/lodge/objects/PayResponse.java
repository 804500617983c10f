package gr.brarofen.lodge.objects;

/**
 * The answer of a delivery payment; an empty error means paid. JSON: { <SimpleResponse> }.
 */
public class PayResponse extends SimpleResponse {
}
