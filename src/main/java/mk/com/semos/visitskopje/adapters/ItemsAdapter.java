/*
 * Binds Item objects to rows built from the item_soap layout, using a holder cached in each row's
 * tag. Binding decodes a Base64 image or falls back to the app logo, and shows the name and info,
 * blanking the "no_info" marker. Tapping a row starts ItemActivity with the item's id, image, name
 * and info as extras.
 */
package mk.com.semos.visitskopje.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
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

public class ItemsAdapter extends ArrayAdapter<Item> {

    private LayoutInflater inflater;
    private Context context;

    public ItemsAdapter(Context context, ArrayList<Item> items) {
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0, items);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        notifyDataSetChanged();
        ItemsContainer container;

        // A new row and holder are built only when there is no recycled view; otherwise the tag
        // holds the holder.
        if (view == null) {
            view = inflater.inflate(R.layout.item_soap, null);
            container = new ItemsContainer(view);
            view.setTag(container);
        } else {
            container = (ItemsContainer) view.getTag();
        }

        container.update(getItem(position));

        return view;
    }

    private class ItemsContainer {

        private ImageView image;
        private TextView name;
        private TextView info;
        private RelativeLayout soap;

        public ItemsContainer(View v) {
            this.image = (ImageView) v.findViewById(R.id.soap_image);
            this.name = (TextView) v.findViewById(R.id.soap_name);
            this.info = (TextView) v.findViewById(R.id.soap_info);
            this.soap = (RelativeLayout) v.findViewById(R.id.soap_item);
        }

        public void update(final Item item) {
            // The image is delivered as a Base64 string, or "no_image" when missing
            if (!item.getImage().equalsIgnoreCase("no_image")) {
                // trim() strips surrounding whitespace before decoding. The decode runs on every
                // bind, on the UI thread. If the bytes are not a valid image, decodeByteArray
                // returns null and the ImageView is cleared.
                byte[] decodedString = Base64.decode(item.getImage().trim(), Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                image.setImageBitmap(decodedByte);
            } else {
                image.setImageResource(R.drawable.logo);
            }
            name.setText(item.getName());
            // The "no_info" marker, in any letter case, is replaced with an empty string, so a
            // recycled row never keeps the previous item's text.
            if (!item.getInfo().equalsIgnoreCase("no_info")) {
                info.setText(item.getInfo());
            } else {
                info.setText("");
            }

            // The listener is replaced on every bind, so it captures the item currently shown, not
            // the one the recycled row first held.
            soap.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ItemActivity.class);
                    intent.putExtra("id", item.getId());
                    // The raw image string is forwarded unchanged, either the Base64 text or
                    // "no_image", and info may still be "no_info".
                    intent.putExtra("image", item.getImage());
                    intent.putExtra("name", item.getName());
                    intent.putExtra("info", item.getInfo());
                    context.startActivity(intent);
                }
            });
        }
    }
}
