/*
 * RecyclerView adapter with a text filter. allItems holds everything added, and items holds the
 * rows shown, which the Filter replaces with the matches for the current query. Expert and
 * ItemTracking rows take their view type from their own rank or type code, and all other rows use
 * 0.
 */
package co.alvivik.thepersonaldevelopmentapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.Filter;
import android.widget.Filterable;

import co.alvivik.thepersonaldevelopmentapp.model.Expert;
import co.alvivik.thepersonaldevelopmentapp.model.ItemTracking;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class FilterableAdapter<T extends Comparable> extends RecyclerView.Adapter<ItemViewHolder<T>> implements Filterable
{
  /**
   * Full, unfiltered data; the filter always searches this list.
   */
  private List<T> allItems = new ArrayList<T>();
  /**
   * Visible rows. After filtering with an empty query this is the same list object as allItems.
   */
  private List<T> items = new ArrayList<T>();

  @Override
  public int getItemCount()
  {
    return items.size();
  }

  public List<T> swapData(List<T> newItems) {
    List<T> oldItems = items;
    allItems.clear();
    items.clear();
    addItems(newItems);
    return oldItems;
  }

  @Override
  public void onBindViewHolder(ItemViewHolder<T> holder, int position)
  {
    holder.bind(items.get(position));
  }

  public void addItems(Collection<? extends T> newItems) {
    allItems.addAll(newItems);
    // New items become visible only while the visible list is empty. Adding during an active
    // filter grows allItems but not the shown rows until the filter runs again.
    if (items.size() == 0) {
      items.addAll(newItems);
    }
    notifyDataSetChanged();
  }

  @Override
  public int getItemViewType(int position) {
    if (items.get(position) instanceof Expert)
      return ((Expert) items.get(position)).getTypeRank();

    if (items.get(position) instanceof ItemTracking)
      return ((ItemTracking) items.get(position)).getItemTypeCode();

    return 0;
  }

  public List<T> getItems()
  {
    return new ArrayList<>(items);
  }

  public T getItem(int position)
  {
    return items.get(position);
  }

  @Override
  public Filter getFilter() {
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence charSequence) {
        String charString = charSequence.toString();

        List<T> filteredList = new ArrayList<>();

        // An empty query shows everything by reusing allItems itself rather than a copy.
        if (charString.isEmpty()) {

          filteredList = allItems;

        } else {

          for (T nationality : allItems) {

            nationality.toString();
            
            // A case-insensitive substring test on each item's toString; for example, the query
            // "yo" matches an item whose text is "Yoga Basics".
            if (nationality.toString().toLowerCase().contains(charString.toLowerCase())) {

              filteredList.add(nationality);
            }
          }
        }

        FilterResults filterResults = new FilterResults();
        filterResults.count = filteredList.size();
        filterResults.values = filteredList;
        return filterResults;
      }

      @Override
      protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // The cast holds because performFiltering returns either allItems or a new ArrayList, and
        // both are ArrayLists.
        items = (ArrayList<T>) filterResults.values;
        notifyDataSetChanged();
      }
    };
  }
}
