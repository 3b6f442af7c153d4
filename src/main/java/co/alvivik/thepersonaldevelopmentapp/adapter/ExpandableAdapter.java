package co.alvivik.thepersonaldevelopmentapp.adapter;

import java.util.List;

/**
 * Expandable adapter that casts groups and their children to T before binding them.
 */
public abstract class ExpandableAdapter<T extends Comparable<? super T>> extends com.c.a.b_2<GroupViewHolder<T>, ChildViewHolder<T>>
{
  protected ExpandableAdapter(List<? extends com.c.a.b.a_2> groups)
  {
    super(groups);
  }

  @Override
  public void a(ChildViewHolder<T> holder, int flatPosition, com.c.a.b.a_2 group, int childIndex)
  {
    ((ChildViewHolder<T>) holder).bind((T) group.l().get(childIndex), group);
  }

  @Override
  public void a(GroupViewHolder<T> holder, int flatPosition, com.c.a.b.a_2 group) {
    ((GroupViewHolder) holder).bind((T) group);
  }
}
