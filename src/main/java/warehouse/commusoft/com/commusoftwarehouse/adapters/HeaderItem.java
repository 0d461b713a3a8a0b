package warehouse.commusoft.com.commusoftwarehouse.adapters;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import warehouse.commusoft.com.commusoftwarehouse.R;

/**
 * The sticky header of a section of the parts lists: one per delivery date, showing its title.
 * Headers with the same id are the same section. A header is not enabled, so tapping it reaches no
 * list's item click listener, which expects one of its parts.
 */
public class HeaderItem extends AbstractHeaderItem<HeaderItem.HeaderViewHolder> {
  private final String id;

  private String title;

  public HeaderItem(String id, String title) {
    this.id = id;
    this.title = title;
    setEnabled(false);
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof HeaderItem && id.equals(((HeaderItem) other).id);
  }

  @Override
  public int hashCode() {
    return id.hashCode();
  }

  @Override
  public int getLayoutRes() {
    return R.layout.recycler_header_item;
  }

  @Override
  public HeaderViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
    return new HeaderViewHolder(view, adapter);
  }

  @Override
  public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, HeaderViewHolder holder, int position, List<Object> payloads) {
    holder.title.setText(title);
  }

  static class HeaderViewHolder extends FlexibleViewHolder {
    final TextView title;

    HeaderViewHolder(View view, FlexibleAdapter adapter) {
      super(view, adapter, true);
      title = view.findViewById(R.id.header_title);
    }
  }
}
