package gr.brarofen.lodge.objects;

/**
 * The content a push notification points to: an article, a bedroom or a property. JSON:
 * { <SimpleResponse>, article: DetailObj, bedroom: GeneralObject, property: Property }.
 */
public class NotificationContentResponse extends SimpleResponse {

    private DetailObj article;
    private GeneralObject bedroom;
    private Property property;

    public DetailObj getArticle() {
        return article;
    }

    public GeneralObject getBedroom() {
        return bedroom;
    }

    public Property getProperty() {
        return property;
    }
}
