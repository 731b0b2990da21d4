/*
 * Binds a list of TemperatureItem objects to rows built from the item_weather layout. The first
 * time a row is built, a holder looks up its seven child views once and is stored in the view's
 * tag. Recycled rows fetch the holder from the tag and only rebind the data. The icon is loaded
 * through the ImageLoader singleton, which must already be initialized when rows are drawn.
 */
package mk.com.semos.visitskopje.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import mk.com.semos.visitskopje.R;
import mk.com.semos.visitskopje.models.TemperatureItem;

public class ForecastAdapter extends ArrayAdapter<TemperatureItem> {

    private LayoutInflater inflater;
    
    Context ctx;

    public ForecastAdapter(Context context, List<TemperatureItem> items) {
        // Resource id 0 is passed because getView is overridden and inflates its own layout.
        super(context, 0, items);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ctx = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ForecastContainer container;

        // A null convertView means no recycled row is available, so a new row and holder are
        // created. Otherwise the tag set here earlier is reused.
        if (view == null) {
            view = inflater.inflate(R.layout.item_weather, null);
            container = new ForecastContainer(view);
            view.setTag(container);
        } else {
            container = (ForecastContainer) view.getTag();
        }

        // update rewrites every field, so a recycled row keeps nothing from the item it showed
        // before.
        container.update(getItem(position));

        return view;
    }

    private class ForecastContainer {

        private ImageView icon;
        private TextView date;
        private TextView description;
        private TextView min;
        private TextView max;
        private TextView humidity;
        private TextView pressure;

        public ForecastContainer(View v) {
            this.icon = (ImageView) v.findViewById(R.id.icon);
            this.date = (TextView) v.findViewById(R.id.date);
            this.description = (TextView) v.findViewById(R.id.description);
            this.min = (TextView) v.findViewById(R.id.min);
            this.max = (TextView) v.findViewById(R.id.max);
            this.humidity = (TextView) v.findViewById(R.id.humidity);
            this.pressure = (TextView) v.findViewById(R.id.pressure);
        }

        public void update(TemperatureItem item) {
        	// The icon string is handed to ImageLoader, which loads and sets the image
        	// asynchronously into this row's ImageView.
        	ImageLoader.getInstance().displayImage(item.getIcon(), this.icon);
            this.date.setText(item.getDate());
            this.description.setText(item.getDescription());
            this.min.setText(item.getMin());
            this.max.setText(item.getMax());
            this.humidity.setText(item.getHumidity());
            this.pressure.setText(item.getPressure());
        }
    }
}
