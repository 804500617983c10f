package gr.brarofen.lodge.fragments.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.objects.PaymentMethod;

/**
 * One payment tab of the order completion screen: the payment method's title and a pay button
 * that calls onClickListener, which the screen sets for the method.
 */
public class PaymentRootFragment extends Fragment {
    @BindView(R.id.lbl_title) TextView lbl_title;
    @BindView(R.id.btn_pay) AppCompatButton btn_pay;

    public View.OnClickListener onClickListener;

    private PaymentMethod payment_method;

    /**
     * index is the tab's position. Returns null for a method the screen has no flow for: only
     * cash, Viva and Viva token are paid from here.
     */
    public static PaymentRootFragment newInstance(int index, PaymentMethod payment_method) {
        if (!payment_method.isCash() && !payment_method.isViva() && !payment_method.isVivaToken()) return null;

        PaymentRootFragment fragment = new PaymentRootFragment();
        fragment.payment_method = payment_method;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_payment_root, container, false);
        ButterKnife.bind(this, v);

        lbl_title.setTextColor(Helper.text1_color());
        if (payment_method != null) lbl_title.setText(payment_method.getTranslation().getTitle());
        Helper.setVisibilityToTextView(lbl_title);

        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time, so a listener set after the view was made is used.
                if (onClickListener != null) onClickListener.onClick(view);
            }
        });
        return v;
    }
}
