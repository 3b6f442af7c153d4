/*
 * Binds an Experience to a list row: the constructor looks up the image and title views once, and
 * each onBind call casts the item and fills them. Glide loads the main image in the background,
 * showing default_experience while loading and if the load fails.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Experience;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

public class ExperienceHolder extends ItemViewHolder {

    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.title)
    TextView mTitle;

    public ExperienceHolder(View view) {
        super(view);
        // Fills mImage and mTitle from the row view; this must run before any bind call uses them.
        ButterKnife.bind(this, view);
    }

    protected void bindExperience(Experience experience)
    {
        AppUtils.logDebug("ProductHolder", "Image Url: ", experience.getMainImage());
        Glide.with(mImage.getContext())
                .load(experience.getMainImage())
                .placeholder(R.drawable.default_experience)
                .error(R.drawable.default_experience)
                .centerCrop().into(mImage);
        mTitle.setText(experience.getTitle());
    }

    @Override
    protected void onBind(Object item) {
        // Any item that is not an Experience makes this cast throw ClassCastException.
        bindExperience((Experience)item);
    }
}
