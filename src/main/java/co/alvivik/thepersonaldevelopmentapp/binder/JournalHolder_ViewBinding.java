/*
 * Looks up the journal image, title and description views of a JournalHolder in a source view and
 * assigns them to its fields; unbind nulls them and detaches the holder. Each lookup is required
 * and type-checked, so a missing id or a wrong view type fails on construction.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class JournalHolder_ViewBinding implements Unbinder {
  private JournalHolder target;

  public JournalHolder_ViewBinding(JournalHolder target, View source) {
    this.target = target;

    target.mJournalImage = Utils.findRequiredViewAsType(source, R.id.journal_image, "field 'mJournalImage'", ImageView.class);
    target.mJournalTitle = Utils.findRequiredViewAsType(source, R.id.journal_title, "field 'mJournalTitle'", TextView.class);
    target.mJournalDescr = Utils.findRequiredViewAsType(source, R.id.journal_descr, "field 'mJournalDescr'", TextView.class);
  }

  @Override
  public void unbind() {
    JournalHolder target = this.target;
    // A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJournalImage = null;
    target.mJournalTitle = null;
    target.mJournalDescr = null;
  }
}
