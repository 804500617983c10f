package gr.brarofen.lodge.objects;

/**
 * The user of a delivery order and the bedroom it is delivered to. JSON: { <SimpleResponse>,
 * user: UserObject, bedroom: GeneralObject }.
 */
public class FABUserResponse extends SimpleResponse {

    private UserObject user;
    private GeneralObject bedroom;

    public UserObject getUser() {
        return user;
    }

    public GeneralObject getBedroom() {
        return bedroom;
    }
}
