/*
 * Child row holder for the expandable list. bind passes the typed child item and its parent group
 * to the subclass's onBind, and ExpandableAdapter calls it for each child row.
 */
package co.alvivik.thepersonaldevelopmentapp.adapter;

import android.view.View;

public abstract class ChildViewHolder<T> extends com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
{
  public ChildViewHolder(View itemView)
  {
    super(itemView);
  }

  public void bind(T data, com.thoughtbot.expandablerecyclerview.models.ExpandableGroup listItem) {
    onBind(data, listItem);
  }

  protected abstract void onBind(T data, com.thoughtbot.expandablerecyclerview.models.ExpandableGroup listItem);
}
