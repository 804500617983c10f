package gr.brarofen.lodge;

import android.content.Context;

/**
 * Holds the application context for code that has no Context of its own (Helper.appCtx(), the
 * push service). TheApplication calls init once, before anything reads it.
 */
public class ApplicationContextSingleton
{
    private static ApplicationContextSingleton instance;

    private final Context appContext;


    private ApplicationContextSingleton(Context context) { appContext = context.getApplicationContext(); }

    /**
     * Replaces any earlier instance, so a new Application (as in each test run) gets its own
     * context.
     */
    public static void init(Context context) { instance = new ApplicationContextSingleton(context); }

    public static ApplicationContextSingleton get() { return instance; }

    public Context getAppContext() { return appContext; }
}
