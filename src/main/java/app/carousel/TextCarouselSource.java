/*
 * Supplies carousel items from a list of strings, with each string placed in the `tv_content` text
 * view of a newly inflated layout, either the default item layout or one the caller passes in.
 */
package app.carousel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.to.tosdk.R;

import java.util.List;

public class TextCarouselSource implements CarouselSource {

    private List<String> items;
    private int layoutId;

    public TextCarouselSource(List<String> items){
        this(items,R.layout.to_item_carousel_view);
    }

    public TextCarouselSource(List<String> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    class ItemHolder{
        TextView textView;
        public ItemHolder(View view) {
            textView = view.findViewById(R.id.tv_content);
        }
    }

    @Override
    public View getView(int position, Context context, ViewGroup viewGroup) {
        View view;

        // Inflates a new view on every call with no reuse. Since no parent is given, the layout's
        // root `layout_` attributes are ignored.
        view = LayoutInflater.from(context).inflate(layoutId, null);
        ItemHolder holder = new ItemHolder(view);
        holder.textView.setText(items.get(position));
        return view;
    }
}
