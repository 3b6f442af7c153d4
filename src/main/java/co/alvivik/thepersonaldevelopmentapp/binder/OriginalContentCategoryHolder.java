/*
 * Binds an OriginalContentCategory to a list row with its icon, name and sub line. The constructor
 * looks up the views, onBind casts the item, and bindCategory fills them, loading the icon through
 * Glide with default_category shown while loading and on failure.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.OriginalContentCategory;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

public class OriginalContentCategoryHolder extends ItemViewHolder {

    @BindView(R.id.category_image)
    ImageView mCategoryImage;
    @BindView(R.id.category)
    TextView mCategory;
    @BindView(R.id.subcategory)
    TextView mSubCategory;

    public OriginalContentCategoryHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    protected void bindCategory(OriginalContentCategory category)
    {
        AppUtils.logDebug("CategoryHolder", "Image Url: ", category.getIcon());
        // The icon is center-cropped to fill the image view, so an icon with a different aspect
        // ratio is trimmed at its edges.
        Glide.with(mCategoryImage.getContext())
                .load(category.getIcon())
                .placeholder(R.drawable.default_category)
                .error(R.drawable.default_category)
                .centerCrop().into(mCategoryImage);
        mCategory.setText(category.getName());
        mSubCategory.setText(category.getSubLine());
    }

    @Override
    protected void onBind(Object item) {
        bindCategory((OriginalContentCategory)item);
    }
}
