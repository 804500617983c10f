package gr.brarofen.lodge.activities.Admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.Admin._Root_.AdminRootLogoAndTextActivity;
import gr.brarofen.lodge.activities.CheckInWizard.CheckInWizardRoot;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.ReservationResponse;

import rx.Observer;

import trikita.log.Log;

/**
 * Admin front desk check-in screen (menu item 300): under the app logo and page name, the number of a reservation
 * is entered and searched; the reservation found opens in the check-in wizard (extra "reservation"). Leaving it
 * asks for the admin PIN and returns to the main screen.
 */
public class AdminCheckInInitialActivity extends AdminRootLogoAndTextActivity {

    public final static String ADMIN_SHOWING_CHECK_IN = "ADMIN_SHOWING_CHECK_IN";

    private EditText field_reservation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_check_in_initial);

        setTitle(getString(R.string.FRONT_DESK_CHECK_IN));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // Records in prefs, as "1", that this admin screen is showing.
        Helper.storeValueInPrefs(ADMIN_SHOWING_CHECK_IN, "1");

        setLogo(logo, logo_text);

        field_reservation = findViewById(R.id.field_reservation);
        field_reservation.setTextColor(clr_text1);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { findReservation(); }
        });
    }

    private void findReservation() {
        String number = field_reservation.getText().toString().trim();
        if (is_loading || number.length() == 0) return;
        showLoading(true);
        Helper.hideKeyboard(this);
        new RetrofitManager(this, new Observer<ReservationResponse>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                Log.e("getReservation ERROR: " + e.toString());
                showLoading(false);
                Helper.showGeneralError();
            }

            @Override
            public void onNext(ReservationResponse reservation) {
                showLoading(false);
                if (reservation.getError().length() > 0) {
                    Helper.showToastError(reservation.getError());
                    return;
                }
                field_reservation.setText("");
                Intent i = intentForClass(CheckInWizardRoot.class);
                i.putExtra(CheckInWizardRoot.KEY_RESERVATION, reservation);
                startActivity(i);
            }
        }).getReservation(number);
    }
}
