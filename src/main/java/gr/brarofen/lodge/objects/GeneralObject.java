/*
 * Represents a general content item whose text mostly comes from an attached Translation, with
 * optional images and nested child entries of the same type. getTranslation and getImages create
 * empty objects on first access, so the text helpers and image lookups always have something to
 * read from. The title comes from the local title field when it is non-empty and otherwise from
 * the translation, and titleOrSlug, getDescriptionOrTitle and list_title build on that lookup. The
 * image helpers pick the first, second or third image, either as a thumbnail or as the full file.
 */
package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

import java.io.Serializable;
import java.util.ArrayList;

public class GeneralObject implements Serializable {

    private String id;

    private String name;

    private String title;

    /**
     * Every text accessor below reaches this through getTranslation, so calling any of them
     * creates an empty Translation if none was set.
     */
    private Translation translation;

    private ArrayList<ImageObject> images;

    private ArrayList<GeneralObject> entries;

    private String page_title;

    private String property_sku;

    private String property_city_id;

    private String source_type;

    public GeneralObject() {

    }

    public String getSource_type() {
        return Helper.safeString(source_type);
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public String getProperty_sku() {
        return Helper.safeString(property_sku);
    }

    public void setProperty_sku(String property_sku) {
        this.property_sku = property_sku;
    }

    public String getPage_title() {
        return Helper.safeString(page_title);
    }

    public void setPage_title(String page_title) {
        this.page_title = page_title;
    }

    public ArrayList<GeneralObject> getEntries() {
        return entries;
    }

    public void setEntries(ArrayList<GeneralObject> entries) {
        this.entries = entries;
    }

    public String getProperty_city_id() {
        return Helper.safeString(property_city_id);
    }

    public void setProperty_city_id(String property_city_id) {
        this.property_city_id = property_city_id;
    }

    /**
     * getTitle already falls back to the translated title, so the slug is used only when both the
     * local title and the translated title are empty.
     */
    public String titleOrSlug() {
        String result = getTitle();
        if (result.length() == 0) {
            result = getTranslation().getSlug();
        }
        return result;
    }

    public String getId() {
        // Passes "0" as the second argument to Helper.safeString, unlike the other getters here,
        // which use the one-argument form.
        return Helper.safeString(id, "0");
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return Helper.safeString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Translation getTranslation() {
        // Lazily assigns the field, so a getter call changes the object's state, and that change
        // is carried along when the object is serialized.
        if (translation == null) {
            translation = new Translation();
        }
        return translation;
    }

    public void setTranslation(Translation translation) {
        this.translation = translation;
    }

    public ArrayList<ImageObject> getImages() {
        if (images == null)
            images = new ArrayList<>();
        return images;
    }

    public void setImages(ArrayList<ImageObject> images) {
        this.images = images;
    }

    public String getTitle() {
        // A non-empty local title overrides whatever the translation holds.
        String ret = Helper.safeString(title);
        if (ret.length() > 0) {
            return ret;
        }
        return getTranslation().getTitle();
    }

    public String getDescriptionOrTitle() {
        String result = getDescription();
        // An empty description falls back to getTitle, which may itself fall back to the
        // translation's title.
        if (Helper.safeString(result).length() == 0) {
            result = getTitle();
        }
        return result;
    }

    public String getSubtitle() {
        return getTranslation().getSubtitle();
    }

    public String getDescription() {
        return getTranslation().getDescription();
    }

    public String getBody() {
        return getTranslation().getBody();
    }

    public String getSlug() {
        return getTranslation().getSlug();
    }

    public String getMotto() {
        return getTranslation().getMotto();
    }

    /**
     * The no-argument image getters default to thumbnails.
     */
    public String getFirstImage() {
        return getFirstImage(true);
    }

    public String getSecondImage() {
        return getSecondImage(true);
    }

    public String getThirdImage() {
        return getThirdImage(true);
    }

    public String getFirstImage(boolean thumb) {
        return getImageAtIndex(thumb, 0);
    }

    public String getSecondImage(boolean thumb) {
        return getImageAtIndex(thumb, 1);
    }

    public String getThirdImage(boolean thumb) {
        return getImageAtIndex(thumb, 2);
    }

    private String getImageAtIndex(boolean thumb, int index) {
        // An index past the end yields "" rather than throwing; for example, with two images,
        // index 2 returns "".
        if (getImages() == null || getImages().size() <= index) {
            return "";
        }
        ImageObject iObj = getImages().get(index);
        // thumb selects ImageObject.getFileThumb, otherwise getFile.
        return thumb ? iObj.getFileThumb() : iObj.getFile();
    }

    public boolean hasEntries() {
        // Reads the field directly, so null and an empty list both give false.
        return (entries != null && entries.size() > 0);
    }

    /**
     * Prefixes the SKU when one is present; SKU "A12" with title "Villa" gives "A12 Villa", and an
     * empty SKU leaves the title unchanged.
     */
    public String list_title() {
        String result = getTitle();
        if (getProperty_sku().length() > 0) {
            result = String.format("%s %s",getProperty_sku(), result);
        }
        return result;
    }

    @Override
    public String toString() {
        // Prints the raw id field and includes the image count only when the list has been
        // created.
        return "GeneralObject{" +
                "id='" + id + '\'' +
                ", title=" + getTitle() +
                (images == null ? "" : ", images=" + images.size()) +
                '}';
    }
}
