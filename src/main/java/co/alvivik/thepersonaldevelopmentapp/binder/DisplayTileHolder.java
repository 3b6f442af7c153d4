/*
 * Shows a single image tile. onBind casts the item to NamedCount, and showDisplayTile puts the
 * drawable identified by the item's count into the one bound ImageView, center-cropped.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.NamedCount;

import com.bumptech.glide.Glide;

public class DisplayTileHolder extends ItemViewHolder {
  @BindView(R.id.photo_image)
  ImageView mPhotoImage;

  public DisplayTileHolder(View itemView) {
    super(itemView);
    // This fills mPhotoImage, which showDisplayTile uses. It must run before any bind.
    ButterKnife.bind(this, itemView);
  }

  /**
   * The count goes to Glide's placeholder(int), which treats it as a drawable resource id.
   * NamedCount items bound here must therefore hold a drawable id in that field, not a plain
   * number.
   */
  protected void showDisplayTile(final NamedCount namedCount) {
    // Load an empty source so that only the tile's drawable is shown
    Glide.with(mPhotoImage.getContext())
        .load("")
        .placeholder(namedCount.getCount())
        .centerCrop()
        .into(mPhotoImage);
  }

  @Override
  protected void onBind(Object object) {
    // A non-NamedCount item throws ClassCastException.
    showDisplayTile((NamedCount) object);
  }
}
