/*
 * Base holder for FilterableAdapter rows. bind keeps the item in a private field and then calls
 * the subclass's onBind with it.
 */
package co.alvivik.thepersonaldevelopmentapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder
{
  private T item;

  public ItemViewHolder(View itemView)
  {
    super(itemView);
  }

  public void bind(T item) {
    this.item = item;
    onBind(item);
  }

  protected abstract void onBind(T item);
}
