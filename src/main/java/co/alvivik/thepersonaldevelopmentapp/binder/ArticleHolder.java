/*
 * Fills one list row with an article. onBind casts the item to Article and passes it to
 * showArticle, which loads the image asynchronously and sets the title, author and content text.
 * The views it writes to are assigned by ButterKnife in the constructor.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Article;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

public class ArticleHolder extends ItemViewHolder {
  @BindView(R.id.article_image)
  ImageView mArticleImage;
  @BindView(R.id.article_title)
  TextView mArticleTitle;
  @BindView(R.id.article_author)
  TextView mArticleAuthor;
  @BindView(R.id.article_content)
  TextView mArticleContent;

  public ArticleHolder(View itemView) {
    super(itemView);
    // This has to precede any call to onBind, since showArticle dereferences the bound fields.
    ButterKnife.bind(this, itemView);
  }

  protected void showArticle(final Article article) {
    // default_image shows while loading and on failure. centerCrop scales the picture to fill the
    // view and trims the overflow. A new load on this view supersedes the one from an earlier
    // item.
    AppUtils.logDebug("ArticleHolder", "Image Url: ", article.getImageUrl());
    // Load the remote image into the view
    Glide.with(mArticleImage.getContext())
        .load(article.getImageUrl())
        .placeholder(R.drawable.default_image)
        .error(R.drawable.default_image)
        .centerCrop()
        .into(mArticleImage);
    mArticleTitle.setText(article.getTitle());
    mArticleAuthor.setText(article.getAuthor());
    mArticleContent.setText(article.getContent());
  }

  @Override
  protected void onBind(Object object) {
    // Passing anything other than an Article throws ClassCastException.
    showArticle((Article) object);
  }
}
