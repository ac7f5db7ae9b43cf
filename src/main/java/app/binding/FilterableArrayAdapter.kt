/*
 * An ArrayAdapter whose filter never narrows anything: every constraint yields the whole list
 * given at construction, and publishing only refreshes the adapter.
 */
package app.binding

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter

class FilterableArrayAdapter<T>(context: Context,
                                resource: Int,
                                private val objects : List<T>
) : ArrayAdapter<T>(context, resource, objects){
  /**
   * One instance, returned by every getFilter call.
   */
  private val listFilter: Filter = ListFilter()

  override fun getFilter(): Filter {
    return listFilter
  }

  /** Always publishes the full list, whatever the constraint. */
  private inner class ListFilter : Filter() {
    override fun performFiltering(constraint: CharSequence?): FilterResults {
      val filteredResults = FilterResults()
      filteredResults.values = objects
      filteredResults.count = objects.size
      return filteredResults
    }
    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
      // The results are not read, because the adapter already holds the full list, so a refresh is
      // enough.
      notifyDataSetChanged()
    }
  }
}
