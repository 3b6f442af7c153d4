/*
 * Connects ArticleHolder's image, title, author and content fields to the matching views of the
 * row layout, and clears them on unbind. Lookup happens once, in the constructor.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class ArticleHolder_ViewBinding implements Unbinder {
  private ArticleHolder target;

  public ArticleHolder_ViewBinding(ArticleHolder target, View source) {
    this.target = target;

    // If the article_image id is absent, or the view is not an ImageView, this throws
    // IllegalStateException with the quoted field name rather than assigning null.
    target.mArticleImage = Utils.findRequiredViewAsType(source, R.id.article_image, "field 'mArticleImage'", ImageView.class);
    target.mArticleTitle = Utils.findRequiredViewAsType(source, R.id.article_title, "field 'mArticleTitle'", TextView.class);
    target.mArticleAuthor = Utils.findRequiredViewAsType(source, R.id.article_author, "field 'mArticleAuthor'", TextView.class);
    target.mArticleContent = Utils.findRequiredViewAsType(source, R.id.article_content, "field 'mArticleContent'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the guard above reject every later call.
    this.target = null;

    target.mArticleImage = null;
    target.mArticleTitle = null;
    target.mArticleAuthor = null;
    target.mArticleContent = null;
  }
}
