/*
 * Receives push tokens and messages from Firebase Cloud Messaging. A new token makes onNewToken
 * fetch the current token again and send it to the server through RetrofitManager. A successful
 * reply stores that token and the server's returned message, as device id, in preferences, and
 * resetRegistration later reads the stored token back. Each incoming message goes to
 * sendNotification. While the app is in the foreground, a "communicator" payload is handed to an
 * open InboxChat_RootVC. Otherwise it becomes a system notification whose tap opens
 * LanguagesActivity with the payload fields as extras.
 */
package gr.brarofen.lodge.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.TheApplication;
import gr.brarofen.lodge.activities.Admin.InboxChat._Root_.InboxChat_RootVC;
import gr.brarofen.lodge.activities.LanguagesActivity;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.SimpleResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import rx.Observer;

import trikita.log.Log;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
	private static final String TAG = "FirebaseService";

	public static final String NOTIFICATION_ID = "notification_id";
	public static final String STORED_TOKEN = "STORED_TOKEN";
	public  static final String STORED_DEVICE_ID = "STORED_DEVICE_ID";

	/**
	 * The notification channel id is the app_name string resource, read through the application
	 * context.
	 */
	public static String NOTIFICATION_CHANNEL_ID()
	{
		return Helper.appCtx().getResources().getString( R.string.app_name );
	}

	@Override
	public void onNewToken( String newToken )
	{
		super.onNewToken( newToken );

		//Getting registration token
		String refreshedToken = refreshNow();
		Log.e( TAG, "Refreshed token: " + refreshedToken );

		//sending the token to the server
		sendRegistrationToServer( refreshedToken );
	}

	public static String refreshNow()
	{
		return FirebaseInstanceId.getInstance().getToken();
	}

	private void sendRegistrationToServer( final String refreshedToken )
	{
		sendRegistration( refreshedToken );
	}

	/**
	 * Convenience function for manually re-sending the stored push token to the server.
	 */
	public static void resetRegistration()
	{
		sendRegistration( Helper.safeString( Helper.getValueFromPrefs( STORED_TOKEN ) ) );
	}

	/**
	 * Registers the given push token with the server, or a freshly fetched one when none is given.
	 * On success the token and the returned device id are stored in the preferences.
	 * In debug builds an already known token is not sent.
	 */
	public static void sendRegistration( String token_to_send )
	{
		// A non-empty token is sent only outside debug builds. A null or empty token is replaced
		// by a freshly fetched one, and that one is sent in every build.
		if( token_to_send != null && token_to_send.length() != 0 )
		{
			if( Helper.isDebug() )
			{
				return;
			}
		}
		else
		{
			token_to_send = refreshNow();
		}

		// The token is copied into a final local so the anonymous Observer below can capture it.
		final String token = token_to_send;

		RetrofitManager rm = new RetrofitManager( Helper.appCtx(), new Observer<SimpleResponse>()
		{
			@Override
			public void onCompleted()
			{

			}

			@Override
			public void onError( Throwable e )
			{
				Log.v( TAG, "ERROR: " + e.getLocalizedMessage() );
			}

			@Override
			public void onNext( SimpleResponse result )
			{
				Log.v( TAG, "Result: " + result.getSuccess() + " - (Error: " + result.getError() + ")" );

				// Preferences are written only in onNext. After an error nothing is stored, so
				// resetRegistration keeps resending the previously stored token.
				Helper.storeValueInPrefs( STORED_TOKEN, token );
				Helper.storeValueInPrefs( STORED_DEVICE_ID, result.getMessage() );
			}
		} );

		rm.registerForPush( token );
	}

	@Override
	public void onMessageReceived( RemoteMessage remoteMessage )
	{
		sendNotification( remoteMessage );
	}

	public static final int NOTIFICATION_READ = 1;
	public static final int NOTIFICATION_DELIVERED = 0;
	public static final int NOTIFICATION_DELETED = 3;
	public static final int NOTIFICATION_ACTION_PRESSED = 2;
	public static final String CONTENT_SOURCE = "content_source";
	public static final String CONTENT_ID = "content_id";

	public static void sendNotification( RemoteMessage remoteMessage )
	{
		if( remoteMessage == null )
		{
			return;
		}

		String from = remoteMessage.getFrom();
		Map data = remoteMessage.getData();

		Log.d( "FirebaseService Message: " + remoteMessage );
		Log.d( "FirebaseService From: " + from );
		Log.d( "FirebaseService Data: " + data );
		Log.e( "FirebaseService DataDecoded: " + new Gson().toJson( data ) );

		// The early return happens only when the foreground activity is InboxChat_RootVC.
		// Communicator payloads arriving while any other screen is shown fall through and still
		// raise a system notification.
		if( TheApplication.in_foreground )
		{
			if( Helper.APPS_ONLY() && data.containsKey( "communicator" ) )
			{
				BaseActivity activity = TheApplication.currentActivity();

				if( activity instanceof InboxChat_RootVC )
				{
					InboxChat_RootVC ir = (InboxChat_RootVC) activity;
					ir.handleCommunicatorNotification( data );

					return;
				}
			}
		}

		// Payload values are cast to String and passed through safeString, so missing keys do not
		// reach the builder as raw nulls.
		String title = Helper.safeString( (String) data.get( "title" ) );
		String message = Helper.safeString( (String) data.get( "text" ) );
		String content_source = Helper.safeString( (String) data.get( CONTENT_SOURCE ) );
		String content_id = Helper.safeString( (String) data.get( CONTENT_ID ) );
		Context context = Helper.appCtx();

		Intent intent = new Intent( context, LanguagesActivity.class );
		intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );

		intent.putExtra( CONTENT_SOURCE, content_source );
		intent.putExtra( CONTENT_ID, content_id );

		// Fields already handled above, plus NOTIFICATION_ID, are kept out of the extras bundle.
		// For example, a payload {title, text, room=7} adds only room=7 to the intent.
		ArrayList<String> known_fields = new ArrayList<>();
		known_fields.add( "title" );
		known_fields.add( "text" );
		known_fields.add( CONTENT_SOURCE );
		known_fields.add( CONTENT_ID );
		known_fields.add( NOTIFICATION_ID );

		// Any extra payload fields are passed on to the launched activity.
		Bundle bundle = new Bundle();
		Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();

		while( iterator.hasNext() )
		{
			Map.Entry<String, String> entry = iterator.next();
			String key = entry.getKey();

			if( known_fields.contains( key ) )
			{
				continue;
			}

			String value = entry.getValue();
			bundle.putString( key, value );
		}

		// The bundle is attached only when at least one unrecognised field was copied.
		if( !bundle.isEmpty() )
		{
			intent.putExtras( bundle );
		}

		Log.v( TAG, "SendNotification: Title: " + title + " - Message: " + message + " - ContentSource: " + content_source + " - ContentID: " + content_id );

		// The pending intent can be sent only once; tapping opens LanguagesActivity, cleared to
		// the top, with this payload's extras, which replace those of an earlier, untapped one.
		PendingIntent pendingIntent = PendingIntent.getActivity( context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT );

		Uri defaultSoundUri = RingtoneManager.getDefaultUri( RingtoneManager.TYPE_NOTIFICATION );
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder( context, NOTIFICATION_CHANNEL_ID() )
				.setLargeIcon( BitmapFactory.decodeResource( context.getResources(), R.mipmap.ic_launcher ) )
				.setSmallIcon( R.drawable.status_bar_notification_icon ) //needs to be white!
				.setContentTitle( title.length() == 0 ? context.getResources().getString( R.string.app_name ) : title )
				.setContentText( message )
				.setAutoCancel( true )
				.setPriority( NotificationCompat.PRIORITY_MAX )
				.setSound( defaultSoundUri )
				.setContentIntent( pendingIntent );

		NotificationManager notificationManager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );

		if( notificationManager == null )
		{
			return;
		}

		// A fixed id of 0 means each new notification replaces the one still showing, rather than
		// stacking.
		int id = 0;
		notificationManager.notify( id, notificationBuilder.build() );
	}
}
