/*
 * Binds nearby Item objects to rows built from the item_nearme layout, using a holder cached in
 * each row's tag. Each row picks a bundled category icon by keyword-matching the item's image
 * string, with the app logo as the fallback. The row then shows the joined category and
 * subcategory, the distance and the name. Tapping a row starts ItemActivity with the item's id,
 * image, name and info as extras.
 */
package mk.com.semos.visitskopje.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mk.com.semos.visitskopje.ItemActivity;
import mk.com.semos.visitskopje.R;
import mk.com.semos.visitskopje.models.Item;

public class NearMeAdapter extends ArrayAdapter<Item> {

    private LayoutInflater inflater;
    private Context context;

    public NearMeAdapter(Context context, ArrayList<Item> items) {
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0, items);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        NearMeContainer container;

        // A new row and holder are built only when nothing is recycled; otherwise the holder comes
        // back from the view's tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_nearme, null);
            container = new NearMeContainer(view);
            view.setTag(container);
        } else {
            container = (NearMeContainer) view.getTag();
        }

        container.update(getItem(position));

        return view;
    }

    private class NearMeContainer {
        private ImageView image;
        private TextView category;
        private TextView name;
        private TextView distance;
        private RelativeLayout nearme;

        public NearMeContainer(View v) {
            this.image = (ImageView) v.findViewById(R.id.nearme_image);
            this.category = (TextView) v.findViewById(R.id.nearme_category);
            this.name = (TextView) v.findViewById(R.id.nearme_name);
            this.distance = (TextView) v.findViewById(R.id.nearme_distance);
            this.nearme = (RelativeLayout) v.findViewById(R.id.nearme_item);
        }

        public void update(final Item item) {
            // Pick the category icon from the image name
            if (item.getImage().toLowerCase().contains("accommodation")) {
                image.setImageResource(R.drawable.accommodation);
            } else if (item.getImage().toLowerCase().contains("restaurant")) {
                image.setImageResource(R.drawable.restaurant);
            } else if (item.getImage().toLowerCase().contains("seeanddo")) {
                image.setImageResource(R.drawable.see_and_do);
            } else if (item.getImage().toLowerCase().contains("transportation")) {
                image.setImageResource(R.drawable.transportation);
            } else if (item.getImage().toLowerCase().contains("shopping")) {
                image.setImageResource(R.drawable.shopping);
            } else if (item.getImage().toLowerCase().contains("medical")) {
                image.setImageResource(R.drawable.medical);
            } else {
                // A string with none of the keywords, including an empty one, shows the logo.
                image.setImageResource(R.drawable.logo);
            }
            // The two parts are joined with no separator, so "Food" and "Grill" show as
            // "FoodGrill".
            category.setText(item.getCategory() + item.getSubcategory());
            distance.setText(item.getDistance());
            name.setText(item.getName());

            // The listener is reset on every bind, so a recycled row opens the item it currently
            // displays.
            nearme.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ItemActivity.class);
                    intent.putExtra("id", item.getId());
                    // The image string is passed on unchanged, so the receiver gets the raw value,
                    // not the icon chosen above.
                    intent.putExtra("image", item.getImage());
                    intent.putExtra("name", item.getName());
                    intent.putExtra("info", item.getInfo());
                    context.startActivity(intent);
                }
            });
        }
    }
}
