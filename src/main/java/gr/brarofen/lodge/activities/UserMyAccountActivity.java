/*
 * Shows the signed-in user's account details as a sectioned list and lets a guest user edit name,
 * gender and other fields, switch between linked accounts, or log out. Editing works on tmp_user,
 * a copy of the stored user; text watchers and pickers write into it, and hasChanges compares it
 * with the stored user before anything is sent to the server. The list appears only after the
 * country data has loaded (start → getCountries → initView), and setupArray must fill array before
 * setupData turns each SectionObject into a Section. The protected methods that return null, true
 * or nothing are hooks that subclasses replace to add rows, pickers, documents, GDPR and submit
 * behaviour.
 */
package gr.brarofen.lodge.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hbb20.CountryCodePicker;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.custom_views.CurrencyEditText;
import gr.brarofen.lodge.custom_views.CustomSpinner;
import gr.brarofen.lodge.custom_views.EditTextWithTextWatchers;
import gr.brarofen.lodge.fragments.user_login.User_SelectAccountDialog;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.CountryObj;
import gr.brarofen.lodge.objects.GeneralObject;
import gr.brarofen.lodge.objects.SectionItem;
import gr.brarofen.lodge.objects.SectionObject;
import gr.brarofen.lodge.objects.SimpleResponse;
import gr.brarofen.lodge.objects.UserDetailsRow;
import gr.brarofen.lodge.objects.UserLoginCheck;
import gr.brarofen.lodge.objects.UserObject;
import gr.brarofen.lodge.utilities.RunnableArg;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;

import rx.Observer;

import trikita.log.Log;

public class UserMyAccountActivity extends BaseActivity implements
        User_SelectAccountDialog.OnUserSelectedInterface {

    /**
     * True while a network call or the country load is running; it blocks back navigation, account
     * switching and repeated saves.
     */
    protected boolean is_loading = false;
    /**
     * Count of country-load attempts still left, reset to 5 by start.
     */
    private int retries_countries;

    /**
     * Edit mode: it decides which sections exist, whether fields are enabled, and what the
     * edit/done menu item does.
     */
    protected boolean is_editing = false;
    /**
     * Pickers compared by identity in countryChangeListener: the nationality and address pickers
     * write to their own fields, and any other picker, such as cpv, sets the mobile prefix.
     */
    protected CountryCodePicker cpv;
    protected CountryCodePicker cpvNationality;
    protected CountryCodePicker cpvAddressCountry;
    @BindView(R.id.root) ViewGroup root;
    @BindView(R.id.loading_view) RelativeLayout loading_view;
    @BindView(R.id.recycler) RecyclerView recycler;
    /**
     * When true, the gender spinner lists each gender's alternative title instead of its subtitle.
     */
    protected boolean is_child = false;

    private SectionedRecyclerViewAdapter adapter;

    /**
     * Section model rebuilt by setupArray; setupData reads it, so it must be filled first.
     */
    protected ArrayList<SectionObject> array;

    /**
     * Working values for the access rows. Text watchers write to them, and getTextFieldText shows
     * them.
     */
    protected String the_email;
    protected String the_mobile;
    protected String current_password;
    protected String the_password;
    protected String the_password_confirm;
    /**
     * Editable copy of the stored user; the name and gender edits go here until a save succeeds.
     */
    protected UserObject tmp_user;
    /**
     * Snapshot of the stored user's email, mobile and prefix, taken again at each resume.
     */
    protected String the_email_original;
    protected String the_mobile_original;
    protected String mobile_prefix_original;
    protected UserDetailsRow focus_row;
    protected String validation_error;

    private final int MENU_SWITCH_ACCOUNT = 123;
    private final int MENU_EDIT_TOGGLE = 124;

    /**
     * The order matters: setupUser must create tmp_user before setupBar starts the country load
     * that ends in building the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentViewID());
        setBackButton();
        setupUser();
        setupBar();
    }

    protected void setupUser() {
        tmp_user = new UserObject();
        tmp_user.setTheUser(UserObject.get());
        // A user without a gender gets the first configured gender, so the spinner always has a
        // match.
        if (tmp_user.getGender_id().length() == 0) {
            tmp_user.setGender_id(Statics.currentAppData().getGenders().get(0).getId());
        }
    }

    /**
     * Rereads the stored email and mobile on every resume, so values changed on another screen
     * appear when the user comes back, and then rebinds the list if it already exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setupUserData();
        setupData();
    }

    protected void setupUserData() {
        the_email = UserObject.get().getEmail();
        the_mobile = UserObject.get().getMobilePhone();
        // This writes the stored mobile prefix into tmp_user as well.
        changedCountry(UserObject.get().getMobilePrefixId());
        the_email_original = UserObject.get().getEmail();
        the_mobile_original = UserObject.get().getMobilePhone();
        mobile_prefix_original = UserObject.get().getMobilePrefixId();
    }

    private void dismiss() {
        finish();
    }

    /**
     * The loading view and the list are shown as alternatives: showing one hides the other.
     */
    protected void showLoading(boolean show) {
        is_loading = show;
        Helper.setVisibilityTo(loading_view, show);
        hideTable(show);
    }

    protected void hideTable(boolean hide) {
        Helper.setVisibilityTo(recycler, !hide);
    }

    protected void setupBar() {
        setTitle(getResources().getString(R.string.ACCOUNT_INFORMATION_TITLE));
        start();
    }

    /**
     * Five attempts: getCountries decrements before checking, so the calls run with 4, 3, 2, 1 and
     * 0 left, and the sixth call (−1) shows an error and closes the screen.
     */
    protected void start() {
        retries_countries = 5;
        getCountries();
    }

    private void getCountries() {
        if (--retries_countries < 0) {
            Log.e("getCountries ERROR");
            Helper.showGeneralError();
            dismiss();
            return;
        }
        // Each attempt shows the loading view; the callback hides it again only on success.
        showLoading(true);
        Statics.getCountries(this, new RunnableArg() {
            @Override
            public void run() {
                Object[] obj = getArgs();
                // An empty or null argument list from the callback counts as success; any argument
                // means failure and triggers another attempt.
                if (obj == null || obj.length <= 0) {
                    showLoading(false);
                    initView();
                } else {
                    getCountries();
                }
            }
        });
    }

    protected void initView() {
        setupArray();
        setupTableView();
    }

    /**
     * Builds the personal section (gender, names), the access section (email, mobile, password)
     * and, only outside edit mode, an untitled section holding just the logout button.
     */
    protected void setupArray() {
        array = new ArrayList<>();
        ArrayList<SectionItem> items = new ArrayList<>();

        items.add(new SectionItem(this, R.string.GENDER, UserDetailsRow.row_gender));
        items.add(new SectionItem(this, R.string.FIRST_NAME, UserDetailsRow.row_first_name));
        items.add(new SectionItem(this, R.string.LAST_NAME, UserDetailsRow.row_last_name));

        array.add(new SectionObject(this, R.string.PERSONAL_INFORMATION, items));

        items = new ArrayList<>();
        items.add(new SectionItem(this, R.string.EMAIL, UserDetailsRow.row_email));
        items.add(new SectionItem(this, R.string.MOBILE, UserDetailsRow.row_mobile));
        items.add(new SectionItem(this, R.string.PASSWORD, UserDetailsRow.row_password, false, true));

        array.add(new SectionObject(this, R.string.USER_ACCESS_INFORMATION, items));

        if (!is_editing) {
            items = new ArrayList<>();
            items.add(new SectionItem(this, R.string.LOGOUT, UserDetailsRow.row_logout_button));
            array.add(new SectionObject(null, items));
        }
    }

    /**
     * cpv is created before setupData so that the row binding can open it from the prefix label,
     * and setupData runs before setAdapter so the adapter already holds its sections when
     * attached.
     */
    private void setupTableView() {
        cpv = new CountryCodePicker(this);
        Helper.setupCountryPicker(cpv, false, availableCountriesString());
        cpv.setOnCountryChangeListener(countryChangeListener(cpv));

        setupRecycler();
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new SectionedRecyclerViewAdapter();
        setupData();
        recycler.setAdapter(adapter);
    }

    /**
     * Hides the keyboard and moves focus to root, so the focused text field loses focus.
     */
    protected void clearFocus() {
        Log.e("ClearFocus");
        Helper.hideKeyboard(this);
        if (root != null) {
            root.requestFocus();
        }
    }

    protected void setupRecycler() {
        if (root != null) {
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearFocus();
                }
            });
        }
        setupRecyclerWidth();
    }

    /**
     * Runs at the end of setupRecycler.
     */
    protected void setupRecyclerWidth() {
        // Hook for subclasses
    }

    /**
     * Does nothing until setupTableView has created the adapter, which covers the onResume call
     * before the countries have loaded. Otherwise it rebuilds every section from array and redraws
     * the whole list.
     */
    protected void setupData() {
        if (adapter == null) {
            return;
        }
        adapter.removeAllSections();
        for (SectionObject object : array) {
            adapter.addSection(new Section(object));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * No country list here, so the getCountryByID lookup gets null, and a subclass that supplies a
     * list makes the mobile prefix resolvable.
     */
    protected ArrayList<CountryObj> countriesList() {
        return null;
    }

    protected CountryObj getCountryByID(String id) {
        return Statics.countryByID(id, countriesList());
    }

    protected UserObject theUser() {
        return tmp_user;
    }

    protected void changedCountry(String CountryIDString) {
        theUser().setMobilePrefixId(CountryIDString);
        Log.e("Country == "+CountryIDString+" -> "+theUser().getMobilePrefixId()+" -- "+ Statics.getMobilePrefixCountryCodeString(theUser(), countriesList()));
    }

    /**
     * Clicks only act in edit mode, where they open the separate change screen for password, email
     * or mobile; other row types start nothing.
     */
    protected View.OnClickListener clickListener(SectionItem item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!is_editing) {
                    return;
                }
                Intent intent = null;
                switch (item.getType()) {
                    case row_password:
                        intent = new Intent(UserMyAccountActivity.this, UserChange_Password.class);
                        break;
                    case row_email:
                        intent = new Intent(UserMyAccountActivity.this, UserChange_Email.class);
                        break;
                    case row_mobile:
                        intent = new Intent(UserMyAccountActivity.this, UserChange_Mobile.class);
                        break;
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        };
    }

    /**
     * Names come from tmp_user, the other rows from the working fields, and any unlisted type
     * shows an empty string.
     */
    protected String getTextFieldText(UserDetailsRow type) {
        return type == UserDetailsRow.row_first_name ? tmp_user.getFirstName() :
                type == UserDetailsRow.row_last_name ? tmp_user.getLastName() :
                        type == UserDetailsRow.row_email ? the_email :
                                type == UserDetailsRow.row_mobile ? the_mobile :
                                        type == UserDetailsRow.row_current_password ? current_password :
                                                type == UserDetailsRow.row_password ? thePassword() :
                                                        type == UserDetailsRow.row_password_confirm ? the_password_confirm :
                                                                "";
    }

    /**
     * Shows a mask instead of the stored value: a stored kwd longer than 8 characters gives one
     * asterisk per character (12 characters → 12), otherwise exactly nine asterisks are shown,
     * including when nothing is stored.
     */
    protected String thePassword() {
        String store = Helper.getStoredKwd();
        if (store != null && store.length() > 8) {
            StringBuilder tmp = new StringBuilder();
            for (int i = 0; i < store.length(); i++) {
                tmp.append("*");
            }
            return tmp.toString();
        } else {
            return "*********";
        }
    }

    /**
     * Called only for normal rows during binding; the result replaces the row title, so returning
     * null here leaves those rows untitled.
     */
    protected String titleForNormalRow(UserDetailsRow type, String existing_title) {
        // Subclasses override this to provide the title of a normal row
        return null;
    }

    /**
     * Adapts one SectionObject to the sectioned adapter, using a shared row layout and header
     * layout. Each row's type picks which of the row layout's widgets are visible.
     */
    class Section extends StatelessSection {
        private SectionObject section;

        Section(SectionObject section) {
            super(new SectionParameters.Builder(R.layout.user_my_account_field_item)
                    .headerResourceId(R.layout.section_header)
                    .build());
            this.section = section;
        }

        /**
         * Normal rows show a title, a text field and a trailing arrow instead of an editor.
         */
        private boolean isNormal(UserDetailsRow type) {
            return type == UserDetailsRow.row_property || type == UserDetailsRow.row_dates || type == UserDetailsRow.row_booking_source
                    || type == UserDetailsRow.row_plan || type == UserDetailsRow.row_order_status
                    || type == UserDetailsRow.row_guests_count || type == UserDetailsRow.row_child_bedrooms;
        }

        private boolean isNumericTextField(UserDetailsRow type) {
            return type == UserDetailsRow.row_total_cost;
        }

        private boolean isTextView(UserDetailsRow type) {
            return type == UserDetailsRow.row_staff_notes || type == UserDetailsRow.row_client_notes;
        }

        /**
         * A missing section or entry list gives zero rows instead of failing.
         */
        @Override
        public int getContentItemsTotal() {
            return section != null && section.getEntries() != null ? section.getEntries().size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View header) {
            return new HeaderViewHolder(header);
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View itemView) {
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // Accents are removed before upper-casing the header title.
            headerHolder.title.setText(Helper.deAccent(section.getTitle()).toUpperCase());
            Helper.setVisibilityToTextView(headerHolder.title);
        }

        /**
         * Holders are recycled, so every widget's visibility, colour, text and listener is set
         * again on each bind rather than assumed from a previous row.
         */
        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            boolean is_button;
            boolean is_gender;
            boolean is_gdpr;
            boolean is_normal;
            boolean is_numeric_textfield;
            boolean is_text_field;
            final ItemViewHolder cell = (ItemViewHolder) holder;
            final SectionItem item = section.getEntries().get(position);
            final UserDetailsRow type = item.getType();

            // Button rows hide the text area and all edge lines and show only the full-width
            // button.
            is_button = type == UserDetailsRow.row_logout_button || type == UserDetailsRow.row_continue_button || type == UserDetailsRow.row_delete_guest;
            // Vertical edge lines appear only on tablets.
            Helper.setVisibilityTo(cell.line_v_start, is_tablet && !is_button);
            Helper.setVisibilityTo(cell.line_v_end, is_tablet && !is_button);
            // Only the first row draws a top line and only the last a bottom line; in a 3-row
            // section, position 0 gets the top line and position 2 the bottom.
            Helper.setVisibilityTo(cell.line_h_top, position == 0 && !is_button);
            Helper.setVisibilityTo(cell.line_h_bottom, position == section.getEntries().size() - 1 && !is_button);
            Helper.setVisibilityTo(cell.text_container, !is_button);
            Helper.setVisibilityTo(cell.button, is_button);

            is_gender = type == UserDetailsRow.row_gender;
            is_gdpr = type == UserDetailsRow.row_gdpr_consent;
            is_normal = isNormal(type);
            is_numeric_textfield = isNumericTextField(type);
            // Everything that is not gender, GDPR, normal or numeric gets the text field; button
            // rows also fall here, but their text container is already hidden.
            is_text_field = !is_gender && !is_gdpr && !is_normal && !is_numeric_textfield;

            // Where progressHiddenFor returns false, the progress bar replaces the currency field.
            boolean progress_hidden = progressHiddenFor(type);
            Helper.setVisibilityTo(cell.genders_spinner, is_gender);
            Helper.setVisibilityTo(cell.switch_view, is_gdpr);
            Helper.setVisibilityTo(cell.currency_text_field, is_numeric_textfield && progress_hidden);
            Helper.setVisibilityTo(cell.text_field, is_text_field);
            Helper.setVisibilityTo(cell.progress, !progress_hidden);
            Helper.setVisibilityTo(cell.arrow, is_normal);
            // The documents icon needs both the id/passport row type and the item flag, and its
            // image reflects the user's verification state.
            boolean showDocBtn = type == UserDetailsRow.row_id_passport && item.isShow_documents_btn();
            Helper.setVisibilityTo(cell.userDocumentsBtn, showDocBtn);
            if (showDocBtn) {
                cell.userDocumentsBtn.setImageResource(theUser().isDocumentVerified() ? R.drawable.document_verified : R.drawable.document_unverified);
                Helper.colorImage(UserMyAccountActivity.this, cell.userDocumentsBtn, clr_text2, true);
            }

            int title_color = clr_text1;
            if (is_gender) {
                // Finds the spinner index whose gender id matches tmp_user, falling back to index
                // 0 when none matches.
                int default_gender_position = 0;
                for (int i = 0; i < Statics.currentAppData().getGenders().size(); i++) {
                    if (Statics.currentAppData().getGenders().get(i).getId().equals(theUser().getGender_id())) {
                        default_gender_position = i;
                        break;
                    }
                }
                cell.genders_spinner.setSelection(default_gender_position, false);
            } else if (is_gdpr) {
                // A GDPR row with a non-empty description gets the key colour for its title.
                if (item.getExtra().getDescription().length() > 0) {
                    title_color = Statics.mainData().getKeyColor();
                }
                cell.switch_view.setChecked(theUser().isGdpr_consent());
            }
            cell.title.setTextColor(title_color);
            // Buttons sit on a transparent background, and all other rows use the background
            // colour.
            cell.root.setBackgroundColor(is_button ? getResources().getColor(android.R.color.transparent) : clr_bg1);

            // One listener serves all three button types: logout, continue (submitNow) and, for
            // any other button, deleteGuest.
            if (is_button) {
                cell.button.setText(item.getTitle());
                cell.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type == UserDetailsRow.row_logout_button) {
                            logout();
                        } else if (type == UserDetailsRow.row_continue_button) {
                            submitNow();
                        } else {
                            deleteGuest();
                        }
                    }
                });
            } else {
                String cell_title = item.getTitle();
                if (is_normal) {
                    cell_title = titleForNormalRow(type, cell_title);
                }
                cell.title.setText(cell_title);
                // Fields are enabled only in edit mode, and disabled fields get the secondary text
                // colour.
                boolean edit_enabled = enableTextField();

                int text_color = edit_enabled ? clr_text1 : clr_text2;
                if (is_numeric_textfield) {
                    cell.currency_text_field.setTextColor(text_color);
                    cell.currency_text_field.setSupportBackgroundTintList(ColorStateList.valueOf(text_color));
                    cell.currency_text_field.setText(getTextFieldText(type));
                    // The text watcher is attached only when the field gains focus, so setText
                    // during binding does not write back into the user data.
                    cell.currency_text_field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            if (hasFocus) {
                                cell.currency_text_field.setAddedWatcher(textWatcher(type, cell.currency_text_field));
                            }
                        }
                    });
                } else {
                    // The branches below apply to the plain text field, which also carries the
                    // mobile prefix label, the row click handling and the editor action.
                    cell.text_field.setHint(placeholderFor(type));
                    boolean is_textview = isTextView(type);
                    boolean disabled = textFieldDisabled(type);
                    // The first match wins: a disabled row gets TYPE_NULL, so no keyboard appears,
                    // before any per-type keyboard is chosen.
                    int text_input_type = disabled ? InputType.TYPE_NULL :
                            is_textview ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT :
                                    type == UserDetailsRow.row_email ? InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS :
                                            type == UserDetailsRow.row_mobile ? InputType.TYPE_CLASS_PHONE :
                                                    type == UserDetailsRow.row_address_zip ? InputType.TYPE_CLASS_NUMBER :
                                                            type == UserDetailsRow.row_current_password ||
                                                                    type == UserDetailsRow.row_password ||
                                                                    type == UserDetailsRow.row_password_confirm ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD :
                                                                    type == UserDetailsRow.row_total_cost ? InputType.TYPE_CLASS_NUMBER :
                                                                            InputType.TYPE_CLASS_TEXT;
                    cell.text_field.setInputType(text_input_type);
                    cell.text_field.setSingleLine(!is_textview);
                    cell.text_field.setEnabled(edit_enabled);
                    // The last text field offers Done on the keyboard, every other one Next.
                    cell.text_field.setImeOptions(item.isLast_text_field() ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);

                    cell.text_field.setTextColor(text_color);
                    cell.text_field.setSupportBackgroundTintList(ColorStateList.valueOf(text_color));
                    // Listeners are removed before setText, so a watcher added while this recycled
                    // view showed another row does not get this row's text.
                    cell.text_field.clearTextChangedListeners();
                    cell.text_field.setText(getTextFieldText(type));
                    cell.text_field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            if (hasFocus) {
                                cell.text_field.addTextChangedListener(textWatcher(type, cell.text_field));
                            }
                        }
                    });

                    // The base class never lets the prefix label open the country picker; only
                    // subclasses, which have a different simple class name, can allow it when
                    // editing.
                    boolean can_show_flags = edit_enabled && !UserMyAccountActivity.this.getClass().getSimpleName().equals("UserMyAccountActivity");
                    cell.ccp.setOnClickListener(can_show_flags ? new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cpv.launchCountrySelectionDialog();
                        }
                    } : null);
                    cell.ccp.setTextColor(edit_enabled ? clr_text1 : clr_text2);
                    cell.genders_spinner.setEnabled(edit_enabled);
                    // Only the mobile row shows the prefix, as "+" followed by the country's phone
                    // prefix, or "---" when no country matches the id.
                    boolean show_ccp = type == UserDetailsRow.row_mobile;
                    Helper.setVisibilityTo(cell.ccp, show_ccp);
                    if (show_ccp) {
                        CountryObj country = getCountryByID(theUser().getMobilePrefixId());
                        cell.ccp.setText(country == null ? "---" : "+" + country.getPhonePrefix());
                    }

                    // Rows disabled in edit mode (email, mobile, password) stop taking focus and
                    // instead open their change screen when the field is tapped.
                    View.OnClickListener clickListener = clickListener(item);
                    cell.root.setOnClickListener(edit_enabled ? clickListener : null);
                    cell.text_field.setOnClickListener(disabled ? clickListener : null);
                    cell.text_field.setFocusableInTouchMode(!disabled);
                    cell.text_field.setFocusable(!disabled);
                    cell.text_field.setOnEditorActionListener(textFieldActionListener(type));
                }
            }
        }

        /**
         * Holds one row's widgets. The constructor sets up the parts that are the same for every
         * row: tablet layout, colours, the gender choices and the spinner, switch and documents
         * listeners.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.root) ViewGroup root;
            @BindView(R.id.userDocumentsBtn) ImageView userDocumentsBtn;
            @BindView(R.id.text_container) ViewGroup text_container;
            @BindView(R.id.title) TextView title;
            @BindView(R.id.ccp) TextView ccp;
            @BindView(R.id.text_field) EditTextWithTextWatchers text_field;
            @BindView(R.id.currency_text_field) CurrencyEditText currency_text_field;
            @BindView(R.id.button) AppCompatButton button;
            @BindView(R.id.genders_spinner) CustomSpinner genders_spinner;
            @BindView(R.id.switch_view) SwitchCompat switch_view;
            @BindView(R.id.progress) ProgressBar progress;
            @BindView(R.id.arrow) ImageView arrow;
            @BindView(R.id.line_v_start) View line_v_start;
            @BindView(R.id.line_v_end) View line_v_end;
            @BindView(R.id.line_h_top) View line_h_top;
            @BindView(R.id.line_h_bottom) View line_h_bottom;

            ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                Helper.setupForTablet(UserMyAccountActivity.this, root, is_tablet);

                Helper.colorImage(UserMyAccountActivity.this, arrow, clr_text2, true);
                text_field.setHintTextColor(clr_text2);
                currency_text_field.setHintTextColor(clr_text2);

                // The spinner entries follow the order of the configured genders, so a selected
                // position maps straight back to a gender id.
                ArrayList<String> genders_data = new ArrayList<>();
                for (GeneralObject item : Statics.currentAppData().getGenders()) {
                    genders_data.add(is_child ? item.getTranslation().getAlternativeTitle() : item.getSubtitle());
                }
                genders_spinner.setPopupBackgroundResource(Statics.mainData().isThemeLight() ? R.drawable.spinner_bg_light : R.drawable.spinner_bg_dark);
                genders_spinner.initializeStringValues(genders_data.toArray(new String[genders_data.size()]), null, R.layout.spinner_dropdown_item, clr_text1, clr_text2);
                // Selecting a gender writes its id into theUser() right away.
                genders_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        theUser().setGender_id(Statics.currentAppData().getGenders().get(position).getId());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // The base listener is null, so the GDPR switch reports nothing unless a subclass
                // supplies one.
                switch_view.setOnCheckedChangeListener(gdprChangedListener());

                userDocumentsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        documentAction();
                    }
                });
            }
        }

        /**
         * Section header with a title drawn in the secondary text colour.
         */
        class HeaderViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.root) ViewGroup root;
            @BindView(R.id.title) TextView title;

            HeaderViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                Helper.setupForTablet(UserMyAccountActivity.this, root, is_tablet);
                title.setTextColor(Helper.text2_color());
            }
        }
    }

    /**
     * Hint text resource for each row type, falling back to an empty text for types not listed.
     */
    protected int placeholderFor(UserDetailsRow type) {
        return type == UserDetailsRow.row_gender ? R.string.GENDER :
                type == UserDetailsRow.row_first_name ? R.string.FIRST_NAME :
                        type == UserDetailsRow.row_last_name ? R.string.LAST_NAME :
                                type == UserDetailsRow.row_email ? R.string.EMAIL :
                                        type == UserDetailsRow.row_mobile ? R.string.MOBILE :
                                                type == UserDetailsRow.row_current_password ? R.string.CURRENT_PASSWORD :
                                                        type == UserDetailsRow.row_password ? R.string.PASSWORD_NEW :
                                                                type == UserDetailsRow.row_password_confirm ? R.string.PASSWORD_NEW_CONFIRM :
                                                                        type == UserDetailsRow.row_id_passport ? R.string.ORDER_DETAILS_ID_PASSPORT :
                                                                                type == UserDetailsRow.row_nationality ? R.string.NATIONALITY :
                                                                                        type == UserDetailsRow.row_address_line1 ? R.string.ADDRESS :
                                                                                                type == UserDetailsRow.row_address_line2 ? R.string.OPTIONAL :
                                                                                                        type == UserDetailsRow.row_address_zip ? R.string.ADDRESS_ZIP :
                                                                                                                type == UserDetailsRow.row_address_city ? R.string.ADDRESS_CITY :
                                                                                                                        type == UserDetailsRow.row_address_country ? R.string.ORDER_DETAILS_COUNTRY :
                                                                                                                                R.string.empty_text;
    }

    protected String availableCountriesString() {
        return null;
    }

    protected int contentViewID() {
        return R.layout.activity_user_my_account;
    }

    protected void afterCountrySelect() {
        // Hook for subclasses
    }

    /**
     * Maps the picker's country name code to the country id that the user data stores.
     */
    protected String getCountryIDForCountryCode(String country_code) {
        return Statics.getMobilePrefixIDForCountry(country_code);
    }

    /**
     * Returning true hides the progress bar and lets numeric rows show the currency field.
     */
    protected boolean progressHiddenFor(UserDetailsRow type) {
        return true;
    }

    protected boolean enableTextField() {
        return is_editing;
    }

    /**
     * Only in edit mode: email, mobile and password are disabled, because they change through
     * their own screens.
     */
    protected boolean textFieldDisabled(UserDetailsRow type) {
        return enableTextField() && (type == UserDetailsRow.row_email || type == UserDetailsRow.row_mobile || type == UserDetailsRow.row_password);
    }

    protected void documentAction() {
        // Hook for subclasses
    }

    protected CompoundButton.OnCheckedChangeListener gdprChangedListener() {
        return null;
    }

    protected void deleteGuest() {
        // Hook for subclasses
    }

    /**
     * Asks for confirmation first, and only a confirmed logout signs the user out and closes the
     * screen.
     */
    private void logout() {
        Helper.createAlertDialog(this, getResources().getString(R.string.LOGOUT), getResources().getString(R.string.ARE_YOU_SURE),
                getResources().getString(R.string.YES),
                getResources().getString(R.string.CANCEL),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserObject.get().logout(UserMyAccountActivity.this);
                        // go back
                        dismiss();
                    }
                }, null);
    }

    /**
     * Each picker gets its own listener, but dispatch depends on which picker it is;
     * afterCountrySelect runs after every selection.
     */
    protected CountryCodePicker.OnCountryChangeListener countryChangeListener(final CountryCodePicker picker) {
        return new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                String country_id = getCountryIDForCountryCode(picker.getSelectedCountryNameCode());
                if (picker == cpvNationality) {
                    theUser().setNationality(country_id);
                } else if (picker == cpvAddressCountry) {
                    theUser().getAddress().setCountry_id(country_id);
                } else {
                    changedCountry(country_id);
                }
                afterCountrySelect();
            }
        };
    }

    protected boolean isIs_loading() {
        return is_loading;
    }

    /**
     * The switch-account item appears only when the "UserMultipleAccounts" preference is "1", and
     * the edit toggle only for a guest user, titled Done while editing. Tinting runs only if at
     * least one item was added.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean menu_exists = false;
        String has_multiple_accounts = Helper.getValueFromPrefs("UserMultipleAccounts");
        if (has_multiple_accounts != null && has_multiple_accounts.equals("1")) {
            menu_exists = true;
            Helper.addMenuItem(menu, MENU_SWITCH_ACCOUNT, "SwitchAccount", R.drawable.icon_account_circle);
        }
        if (UserObject.get().isGuest()) {
            menu_exists = true;
            Helper.addMenuItem(menu, MENU_EDIT_TOGGLE, getResources().getString(is_editing ? R.string.DONE : R.string.EDIT), -1);
        }
        if (menu_exists) {
            Helper.tintMenuItems(menu, Statics.mainData().getBarTextColor());
            Helper.tintToolbarOverflowIcon(activityToolbar);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Back from the toolbar is ignored while loading, so a running request is not left
                // without its screen.
                if (isIs_loading()) {
                    return false;
                }
                super.onBackPressed();
                return true;
            case MENU_SWITCH_ACCOUNT:
                switchAccount();
                return true;
            case MENU_EDIT_TOGGLE:
                toggleEditing();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Compares the stored user with tmp_user; a difference means a save is needed before leaving
     * edit mode.
     */
    private boolean hasChanges() {
        return !UserObject.get().hasSameDataAs(tmp_user);
    }

    /**
     * Leaving edit mode with changes goes through a save, and the mode flips only when the server
     * accepts it; entering edit mode, or leaving without changes, flips at once.
     */
    private void toggleEditing() {
        if (is_editing && hasChanges()) {
            updateUserInfo();
        } else {
            toggleEditingNow();
        }
    }

    /**
     * Rebuilds the sections, which adds or removes the logout section, and refreshes the menu
     * title.
     */
    private void toggleEditingNow() {
        is_editing = !is_editing;
        invalidateOptionsMenu();
        setupArray();
        setupData();
    }

    /**
     * Saves tmp_user to the server; it does nothing while another call is loading.
     */
    private void updateUserInfo() {
        if (is_loading) {
            return;
        }
        boolean is_valid = true;
        validation_error = "";
        focus_row = UserDetailsRow.row_none;
        // Both names are required; focus_row points at the first empty one, checking the first
        // name before the last.
        if (tmp_user.getFirstName().length() == 0 || tmp_user.getLastName().length() == 0) {
            is_valid = false;
            validation_error = getResources().getString(R.string.COMPLETE_FIELDS_PROMPT);
            focus_row = tmp_user.getFirstName().length() == 0 ? UserDetailsRow.row_first_name :
                    tmp_user.getLastName().length() == 0 ? UserDetailsRow.row_last_name : UserDetailsRow.row_none;
        }
        if (!is_valid) {
            Helper.showToast(validation_error);
            if (focus_row != UserDetailsRow.row_none) {
                setupData();
            }
            return;
        }
        Helper.hideKeyboard(this);
        showLoading(true);
        new RetrofitManager(this, new Observer<SimpleResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showLoading(false);
                Log.e("updateUserInfo ERROR - " + e.toString());
                Helper.showGeneralError();
            }

            @Override
            public void onNext(SimpleResponse obj) {
                String error = obj.getError();
                Log.v("updateUserInfo OK: " + obj);
                // The save counts only when the error is empty and success is "1"; the stored user
                // then takes the names and gender from tmp_user and edit mode ends.
                if (error.length() == 0 && obj.getSuccess().equals("1")) {
                    UserObject.get().setFirstName(tmp_user.getFirstName());
                    UserObject.get().setLastName(tmp_user.getLastName());
                    UserObject.get().setGender_id(tmp_user.getGender_id());
                    toggleEditingNow();
                } else {
                    Helper.showToastError(error);
                }
                showLoading(false);
            }
        }).updateUserInfo(tmp_user);
    }

    protected void submitNow() {
        // Hook for subclasses
    }

    /**
     * Logs the stored user in again; a successful result replaces the stored user and closes the
     * screen.
     */
    protected void afterSuccessfulSubmission() {
        showLoading(true);
        // A new password typed into the password row wins; otherwise the stored kwd is used.
        final String kwd = the_password != null && the_password.length() > 0 ? the_password : Helper.getStoredKwd();
        new RetrofitManager(this, new Observer<UserObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showLoading(false);
                Log.e("UserLogin - ERROR: " + e.toString());
                Helper.showGeneralError();
            }

            @Override
            public void onNext(UserObject userObject) {
                showLoading(false);
                String error = userObject.getError();
                Log.v("UserLogin", "Response: " + userObject.getEmail() + (error.length() > 0 ? " - Error:" + error : ""));
                if (error.length() == 0) {
                    success(userObject, kwd);
                } else {
                    showLoading(false);
                    // A "resend_pin" error ends quietly with no toast, and "invalid_credentials"
                    // is shown as the localized invalid-password text.
                    if (error.equals("resend_pin")) {
                        return;
                    }
                    if(error.equals("invalid_credentials")) error = getString(R.string.LOGIN_PASSWORD_INVALID);
                    Helper.showToast(error, Toast.LENGTH_LONG);
                }
            }
        }).userLogin(UserObject.get(), kwd, false);
    }

    /**
     * Asks the server which accounts share the current user's email; "invalid_user" becomes an
     * email-not-found message and any other error is shown with a generic prefix.
     */
    private void switchAccount() {
        if(isIs_loading()) {
            return;
        }
        showLoading(true);
        new RetrofitManager(this, new Observer<UserLoginCheck>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showLoading(false);
                Log.e("CheckUserExists - ERROR");
                Helper.showGeneralError();
            }

            @Override
            public void onNext(UserLoginCheck obj) {
                showLoading(false);
                String error = obj.getError();
                Log.v("CheckUserExists", "Response: "+ (error.length() > 0 ? " - Error:" + error : ""));
                if (error.length() > 0) {
                    error = error.equals("invalid_user") ? getString(R.string.ERR_EMAIL_NOT_FOUND) : getString(R.string.ERROR)+": "+error;
                    Helper.showToast(error, Toast.LENGTH_SHORT);
                } else {
                    // The account picker opens only when the response has no single account.
                    if (obj.getSingle() == null) {
                        selectAccountDialog(obj);
                    }
                }
            }
        }).userCheckExists(null, UserObject.get().getEmail(), null);
    }

    /**
     * Passes the check result to the dialog under "data"; its choice comes back through
     * OnUserSelected.
     */
    private void selectAccountDialog(UserLoginCheck data) {
        if (this.getFragmentManager() != null) {
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            Fragment prev = this.getSupportFragmentManager().findFragmentByTag("select_account");
            // Removing an earlier "select_account" dialog in the same transaction keeps only one
            // on screen.
            if (prev != null) {
                fragmentTransaction.remove(prev);
            }
            fragmentTransaction.addToBackStack(null);
            User_SelectAccountDialog popUpDialog = new User_SelectAccountDialog();
            Bundle args = new Bundle();
            args.putSerializable("data", data);
            popUpDialog.setArguments(args);
            popUpDialog.show(fragmentTransaction, "select_account");
        }
    }

    /**
     * Logs in as the account picked in the dialog, reusing the stored kwd, with the same error
     * handling as afterSuccessfulSubmission.
     */
    @Override
    public void OnUserSelected(final UserObject user) {
        showLoading(true);
        final String kwd = Helper.getStoredKwd();
        new RetrofitManager(this, new Observer<UserObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showLoading(false);
                Log.e("UserLogin - ERROR: " + e.toString());
                Helper.showGeneralError();
            }

            @Override
            public void onNext(UserObject userObject) {
                showLoading(false);
                String error = userObject.getError();
                Log.v("UserLogin", "Response: " + userObject.getEmail() + (error.length() > 0 ? " - Error:" + error : ""));
                if (error.length() == 0) {
                    success(userObject, kwd);
                } else {
                    showLoading(false);
                    if (error.equals("resend_pin")) {
                        return;
                    }
                    if(error.equals("invalid_credentials")) error = getString(R.string.LOGIN_PASSWORD_INVALID);
                    Helper.showToast(error, Toast.LENGTH_LONG);
                }
            }
        }).userLogin(user, kwd, true);
    }

    /**
     * Replaces the stored user's data, saves the credentials used, and closes the screen.
     */
    private void success(UserObject userObject, String kwd) {
        UserObject.get().loginFromData(userObject);
        Helper.storeCredentials(userObject, kwd);
        dismiss();
        showLoading(false);
    }

    protected TextWatcher textWatcher(UserDetailsRow type) {
        return textWatcher(type, null);
    }

    /**
     * Routes each edit by row type: names into tmp_user, so hasChanges can see them, the other
     * values into the working fields; other row types are ignored, and edit_text is not used.
     */
    protected TextWatcher textWatcher(final UserDetailsRow type, final EditText edit_text) {
        return new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // nothing here
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // nothing here
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                switch (type) {
                    case row_first_name:
                        tmp_user.setFirstName(text);
                        break;
                    case row_last_name:
                        tmp_user.setLastName(text);
                        break;
                    case row_email:
                        the_email = text;
                        break;
                    case row_mobile:
                        the_mobile = text;
                        break;
                    case row_current_password:
                        current_password = text;
                        break;
                    case row_password:
                        the_password = text;
                        break;
                    case row_password_confirm:
                        the_password_confirm = text;
                        break;
                }
            }
        };
    }

    /**
     * With a null listener the keyboard action keeps the default behaviour.
     */
    protected TextView.OnEditorActionListener textFieldActionListener(UserDetailsRow type) {
        return null;
    }

}
