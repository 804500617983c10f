/*
 * Wraps the list of users returned by a search as SearchUsersObj entries under data, returned as
 * the stored reference.
 */
package gr.brarofen.lodge.objects;

import java.util.ArrayList;

public class SearchUsersResponse extends SimpleResponse {

    private ArrayList<SearchUsersObj> data;

    public ArrayList<SearchUsersObj> getData() {
        return data;
    }

    public void setData(ArrayList<SearchUsersObj> data) {
        this.data = data;
    }
}
