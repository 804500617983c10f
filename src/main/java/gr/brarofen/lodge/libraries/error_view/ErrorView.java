package gr.brarofen.lodge.libraries.error_view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import gr.brarofen.lodge.Helper;

/**
 * A full-size message view: a title, a text (lbl_subtitle) and an optional button that runs a
 * retry block. addTo builds it for an activity; the caller adds it to its container (BaseVC adds
 * it to R.id.root) and removes it again.
 */
public class ErrorView extends LinearLayout {
    public TextView lbl_title;
    public TextView lbl_subtitle;
    public AppCompatButton btn_retry;

    public ErrorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int padding = Helper.dpToPixels(24, context);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Helper.bg1_color());
        // Keeps touches from reaching the views underneath.
        setClickable(true);

        lbl_title = new TextView(context);
        lbl_title.setGravity(Gravity.CENTER);
        lbl_title.setTypeface(Typeface.DEFAULT_BOLD);
        lbl_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        lbl_title.setTextColor(Helper.text1_color());
        addView(lbl_title);

        lbl_subtitle = new TextView(context);
        lbl_subtitle.setGravity(Gravity.CENTER);
        lbl_subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        lbl_subtitle.setTextColor(Helper.text1_color());
        lbl_subtitle.setPadding(0, padding / 2, 0, padding / 2);
        addView(lbl_subtitle);

        btn_retry = new AppCompatButton(context);
        addView(btn_retry, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The button shows only with a non-empty button title; tapping it runs retry.
     */
    public static ErrorView addTo(Activity activity, String title, String text, String button, final Runnable retry) {
        ErrorView view = new ErrorView(activity);
        view.lbl_title.setText(title);
        Helper.setVisibilityToTextView(view.lbl_title);
        view.lbl_subtitle.setText(text);
        boolean hasButton = button != null && button.length() > 0;
        view.btn_retry.setText(button);
        view.btn_retry.setVisibility(hasButton ? View.VISIBLE : View.GONE);
        view.btn_retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retry != null) retry.run();
            }
        });
        return view;
    }
}
