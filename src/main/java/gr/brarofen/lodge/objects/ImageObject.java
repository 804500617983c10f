package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

import java.io.Serializable;

/**
 * One image of a content item. JSON: { file, fileThumb } (URLs). The thumbnail falls back to the
 * full file when the server sends none.
 */
public class ImageObject implements Serializable {

    private String file;
    private String fileThumb;

    public ImageObject() {
    }

    /**
     * An image known only by its URL, used both as file and as thumbnail.
     */
    public ImageObject(String url) {
        this.file = url;
        this.fileThumb = url;
    }

    public String getFile() {
        return Helper.safeString(file);
    }

    public String getFileThumb() {
        String thumb = Helper.safeString(fileThumb);
        return thumb.length() > 0 ? thumb : getFile();
    }
}
