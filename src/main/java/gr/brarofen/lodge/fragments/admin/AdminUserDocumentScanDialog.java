package gr.brarofen.lodge.fragments.admin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.utilities.RunnableArg;

/**
 * ID document scan for the guest in argument "user_id" at the property in "property_id". Only the
 * prompt is shown for now: no scan is taken, so block_result (may be null) is not run; Cancel
 * closes the dialog.
 */
public class AdminUserDocumentScanDialog extends DialogFragment {
    @BindView(R.id.lbl_title) TextView lbl_title;
    @BindView(R.id.lbl_text) TextView lbl_text;
    @BindView(R.id.btn_ok) AppCompatButton btn_ok;

    public RunnableArg block_result;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_admin_user_document_scan_dialog, container, false);
        ButterKnife.bind(this, v);

        v.setBackgroundColor(Helper.bg1_color());
        lbl_title.setTextColor(Helper.text1_color());
        lbl_text.setTextColor(Helper.text2_color());

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { dismiss(); }
        });
        return v;
    }
}
