// Replacement for the library co.lujun.androidtagview, written for this project.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of tags as small rounded labels that wrap onto new lines, inside a container with a
 * rounded border. With the cross enabled each tag shows a trailing "×" and a tap removes it.
 */
public class TagContainerLayout extends ViewGroup {

    private final ArrayList<String> tags = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF borderRect = new RectF();
    private int tagBackgroundColor = 0xFFEEEEEE;
    private int tagBorderColor = 0xFFBDBDBD;
    private int tagTextColor = 0xFF616161;
    private boolean enableCross;

    /**
     * The attributes from the layout XML are passed only to ViewGroup and not read here, unlike
     * the library, which takes its tag and container styling from them.
     */
    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(1));
        borderPaint.setColor(0xFFBDBDBD);
        int pad = dp(4);
        setPadding(pad, pad, pad, pad);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setTagBackgroundColor(int color) {
        tagBackgroundColor = color;
        showTags();
    }

    public void setTagBorderColor(int color) {
        tagBorderColor = color;
        showTags();
    }

    public void setTagTextColor(int color) {
        tagTextColor = color;
        showTags();
    }

    public void setEnableCross(boolean enableCross) {
        this.enableCross = enableCross;
        showTags();
    }

    public void setTags(List<String> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
        showTags();
    }

    /** Replaces the child views with one label per tag, in the current colours. */
    private void showTags() {
        removeAllViews();
        for (final String tag : tags) {
            TextView label = new TextView(getContext());
            label.setText(enableCross ? tag + "  ×" : tag);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setTextColor(tagTextColor);
            label.setSingleLine(true);
            label.setPadding(dp(8), dp(3), dp(8), dp(3));
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(12));
            background.setColor(tagBackgroundColor);
            background.setStroke(dp(1), tagBorderColor);
            label.setBackground(background);
            if (enableCross) {
                label.setOnClickListener(new OnClickListener() { @Override public void onClick(View v) {
                    tags.remove(tag);
                    showTags();
                } });
            }
            addView(label);
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = (widthMode == MeasureSpec.UNSPECIFIED) ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int innerWidth = maxWidth - getPaddingLeft() - getPaddingRight();
        int spacing = dp(4);
        int childSpec = MeasureSpec.makeMeasureSpec(Math.max(innerWidth, 0), MeasureSpec.AT_MOST);

        int x = 0, lineHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > innerWidth) {
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            x += w + spacing;
            widest = Math.max(widest, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        int width = (widthMode == MeasureSpec.EXACTLY) ? maxWidth : Math.min(maxWidth, widest + getPaddingLeft() + getPaddingRight());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int innerWidth = r - l - getPaddingLeft() - getPaddingRight();
        int spacing = dp(4);
        int x = 0, y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > innerWidth) {
                y += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = borderPaint.getStrokeWidth() / 2;
        borderRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(borderRect, dp(4), dp(4), borderPaint);
    }
}
