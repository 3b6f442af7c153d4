/*
 * Displays a FeaturedProduct as a picture and a name. The constructor binds both views through
 * ButterKnife. onBind casts the item to FeaturedProduct, and bindProduct starts a Glide load of
 * the product image URL and sets the name text.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.FeaturedProduct;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

public class ProductHolder extends ItemViewHolder {

    @BindView(R.id.product_image)
    ImageView mProductImage;

    @BindView(R.id.product_name)
    TextView mProductName;

    public ProductHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    protected void bindProduct(FeaturedProduct product) {
        AppUtils.logDebug("ProductHolder", "Image Url: ", product.getProductImageUrl());
        // The placeholder and the error image are both default_product, so a slow load and a
        // failed load look the same on screen.
        Glide.with(mProductImage.getContext())
                .load(product.getProductImageUrl())
                .placeholder(R.drawable.default_product)
                .error(R.drawable.default_product)
                .centerCrop()
                .into(mProductImage);
        mProductName.setText(product.getProductName());
    }

    @Override
    protected void onBind(Object item) {
        // An item of any other type throws ClassCastException here.
        bindProduct((FeaturedProduct) item);
    }

}
