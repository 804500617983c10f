/*
 * Base class for the app's page and tab fragments. A static factory maps a page index from Statics
 * to a concrete subclass and records that index. It also sets shared context: the current property
 * in Statics.the_property, a flag telling whether the full property data must still be loaded, a
 * category, extra tabs and a parent object. onCreateView inflates the subclass's layout and binds
 * views with ButterKnife. setupView then reads the theme colours from Helper and links the scroll
 * view to the activity's app bar, so the bar's elevation follows the scroll position. onStart
 * recolours the backgrounds with those colours. Broadcast listeners registered through
 * listenToNotification are tracked in a list and unregistered from NotificationCenter when the
 * view is destroyed.
 */
package gr.brarofen.lodge.fragments;

import android.content.BroadcastReceiver;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.activities.Admin.Bookings.AvailabilityCalendar.AdminBookingsAvailabilityCalendar;
import gr.brarofen.lodge.activities.Admin.Bookings.BookingsArrivals.AdminBookingsArrivals;
import gr.brarofen.lodge.activities.Admin.Bookings.BookingsDepartures.AdminBookingsDepartures;
import gr.brarofen.lodge.activities.Admin.Bookings.BookingsSeasons.AdminBookingsSeasons;
import gr.brarofen.lodge.activities.Admin.InboxChat.tabs.InboxChatInbox;
import gr.brarofen.lodge.activities.Admin.InboxChat.tabs.InboxChatNotifications;
import gr.brarofen.lodge.activities.Admin.InboxChat.tabs.InboxChatProfile;
import gr.brarofen.lodge.activities.Admin.InboxChat.tabs.InboxChatSearch;
import gr.brarofen.lodge.activities.Admin.InboxChat.tabs.InboxChatSettings;
import gr.brarofen.lodge.activities.Maintainer.MaintenanceArrivalsActivity;
import gr.brarofen.lodge.activities.Maintainer.MaintenanceDeparturesActivity;
import gr.brarofen.lodge.activities.Maintainer.MaintenanceTurnsList;
import gr.brarofen.lodge.activities.Maintainer.MaintenanceTurnsLog;
import gr.brarofen.lodge.fragments.booking.BookingCalendarFragment;
import gr.brarofen.lodge.fragments.booking.BookingReservationsFragment;
import gr.brarofen.lodge.fragments.excursions.ExcursionsFragment;
import gr.brarofen.lodge.fragments.main.ArticleCategoryFragment;
import gr.brarofen.lodge.fragments.main.DiscoverFragment;
import gr.brarofen.lodge.fragments.main.HomeFragment;
import gr.brarofen.lodge.fragments.main.MoreTabsFragment;
import gr.brarofen.lodge.fragments.main.MyBookingFragment;
import gr.brarofen.lodge.fragments.main.PropertiesFragment;
import gr.brarofen.lodge.fragments.property_details.PropertyDetailsAmenitiesFragment;
import gr.brarofen.lodge.fragments.property_details.PropertyDetailsFragment;
import gr.brarofen.lodge.fragments.property_details.PropertyDetailsInfoFragment;
import gr.brarofen.lodge.fragments.property_details.PropertyDetailsMapFragment;
import gr.brarofen.lodge.fragments.property_details.PropertyDetailsServicesFragment;
import gr.brarofen.lodge.libraries.notification_center.NotificationCenter;
import gr.brarofen.lodge.objects.DetailObj;
import gr.brarofen.lodge.objects.FragmentTab;
import gr.brarofen.lodge.objects.Property;

import java.util.ArrayList;

import trikita.log.Log;

public class BaseFragment extends BaseFrag
{
	/**
	 * An index with no matching case yields null and no page_index. newInstance dereferences the
	 * result, so every index passed to it must appear in this switch.
	 */
	private static BaseFragment getFragmentForIndex( int pageIndex )
	{
		BaseFragment fragment = null;

		switch( pageIndex )
		{
			// Brarofen Tabs.
			//
			case Statics.INDEX_HOME:
				fragment = new HomeFragment();
				break;

			case Statics.INDEX_PROPERTY_DETAILS:
				fragment = new PropertyDetailsFragment();
				break;

			case Statics.INDEX_DISCOVER:
				fragment = new DiscoverFragment();
				break;

			case Statics.INDEX_ARTICLE_CATEGORY:
				fragment = new ArticleCategoryFragment();
				break;

			case Statics.INDEX_PROPERTIES:
				fragment = new PropertiesFragment();
				break;

			case Statics.INDEX_EXCURSIONS:
				fragment = new ExcursionsFragment();
				break;

			case Statics.INDEX_MY_BOOKING:
				fragment = new MyBookingFragment();
				break;

			case Statics.INDEX_TAB_MORE:
				fragment = new MoreTabsFragment();
				break;

			case Statics.INDEX_BOOKINGS_RESERVATIONS:
				fragment = new BookingReservationsFragment();
				break;

			case Statics.INDEX_BOOKINGS_CALENDAR:
				fragment = new BookingCalendarFragment();
				break;

			// WorkHome Tabs
			//
			case Statics.INBOX_CHAT_INDEX:
				fragment = new InboxChatInbox();
				break;

			case Statics.INBOX_CHAT_SETTINGS_INDEX:
				fragment = new InboxChatSettings();
				break;

			case Statics.INBOX_CHAT_PROFILE_INDEX:
				fragment = new InboxChatProfile();
				break;

			case Statics.INBOX_CHAT_NOTIFICATIONS_INDEX:
				fragment = new InboxChatNotifications();
				break;

			case Statics.INBOX_CHAT_SEARCH_INDEX:
				fragment = new InboxChatSearch();
				break;

			// Maintainer Tabs
			//
			case Statics.INDEX_MAINTENANCE_TURNS_LIST:
				fragment = new MaintenanceTurnsList();
				break;

			case Statics.INDEX_MAINTENANCE_LOG_LIST:
				fragment = new MaintenanceTurnsLog();
				break;

			case Statics.INDEX_MAINTENANCE_ARRIVALS:
				fragment = new MaintenanceArrivalsActivity();
				break;

			case Statics.INDEX_MAINTENANCE_DEPARTURES:
				fragment = new MaintenanceDeparturesActivity();
				break;

			// Property Detail Tabs
			//
			case Statics.INDEX_PROPERTY_DETAILS_INFO:
				fragment = new PropertyDetailsInfoFragment();
				break;

			case Statics.INDEX_PROPERTY_DETAILS_MAP:
				fragment = new PropertyDetailsMapFragment();
				break;

			case Statics.INDEX_PROPERTY_DETAILS_AMENITIES:
				fragment = new PropertyDetailsAmenitiesFragment();
				break;

			case Statics.INDEX_PROPERTY_DETAILS_SERVICES:
				fragment = new PropertyDetailsServicesFragment();
				break;

			// Admin Bookings
			//
			case Statics.ADMIN_BOOKINGS_ARRIVALS_INDEX:
				fragment = new AdminBookingsArrivals();
				break;

			case Statics.ADMIN_BOOKINGS_DEPARTURES_INDEX:
				fragment = new AdminBookingsDepartures();
				break;

			case Statics.ADMIN_BOOKINGS_SEASONS_INDEX:
				fragment = new AdminBookingsSeasons();
				break;

			case Statics.ADMIN_BOOKINGS_AVAILABILITY_CALENDAR_INDEX:
				fragment = new AdminBookingsAvailabilityCalendar();
				break;
		}

		if( fragment != null )
		{
			fragment.page_index = pageIndex;
		}

		return fragment;
	}

	/**
	 * Convenience function to generate AND initialise the fragment with a given index.
	 */
	public static BaseFragment newInstance( int page_index )
	{
		// The shorter overloads all funnel into the six-argument version, using null for the
		// objects they omit and -1 for the property index.
		return newInstance( page_index, null, -1, null, null );
	}

	public static BaseFragment newInstance( int page_index, Object parent )
	{
		return newInstance( page_index, null, -1, parent, null );
	}

	public static BaseFragment newInstance( int page_index, DetailObj category )
	{
		return newInstance( page_index, null, -1, null, category );
	}

	public static BaseFragment newInstanceForMore( int page_index, ArrayList<FragmentTab> more_tabs )
	{
		return newInstance( page_index, null, -1, null, null, more_tabs );
	}

	public static BaseFragment newInstance( int page_index, final Property the_property, final int property_index, Object parent, DetailObj category )
	{
		return newInstance( page_index, the_property, property_index, parent, category, null );
	}
	
	public static BaseFragment newInstance( int page_index, final Property the_property, final int property_index, Object parent, DetailObj category, ArrayList<FragmentTab> more_tabs )
	{
		BaseFragment fragment = getFragmentForIndex( page_index );

		// Managers prefer the instance held in Statics.getPropertiesMap under the same id.
		// Example: a manager opens a property whose central copy has full_data false; that copy
		// becomes Statics.the_property and load_data becomes true. The null check below then skips
		// the input property because a current one is already set.
		if( the_property != null )
		{
			if( Statics.mainData().isManager() )
			{
				// Managers use the central copy of the property, if there is one.
				//
				Property found_property = Statics.getPropertiesMap().get( the_property.getId() );
				if( found_property != null )
				{
					Statics.the_property = found_property;
					fragment.load_data = !found_property.full_data;
				}
			}

			// Otherwise, just use the input property.
			//
			if( Statics.the_property == null )
			{
				Statics.the_property = the_property;
				fragment.load_data = !the_property.full_data;
			}

			// property_index is assigned only when a property is given; otherwise it keeps its
			// default of -1.
			fragment.property_index = property_index;
		}

		if( category != null )
		{
			fragment.the_category = category;
		}

		if( more_tabs != null )
		{
			fragment.more_tabs = more_tabs;
		}

		// parent is always assigned, so a null argument clears any earlier value on this instance.
		fragment.parent = parent;

		return fragment;
	}

	/**
	 * Set only by getFragmentForIndex, and read by onPrepareOptionsMenu to decide whether search
	 * is shown.
	 */
	public int page_index;
	public boolean loading = false;
	/**
	 * True when the chosen property's full_data flag was false, which tells the subclass that the
	 * full property data still has to be loaded.
	 */
	protected boolean load_data = false;

	protected TextView empty_text;

	protected ProgressBar progress;

	/**
	 * The colour fields are filled only in setupView, so they stay 0 until the view has been
	 * created.
	 */
	protected int clr_base;
	protected int clr_text1;
	protected int clr_text2;
	protected Object parent;
	protected int property_index = -1;
	protected DetailObj the_category;
	protected int clr_bg1;
	protected int clr_bg2;
	protected ArrayList<FragmentTab> more_tabs;
	/**
	 * Created lazily on the first registration. It mirrors every NotificationCenter registration
	 * so that onDestroyView can undo them.
	 */
	private ArrayList<BroadcastReceiver> notificationListeners;

	@BindView( R.id.scroller )
	protected NestedScrollView scroller;

	@BindView( R.id.activityToolbar )
	protected Toolbar activityToolbar;

	@BindView( R.id.activityTitle )
	protected TextView activityTitle;

	/**
	 * Whether leaving this fragment requires the administrator password. Subclasses may override this.
	 */
	protected boolean requiresAdminPWToExit()
	{
		Log.e( "BaseFragment requiresAdminPWToExit" );
		return true;
	}

	protected Property theProperty()
	{
		return Statics.the_property;
	}

	protected int layoutResourceID()
	{
		// onCreateView inflates this id, so every concrete subclass must return a real layout
		// resource.
		return -1;
	}

	/**
	 * Runs after ButterKnife.bind, so the bound scroller and toolbar are available here. Overrides
	 * must call super, or the colours stay 0 and no scroll listener is attached.
	 */
	protected void setupView( View v )
	{
		clr_base = Helper.baseColor();
		clr_text1 = Helper.text1_color();
		clr_text2 = Helper.text2_color();
		clr_bg1 = Helper.bg1_color();
		clr_bg2 = Helper.bg2_color();

		setScrollingListener();

		if( activityToolbar != null )
		{
			activityToolbar.setBackgroundColor( clr_bg1 );
		}
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View v = inflater.inflate( layoutResourceID(), container, false );

		// Binding has to precede setupView, because setupView and the scroll listener read
		// scroller and activityToolbar.
		ButterKnife.bind( this, v );
		setupView( v );

		return v;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Applying the colours in onStart re-applies them each time the fragment becomes visible,
		// using the values read in setupView.
		changeBGColor();
	}

	private void changeBGColor()
	{
		if( getView() == null )
		{
			return;
		}

		// The root view with this id is optional, and the step is skipped when a layout lacks it.
		ViewGroup vg = getView().findViewById( R.id.root );

		if( vg != null )
		{
			vg.setBackgroundColor( clr_bg2 );
		}
		if( scroller != null )
		{
			scroller.setBackgroundColor( clr_bg2 );
		}
		if( empty_text != null )
		{
			empty_text.setTextColor( clr_text1 );
		}
	}

	protected void setupEditText( final TextInputEditText editText )
	{
		if( editText == null )
		{
			return;
		}

		Helper.changeColorEditText( editText, clr_text1, clr_text2 );
		editText.addTextChangedListener( new TextWatcher()
		{
			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after )
			{

			}

			@Override
			public void onTextChanged( CharSequence s, int start, int before, int count )
			{
				// The error state is re-evaluated by Helper on every text change, and once at
				// setup when the field starts empty.
				Helper.showErrorEditText( getContext(), editText );
			}

			@Override
			public void afterTextChanged( Editable s )
			{

			}
		} );

		if( editText.getText() != null && editText.getText().toString().length() == 0 )
		{
			Helper.showErrorEditText( getContext(), editText );
		}
	}

	protected void setTitle( String title )
	{
	}

	@Override
	public void onPrepareOptionsMenu( Menu menu )
	{
		MenuItem item = menu.findItem( R.id.action_search );

		if( item != null )
		{
			// The search action is visible only on the properties page and is hidden on every
			// other page.
			item.setVisible( this.page_index == Statics.INDEX_PROPERTIES );
		}
	}

	/**
	 * This adds the scrolling behaviour on the toolbar for the main scrolling view of the Fragment.
	 */
	public void setScrollingListener()
	{
		setScrollingListener( scroller );
	}

	/**
	 * This matches this scrolling-view with the AppBarLayout of the activity's toolbar
	 * so as to alter the elevation of the toolbar between "scrolling" and "not-scrolling" behaviour
	 *
	 * @param scrollingView
	 */
	private void setScrollingListener( NestedScrollView scrollingView )
	{
		// View.setOnScrollChangeListener exists only from API 23. Below that, neither a listener
		// nor an elevation is applied.
		if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M )
		{
			return;
		}

		// The app bar belongs to the activity, so it is null when the fragment is detached or the
		// activity's layout has none.
		final AppBarLayout appBarLayout = getActivity() == null ? null : getActivity().findViewById( R.id.activityAppBarLayout );

		if( appBarLayout != null && scrollingView != null )
		{
			scrollingView.setOnScrollChangeListener( new View.OnScrollChangeListener()
			{
				@Override
				public void onScrollChange( View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY )
				{
					setElevationTo( appBarLayout, scrollingView );
				}
			} );
		}

		// The elevation is applied once immediately, so the bar matches the current scroll
		// position before any scroll event.
		setElevationTo( appBarLayout, scrollingView );
	}

	/**
	 * The app bar gets an elevation only while the scrolling view is scrolled away from the top.
	 *
	 * @param appBarLayout
	 * @param scrollingView
	 */
	private void setElevationTo( AppBarLayout appBarLayout, NestedScrollView scrollingView )
	{
		if( appBarLayout == null )
		{
			return;
		}

		float elevation = 0.0f;

		// canScrollVertically(-1) is true when the content can still move up, meaning it is
		// scrolled below the top. At scrollY 0 it is false and the elevation stays 0.
		if( scrollingView != null && scrollingView.canScrollVertically(-1) )
		{
			elevation = Helper.getResDimens( getContext(), R.dimen.elevation_default );
		}

		appBarLayout.setElevation( elevation );
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Unregistering here ties each listener's lifetime to the fragment's view, while
		// getContext is still available.
		cleanupNotificationListeners();
	}

	public void listenToNotification( NotificationCenter.NotificationType type, BroadcastReceiver listener )
	{
		if( listener == null )
		{
			return;
		}

		if( notificationListeners == null )
		{
			notificationListeners = new ArrayList<>();
		}

		// The same receiver added twice is tracked twice, and cleanup then removes it twice.
		notificationListeners.add( listener );
		NotificationCenter.addObserver( getContext(), type, listener );
	}

	private void cleanupNotificationListeners()
	{
		if( notificationListeners == null )
		{
			return;
		}

		for( BroadcastReceiver listener : notificationListeners )
		{
			NotificationCenter.removeObserver( getContext(), listener );
		}
		// Clearing the list lets a re-created view start with no stale registrations.
		notificationListeners.clear();
	}

	/**
	 * The default titles are null and the default icon is the status-bar icon; subclasses supply
	 * their own values by overriding these methods.
	 */
	public String vcTitle()
	{
		return null;
	}

	public int vcIcon()
	{
		return R.drawable.status_bar_notification_icon;
	}
}
