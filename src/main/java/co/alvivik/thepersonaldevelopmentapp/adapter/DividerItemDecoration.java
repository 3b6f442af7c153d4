/*
 * Draws the line_divider drawable below every visible RecyclerView child, across the list's width
 * inside its left and right padding.
 */
package co.alvivik.thepersonaldevelopmentapp.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.alvivik.thepersonaldevelopmentapp.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration
{
  private Drawable divider;

  public DividerItemDecoration(Context context)
  {
    divider = ContextCompat.getDrawable(context, R.drawable.line_divider);
  }

  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
  {
    int left = parent.getPaddingLeft();
    int right = parent.getWidth() - parent.getPaddingRight();

    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);

      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();

      // Each divider starts just below the child's bottom margin and is as tall as the drawable's
      // intrinsic height. For example, a child ending at 200 with a 4 px margin and an 8 px
      // drawable gets a divider from 204 to 212. No item offsets are reserved, so the line is
      // painted over whatever lies there.
      int top = child.getBottom() + params.bottomMargin;
      int bottom = top + divider.getIntrinsicHeight();

      divider.setBounds(left, top, right, bottom);
      divider.draw(c);
    }
  }
}
