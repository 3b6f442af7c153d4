package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Show;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.a.a.e_2;

/**
 * Shows a Show as an image, a name and a description.
 */
public class ShowHolder extends ItemViewHolder {

    @BindView
    ImageView mImage;

    @BindView
    TextView mTitle;

    @BindView
    TextView mDescr;

    public ShowHolder(View itemView) {
        super(itemView);
        // The fields are null until this call.
        ButterKnife.bind(this, itemView);
    }

    protected void bindShow(Show show) {
        AppUtils.logDebug("ShowHolder", "Image Url: ", show.getVideoFileName());
        // default_image is passed to both drawable calls.
        e_2.b(mImage.getContext())
                .a(show.getVideoFileName())
                .a(R.drawable.default_image)
                .b(R.drawable.default_image)
                .d()
                .a(mImage);

        mTitle.setText(show.getName());
        mDescr.setText(show.getDescription());
    }

    @Override
    protected void bindData(Object item) {
        // A non-Show item throws ClassCastException.
        bindShow((Show) item);
    }

}
