/*
 * Shows one tracked item with its image, a type-and-id label and a message whose text and style
 * depend on approval. The constructor records the message view's starting color, size and
 * typeface. bindTrack uses them to undo the unapproved style when a recycled row is rebound to an
 * approved item, so they must be captured before any bind alters the view.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.CommunityApplication;
import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.ItemTracking;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

public class TrackHolder extends ItemViewHolder {

    @BindView(R.id.image)
    ImageView mImage;

    @BindView(R.id.item_id)
    TextView mItemId;

    @BindView(R.id.message)
    TextView mMessage;

    private final ColorStateList mDefaultMessageColors;
    private final float mDefaultMessageSize;
    private final Typeface mDefaultMessageTypeface;

    public TrackHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mDefaultMessageColors = mMessage.getTextColors();
        // getTextSize returns pixels, which is why bindTrack restores the size with
        // COMPLEX_UNIT_PX. At density 3 a 14sp text reads back as 42; passed as sp, 42 would
        // become 126 px.
        mDefaultMessageSize = mMessage.getTextSize();
        mDefaultMessageTypeface = mMessage.getTypeface();
    }

    protected void bindTrack(ItemTracking track) {
        // Items of type "Card" get track_card as placeholder and error image, and every other type
        // gets the default image. The match is case-sensitive, and getItemType() must not be null.
        AppUtils.logDebug("TrackHolder", "Image Url: ", track.getImageUrl());
        // load the image with a placeholder and an error drawable
        Glide.with(mImage.getContext())
                .load(track.getImageUrl())
                .placeholder(track.getItemType().equals("Card") ? R.drawable.track_card : R.drawable.default_image)
                .error(track.getItemType().equals("Card") ? R.drawable.track_card : R.drawable.default_image)
                .centerCrop()
                .into(mImage);
        // For type "Card" and id 12 the label reads "Card #12".
        String itemId = track.getItemType() + " #" + track.getItemId();
        mItemId.setText(itemId);
        if(track.isApproved()) {
            mMessage.setText(track.getMessage());
            mMessage.setTextColor(mDefaultMessageColors);
            mMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultMessageSize);
            mMessage.setTypeface(mDefaultMessageTypeface);
        }else{
            mMessage.setText(mMessage.getContext().getString(R.string.item_tracking_unapproved_text));
            // The unapproved style is set here; the approved branch restores the original
            // color, size and typeface for reused rows.
            mMessage.setTextAppearance(CommunityApplication.getAppContext(), R.style.TextAppearance_TrackingMessageNoApproval);
        }
    }


    @Override
    protected void onBind(Object data) {
        // Throws ClassCastException if the data is not an ItemTracking.
        bindTrack((ItemTracking)data);
    }
}
