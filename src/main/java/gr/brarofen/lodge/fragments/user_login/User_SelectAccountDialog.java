/*
 * Lists the accounts of a UserLoginCheck, passed as the serialized argument "data", and reports
 * the tapped account to the host activity. onCreateView themes the views, attaches the adapter to
 * a vertical list and fills it from data.getAccounts(). The adapter's onRowTapped does the
 * reporting through OnUserSelectedInterface.
 */
package gr.brarofen.lodge.fragments.user_login;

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
import gr.brarofen.lodge.objects.UserLoginCheck;
import gr.brarofen.lodge.objects.UserObject;

/**
 * Account picker: lists the accounts of the UserLoginCheck in argument "data". A tap hands the
 * account to the host activity, which implements OnUserSelectedInterface, and closes the dialog.
 */
public class User_SelectAccountDialog extends DialogFragment {
    @BindView(R.id.lbl_title) TextView lbl_title;
    @BindView(R.id.list_recycler) RecyclerView list_recycler;

    /**
     * The host activity must implement this. The cast in onRowTapped throws ClassCastException if
     * it doesn't.
     */
    public interface OnUserSelectedInterface {
        void OnUserSelected(UserObject user);
    }

    /**
     * The adapter is created once per fragment instance. Each row shows the account's full name
     * with its email below.
     */
    private final RowListAdapter<UserObject> adapter = new RowListAdapter<UserObject>() {
        @Override
        protected String titleFor(UserObject item) { return item.fullName(); }

        @Override
        protected String subtitleFor(UserObject item) { return item.getEmail(); }

        @Override
        protected void onRowTapped(UserObject item, int position, View row) {
            // The listener is taken before dismiss, and the chosen account is delivered after the
            // dialog has been asked to close.
            OnUserSelectedInterface listener = (OnUserSelectedInterface) requireActivity();
            dismiss();
            listener.OnUserSelected(item);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_select_account_dialog, container, false);
        ButterKnife.bind(this, v);

        v.setBackgroundColor(Helper.bg1_color());
        lbl_title.setTextColor(Helper.text1_color());

        UserLoginCheck data = (UserLoginCheck) requireArguments().getSerializable("data");
        list_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        list_recycler.setAdapter(adapter);
        // When "data" is missing, the adapter gets no items and the list stays empty.
        if (data != null) adapter.setItems(data.getAccounts());
        return v;
    }
}
