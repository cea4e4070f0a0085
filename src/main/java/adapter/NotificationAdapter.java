/*
 * Binds a list of notification results to rows of a list view, filling each row's title,
 * description and time text with the fonts passed in. A logo, when present, is fetched in the
 * background through the hosting activity's image download task. The list count and item ids come
 * straight from the backing list, so the list must stay in step with what the view shows.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsultanfm.R;
import com.cyvalio.ezdan.BaseActivity;

import entities.NotificationResult;

import java.util.ArrayList;

/**
 * List adapter over notification results; each row shows its notification's title, description,
 * time and logo in the adapter's fonts.
 */
public class NotificationAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<NotificationResult> data;
    private LayoutInflater inflater = null;
    public Typeface custom_font;
    public Typeface custom_font_light;

    public NotificationAdapter(Activity a, ArrayList<NotificationResult> d, Typeface custom_font, Typeface custom_font_light) {
        activity = a;
        data = d;
        this.custom_font = custom_font;
        this.custom_font_light = custom_font_light;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    /**
     * The row id is the notification's own id, not its position, so ids stay tied to entries if
     * the list is reordered.
     */
    public long getItemId(int position) {
        return data.get(position).id;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // A recycled row is reused as is, and only a missing one is inflated, so every field below
        // must be set on each call.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.notification_item, null);
        }

        ImageView img = (ImageView) vi.findViewById(R.id.img_splogo);
        TextView txttitle = (TextView) vi.findViewById(R.id.txttitle);
        TextView txtDesc = (TextView) vi.findViewById(R.id.txtdesc);
        TextView txtTime = (TextView) vi.findViewById(R.id.txttime);


        // Title and description use the regular font and the time uses the light one; both come
        // from the constructor.
        txttitle.setTypeface(custom_font);
        txtDesc.setTypeface(custom_font);
        txtTime.setTypeface(custom_font_light);

        NotificationResult notification = data.get(position);

        txttitle.setText(notification.title);
        txtDesc.setText(notification.desc);
        txtTime.setText(notification.time);
        // The download task is an inner class of BaseActivity, so the activity passed in must be a
        // BaseActivity or this cast throws; rows without a logo start no download.
        if (notification.logo != null)
            ((BaseActivity) activity).new DownloadImageTask(img).execute(notification.logo);

        return vi;
    }
}
