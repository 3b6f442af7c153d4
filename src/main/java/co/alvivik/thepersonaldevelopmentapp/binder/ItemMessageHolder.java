/*
 * Binds a TrackingNote as a child row of an expandable list. The row shows the note's text, or,
 * when the note is not approved, a fixed string in a distinct text style. The Context from the
 * constructor supplies that string; the group payload passed to onBind is forwarded but not read.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.CommunityApplication;
import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ChildViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.TrackingNote;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

public class ItemMessageHolder extends ChildViewHolder {

    @BindView(R.id.message)
    TextView mMessageTV;

    private Context context;

    public ItemMessageHolder(Context context, View view) {
        super(view);
        ButterKnife.bind(this, view);
        this.context = context;
    }

    protected void bindMessage(TrackingNote message, ExpandableGroup payloads)
    {
        if(message.isApproved()) {
            mMessageTV.setText(message.getText());
        }else{
            // In this branch the note's own text is never shown, and the style is applied through
            // the application context.
            mMessageTV.setText(context.getString(R.string.item_tracking_unapproved_text));
            mMessageTV.setTextAppearance(CommunityApplication.getAppContext(), R.style.TextAppearance_TrackingMessageNoApproval);
        }
    }

    @Override
    protected void onBind(Object item, ExpandableGroup payloads) {
        bindMessage((TrackingNote) item, payloads);
    }
}
