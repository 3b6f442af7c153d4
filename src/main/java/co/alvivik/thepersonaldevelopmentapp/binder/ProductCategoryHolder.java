/*
 * Renders a FeaturedProductCategory as an icon with a name and a sub line. ButterKnife fills the
 * three views in the constructor. onBind casts the item and calls bindProductCategory, which
 * requests the icon through Glide and writes both texts. Each bind overwrites the image request
 * and both texts set by the previous bind.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.FeaturedProductCategory;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

public class ProductCategoryHolder extends ItemViewHolder {

    @BindView(R.id.category_image)
    ImageView mCategoryImage;

    @BindView(R.id.category)
    TextView mCategory;

    /**
     * This id is sub_category, which differs from the subcategory id read by the original-content
     * category binding.
     */
    @BindView(R.id.sub_category)
    TextView mSubCategory;

    public ProductCategoryHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    protected void bindProductCategory(FeaturedProductCategory productCategory) {
        AppUtils.logDebug("ProductCategoryHolder", "Image Url: ", productCategory.getIcon());
        // default_category fills the view while loading and on failure, and centerCrop scales the
        // icon to cover the view.
        Glide.with(mCategoryImage.getContext())
                .load(productCategory.getIcon())
                .placeholder(R.drawable.default_category)
                .error(R.drawable.default_category)
                .centerCrop()
                .into(mCategoryImage);
        mCategory.setText(productCategory.getName());
        mSubCategory.setText(productCategory.getSubLine());
    }

    @Override
    protected void onBind(Object item) {
        bindProductCategory((FeaturedProductCategory) item);
    }

}
