/*
 * Drives an admin form that creates a new booking step by step, shown as sectioned rows inherited
 * from the user-account screen. All form state lives in the shared object returned by
 * Helper.newBookingHelper(): row getters read it, while text watchers, pickers and selection
 * callbacks write to it, and setupArray rebuilds the visible sections from it. Server data comes
 * through getData in three steps. Property lists load on resume until a bedroom is chosen, sources
 * and rates load after dates are picked and chain into prices, and prices reload after a source,
 * plan, guest count or nationality change. The save button posts the helper's dictionary and is
 * enabled only while the helper reports it can save, and typing an email arms a delayed lookup
 * that can fill the traveler fields from an existing account.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.AddNew;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.hbb20.CountryCodePicker;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.activities.Admin.Bookings.AddNew.select_dates.SelectPlanDatesActivity;
import gr.brarofen.lodge.activities.Admin.Bookings.AddNew.select_property.ListSelectionVC;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.Filters.AdminBookingsPropertiesFilterVC;
import gr.brarofen.lodge.activities.UserMyAccountActivity;
import gr.brarofen.lodge.fragments.properties_filters.SetGuestsFilterDialog;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.BookingDataResponse;
import gr.brarofen.lodge.objects.CountryObj;
import gr.brarofen.lodge.objects.FilterObject;
import gr.brarofen.lodge.objects.GeneralObject;
import gr.brarofen.lodge.objects.GuestsCount;
import gr.brarofen.lodge.objects.SearchUsersObj;
import gr.brarofen.lodge.objects.SearchUsersResponse;
import gr.brarofen.lodge.objects.SectionItem;
import gr.brarofen.lodge.objects.SectionObject;
import gr.brarofen.lodge.objects.SimpleResponse;
import gr.brarofen.lodge.objects.Translation;
import gr.brarofen.lodge.objects.UserDetailsRow;
import gr.brarofen.lodge.objects.UserObject;
import gr.brarofen.lodge.utilities.RunnableArg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import rx.Observer;

import trikita.log.Log;

public class NewBookingFormActivity extends UserMyAccountActivity {
    /**
     * Public, non-final request code for starting this screen for a result; after a successful
     * create, savePressed sets RESULT_OK with an empty intent before finishing.
     */
    public static int NEW_BOOKING_FORM_CODE = 334;

    /**
     * Bound from the layout by ButterKnife; updateSaveItem keeps its enabled state and opacity in
     * step with the helper's canSave.
     */
    @BindView(R.id.btn_save) AppCompatButton btn_save;

    /**
     * Created on first use in checkInOutString with the device locale and reused afterwards.
     */
    private SimpleDateFormat df;
    /**
     * Step identifiers passed to getData, where each one picks which data types are requested and
     * where the response is stored. They are final fields with constant initializers, which lets
     * them serve as case labels in getData's switch statements.
     */
    private final int new_booking_step_property = 1;
    private final int new_booking_step_sources_rates = 3;
    private final int new_booking_step_prices = 4;

    /**
     * Comma-joined country codes for the country picker, built on first use from the helper's
     * country list and then reused for the life of the activity.
     */
    private String availableCountriesList = null;
    /**
     * The handler and the runnable together debounce the email lookup. Both are created on first
     * use and then reused, so removeCallbacks can always find the pending runnable.
     */
    private Handler emailSearchHandler;
    private Runnable emailSearchAfterDelay;
    /**
     * True while a prices request is in flight; progressHiddenFor reads it to show a spinner on
     * the total cost row, and both the success and the error callback clear it.
     */
    private boolean fetching_prices = false;

    @Override
    protected int contentViewID() {
        return R.layout.activity_new_booking_form;
    }

    @Override
    protected boolean enableTextField() {
        return true;
    }

    @Override
    protected CountryObj getCountryByID(String id) {
        // Resolves the id against the country list loaded by the property step, not against a list
        // held by the base screen.
        return Statics.countryByID(id, Helper.newBookingHelper().getCountries());
    }

    @Override
    protected void setupUserData() {
        // Do nothing
    }

    private void setupUserMobilePrefix() {
        // When the user has no mobile prefix id, Statics.getMobilePrefixCountryCodeString runs
        // with the user and the country list before the prefix id goes to changedCountry, whose
        // override here also refreshes the save button.
        if (Helper.newBookingHelper().get_theUser().getMobilePrefixId().length() == 0) {
            Statics.getMobilePrefixCountryCodeString(Helper.newBookingHelper().get_theUser(), countriesList());
        }
        changedCountry(Helper.newBookingHelper().get_theUser().getMobilePrefixId());
    }

    @Override
    protected String getCountryIDForCountryCode(String code) {
        // Maps the code the country picker reports to the server's country id, using the helper's
        // country list; countryChangeListener calls this before deciding which field to update.
        return Statics.getMobilePrefixIDForCountry(code, Helper.newBookingHelper().getCountries());
    }

    @Override
    protected void setupBar() {
        // clickListener ignores every row tap while is_editing is false, so the form turns editing
        // on here before any rows exist.
        is_editing = true;
        setTitle(this.getResources().getString(R.string.BOOKING_NEW));
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePressed();
            }
        });
        // The shared booking helper is set to null here, before setupArray reads it through
        // Helper.newBookingHelper() to build the first rows, so values from an earlier form are
        // not carried into this one.
        Helper.set_newBookingHelper(null);
        setupArray();
    }

    @Override
    protected void setupUser() {
        // Do nothing
    }

    @Override
    protected void setupRecyclerWidth() {
        // Do nothing
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Property, country and status lists are requested on every resume until a bedroom is
        // chosen, so backing out of the property picker without a choice fetches them again.
        // initView runs only in the success callback, after the lists are stored.
        if (Helper.newBookingHelper().getSelected_bedroom() == null) {
            getData(new_booking_step_property, new Runnable() {
                @Override
                public void run() {
                    initView();

                    // With the debug flag on, a bedroom with a fixed id is looked up 300 ms after
                    // the view is set up and selected as if the admin had picked it; one page id
                    // swaps in a different fixed id.
                    if (Helper.DBG_NEW_BOOKING_DATA) {
                        Helper.showToast("DBG: AutoSelect bedroom");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String find_id = "7975";
                                if (Helper.currentPageID().equals("2517"))
                                    find_id = "14467";

                                FilterObject obj = null;

                                // Two-level search: a property that has bedrooms is matched only
                                // through its bedrooms, and one without bedrooms is matched by its
                                // own id. The first match stops both loops.
                                for (FilterObject p : Helper.newBookingHelper().getBedrooms()) {
                                    FilterObject found = null;

                                    if (p.hasBedrooms()) {
                                        for (FilterObject b : p.getBedrooms()) {
                                            if (b.getId().equals(find_id)) {
                                                found = b;
                                                break;
                                            }
                                        }
                                    } else if (p.getId().equals(find_id)) {
                                        found = p;
                                    }

                                    if (found != null) {
                                        obj = found;
                                        break;
                                    }
                                }

                                if (obj != null) {
                                    selectedBedroom(obj);
                                }
                            }
                        }, 300);
                    }
                }
            });
        }
    }

    /*
    * Menu
    * */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added and the base version is not called, so this screen has no options
        // menu entries; saving goes through btn_save.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow takes the same confirmation path as the back key.
        if (item.getItemId() == android.R.id.home) {
            askDismiss();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The base onBackPressed is not called, so leaving by the back key always goes through the
        // confirmation check.
        askDismiss();
    }

    private boolean canDismiss() {
        // The form counts as untouched only while no bedroom is chosen; until then setupArray
        // shows just the property row, so there is nothing else to lose.
        return Helper.newBookingHelper().getSelected_bedroom() == null;
    }

    private void askDismiss() {
        if (canDismiss()) {
            dismiss();
        } else {
            // Only the YES button gets an action, which finishes the screen; NO is given no
            // listener.
            Helper.createAlertDialog(this, getString(R.string.EXIT), getString(R.string.ARE_YOU_SURE), getString(R.string.YES), getString(R.string.NO), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                }
            }, null);
        }
    }

    private void dismiss() {
        finish();
    }

    /*
    * Save
    * */

    private void savePressed() {
        // A save tap while any request that called showLoading(true) is running is ignored, which
        // blocks double submission.
        if (is_loading) return;

        // The whole request body comes from the helper's own dictFormat, so what is sent is
        // whatever the rows have written into the helper so far.
        HashMap<String, String> dataDict = Helper.newBookingHelper().dictFormat();
        Log.e("DATA = " + dataDict);
        Helper.hideKeyboard(this);

        showLoading(true);
        new RetrofitManager(this, new Observer<SimpleResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("adminCreateNewBooking ERROR: " + e.toString());
                // Retry calls savePressed again, which rebuilds the dictionary from the current
                // helper state rather than resending the old one.
                Helper.createAlertDialog(NewBookingFormActivity.this, getString(R.string.ERROR), e.getLocalizedMessage(), getString(R.string.RETRY), getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        savePressed();
                    }
                }, null);
                showLoading(false);
            }

            @Override
            public void onNext(SimpleResponse res) {
                String error = res.getError();
                Log.e("adminCreateNewBooking OK " + res);

                // A create counts as successful only when the error string is empty and success
                // equals "1"; the screen then finishes with RESULT_OK once OK is tapped on the
                // success dialog.
                if (error.length() == 0 && res.getSuccess().equals("1")) {
                    Helper.createAlertDialog(NewBookingFormActivity.this, getString(R.string.BOOKING_CREATE_SUCCESS), getString(R.string.BOOKING_CREATE_SUCCESS_MSG), getString(R.string.OK), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent returnIntent = new Intent();
                            setResult(RESULT_OK, returnIntent);
                            finish();
                        }
                    }, null);
                } else {
                    // The server code "date_booked" is turned into a readable message; any other
                    // error text is shown in the toast as received.
                    if (error.equals("date_booked"))
                        error = "Already booked date";

                    Helper.showToastError(error);
                }
                showLoading(false);
            }
        }).adminCreateNewBooking(dataDict);
    }

    @Override
    protected void showLoading(boolean loading) {
        // The save button is re-checked each time loading starts or stops, as well as after each
        // edit.
        super.showLoading(loading);

        updateSaveItem();
    }

    private void updateSaveItem() {
        // A disabled button is drawn at half opacity, an enabled one at full opacity.
        boolean save_enabled = Helper.newBookingHelper().canSave();
        btn_save.setEnabled(save_enabled);
        btn_save.setAlpha(save_enabled ? 1.f : .5f);
    }

    /*
    * Functions
    * */

    private void getData(final int step, final Runnable block) {
        // Builds the request parameters for the given step and stores the response in the helper,
        // then runs block. In the prices step the guest counts are sent as strings, so 2 adults
        // and 1 child give num_adults "2" and num_kids "1". The user's nationality is sent as
        // country_id only when the server did not ask for nationality after pricing.
        HashMap<String, String> dataDict = new HashMap<>();

        switch (step) {
            case new_booking_step_property:
                Helper.addValueForKey(dataDict, "types", "bedrooms,countries,statuses");
                Helper.addValueForKey(dataDict, "version", "3");
                break;
            case new_booking_step_sources_rates:
                Helper.addValueForKey(dataDict, "types", "sources,rates,child_bedrooms");
                if (Helper.newBookingHelper().getSelected_bedroom() != null)
                    Helper.addValueForKey(dataDict, "bedroom_id", Helper.newBookingHelper().getSelected_bedroom().getId());
                Helper.addValueForKey(dataDict, "date_from", Helper.newBookingHelper().selected_date_from());
                Helper.addValueForKey(dataDict, "date_to", Helper.newBookingHelper().selected_date_to());
                break;
            case new_booking_step_prices:
                Helper.addValueForKey(dataDict, "types", "prices");
                if (!Helper.newBookingHelper().isGet_country_after_price())
                    Helper.addValueForKey(dataDict, "country_id", Helper.newBookingHelper().get_theUser().getNationality());
                if (Helper.newBookingHelper().getSelected_bedroom() != null)
                    Helper.addValueForKey(dataDict, "bedroom_id", Helper.newBookingHelper().getSelected_bedroom().getId());
                Helper.addValueForKey(dataDict, "date_from", Helper.newBookingHelper().selected_date_from());
                Helper.addValueForKey(dataDict, "date_to", Helper.newBookingHelper().selected_date_to());

                if (Helper.newBookingHelper().getSelected_source() != null)
                    Helper.addValueForKey(dataDict, "source", Helper.newBookingHelper().getSelected_source().getId());
                if (Helper.newBookingHelper().getSelected_rate() != null)
                    Helper.addValueForKey(dataDict, "rate", Helper.newBookingHelper().getSelected_rate().getId());

                Helper.addValueForKey(dataDict, "num_adults", String.valueOf(Helper.newBookingHelper().get_guestsCount().getAdults()));
                Helper.addValueForKey(dataDict, "num_kids", String.valueOf(Helper.newBookingHelper().get_guestsCount().getChildren()));
                break;
        }

        // An unknown step leaves the dictionary empty, so the method logs and returns without a
        // request and without running block.
        if (dataDict.keySet().size() == 0) {
            Log.e("Invalid step " + step);
            return;
        }

        // Price requests skip the full loading state and rely on the spinner in the total cost
        // row, so the rest of the form stays usable while a price loads.
        fetching_prices = step == new_booking_step_prices;
        if (!fetching_prices) showLoading(true);

        new RetrofitManager(this, new Observer<BookingDataResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("getBookingData Error " + step + ": " + e.toString());
                fetching_prices = false;
                e.printStackTrace();
                Helper.createAlertDialog(NewBookingFormActivity.this, getString(R.string.ERROR), e.getLocalizedMessage(), getString(R.string.RETRY), getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry repeats the same step with the same follow-up block, and the
                        // parameters are rebuilt from the current helper state.
                        getData(step, block);
                    }
                }, null);
                showLoading(false);
            }

            @Override
            public void onNext(BookingDataResponse res) {
                Log.e("getBookingData OK " + step);
                fetching_prices = false;

                switch (step) {
                    case new_booking_step_property:
                        Helper.newBookingHelper().setBedrooms(res.getBedrooms());
                        Helper.newBookingHelper().setCountries(res.getCountries());
                        Helper.newBookingHelper().setStatuses(res.getStatuses());

                        // The first status in the server's list becomes the default selection for
                        // the status row.
                        if (Helper.newBookingHelper().getStatuses() != null && Helper.newBookingHelper().getStatuses().size() > 0)
                            Helper.newBookingHelper().setSelected_status(Helper.newBookingHelper().getStatuses().get(0));

                        // These flags decide whether the email lookup is strict, whether
                        // nationality sits in the pricing section and is sent with price requests,
                        // and whether the room picker allows one or several child bedrooms.
                        Helper.newBookingHelper().setStrict_email_search(res.isStrict_email_search());

                        Helper.newBookingHelper().setGet_country_after_price(res.isGet_country_after_price());
                        Helper.newBookingHelper().setSingle_child_bedroom(res.isSingle_child_bedroom());

                        break;
                    case new_booking_step_sources_rates:
                        Helper.newBookingHelper().setSources(res.getSources());
                        Helper.newBookingHelper().setRates(res.getRates());
                        Helper.newBookingHelper().setChildBedrooms(res.getChildBedrooms());

                        // Selections from earlier dates or an earlier property are cleared before
                        // defaults are chosen from the new lists, so none of them can point into a
                        // stale list.
                        Helper.newBookingHelper().setSelected_source(null);
                        Helper.newBookingHelper().setSelected_rate(null);
                        Helper.newBookingHelper().setSelected_child_bedrooms(null);

                        if (Helper.newBookingHelper().getSources() != null && Helper.newBookingHelper().getSources().size() > 0)
                            Helper.newBookingHelper().setSelected_source(Helper.newBookingHelper().getSources().get(0));

                        // The default rate is the one whose id equals default_policy. For rates A
                        // and B with default_policy B, B is selected; if no id matches, the rate
                        // stays null.
                        if (Helper.newBookingHelper().getRates() != null && Helper.newBookingHelper().getRates().getRates() != null && Helper.newBookingHelper().getRates().getRates().size() > 0 && Helper.newBookingHelper().getRates().getDefault_policy() != null) {
                            for (GeneralObject p : Helper.newBookingHelper().getRates().getRates()) {
                                if (p.getId().equals(Helper.newBookingHelper().getRates().getDefault_policy())) {
                                    Helper.newBookingHelper().setSelected_rate(p);
                                    break;
                                }
                            }
                        }

                        // Only the first child bedroom is preselected, even when multiple
                        // selection is allowed.
                        if (Helper.newBookingHelper().getChildBedrooms() != null && Helper.newBookingHelper().getChildBedrooms().size() > 0) {
                            ArrayList<GeneralObject> list = new ArrayList<>();
                            list.add(Helper.newBookingHelper().getChildBedrooms().get(0));
                            Helper.newBookingHelper().setSelected_child_bedrooms(list);
                        }

                        // The sources and rates step always chains a prices request. This step's
                        // own block still runs right after that request is sent, so the rows
                        // appear with the new sources and rates before the price arrives, and
                        // setupArray runs again when it does.
                        getData(new_booking_step_prices, new Runnable() {
                            @Override
                            public void run() {
                                setupArray();
                            }
                        });

                        break;
                    case new_booking_step_prices:
                        // When the response has no prices, the previous total is kept.
                        if (res.getPrices() != null) {
                            Helper.newBookingHelper().setTotal_price(res.getPrices().getTotal_price());
                        }

                        break;
                }

                // The follow-up block runs before the loading state is cleared, so rows rebuilt in
                // it already see the new data.
                if (block != null) block.run();
                showLoading(false);
            }
        }).getBookingData(dataDict);
    }

    private void searchForUserNow() {
        // A manual search during a running request is dropped, and any pending debounced search is
        // cancelled so the same email is not looked up twice.
        if (is_loading) return;
        removeEmailSearchHandler();

        // The lookup sends the current email and, once one is chosen, the bedroom id.
        HashMap<String, String> dataDict = new HashMap<>();
        if (Helper.newBookingHelper().getSelected_bedroom() != null)
            Helper.addValueForKey(dataDict, "bedroom_id", Helper.newBookingHelper().getSelected_bedroom().getId());
        Helper.addValueForKey(dataDict, "email", Helper.newBookingHelper().get_theUser().getEmail());

        Helper.hideKeyboard(this);
        showLoading(true);

        new RetrofitManager(this, new Observer<SearchUsersResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("searchUserByEmail ERROR: " + e.toString());
                Helper.createAlertDialog(NewBookingFormActivity.this, getString(R.string.ERROR), e.getLocalizedMessage(), getString(R.string.RETRY), getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        searchForUserNow();
                    }
                }, null);
                showLoading(false);
            }

            @Override
            public void onNext(SearchUsersResponse res) {
                Log.e("searchUserByEmail OK " + res);
                final ArrayList<SearchUsersObj> users = res.getData();
                // One match fills the traveler at once. Several matches open a list picker with
                // "Last First" as each title and the email as its subtitle, and the chosen row is
                // mapped back to its SearchUsersObj by id; for example, three matches give a
                // three-row list.
                if (users != null && users.size() > 0) {
                    if (users.size() == 1) {
                        selectedUser(users.get(0));
                    } else {
                        final ArrayList<GeneralObject> gusers = new ArrayList<>();

                        for (SearchUsersObj usr : users) {
                            GeneralObject gen = new GeneralObject();
                            gen.setId(usr.getId());

                            String email = usr.getEmail();
                            String first_name = usr.getUser_firstname();
                            String last_name = usr.getUser_lastname();

                            Translation trans = new Translation();
                            trans.setTitle(String.format("%s %s", last_name, first_name));
                            trans.setSubtitle(email);
                            gen.setTranslation(trans);

                            gusers.add(gen);
                        }

                        HashMap<String, String> dataDict = new HashMap<>();
                        // The callback keeps a reference to the full users list so that the chosen
                        // GeneralObject, which carries only an id and a translation, can be traced
                        // back to its account details.
                        RunnableArg on_user_chosen = new RunnableArg() {
                            @Override
                            public void run() {
                                Object[] objs = getArgs();
                                if (objs != null && objs.length != 0) {
                                    String uid = ((GeneralObject) objs[0]).getId();

                                    for (SearchUsersObj u : users) {
                                        if (u.getId().equals(uid)) {
                                            selectedUser(u);
                                            break;
                                        }
                                    }
                                }
                            }
                        };
                        Helper.addValueForKey(dataDict, "title", getString(R.string.CHOOSE));
                        pushListSelection(gusers, dataDict, on_user_chosen);
                    }
                } else {
                    String prompt = getString(R.string.PROMPT_ENTER_NEW_USER_DETAILS);
                    // With a non-strict search and an invalid email, the toast asks for a valid
                    // email rather than for new user details.
                    if (!Helper.newBookingHelper().isStrict_email_search() && !Helper.newBookingHelper().validEmail())
                        prompt = getString(R.string.PROMPT_ENTER_VALID_EMAIL);

                    Helper.showToast(prompt);
                    // Any id left from an earlier match is cleared and gender is set to "1", so
                    // the form continues as a new traveler with the email as typed.
                    Helper.newBookingHelper().get_theUser().setId("");
                    Helper.newBookingHelper().get_theUser().setGender_id("1");

                    setupArray();
                }

                showLoading(false);
            }
        }).searchUserByEmail(dataDict);
    }

    private void selectedUser(SearchUsersObj user) {
        // Copies the found account into the booking's user; an empty gender falls back to "1".
        Helper.newBookingHelper().get_theUser().setId(user.getId());
        Helper.newBookingHelper().get_theUser().setEmail(user.getEmail());

        Helper.newBookingHelper().get_theUser().setGender_id(user.getUser_gender());
        if (Helper.newBookingHelper().get_theUser().getGender_id().length() == 0)
            Helper.newBookingHelper().get_theUser().setGender_id("1");
        Helper.newBookingHelper().get_theUser().setFirstName(user.getUser_firstname());
        Helper.newBookingHelper().get_theUser().setLastName(user.getUser_lastname());
        Helper.newBookingHelper().get_theUser().setIdentification(user.getIdentification());

        Helper.newBookingHelper().get_theUser().setMobilePhone(user.getUser_phone());
        Helper.newBookingHelper().get_theUser().setMobilePrefixId(user.getUser_phone_prefix());

        // The prefix is applied after the phone fields are copied, because setupUserMobilePrefix
        // reads the prefix id just stored.
        setupUserMobilePrefix();

        // changedNationality_wait returns true only when it started a price request whose block
        // rebuilds the rows, so setupArray runs here only when no such request is pending, and the
        // rebuild is not doubled.
        boolean refreshed_data = changedNationality_wait(user.getCountry());
        if (!refreshed_data)
            setupArray();
    }

    private boolean changedNationality_wait(String nationality_id) {
        // An unchanged nationality does nothing and returns false. A new one is stored, and when
        // nationality is part of pricing a price request is started and true is returned;
        // otherwise false tells the caller to rebuild the rows itself.
        nationality_id = Helper.safeString(nationality_id);
        if (Helper.newBookingHelper().get_theUser().getNationality() != null && Helper.newBookingHelper().get_theUser().getNationality().equals(nationality_id))
            return false;

        Helper.newBookingHelper().get_theUser().setNationality(nationality_id);
        if (!Helper.newBookingHelper().isGet_country_after_price()) {
            getData(new_booking_step_prices, new Runnable() {
                @Override
                public void run() {
                    setupArray();
                }
            });
            return true;
        }

        return false;
    }

    @Override
    protected UserObject theUser() {
        // The base screen reads and writes this user, so all of its user rows act on the booking's
        // traveler rather than on a logged-in account.
        return Helper.newBookingHelper().get_theUser();
    }

    /*
    * Email Search Handler
    * */

    private void countdownForEmailSearch() {
        // Each call cancels the pending lookup and schedules a new one 800 ms ahead. Typing five
        // characters 200 ms apart therefore triggers one lookup, 800 ms after the last key.
        removeEmailSearchHandler();
        if (emailSearchAfterDelay == null) {
            emailSearchAfterDelay = new Runnable() {
                @Override
                public void run() {
                    // The first call only checks that the email is valid, with no toast and no
                    // search; the second performs the search. A debounced lookup therefore needs a
                    // valid email even when the search is not strict.
                    if (shouldSearchEmail(false))
                        shouldSearchEmail();
                }
            };
        }

        if (emailSearchHandler == null)
            emailSearchHandler = new Handler();
        emailSearchHandler.postDelayed(emailSearchAfterDelay, 800);
    }

    private void removeEmailSearchHandler() {
        if (emailSearchHandler == null) return;
        // Only the email runnable is removed, and nothing else posted to the handler is affected.
        emailSearchHandler.removeCallbacks(emailSearchAfterDelay);
    }

    /*
    * Listeners
    * */

    @Override
    protected TextView.OnEditorActionListener textFieldActionListener(final UserDetailsRow type) {
        // Only the email row gets an editor action. When Helper.onEditorActionDoneOKNext accepts
        // the key, the search runs at once, and the action counts as handled only if a search was
        // started.
        if (type == UserDetailsRow.row_email) {
            return new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean should = Helper.onEditorActionDoneOKNext(v, actionId, event);
                    return should && shouldSearchEmail();
                }
            };
        }

        return null;
    }

    /*
    * Setup
    * */

    private boolean dates_ok() {
        // Both dates must be set; setupArray uses the same test to decide whether pricing and
        // later sections appear.
        return (Helper.newBookingHelper().getSelectedDateFrom() != null && Helper.newBookingHelper().getSelectedDateTo() != null);
    }

    private String checkInOutString() {
        // Without both dates the row shows the "select dates" prompt. Otherwise it shows the
        // weekday, day and month of each date, joined by " - ", followed by the night count.
        if (!dates_ok()) return getString(R.string.SELECT_DATES);

        if (df == null)
            df = new SimpleDateFormat("EEE dd MMM", Locale.getDefault());
        String valueStr = "";

        if (Helper.newBookingHelper().getSelectedDateFrom() != null)
            valueStr += df.format(Helper.newBookingHelper().getSelectedDateFrom());
        if (Helper.newBookingHelper().getSelectedDateTo() != null) {
            if (valueStr.length() > 0)
                valueStr += " - ";

            valueStr += df.format(Helper.newBookingHelper().getSelectedDateTo());
            // Days between the two dates, milliseconds divided by 86,400,000 and rounded, so a day
            // of 23 or 25 hours at a clock change still counts. A stay of five days gives "(5
            // NIGHTS)". Exactly one night uses the singular string.
            int nights = (int) Math.round((Helper.newBookingHelper().getSelectedDateTo().getTime() - Helper.newBookingHelper().getSelectedDateFrom().getTime()) / (24.0 * 60 * 60 * 1000));
            valueStr += " (" + nights + " " + getString(nights == 1 ? R.string.NIGHT : R.string.NIGHTS) + ")";
        }

        return valueStr;
    }

    /*
    * Alerts
    * */

    private boolean shouldSearchEmail() {
        return shouldSearchEmail(true);
    }

    private boolean shouldSearchEmail(boolean do_search) {
        // The condition reduces to: strict search, or a check without searching, requires a valid
        // email, and a failed attempt to search shows a toast. A non-strict search accepts any
        // email longer than four characters, so "abcde" is searched while "abcd" is not.
        if (!(!Helper.newBookingHelper().isStrict_email_search() && do_search)) {
            if (Helper.newBookingHelper().validEmail()) {
                if (do_search) searchForUserNow();
                return true;
            } else if (do_search) {
                Helper.showToast(getString(R.string.PLEASE_PROVIDE_VALID_EMAIL));
            }
        } else if (Helper.newBookingHelper().get_theUser().getEmail().length() > 4) {
            if (do_search) searchForUserNow();
            return true;
        }

        return false;
    }

    @Override
    protected boolean progressHiddenFor(UserDetailsRow type) {
        // Only the total cost row ever shows a progress indicator, and only while a price request
        // is running.
        if (type == UserDetailsRow.row_total_cost) return !fetching_prices;
        return true;
    }

    /*
    * Data
    * */

    @Override
    protected void hideTable(boolean hide) {

    }

    @Override
    protected void setupArray() {
        // Sections are rebuilt from scratch in a fixed order. The build stops after the property
        // section while no bedroom is chosen, and after the dates section while either date is
        // missing, so later rows appear only once their inputs exist.
        array = new ArrayList<>();

        ArrayList<SectionItem> items = new ArrayList<>();
        items.add(new SectionItem(this, R.string.PROPERTY_CHOOSE, UserDetailsRow.row_property));
        array.add(new SectionObject(this, R.string.PROPERTY, items));

        if (Helper.newBookingHelper().getSelected_bedroom() == null) {
            afterSetup();
            return;
        }

        items = new ArrayList<>();
        items.add(new SectionItem(this, R.string.CHOOSE, UserDetailsRow.row_dates));
        array.add(new SectionObject(this, R.string.DATES, items));

        if (Helper.newBookingHelper().getSelectedDateFrom() == null || Helper.newBookingHelper().getSelectedDateTo() == null) {
            afterSetup();
            return;
        }

        items = new ArrayList<>();
        // The source and plan rows appear only after the sources and rates step has stored their
        // lists.
        if (Helper.newBookingHelper().getSources() != null)
            items.add(new SectionItem(this, R.string.BOOKING_SOURCE, UserDetailsRow.row_booking_source));
        if (Helper.newBookingHelper().getRates() != null)
            items.add(new SectionItem(this, R.string.PLAN, UserDetailsRow.row_plan));
        // Nationality sits in the pricing section when the price depends on it; when the server
        // asks for it after pricing, it moves to the traveler section instead.
        if (!Helper.newBookingHelper().isGet_country_after_price())
            items.add(new SectionItem(this, R.string.NATIONALITY, UserDetailsRow.row_nationality));
        items.add(new SectionItem(this, R.string.BOOKING_TOTAL_COST, UserDetailsRow.row_total_cost));
        if (items.size() > 0)
            array.add(new SectionObject(this, R.string.PRICING, items));

        // The room section appears only when the chosen property returned child bedrooms.
        if (Helper.newBookingHelper().getChildBedrooms() != null && Helper.newBookingHelper().getChildBedrooms().size() > 0) {
            items = new ArrayList<>();
            items.add(new SectionItem(this, R.string.ROOM, UserDetailsRow.row_child_bedrooms));
            array.add(new SectionObject(this, R.string.ROOM, items));
        }

        /* Guests */

        items = new ArrayList<>();
        items.add(new SectionItem(this, R.string.BOOKING_GUESTS_TTL, UserDetailsRow.row_guests_count));
        array.add(new SectionObject(this, R.string.BOOKING_GUESTS_TTL, items));

        /* Traveler */

        if (Helper.newBookingHelper().validEmail()) {
            items = new ArrayList<>();
            items.add(new SectionItem(this, R.string.EMAIL, UserDetailsRow.row_email));

            items.add(new SectionItem(this, R.string.GENDER, UserDetailsRow.row_gender));
            items.add(new SectionItem(this, R.string.FIRST_NAME, UserDetailsRow.row_first_name));
            items.add(new SectionItem(this, R.string.LAST_NAME, UserDetailsRow.row_last_name));
            items.add(new SectionItem(this, R.string.ORDER_DETAILS_ID_PASSPORT, UserDetailsRow.row_id_passport));
            items.add(new SectionItem(this, R.string.MOBILE, UserDetailsRow.row_mobile));

            if (Helper.newBookingHelper().isGet_country_after_price())
                items.add(new SectionItem(this, R.string.NATIONALITY, UserDetailsRow.row_nationality));

            array.add(new SectionObject(this, R.string.TRAVELER_INFORMATION, items));
        } else {
            items = new ArrayList<>();
            items.add(new SectionItem(this, R.string.EMAIL, UserDetailsRow.row_email));

            array.add(new SectionObject(this, R.string.TRAVELER_INFORMATION, items));
        }

        /* Client Notes */

        items = new ArrayList<>();
        items.add(new SectionItem(this, R.string.NOTES, UserDetailsRow.row_client_notes));
        array.add(new SectionObject(this, R.string.CLIENT_NOTES, items));

        /* Staff notes */
        items = new ArrayList<>();
        items.add(new SectionItem(this, R.string.NOTES, UserDetailsRow.row_staff_notes));
        array.add(new SectionObject(this, R.string.STAFF_NOTES, items));

        /* Status */
        items = new ArrayList<>();
        items.add(new SectionItem(this, R.string.STATUS, UserDetailsRow.row_order_status));
        array.add(new SectionObject(this, R.string.STATUS, items));

        afterSetup();
    }

    private void afterSetup() {
        // The base setupData renders the new array, then the save button is re-evaluated against
        // the rebuilt state.
        setupData();
        updateSaveItem();
    }

    @Override
    protected String getTextFieldText(UserDetailsRow type) {
        switch (type) {
            case row_total_cost:
                // The total is a float, so 120 is shown as "120.0".
                return String.valueOf(Helper.newBookingHelper().getTotal_price());
            case row_first_name:
                return Helper.newBookingHelper().get_theUser().getFirstName();
            case row_last_name:
                return Helper.newBookingHelper().get_theUser().getLastName();
            case row_email:
                return Helper.newBookingHelper().get_theUser().getEmail();
            case row_mobile:
                return Helper.newBookingHelper().get_theUser().getMobilePhone();
            case row_id_passport:
                return Helper.newBookingHelper().get_theUser().getIdentification();
            case row_client_notes:
                return Helper.newBookingHelper().getClient_notes();
            case row_staff_notes:
                return Helper.newBookingHelper().getStaff_notes();
            case row_nationality:
                // The stored nationality is an id, and the row shows the matching country name
                // from the helper's list.
                return Statics.getCountryNameForID(Helper.newBookingHelper().get_theUser().getNationality(), Helper.newBookingHelper().getCountries());
        }

        return super.getTextFieldText(type);
    }

    @Override
    protected int placeholderFor(UserDetailsRow type) {
        switch (type) {
            case row_first_name:
            case row_last_name:
            case row_email:
                // The first name, last name and email rows show the "required" placeholder.
                return R.string.REQUIRED;
        }
        return super.placeholderFor(type);
    }

    @Override
    protected boolean textFieldDisabled(UserDetailsRow type) {
        // The check uses the base class's enableTextField, not this class's override. When it is
        // true, the nationality and address country rows cannot be typed into and are set through
        // the country picker.
        if (super.enableTextField()) {
            if (type == UserDetailsRow.row_nationality || type == UserDetailsRow.row_address_country)
                return true;
        }

        return false;
    }

    @Override
    protected View.OnClickListener clickListener(final SectionItem item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored unless the form is in editing mode.
                if (!is_editing) return;

                final UserDetailsRow type = item.getType();
                // This first switch lets only picker rows through. A tap on the email row in debug
                // builds fills a preset email and starts a search, and every other row ignores
                // taps because its text field handles input.
                switch (type) {
                    case row_property:
                    case row_dates:
                    case row_booking_source:
                    case row_plan:
                    case row_child_bedrooms:
                    case row_guests_count:
                    case row_order_status:
                    case row_nationality:
                        break;
                    case row_email:
                        // @todo - For debug only
                        if (Helper.isDebug() && Helper.DBG_AUTOCOMPLETE_LOGIN_USER != null) {
                            Helper.newBookingHelper().get_theUser().setEmail(Helper.DBG_AUTOCOMPLETE_LOGIN_USER);
                            setupData();
                            shouldSearchEmail();
                        }
                        return;
                    default:
                        return;
                }

                switch (type) {
                    case row_property: {
                        // The properties screen receives its list and its result callback through
                        // static fields, not extras; selectedBedroom clears both fields once a
                        // choice arrives. The current bedroom id, if any, goes in the selected_id
                        // extra.
                        Intent intent = new Intent(NewBookingFormActivity.this, AdminBookingsPropertiesFilterVC.class);
                        Bundle extras = new Bundle();
                        extras.putBoolean("searchEnabled", true);
                        extras.putString("title", getString(R.string.PROPERTY_CHOOSE));

                        String selected_id = null;
                        if (Helper.newBookingHelper().getSelected_bedroom() != null)
                            selected_id = Helper.newBookingHelper().getSelected_bedroom().getId();
                        if (selected_id != null)
                            extras.putString("selected_id", selected_id);

                        AdminBookingsPropertiesFilterVC.propertiesList = Helper.newBookingHelper().getBedrooms();
                        AdminBookingsPropertiesFilterVC.block = new RunnableArg() {
                            @Override
                            public void run() {
                                Object[] objs = getArgs();
                                if (objs != null && objs.length != 0) {
                                    FilterObject room = (FilterObject) objs[0];
                                    selectedBedroom(room);
                                }
                            }
                        };
                        intent.putExtras(extras);
                        startActivity(intent);
                        return;
                    }
                    case row_dates: {
                        Intent intent = new Intent(NewBookingFormActivity.this, SelectPlanDatesActivity.class);
                        Bundle extras = new Bundle();
                        extras.putSerializable("from", Helper.newBookingHelper().getSelectedDateFrom());
                        extras.putSerializable("to", Helper.newBookingHelper().getSelectedDateTo());
                        if (Helper.newBookingHelper().getSelected_bedroom() != null)
                            extras.putSerializable("bedroom_id", Helper.newBookingHelper().getSelected_bedroom().getId());
                        intent.putExtras(extras);
                        // The request code is matched in onActivityResult to read the chosen dates.
                        startActivityForResult(intent, SelectPlanDatesActivity.SELECT_PLAN_DATES_CODE);
                        return;
                    }
                    case row_booking_source:
                    case row_plan:
                    case row_order_status:
                    case row_child_bedrooms: {
                        // The source, plan, room and status rows share one list screen and differ
                        // only in title, items, current selection, options and callback.
                        HashMap<String, String> dataDict = new HashMap<>();
                        String title = null;
                        String selected_id = null;
                        RunnableArg on_item_chosen = null;

                        ArrayList<GeneralObject> objs = new ArrayList<>();
                        if (type == UserDetailsRow.row_booking_source) {
                            title = getString(R.string.BOOKING_SOURCE);
                            objs.addAll(Helper.newBookingHelper().getSources());
                            if (Helper.newBookingHelper().getSelected_source() != null)
                                selected_id = Helper.newBookingHelper().getSelected_source().getId();
                            on_item_chosen = new RunnableArg() {
                                @Override
                                public void run() {
                                    Object[] objs = getArgs();
                                    if (objs != null && objs.length != 0) {
                                        GeneralObject source = (GeneralObject) objs[0];
                                        selectedSource(source);
                                    }
                                }
                            };
                        } else if (type == UserDetailsRow.row_plan) {
                            title = getString(R.string.PLAN);
                            objs.addAll(Helper.newBookingHelper().getRates().getRates());
                            if (Helper.newBookingHelper().getSelected_rate() != null)
                                selected_id = Helper.newBookingHelper().getSelected_rate().getId();
                            on_item_chosen = new RunnableArg() {
                                @Override
                                public void run() {
                                    Object[] objs = getArgs();
                                    if (objs != null && objs.length != 0) {
                                        GeneralObject rate = (GeneralObject) objs[0];
                                        selectedPlan(rate);
                                    }
                                }
                            };
                        } else if (type == UserDetailsRow.row_child_bedrooms) {
                            // The room list has no search field and allows several choices unless
                            // the server set single_child_bedroom.
                            Helper.addValueForKey(dataDict, "no_search", "1");
                            if (!Helper.newBookingHelper().isSingle_child_bedroom())
                                Helper.addValueForKey(dataDict, "multiple_selection", "1");

                            title = getString(R.string.ROOM);
                            objs.addAll(Helper.newBookingHelper().getChildBedrooms());
                            if (Helper.newBookingHelper().getSelected_child_bedrooms() != null) {
                                ArrayList<String> ids = new ArrayList<>();
                                for (GeneralObject p : Helper.newBookingHelper().getSelected_child_bedrooms()) {
                                    ids.add(p.getId());
                                }
                                // Several selected rooms are sent as one string, so ids 12 and 15
                                // become "12__||__15".
                                selected_id = TextUtils.join("__||__", ids);
                            }
                            on_item_chosen = new RunnableArg() {
                                @Override
                                public void run() {
                                    Object[] objs = getArgs();
                                    if (objs != null && objs.length != 0) {
                                        ArrayList<GeneralObject> childs = new ArrayList<>();
                                        Object objv = objs[0];
                                        // The list screen returns one GeneralObject in
                                        // single-selection mode or an ArrayList in multiple mode,
                                        // and both are turned into a list before storing.
                                        if (objv instanceof GeneralObject) {
                                            childs.add((GeneralObject) objv);
                                        } else if (objv instanceof ArrayList) {
                                            childs = (ArrayList<GeneralObject>) objv;
                                        }
                                        selectedChildBedrooms(childs);
                                    }
                                }
                            };
                        } else if (type == UserDetailsRow.row_order_status) {
                            // No search
                            dataDict.put("no_search", "1");

                            title = getString(R.string.STATUS);
                            objs.addAll(Helper.newBookingHelper().getStatuses());
                            if (Helper.newBookingHelper().getSelected_status() != null)
                                selected_id = Helper.newBookingHelper().getSelected_status().getId();
                            on_item_chosen = new RunnableArg() {
                                @Override
                                public void run() {
                                    Object[] objs = getArgs();
                                    if (objs != null && objs.length != 0) {
                                        GeneralObject status = (GeneralObject) objs[0];
                                        selectedStatus(status);
                                    }
                                }
                            };
                        }

                        // selected_id and title are added last, after any row-specific options.
                        Helper.addValueForKey(dataDict, "selected_id", selected_id);
                        Helper.addValueForKey(dataDict, "title", title);
                        pushListSelection(objs, dataDict, on_item_chosen);
                        return;
                    }
                    case row_guests_count: {
                        SetGuestsFilterDialog dialog = new SetGuestsFilterDialog();
                        // The dialog starts from the booking's current guest count rather than an
                        // empty one.
                        dialog.setUse_existing(true);
                        dialog.setGuestsCount(Helper.newBookingHelper().get_guestsCount());
                        dialog.block = new RunnableArg() {
                            @Override
                            public void run() {
                                Object[] objs = getArgs();
                                if (objs != null && objs.length != 0) {
                                    GuestsCount count = (GuestsCount) objs[0];
                                    // The guests count is stored on the helper, and the price,
                                    // which depends on it, is fetched again.
                                    Helper.newBookingHelper().setTheGuestsCount(count);
                                    setupData();
                                    getData(new_booking_step_prices, new Runnable() {
                                        @Override
                                        public void run() {
                                            setupArray();
                                        }
                                    });
                                }
                            }
                        };
                        // The fixed tag lets presentDialog remove an already shown guests dialog
                        // before showing a new one.
                        presentDialog(dialog, "guests_count");
                        return;
                    }
                    case row_nationality: {
                        // Nationality is chosen from the country picker rather than the list
                        // screen, so its result goes through countryChangeListener.
                        showCountryPicker(type);
                        return;
                    }
                }
            }
        };
    }

    private void pushListSelection(ArrayList<GeneralObject> content, HashMap<String, String> dataDict, RunnableArg rblock) {
        // Items travel in the "data" extra and every option becomes a string extra; the callback
        // is handed over through the static ListSelectionVC.block, which each new push overwrites.
        Intent intent = new Intent(this, ListSelectionVC.class);
        Bundle extras = new Bundle();
        intent.putExtra("data", content);
        for (String key : dataDict.keySet()) {
            extras.putString(key, dataDict.get(key));
        }

        ListSelectionVC.block = rblock;
        intent.putExtras(extras);
        startActivity(intent);
    }

    @Override
    protected String titleForNormalRow(UserDetailsRow type, String def_title) {
        switch (type) {
            case row_property:
                // Rows with a selection show it as their title, and rows without one keep the
                // default title passed in.
                if (Helper.newBookingHelper().getSelected_bedroom() != null)
                    def_title = Helper.newBookingHelper().getSelected_bedroom().getTheTitle();
                break;
            case row_booking_source:
                if (Helper.newBookingHelper().getSelected_source() != null)
                    def_title = Helper.newBookingHelper().getSelected_source().getTitle();
                break;
            case row_plan:
                if (Helper.newBookingHelper().getSelected_rate() != null)
                    def_title = Helper.newBookingHelper().getSelected_rate().getTitle();
                break;
            case row_order_status:
                if (Helper.newBookingHelper().getSelected_status() != null)
                    def_title = Helper.newBookingHelper().getSelected_status().getTitle();
                break;
            case row_child_bedrooms:
                // The room, guests and dates rows always replace the default title with text built
                // from the helper.
                def_title = Helper.newBookingHelper().getChildBedroomsString();
                break;
            case row_guests_count:
                def_title = Helper.newBookingHelper().get_guestsCount().getText();
                break;
            case row_dates:
                def_title = checkInOutString();
                break;
        }
        return def_title;
    }

    /* Country */

    private void showCountryPicker(UserDetailsRow type) {
        // A picker already held by the base screen is reused. Otherwise a new one is created with
        // the server's country list and this listener and stored in the matching field before the
        // dialog opens, so the listener's identity check finds it.
        boolean is_nationality = type == UserDetailsRow.row_nationality;
        CountryCodePicker picker = (is_nationality ? cpvNationality : cpvAddressCountry);
        if (picker == null) {
            picker = new CountryCodePicker(this);
            Helper.setupCountryPicker(picker, true, availableCountriesString());
            picker.setOnCountryChangeListener(countryChangeListener(picker));
            if (is_nationality) cpvNationality = picker;
            else cpvAddressCountry = picker;
        }

        picker.launchCountrySelectionDialog();
    }

    @Override
    protected CountryCodePicker.OnCountryChangeListener countryChangeListener(final CountryCodePicker picker) {
        return new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                // The picker's code is turned into the server's country id before any field is
                // updated.
                String countryID = getCountryIDForCountryCode(picker.getSelectedCountryNameCode());

                // The picker is identified by object identity: the nationality picker may trigger
                // a price reload, the address picker sets the address country, and any other
                // picker is treated as the mobile prefix through changedCountry.
                if (picker == cpvNationality) {
                    changedNationality_wait(countryID);
                } else if (picker == cpvAddressCountry) {
                    theUser().getAddress().setCountry_id(countryID);
                } else {
                    changedCountry(countryID);
                }

                // Rows are redrawn and the save button is re-checked after every country choice,
                // whichever field changed.
                afterCountrySelect();
            }
        };
    }

    @Override
    protected String availableCountriesString() {
        // Built once from each country's getIntCode, so codes a, b and c give "a,b,c".
        if (availableCountriesList == null) {
            ArrayList<String> countries = new ArrayList<>();
            for (CountryObj country : Helper.newBookingHelper().getCountries())
                countries.add(country.getIntCode());
            availableCountriesList = TextUtils.join(",", countries);
        }

        return availableCountriesList;
    }

    @Override
    protected ArrayList<CountryObj> countriesList() {
        return Helper.newBookingHelper().getCountries();
    }

    @Override
    protected void afterCountrySelect() {
        // Only the base setupData runs here and the sections are not rebuilt; a nationality change
        // that needs a new price rebuilds them later through its own price request.
        super.setupData();
        updateSaveItem();
        Log.e("AKSJDKAS === " + Helper.newBookingHelper().get_theUser().getNationality());
    }

    /* Text Field Changes */

    @Override
    protected TextWatcher textWatcher(final UserDetailsRow type, EditText edt) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit is written straight into the helper, and no row keeps its own copy of
                // the text.
                String value = s.toString();

                switch (type) {
                    case row_total_cost:
                        // An empty field stores a total of 0, and text that cannot be parsed also
                        // falls back to 0.
                        if (value.length() == 0)
                            value = "0";
                        float new_value;
                        // A comma decimal is read as a point, and a lone point counts as 0 too.
                        try {
                            new_value = Float.parseFloat(value.replace(',', '.'));
                        } catch (NumberFormatException e) {
                            new_value = 0;
                        }
                        Helper.newBookingHelper().setTotal_price(new_value);
                        break;
                    case row_first_name:
                        Helper.newBookingHelper().get_theUser().setFirstName(value);
                        break;
                    case row_last_name:
                        Helper.newBookingHelper().get_theUser().setLastName(value);
                        break;
                    case row_email:
                        Helper.newBookingHelper().get_theUser().setEmail(value);
                        // Every change to the email restarts the 800 ms lookup countdown.
                        countdownForEmailSearch();
                        break;
                    case row_mobile:
                        Helper.newBookingHelper().get_theUser().setMobilePhone(value);
                        break;
                    case row_id_passport:
                        Helper.newBookingHelper().get_theUser().setIdentification(value);
                        break;
                    case row_client_notes:
                        Helper.newBookingHelper().setClient_notes(value);
                        break;
                    case row_staff_notes:
                        Helper.newBookingHelper().setStaff_notes(value);
                        break;
                }

                // The save button is re-checked after every keystroke, because canSave depends on
                // the fields just written.
                updateSaveItem();
            }
        };
    }

    @Override
    protected void changedCountry(String countryID) {
        // The base class applies the prefix change, then the save button is re-checked.
        super.changedCountry(countryID);
        updateSaveItem();
    }

    /* Dialog */

    private void presentDialog(DialogFragment dialog, String tag) {
        try {
            // An existing fragment with the same tag is removed in the same transaction, so at
            // most one dialog with that tag is shown. Adding to the back stack lets the back key
            // close it.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            // Create and show the dialog.
            dialog.show(ft, tag);
        } catch (Exception e) {
            // Failures in showing the dialog, such as a commit after the activity state was saved,
            // are logged instead of thrown.
            Log.e("Error : " + e.getLocalizedMessage());
        }
    }

    /*
    * Selected Items
    * */

    private void selectedBedroom(FilterObject room) {
        // The static fields handed to the properties screen are cleared so they stop holding the
        // property list and this screen's callback.
        AdminBookingsPropertiesFilterVC.propertiesList = null;
        AdminBookingsPropertiesFilterVC.block = null;

        Helper.newBookingHelper().setSelected_bedroom(room);
        setupData();

        // Dates are reset for the new property, so an earlier property's dates never carry over.
        Helper.newBookingHelper().initRangeAndResetDates();

        if (Helper.DBG_NEW_BOOKING_DATA) {
            Helper.showToast("DBG: AutoSelect dates");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Debug dates start 20 days from now and end 5 days later, so the dates row
                    // shows "(5 NIGHTS)".
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DATE, 20);
                    Date check_in = c.getTime();
                    c.add(Calendar.DATE, 5);
                    Date check_out = c.getTime();

                    selectedDatesCheckIn(check_in, check_out);
                }
            }, 300);
        } else {
            // Rebuilding now shows the dates section that the new bedroom unlocks.
            setupArray();
        }
    }

    private void selectedSource(GeneralObject obj) {
        Helper.newBookingHelper().setSelected_source(obj);
        setupData();

        // The price depends on the booking source, so it is requested again, and the rows are
        // rebuilt when it arrives.
        getData(new_booking_step_prices, new Runnable() {
            @Override
            public void run() {
                setupArray();
            }
        });
    }

    private void selectedPlan(GeneralObject obj) {
        Helper.newBookingHelper().setSelected_rate(obj);

        getData(new_booking_step_prices, new Runnable() {
            @Override
            public void run() {
                setupArray();
            }
        });

        // The rows are redrawn right after the request is sent, so the plan row shows the new plan
        // while its price loads.
        setupData();
    }

    private void selectedStatus(GeneralObject obj) {
        // Status and room choices only redraw the rows and do not request a new price.
        Helper.newBookingHelper().setSelected_status(obj);
        setupData();
    }

    private void selectedChildBedrooms(ArrayList<GeneralObject> objs) {
        Helper.newBookingHelper().setSelected_child_bedrooms(objs);
        setupData();
    }

    private void selectedDatesCheckIn(Date from, Date to) {
        Helper.newBookingHelper().setSelectedDateFrom(from);
        Helper.newBookingHelper().setSelectedDateTo(to);

        // New dates start the sources and rates step, which in turn requests prices; setupData
        // then shows the new dates at once, before any response.
        getData(new_booking_step_sources_rates, new Runnable() {
            @Override
            public void run() {
                setupArray();
            }
        });

        setupData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dates are read only when the date screen returns RESULT_OK under its request code. The
        // extras are "from" and "to".
        if (resultCode == RESULT_OK && requestCode == SelectPlanDatesActivity.SELECT_PLAN_DATES_CODE) {
            // The date screen returns both dates as Serializable extras, and they are cast back to
            // Date here.
            Date d_start = (Date) data.getSerializableExtra("from");
            Date d_end = (Date) data.getSerializableExtra("to");
            selectedDatesCheckIn(d_start, d_end);
            setupData();
        }
    }
}
