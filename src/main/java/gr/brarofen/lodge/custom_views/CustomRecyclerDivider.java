/*
 * Draws separators for a RecyclerView in two steps. getItemOffsets reserves one pixel after each
 * item, and onDraw paints that strip for the children currently laid out. Both use isLast, so the
 * final adapter item gets neither space nor line. For a vertical list the strip spans the width
 * inside the horizontal padding; otherwise it spans the height inside the vertical padding.
 */
package gr.brarofen.lodge.custom_views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-pixel line of the given colour between the rows of a list: below each row of a vertical
 * list, right of each item of a horizontal one. The last item gets no line.
 */
public class CustomRecyclerDivider extends RecyclerView.ItemDecoration {

    /**
     * Any value other than LinearLayoutManager.VERTICAL is treated as horizontal.
     */
    private final int orientation;
    private final Paint paint = new Paint();

    public CustomRecyclerDivider(int orientation, int color) {
        this.orientation = orientation;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (isLast(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, 1);
        } else {
            outRect.set(0, 0, 1, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Example: with 5 items, the child at adapter position 4 is skipped. A child without
            // an adapter position, which reports -1, matches only when the item count is 0.
            if (isLast(child, parent, state)) continue;
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line fills the one-pixel gap that getItemOffsets reserved below this child.
                int top = child.getBottom();
                canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + 1, paint);
            } else {
                int left = child.getRight();
                canvas.drawRect(left, parent.getPaddingTop(), left + 1, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }

    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        // Compares against the state's item count, not the children on screen, so only the true
        // final item loses its line, even while scrolled.
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }
}
