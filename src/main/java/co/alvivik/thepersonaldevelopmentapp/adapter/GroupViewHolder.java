/*
 * Group header holder. The package-private bind, called by ExpandableAdapter, passes the typed
 * group to the subclass's onBind.
 */
package co.alvivik.thepersonaldevelopmentapp.adapter;

import android.view.View;

public abstract class GroupViewHolder<T> extends com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder
{
  public GroupViewHolder(View itemView)
  {
    super(itemView);
  }

  void bind(T data) {
    onBind(data);
  }

  protected abstract void onBind(T data);
}
