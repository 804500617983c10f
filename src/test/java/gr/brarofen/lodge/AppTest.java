package gr.brarofen.lodge;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.UserObject;
import gr.brarofen.lodge.utilities.LangManager;
import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each test gets a fresh server replacement on a free port, the app's own static state as
 * the classes first had it, and helpers to wait for the main looper and read what a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Classes whose static fields hold the app's state between screens. */
    private static final Class<?>[] STATEFUL = {Helper.class, Statics.class};
    private static final Map<Field, Object> initial = new HashMap<>();

    protected StubServer server;

    @Before public void startServer() throws Exception {
        installProviders();
        dropReceivers();
        restoreStatics();
        server = new StubServer().start(0);
        RetrofitManager.baseUrl = server.url();
    }

    @After public void stopServer() throws Exception {
        RetrofitManager.baseUrl = null;
        server.stop();
        dropReceivers();
    }

    /** No screen of another test is left to receive this one's local broadcasts. */
    private static void dropReceivers() throws Exception {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Creates the manifest's content providers as Android does at the app's start (Robolectric leaves them out). */
    @SuppressWarnings("unchecked")
    static void installProviders() throws Exception {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    @SuppressWarnings("unchecked")
    private static void restoreStatics() throws Exception {
        List<Class<?>> classes = new ArrayList<>(java.util.Arrays.asList(STATEFUL));
        for (String name : new String[]{"gr.brarofen.lodge.objects.UserObject", "gr.brarofen.lodge.utilities.FABHelper",
                "gr.brarofen.lodge.utilities.OfflineDataStorage"}) classes.add(Class.forName(name));
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
                f.setAccessible(true);
                if (!initial.containsKey(f)) { initial.put(f, copy(f.get(null))); continue; }
                f.set(null, copy(initial.get(f)));
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object copy(Object value) {
        if (value instanceof HashMap) return new HashMap((Map) value);
        if (value instanceof ArrayList) return new ArrayList((Collection) value);
        return value;
    }

    /** Runs the main looper until the condition holds (server answers arrive from io threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Lets pending work settle for a moment, for answers that are waited for by their effect elsewhere. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Pulls the list down as the user does to refresh it. */
    protected static void pullToRefresh(SwipeRefreshLayout refresh) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        } catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
    }

    protected static <T extends Activity> T open(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent);
        return controller.setup().get();
    }

    protected static <T extends Activity> T open(Class<T> activity) {
        return open(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    /** The activity the given one started last, created and resumed. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null || !expected.getName().equals(started.getComponent().getClassName()))
            fail("expected " + expected.getSimpleName() + " to start, got " + started);
        return open(expected, started);
    }

    /** The app language is chosen, so the launcher goes straight to loading. */
    protected static void chooseLanguage(String lang) {
        Helper.storeValueInPrefs(LangManager.APP_LANG, lang);
    }

    /**
     * Signs in the server replacement's user with this email, as a successful login leaves the app: the user
     * stored with its password and made current. For tests whose job starts behind the login.
     */
    protected UserObject signIn(String email) {
        JsonObject record = server.find(server.list("users"), "email", email).deepCopy();
        String password = record.remove("password").getAsString();
        UserObject user = new Gson().fromJson(record, UserObject.class);
        Helper.storeCredentials(user, password);
        UserObject.get().loginFromData(user);
        return UserObject.get();
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
