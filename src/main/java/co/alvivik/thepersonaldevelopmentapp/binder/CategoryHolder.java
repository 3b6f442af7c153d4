/*
 * Shows a category in a list row. onBind casts the item and calls showCategory, which loads the
 * category icon into the image view and writes the name and sub line into two text views. The
 * views are looked up by ButterKnife when the holder is built.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Category;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

public class CategoryHolder extends ItemViewHolder {
  @BindView(R.id.category_image)
  ImageView mCategoryImage;
  @BindView(R.id.category)
  TextView mCategory;
  @BindView(R.id.sub_category)
  TextView mSubCategory;

  public CategoryHolder(View itemView) {
    super(itemView);
    // The fields are null until this call, so it must precede onBind.
    ButterKnife.bind(this, itemView);
  }

  protected void showCategory(final Category category) {
    // The icon is loaded asynchronously, with default_category shown during the load and after a
    // failure. It is center-cropped to fill the view.
    AppUtils.logDebug("CategoryHolder", "Image Url: ", category.getIcon());
    // Load the remote image into the view
    Glide.with(mCategoryImage.getContext())
        .load(category.getIcon())
        .placeholder(R.drawable.default_category)
        .error(R.drawable.default_category)
        .centerCrop()
        .into(mCategoryImage);
    mCategory.setText(category.getName());
    mSubCategory.setText(category.getSubLine());
  }

  @Override
  protected void onBind(Object object) {
    // A non-Category item throws ClassCastException.
    showCategory((Category) object);
  }
}
