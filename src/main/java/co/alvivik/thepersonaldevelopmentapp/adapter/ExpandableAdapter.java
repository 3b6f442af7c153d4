/*
 * Binds group and child rows of the expandable list through the typed GroupViewHolder and
 * ChildViewHolder, leaving holder creation to subclasses. Each group is cast to T, and each child
 * is the item at childIndex in its group's list, so both must really be of type T.
 */
package co.alvivik.thepersonaldevelopmentapp.adapter;

import java.util.List;

public abstract class ExpandableAdapter<T extends Comparable<? super T>> extends com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter<GroupViewHolder<T>, ChildViewHolder<T>>
{
  protected ExpandableAdapter(List<? extends com.thoughtbot.expandablerecyclerview.models.ExpandableGroup> groups)
  {
    super(groups);
  }

  @Override
  public void onBindChildViewHolder(ChildViewHolder<T> holder, int flatPosition, com.thoughtbot.expandablerecyclerview.models.ExpandableGroup group, int childIndex)
  {
    ((ChildViewHolder<T>) holder).bind((T) group.getItems().get(childIndex), group);
  }

  @Override
  public void onBindGroupViewHolder(GroupViewHolder<T> holder, int flatPosition, com.thoughtbot.expandablerecyclerview.models.ExpandableGroup group) {
    ((GroupViewHolder) holder).bind((T) group);
  }
}
