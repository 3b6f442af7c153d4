/*
 * Shows one OriginalContent item as an image with a title and a description. The constructor binds
 * the three annotated views through ButterKnife, so they are filled before any bind call. onBind
 * casts the item and hands it to bindOriginalContent. That method starts an asynchronous Glide
 * load for the image and sets both texts straight away.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.OriginalContent;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

public class OriginalContentHolder extends ItemViewHolder {

    @BindView(R.id.original_image)
    ImageView mOriginalImage;

    @BindView(R.id.original_title)
    TextView mOriginalTitle;

    @BindView(R.id.original_descr)
    TextView mOriginalDescr;

    public OriginalContentHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    protected void bindOriginalContent(OriginalContent originalContent) {
        AppUtils.logDebug("OriginalContentHolder", "Image Url: ", originalContent.getImage());
        // The request is tied to the image view's context. default_image shows while loading and
        // stays if the load fails, and centerCrop fills the view by cutting off the overflow.
        Glide.with(mOriginalImage.getContext())
                .load(originalContent.getImage())
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .centerCrop()
                .into(mOriginalImage);
        mOriginalTitle.setText(originalContent.getTitle());
        mOriginalDescr.setText(originalContent.getDescription());
    }

    @Override
    protected void onBind(Object item) {
        // An item that is not an OriginalContent makes this cast throw ClassCastException.
        bindOriginalContent((OriginalContent) item);
    }

}
