package gr.brarofen.lodge.fragments.secondary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.fragments.RowListAdapter;
import gr.brarofen.lodge.objects.UserObject;
import gr.brarofen.lodge.objects.UserPage;
import gr.brarofen.lodge.utilities.RunnableArg;

import java.util.ArrayList;

/**
 * Owner's page/property picker: lists each of the user's pages followed by its properties, the
 * current selection (arguments "selected_page" and "selected_property", ids or "") marked. A tap
 * runs block_select with the page index as a String and the property index as a String, "-1" for a
 * whole page, then closes the dialog.
 */
public class OwnerSelectPropertyDialog extends DialogFragment {
    @BindView(R.id.lbl_title) TextView lbl_title;
    @BindView(R.id.list_recycler) RecyclerView list_recycler;

    public RunnableArg block_select;

    /**
     * A row: {page index, property index or -1 for the page itself}.
     */
    private final RowListAdapter<int[]> adapter = new RowListAdapter<int[]>() {
        @Override
        protected String titleFor(int[] item) {
            UserPage page = UserObject.get().getPages().get(item[0]);
            return item[1] == -1 ? page.getTitleForList() : "    " + page.getProperties().get(item[1]).getId();
        }

        @Override
        protected int imageResFor(int[] item) { return isSelected(item) ? R.drawable.ic_success : 0; }

        @Override
        protected void onRowTapped(int[] item, int position, View row) {
            block_select.run(String.valueOf(item[0]), String.valueOf(item[1]));
            dismiss();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_owner_select_property_dialog, container, false);
        ButterKnife.bind(this, v);

        lbl_title.setTextColor(Helper.text1_color());
        v.setBackgroundColor(Helper.bg1_color());

        ArrayList<int[]> rows = new ArrayList<>();
        ArrayList<UserPage> pages = UserObject.get().getPages();
        for (int p = 0; p < pages.size(); p++) {
            rows.add(new int[]{p, -1});
            for (int i = 0; i < pages.get(p).getProperties().size(); i++) {
                rows.add(new int[]{p, i});
            }
        }

        list_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        list_recycler.setAdapter(adapter);
        adapter.setItems(rows);
        return v;
    }

    /**
     * A property row is marked when it is the selected property; a page row when it is the selected
     * page and no property is selected.
     */
    private boolean isSelected(int[] item) {
        String selected_page = Helper.safeString(getArguments() == null ? null : getArguments().getString("selected_page"));
        String selected_property = Helper.safeString(getArguments() == null ? null : getArguments().getString("selected_property"));
        UserPage page = UserObject.get().getPages().get(item[0]);
        if (!page.getId().equals(selected_page)) return false;
        if (item[1] == -1) return selected_property.length() == 0;
        return page.getProperties().get(item[1]).getId().equals(selected_property);
    }
}
