/*
 * Edits the customer and staff notes of a booking's order. onResume loads both notes into a loaded
 * and an edited copy, and the text watchers change only the edited copies. updateSaveItem and
 * canDismiss compare those pairs to enable Save and to decide whether leaving needs confirmation.
 * Saving posts both notes with the order id. On success it raises
 * Statics.SHOULD_REFRESH_BOOKING_DETAIL and finishes.
 */
package gr.brarofen.lodge.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.BookingObj;
import gr.brarofen.lodge.objects.SectionItem;
import gr.brarofen.lodge.objects.SectionObject;
import gr.brarofen.lodge.objects.SimpleResponse;
import gr.brarofen.lodge.objects.UserDetailsRow;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observer;

import trikita.log.Log;

public class BookingEditNotesActivity extends UserMyAccountActivity {
    public static int EDIT_NOTES_CODE = 248;

    @BindView(R.id.btn_save) AppCompatButton btn_save;
    private BookingObj bookingObj = null;
    /**
     * The *_loaded fields hold the loaded notes and the *_edited fields follow typing. Any
     * difference enables Save and makes leaving ask for confirmation.
     */
    private String notes_client_loaded, notes_client_edited, notes_staff_loaded, notes_staff_edited;

    @Override
    protected int contentViewID() {
        return R.layout.activity_booking_edit_notes;
    }


    @Override
    protected void setupUser() {

    }

    @Override
    protected void setupUserData(){

    }

    @Override
    protected void setupBar() {
        // Marks the fields as editable from the start; there is no read-only mode.
        is_editing = true;

        setTitle( getResources().getString(R.string.EDIT) );
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePressed();
            }
        });

        // Builds the rows from setupBar, before onResume has read the booking.
        setupArray();
    }


    @Override
    protected void onResume(){
        super.onResume();
        // Reads the booking on every resume and resets both edited copies to the loaded notes. A
        // missing booking or order closes the screen at once.
        initView();
        Bundle extras = getIntent().getExtras();
        if (extras != null) bookingObj = (BookingObj)extras.get("booking");

        if (bookingObj == null || bookingObj.getOrder() == null) {
            finish();
        } else {
            notes_client_loaded = notes_client_edited = bookingObj.getOrder().getNotes();
            notes_staff_loaded = notes_staff_edited = bookingObj.getOrder().getStaff_notes();
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case android.R.id.home:
                // The toolbar's home button follows the same confirm-if-changed path as Back.
                askDismiss();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed(){
        askDismiss();
    }

    /**
     * True only when neither note differs from its loaded value after Helper.safeString.
     */
    private boolean canDismiss(){
        // do not allow if there have been any changes
        return Helper.safeString(notes_staff_loaded).equals(Helper.safeString(notes_staff_edited)) && Helper.safeString(notes_client_loaded).equals(Helper.safeString(notes_client_edited));
    }

    private void askDismiss(){
        if (canDismiss()){
            dismiss();
        } else {
            Helper.createAlertDialog(this,  getString(R.string.BACK), getString(R.string.ARE_YOU_SURE), getString(R.string.YES), getString(R.string.NO), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                }
            }, null);
        }
    }

    /**
     * RESULT_OK is set only when there are edits, which here means the user confirmed leaving
     * without saving. Otherwise the result is left at its default.
     */
    private void dismiss(){
        if (!canDismiss()){
            Intent returnIntent = new Intent();
            setResult(Activity.RESULT_OK, returnIntent);
        }

        finish();
    }




    // save data
    private void savePressed(){
        if (is_loading) return;

        // we really need order id
        HashMap<String, String> params = new HashMap<>();

        // The order id identifies the record; update_type "notes" marks this as a notes-only
        // update.
        Helper.addValueForKey(params, "order_id", bookingObj.getOrder().getId());
        Helper.addValueForKey(params, "update_type", "notes");
        Helper.addValueForKey(params, "notes_customer", notes_client_edited);
        Helper.addValueForKey(params, "notes_staff", notes_staff_edited);

        Helper.hideKeyboard(this);
        showLoading(true);

        // delegate: rxjava
        Observer<SimpleResponse> updateOrderDataObserver = new Observer<SimpleResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable error) {
                Log.e("updateOrderData ERROR: " + error.toString());
                // The dialog's retry button calls savePressed again with the current edited notes.
                Helper.createAlertDialog(BookingEditNotesActivity.this, getString(R.string.ERROR), error.getLocalizedMessage(), getString(R.string.RETRY), getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        savePressed();
                    }
                }, null);
                showLoading(false);

            }

            @Override
            public void onNext(SimpleResponse response) {
                String errorString = response.getError();
                Log.e("updateOrderData OK " + response);
                if (errorString.length() == 0 && response.getSuccess().equals("1")){
                    // The caller learns about the change only through this static flag; no result
                    // is set on this path.
                    Statics.SHOULD_REFRESH_BOOKING_DETAIL = true;
                    finish();

                } else {
                    Helper.showToastError(errorString);
                    showLoading(false);
                }


            }
        };

        new RetrofitManager(this, updateOrderDataObserver).updateOrderData(params);
    }


    @Override
    protected void showLoading(boolean should_show){
        // Re-checks Save whenever loading starts or stops, so the button is disabled while a
        // request runs.
        super.showLoading(should_show);
        updateSaveItem();
    }

    private void updateSaveItem(){
        // Save is enabled only when no request is running and at least one note differs from its
        // loaded value.
        boolean done = (!is_loading && !canDismiss());
        btn_save.setEnabled(done);

        btn_save.setAlpha( done ? 1 : 0.5f);


    }


    @Override
    protected void setupArray(){
        array = new ArrayList<>();

        ArrayList<SectionItem> client_notes = new ArrayList<>();
        client_notes.add(new SectionItem(this, R.string.NOTES, UserDetailsRow.row_client_notes));
        array.add(new SectionObject(this, R.string.CLIENT_NOTES, client_notes));

        ArrayList<SectionItem> staff_notes = new ArrayList<>();
        staff_notes.add(new SectionItem(this, R.string.NOTES, UserDetailsRow.row_staff_notes));
        array.add(new SectionObject(this, R.string.STAFF_NOTES, staff_notes));

        // setupData fills the fields before Save's state is computed from the notes.
        afterSetup();
    }


    private void afterSetup(){
        Log.e("111");
        setupData();

        updateSaveItem();
        Log.e("222");
    }


    /**
     * Overridden empty, so the parent's table hiding does not run on this screen.
     */
    @Override
    protected void hideTable(boolean should_hide){

    }

    @Override
    protected boolean enableTextField(){
        return true;
    }



    /**
     * Overridden empty, so the parent's width adjustment does not run here.
     */
    @Override
    protected void setupRecyclerWidth(){

    }


    @Override
    protected String getTextFieldText(UserDetailsRow row){
        // Fields show the edited copies, so a rebuild keeps what was typed rather than the loaded
        // text.
        if(row == UserDetailsRow.row_client_notes) {
            String notes = notes_client_edited;

            Log.e(notes);

            return notes;
        } else if (row == UserDetailsRow.row_staff_notes){
            String notes = notes_staff_edited;

            Log.e(notes);

            return notes;
        }

        // Rows other than the two notes rows use the parent's text.
        return super.getTextFieldText(row);
    }



    @Override
    protected TextWatcher textWatcher(final UserDetailsRow type, EditText edittext){
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();

                // Only the two notes rows change state; any other row just re-checks Save.
                if(type == UserDetailsRow.row_client_notes) {
                    notes_client_edited = text;
                } else if(type == UserDetailsRow.row_staff_notes) {
                    notes_staff_edited = text;
                }

                updateSaveItem();
            }
        };
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Shows no menu items; Save is the on-screen button.
        return true;
    }


    private void getData(final int index, final Runnable done){

    }


}
