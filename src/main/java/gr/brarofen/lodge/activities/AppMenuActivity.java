/*
 * Shows the app's navigation menu as a full-screen activity rather than a sliding panel. It builds
 * a drawer view from the menu items Helper supplies, topped by a header with the logged-in user or
 * the page name, and places the drawer's slider inside frame_container. A tap on a user-page item
 * switches the selected page and rebuilds the menu when the switch completes; any other item goes
 * to Helper.doMenuAction. navigateMain returns the chosen tab and item to the caller as a
 * RESULT_OK intent. The loading flag and overlay block new page selections while a switch is
 * pending.
 */
package gr.brarofen.lodge.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.libraries.notification_center.NotificationCenter;
import gr.brarofen.lodge.objects.UserObject;
import gr.brarofen.lodge.objects.UserPage;
import gr.brarofen.lodge.utilities.FABHelper;
import gr.brarofen.lodge.utilities.RunnableArg;

import java.util.ArrayList;

import trikita.log.Log;

public class AppMenuActivity extends BaseActivity {

    /**
     * Public request code for starting this activity for a result; navigateMain replies with
     * tab_index and item_id extras.
     */
    public static final int APP_MENU_RESULT = 3213;

    @BindView(R.id.frame_container)
    ViewGroup frame_container;
    @BindView(R.id.loading_view)
    RelativeLayout loading_view;

    /**
     * Stays null until create_the_drawer finishes building; initNow treats null as "nothing to
     * show" and closes the activity.
     */
    private Drawer the_drawer = null;

    /**
     * Mirrors the overlay's visibility and is read by the item click listener to ignore page taps
     * while a selectPage call is still running.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_menu);

        setupActionBar(true);
        setTitle("");

        // Also resets the loading flag to false, so the first page tap is accepted.
        showLoading(false);

        initNow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FABHelper.resetBasket();
    }

    /**
     * Updates the flag and the overlay together; setting only one would let taps through while the
     * overlay is shown, or block them while it is hidden.
     */
    private void showLoading(boolean showIt){
        loading = showIt;
        Helper.setVisibilityTo(loading_view, showIt);
    }

    /**
     * Rebuilds the whole menu so the header and items follow the new login state.
     */
    @Override
    protected void actionAfterUserUpdated() {
        reloadView();
    }

    /**
     * The old slider must be removed first, or a second one would stack in frame_container.
     * Nulling the_drawer means a rebuild that bails out early ends the activity instead of
     * reattaching the stale drawer.
     */
    private void reloadView(){
        frame_container.removeAllViews();
        the_drawer = null;
        initNow();
    }

    /**
     * If create_the_drawer returned early because there was no inflater or header, the_drawer is
     * null and the activity finishes.
     */
    private void initNow(){
        create_the_drawer();
        if(the_drawer != null){
            frame_container.addView(the_drawer.getSlider());
        }else{
            finish();
        }
    }

    private void create_the_drawer() {
        boolean logged_in = UserObject.get().isLoggedIn();
        ArrayList<IDrawerItem> the_drawer_list = Helper.setupMenu(this, true);

        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(inflater == null){
            return;
        }

        // The toolbar is passed only to supply layout parameters; false keeps the header detached
        // until the drawer takes it.
        View drawerHeader = inflater.inflate(R.layout.drawer_header, activityToolbar, false);
        if(drawerHeader == null){
            return;
        }

        TextView account_title = drawerHeader.findViewById(R.id.account_title);
        TextView account_subtitle = drawerHeader.findViewById(R.id.account_subtitle);

        drawerHeader.setBackgroundColor(clr_bg1);
        account_title.setTextColor(clr_text1);
        account_subtitle.setTextColor(clr_text2);

        // With login enabled, the header shows the user's name and email, or the not-logged-in
        // text with an empty subtitle. Without login, it shows the page name in bold at 26sp.
        if(Statics.mainData().isLogin_enabled()){
            account_title.setText(logged_in ? UserObject.get().fullName() : getString(R.string.SIDE_NOT_LOGGED_IN_SUBTITLE));
            account_subtitle.setText(logged_in ? UserObject.get().getEmail() : "");
        }else{
            account_title.setText(Statics.getPageName());
            account_title.setTypeface(account_title.getTypeface(), Typeface.BOLD);
            account_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            account_subtitle.setText("");
        }

        Helper.setVisibilityToTextView(account_subtitle);

        ImageView imageView = drawerHeader.findViewById(R.id.avatar);
        setupAvatarView(imageView);

        // The avatar and header open the user view only when login is enabled; otherwise they have
        // no click action.
        if(Statics.mainData().isLogin_enabled()){
            View.OnClickListener open_user_view_listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoUserView(-1);
                }
            };
            imageView.setOnClickListener(open_user_view_listener);
            drawerHeader.setOnClickListener(open_user_view_listener);
        }

        // buildView creates the drawer without attaching it to the window; initNow adds its slider
        // to frame_container. The activity and toolbar give the toolbar a drawer toggle, and
        // withSelectedItem(-1L) starts with no item highlighted.
        the_drawer = new DrawerBuilder(this)
                .withHeader(drawerHeader)
                .withHeaderDivider(false)
                .withHeaderPadding(false)
                .withActivity(this)
                .withToolbar(activityToolbar)
                .withActionBarDrawerToggle(true)
                .withSliderBackgroundColor(Helper.bg1_color())
                .withDrawerItems(the_drawer_list)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        int identifier = (int)drawerItem.getIdentifier();
                        if(identifier == Statics.INDEX_USER_PAGE){
                            // While a page switch is pending, further page taps are dropped.
                            if(loading){
                                return false;
                            }
                            final UserPage selected_page = (UserPage) drawerItem.getTag();
                            if(selected_page != null){
                                // Tapping the page that is already selected does nothing and shows
                                // no overlay.
                                if(!selected_page.equalToPage(Helper.selectedPage)){
                                    showLoading(true);
                                    Log.e("AppMenu - SelectPage: " + selected_page);
                                    Helper.selectPage(AppMenuActivity.this, selected_page, new RunnableArg() {
                                        @Override
                                        public void run() {
                                            // Only a callback with no arguments rebuilds the menu,
                                            // sets SETUP_HOME_APPS and posts UserUpdatedStatus.
                                            // The overlay is hidden whatever the argument count.
                                            if(getArgCount() == 0){
                                                reloadView();
                                                Statics.SETUP_HOME_APPS = true;
                                                NotificationCenter.postNotification(Helper.appCtx(), NotificationCenter.NotificationType.UserUpdatedStatus);
                                            }
                                            showLoading(false);
                                        }
                                    });
                                }
                            }
                        }else{
                            Helper.doMenuAction(AppMenuActivity.this, identifier, drawerItem);
                        }
                        // Every branch returns false, leaving the library's default click handling
                        // in place.
                        return false;
                    }
                })
                .withSelectedItem(-1L)
                .buildView();

    }

    /**
     * Packs the requested tab and item as tab_index and item_id, replies RESULT_OK and closes the
     * menu.
     */
    @Override
    public void navigateMain(int tabIndex, int itemIndex){
        Intent returnIntent = new Intent();
        returnIntent.putExtra("tab_index", tabIndex);
        returnIntent.putExtra("item_id", itemIndex);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    private void setupAvatarView(ImageView imageView){

        if(imageView == null){
            return;
        }

        imageView.setImageDrawable(AppMenuActivity.getAvatarDrawable(false));
    }

    public static Drawable getAvatarDrawable() {
        return getAvatarDrawable(false);
    }

    /**
     * A logged-in user gets a round drawable with their initials in the main color; inset fixes it
     * to 60x60 pixels. Otherwise the stock account icon is tinted text1 when shouldUseWhite holds,
     * or the bar text color if not. With inset, the icon is wrapped with 10 pixels of padding on
     * each side.
     */
    public static Drawable getAvatarDrawable(boolean inset) {
        if(UserObject.get().isLoggedIn()){
            String initialsStr = UserObject.get().getInitials();
            int mainColor = Statics.mainData().theMainColor();
            if(inset){
                return TextDrawable.builder()
                        .beginConfig()
                        .width(60)
                        .height(60)
                        .endConfig()
                        .buildRound(initialsStr, mainColor);
            }
            return TextDrawable.builder()
                    .buildRound(initialsStr, mainColor);
        }else{
            Drawable account_icon = Helper.getResDrawable(Helper.appCtx(), R.drawable.ic_account_circle_white_72dp);
            account_icon.setColorFilter(Statics.mainData().shouldUseWhite() ? Helper.text1_color() : Statics.mainData().getBarTextColor(), PorterDuff.Mode.SRC_ATOP);
            if(inset){
                return new InsetDrawable(account_icon, 10, 10, 10, 10);
            }
            return account_icon;
        }
    }

}
