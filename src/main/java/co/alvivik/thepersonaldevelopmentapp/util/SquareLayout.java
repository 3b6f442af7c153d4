package co.alvivik.thepersonaldevelopmentapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose height always equals its measured width.
 */
public class SquareLayout extends RelativeLayout
{

    public SquareLayout(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    // Uses the width spec for both dimensions to keep the layout square
    protected void onMeasure(int i, int j)
    {
        // Passing the width spec as the height spec makes the height follow the width.
        super.onMeasure(i, i);
    }
}
