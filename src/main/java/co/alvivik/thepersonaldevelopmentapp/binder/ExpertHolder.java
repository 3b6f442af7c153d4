/*
 * Binds an Expert to a list row: the constructor looks up the views and keeps the Context, and
 * bindExpert, reached through onBind, fills picture, title, full name, description, website and
 * phone. The Context decides the styling: inside a SpeakerListActivity every row gets the speaker
 * badge, and elsewhere the expert's type rank picks the badge and the row gradient. Afterwards the
 * badge, phone and website icon backgrounds are all tinted with one color.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.SpeakerListActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Expert;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

public class ExpertHolder extends ItemViewHolder {

    @BindView(R.id.expert_image)
    ImageView mExpertImage;

    @BindView(R.id.expert_title)
    TextView mExpertTitle;

    @BindView(R.id.expert_name)
    TextView mExpertName;

    @BindView(R.id.expert_descr)
    TextView mExpertDescr;

    @BindView(R.id.expert_website)
    TextView mExpertWebsite;

    @BindView(R.id.expert_phone)
    TextView mExpertPhone;

    @BindView(R.id.expert_type)
    ImageView mType;

    @BindView(R.id.phone_image)
    ImageView mPhoneImage;

    @BindView(R.id.website_image)
    ImageView mWebsiteImage;

    @BindView(R.id.row)
    View mRowView;

    /**
     * Used both to choose the styling branch and to resolve the tint color; a Context that is not
     * a SpeakerListActivity always takes the type-rank branch.
     */
    private Context context;

    public ExpertHolder(Context context, View view) {

        super(view);
        ButterKnife.bind(this, view);
        this.context = context;
    }

    protected void bindExpert(Expert expert)
    {
        AppUtils.logDebug("ExpertHolder", "Image Url: ", expert.getPicture());
        Glide.with(mExpertImage.getContext())
                .load(expert.getPicture())
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .centerCrop().into(mExpertImage);

        mExpertTitle.setText(expert.getTitle());
        // First and last name are joined by one space, e.g. "Ann" and "Lee" give "Ann Lee"; a null
        // part appears as the text "null".
        String name = expert.getFirstName() + " " +expert.getLastName();
        mExpertName.setText(name);
        mExpertDescr.setText(expert.getDescription());
        mExpertWebsite.setText(expert.getWebsite());
        mExpertPhone.setText(expert.getPhoneNumber());

        if(context instanceof SpeakerListActivity)
        {
            mType.setBackgroundResource(R.drawable.speaker_type_image);
            mRowView.setBackgroundResource(R.drawable.gradient2_background);
        }
        else{
            // Rank 1 gets the offer badge with gradient2, and rank 2 the full badge with the plain
            // gradient; any other rank sets neither background, so both views keep what they had
            // before.
            if(expert.getTypeRank() == 1){
                mType.setBackgroundResource(R.drawable.expert_type_offer);
                mRowView.setBackgroundResource(R.drawable.gradient2_background);
            }else if(expert.getTypeRank() == 2){
                mType.setBackgroundResource(R.drawable.expert_type_full);
                mRowView.setBackgroundResource(R.drawable.gradient_background);
            }
        }

        // SRC_IN keeps each drawable's shape but replaces its colors with expert_profile_type.
        // getBackground() must be non-null here, so the view needs a background from its layout or
        // from a branch above.
        mType.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.expert_profile_type), PorterDuff.Mode.SRC_IN);

        mPhoneImage.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.expert_profile_type), PorterDuff.Mode.SRC_IN);
        mWebsiteImage.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.expert_profile_type), PorterDuff.Mode.SRC_IN);

    }

    @Override
    protected void onBind(Object item) {
        bindExpert((Expert) item);
    }
}
