// STAND-IN (billing): replaces the Viva card payment page; it never charges and always answers unpaid.
package gr.brarofen.lodge.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;

/**
 * STAND-IN for the Viva card payment page (billing). The real page takes the card and charges it
 * through Viva; that service is not available here, so this page only shows the amount and always
 * answers unpaid: it finishes with RESULT_CANCELED and no "viva_response" / "data" extra, which
 * OrderCompletionActivity treats as a payment that did not happen.
 * Extras in: "price" (CharSequence shown to the user), "amount" (String, cents) and, for the token
 * flow, "request_code" ("614").
 */
public class CreditCardVivaActivity extends BaseActivity {

    @BindView(R.id.lbl_price) TextView lbl_price;
    @BindView(R.id.lbl_message) TextView lbl_message;
    @BindView(R.id.btn_close) AppCompatButton btn_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_viva);
        setBackButton();
        setTitle("");

        // Unpaid is the only answer, whichever way the page is left.
        setResult(RESULT_CANCELED);

        Bundle extras = getIntent().getExtras();
        CharSequence price = extras != null ? extras.getCharSequence("price") : null;
        lbl_price.setText(price);
        lbl_price.setTextColor(clr_text1);
        lbl_message.setTextColor(clr_text2);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
