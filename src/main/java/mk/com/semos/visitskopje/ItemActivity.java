/*
 * Shows the details of one place, identified by the "id" int extra of the launching intent, and
 * lets the user add it to or remove it from the local favourites database. initializeUI styles the
 * action bar and hides every optional detail row. It then shows one of the add and remove buttons,
 * depending on whether the database already holds the id, and the two buttons swap visibility on
 * each click. prepareActivity then asks the SOAP web service for the item details by id, and
 * fillData reveals only the rows whose values are present and wires each to a phone, mail, browser
 * or maps action. The name, image and info extras feed the fallback title and the saved favourite.
 */
package mk.com.semos.visitskopje;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import mk.com.semos.visitskopje.asynctasks.GetSoapItems;
import mk.com.semos.visitskopje.database.DatabaseImplementation;
import mk.com.semos.visitskopje.interfaces.DatabaseConnection;
import mk.com.semos.visitskopje.interfaces.HttpAsyncTaskFinished;
import mk.com.semos.visitskopje.models.Item;
import mk.com.semos.visitskopje.parsers.SoapItemParser;

public class ItemActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);

        initializeUI();
    }

    private void initializeUI() {

        /*
        Initializes layout for ActionBar, gets reference to ActionBar, sets the custom view
        that was created, and sets specified display options
        */
        LayoutInflater mInflater = (LayoutInflater) getActionBar().getThemedContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View mCustomView = mInflater.inflate(R.layout.custom_action_bar, null);
        ActionBar mActionBar = getActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
                ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
        mActionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowHomeEnabled(true);

        // Init TextView and set Font Style (calligraffiti.ttf)
        TextView title = (TextView) findViewById(R.id.title);
        Typeface typeFace = Typeface.createFromAsset(getAssets(),
                "fonts/calligraffiti.ttf");

        title.setTypeface(typeFace);

        // Hide action bar home icon
        View homeIcon = findViewById(android.R.id.home);
        ((View) homeIcon.getParent()).setVisibility(View.GONE);

        // These rows start hidden and only fillData turns them on, so an item whose detail request
        // returns nothing shows none of them.
        findViewById(R.id.explorer).setVisibility(View.GONE);
        findViewById(R.id.mail).setVisibility(View.GONE);
        findViewById(R.id.location).setVisibility(View.GONE);
        findViewById(R.id.address_item).setVisibility(View.GONE);
        findViewById(R.id.phone_item).setVisibility(View.GONE);

        // Get an instance of the DatabaseConnection
        DatabaseConnection dbConnection = DatabaseImplementation.getInstance(this);
        // Find if the item is already added in the database
        Item dbItem = dbConnection.findItemInDB(getIntent().getIntExtra("id", 0));

        // If item exists in the database
        if (dbItem != null) {
            findViewById(R.id.add_favourites).setVisibility(View.GONE); // Set the add to favorites button invisible
            findViewById(R.id.remove_favourites).setVisibility(View.VISIBLE); // Set the remove favorites button visible
        } else { // If the item does not exists in the database
            findViewById(R.id.remove_favourites).setVisibility(View.GONE); // Set the remove from favorites button invisible
            findViewById(R.id.add_favourites).setVisibility(View.VISIBLE); // Set the add to favorites button visible
        }

        findViewById(R.id.add_favourites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get an instance of the DatabaseConnection
                DatabaseConnection dbConnection = DatabaseImplementation.getInstance(getApplicationContext());

                // The favourite is built from the intent extras rather than from the web service
                // result, so it can be saved whether or not the detail request has answered.
                Item dbItem = new Item();
                // A missing id reads as 0, and the lookup, insert and delete all use that same
                // default.
                dbItem.setId(getIntent().getIntExtra("id", 0));

                // Check if the item does not have image
                if (getIntent().getStringExtra("image").equalsIgnoreCase("no_image")
                        || getIntent().getStringExtra("image").toLowerCase().contains("accommodation")
                        || getIntent().getStringExtra("image").toLowerCase().contains("restaurant")
                        || getIntent().getStringExtra("image").toLowerCase().contains("seeanddo")
                        || getIntent().getStringExtra("image").toLowerCase().contains("transportation")
                        || getIntent().getStringExtra("image").toLowerCase().contains("shopping")
                        || getIntent().getStringExtra("image").toLowerCase().contains("medical")) {

                    // An image extra equal to no_image, ignoring case, or containing one of the
                    // six listed words once lower-cased is stored as no_image; for example
                    // "Restaurant_12.png" lower-cases to contain "restaurant" and is saved as
                    // no_image, while any other value is stored unchanged. The image and info
                    // extras must be present, since string methods are called on them directly.
                    dbItem.setImage("no_image"); // Put on the item object no_image

                } else {
                    dbItem.setImage(getIntent().getStringExtra("image"));
                }

                dbItem.setName(getIntent().getStringExtra("name")); // Put on the item object item name

                // Check if the item does not have info
                if (getIntent().getStringExtra("info").equalsIgnoreCase("no_info")) {
                    // Matching ignores case, so an info extra of "NO_INFO" is saved as the
                    // lower-case "no_info".
                    dbItem.setInfo("no_info"); // Put on the item object no_info
                } else {
                    dbItem.setInfo(getIntent().getStringExtra("info")); // Put on the item object item info
                }

                // The buttons are swapped right after the insert without reading the database
                // back.
                dbConnection.insertInDB(dbItem); // Inserting the item in database
                findViewById(R.id.add_favourites).setVisibility(View.GONE); // Set the add to favorites button invisible
                findViewById(R.id.remove_favourites).setVisibility(View.VISIBLE); // Set the remove favorites button visible
                Toast.makeText(ItemActivity.this, "Added to favourites", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.remove_favourites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get an instance of the DatabaseConnection
                DatabaseConnection dbConnection = DatabaseImplementation.getInstance(getApplicationContext());
                // Delete the item from the database
                dbConnection.deleteFromDB(getIntent().getIntExtra("id", 0));
                // The delete used the same id the screen was opened with, defaulting to 0;
                // swapping the buttons back allows the item to be added again.
                findViewById(R.id.remove_favourites).setVisibility(View.GONE); // Set the remove from favorites button invisible
                findViewById(R.id.add_favourites).setVisibility(View.VISIBLE); // Set the add to favorites button visible
                Toast.makeText(ItemActivity.this, "Removed from favourites", Toast.LENGTH_SHORT).show();
            }
        });

        prepareActivity();

    }

    /**
     * The callback calls fillData only when the result is neither an empty string nor the empty
     * JSON array "[]"; in those two cases the name extra becomes the title and all detail rows
     * stay hidden.
     */
    private void prepareActivity() {
        // Initialize GetSoapItems task for connection through Web Service
        GetSoapItems task = new GetSoapItems(this, Constants.GET_DETAILS_ITEM, Constants.ID_ITEM, getIntent().getIntExtra("id", 0), new HttpAsyncTaskFinished() {
            @Override
            public void taskFinished(int status, String result) {
                if (result.equalsIgnoreCase("[]") || result.equalsIgnoreCase("")) {
                    ((TextView) findViewById(R.id.title_item)).setText(getIntent().getStringExtra("name"));
                } else {
                    SoapItemParser parser = new SoapItemParser();
                    // fillData reads the array by fixed position, so the parser must return at
                    // least eight entries in that order.
                    String[] list = parser.parseJSON(result);

                    fillData(list);
                }
            }
        });

        task.execute();
    }

    /**
     * Positions read: 0 opened in a browser, 1 mail address, 2 and 3 map coordinates, 4 phone, 5
     * address, 6 description, 7 title. The first four count as missing when blank after trimming,
     * while phone and address count as missing only when exactly empty, so a value of spaces still
     * shows those rows. Description and title are always written, even when empty.
     */
    private void fillData(final String[] el) {
        if (!el[0].trim().equalsIgnoreCase("")) {
            findViewById(R.id.explorer).setVisibility(View.VISIBLE);
            findViewById(R.id.explorer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // el is final so these listeners can capture it; the value is handed to the
                    // system as a URI and opened by whatever app handles it.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(el[0]));
                    startActivity(browserIntent);
                }
            });
        }
        if (!el[1].trim().equalsIgnoreCase("")) {
            findViewById(R.id.mail).setVisibility(View.VISIBLE);
            findViewById(R.id.mail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + el[1]));
                    // createChooser makes the system show an app picker for the mailto intent.
                    startActivity(Intent.createChooser(mailIntent, "Send mail"));
                }
            });
        }
        if (!el[2].trim().equalsIgnoreCase("") && !el[3].trim().equalsIgnoreCase("")) {
            findViewById(R.id.location).setVisibility(View.VISIBLE);
            findViewById(R.id.location).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With el[2] 41.99, el[3] 21.43 and address Main St, the URI is
                    // geo:41.99,21.43?q=41.99,21.43(Main St), which asks a maps app for that point
                    // labelled with the address; an empty address gives an empty label.
                    Intent mapsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + el[2] + "," + el[3] + "?q=" + el[2] + "," + el[3] + "(" + el[5] + ")"));
                    startActivity(mapsIntent);
                }
            });
        }
        if (!el[4].equalsIgnoreCase("")) {
            findViewById(R.id.phone_item).setVisibility(View.VISIBLE);
            // Only numbers starting with +, 0, 1 or ( become underlined, dialable links; for
            // example "02 3123 456" opens the dialer with tel:02 3123 456. A value already
            // starting with - is shown as plain text, and anything else, such as "n/a", is shown
            // as "- n/a" with no click action.
            if (el[4].startsWith("+") || el[4].startsWith("0") || el[4].startsWith("1") || el[4].startsWith("(")) {
                SpannableString content = new SpannableString(el[4]);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                ((TextView) findViewById(R.id.phone_item)).setText(content);
                findViewById(R.id.phone_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + el[4]));
                        startActivity(phoneIntent);
                    }
                });
            } else if (el[4].startsWith("-")) {
                ((TextView) findViewById(R.id.phone_item)).setText(el[4]);
            } else {
                ((TextView) findViewById(R.id.phone_item)).setText("- " + el[4]);
            }
        }
        if (!el[5].equalsIgnoreCase("")) {
            findViewById(R.id.address_item).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.address_item)).setText(el[5]);
        }
        ((TextView) findViewById(R.id.description_item)).setText(el[6]);
        ((TextView) findViewById(R.id.title_item)).setText(el[7]);
    }
}
