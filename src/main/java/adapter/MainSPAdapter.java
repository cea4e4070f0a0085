/*
 * Shows one page per entry of a drawable resource array in a ViewPager-style pager, each page a
 * single image inflated from a layout. Each page's view is the key object the pager tracks, so
 * adding, matching and removing pages all work on the same view.
 */
package adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsultanfm.R;

public class MainSPAdapter extends PagerAdapter {

    private Context context;
    private TypedArray icons;
    private LayoutInflater inflater;

    public MainSPAdapter(Context context, TypedArray icons) {
        super();
        this.context = context;
        this.icons = icons;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object here is the layout returned by instantiateItem, so it can be removed directly
        // as a View.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return icons.length();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflating with attachToRoot false returns the page root itself, which is then added by
        // hand below and returned as the page key.
        View layout = inflater.inflate(R.layout.main_sp_layout, container, false);

        ImageView imgView = (ImageView) layout.findViewById(R.id.img);
        imgView.setImageDrawable(icons.getDrawable(position));

        container.addView(layout, 0);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matching is by identity of the page view, since instantiateItem hands back the view
        // itself.
        return view.equals(object);
    }

    /**
     * No pager state is saved or restored; saveState returns null and restoreState ignores its
     * input.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
