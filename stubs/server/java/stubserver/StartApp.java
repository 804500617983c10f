package stubserver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import gr.brarofen.lodge.activities.LanguagesActivity;
import gr.brarofen.lodge.networking.RetrofitManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * README's start command (mvn test -Dtest=StartApp): starts the server replacement in this process, lets Robolectric
 * (the host here) create the Application and launch the manifest's launcher as Android would, follows the screens it
 * opens until the main looper settles, then prints the texts on screen and writes target/start.png.
 * -Dlang=en|el|de picks the app language when the launcher asks for one (default en).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test public void start() throws Exception {
        // Android creates the manifest's content providers before the app runs; Robolectric leaves that out.
        android.content.pm.PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("gr.brarofen.lodge", android.content.pm.PackageManager.GET_PROVIDERS);
        for (android.content.pm.ProviderInfo provider : info.providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class), provider.authority);
        }
        StubServer server = new StubServer().start(0);
        RetrofitManager.baseUrl = server.url();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("gr.brarofen.lodge");
        Activity screen = Robolectric.buildActivity(LanguagesActivity.class, launch).setup().get();
        boolean choseLanguage = false;
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric records the intents a screen passes to startActivity instead of starting
            // them as Android would, so each one is taken from that record here and built by hand.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // Unlike Android, which pauses and stops an activity once a new one covers it, the
                // screen replaced here gets no further lifecycle calls; only the new one is
                // created, started and resumed.
                screen = Robolectric.buildActivity(c, next).setup().get();
                end = System.currentTimeMillis() + 3000;
            } else if (!choseLanguage && clickText(screen.getWindow().getDecorView(), languageName())) {
                choseLanguage = true;
            }
            Thread.sleep(20);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("PNG: " + png.getAbsolutePath());
        server.stop();
    }

    private static String languageName() {
        switch (System.getProperty("lang", "en")) {
            case "el": return "Ελληνικά";
            case "de": return "Deutsch";
            default: return "English";
        }
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.hasOnClickListeners()) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println("  " + ((TextView) view).getText().toString().trim());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
