package gr.brarofen.lodge.map_classes;

import com.google.android.gms.maps.model.LatLng;

/**
 * One point of a clustered map (its position and title); Helper keeps the one last tapped.
 */
public class MapClusterItem {
    private final LatLng position;
    private final String title;

    public MapClusterItem(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
