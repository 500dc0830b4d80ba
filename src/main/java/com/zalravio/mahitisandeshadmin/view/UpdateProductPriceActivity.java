/*
 * Edits ten price fields that live in shared preferences. onCreate copies each stored value into
 * its EditText, and Save writes every field back, trimmed, before closing. No server call is made
 * here. Shared preferences are the only link to UserAdvDataUpdate, so the setter each field saves
 * to must be the pair of the getter it was loaded from: etDisplayTo, for example, loads with
 * getDispalyTo and saves with setDisplayTo.
 */
package com.zalravio.mahitisandeshadmin.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalravio.mahitisandeshadmin.R;
import com.zalravio.mahitisandeshadmin.sharedpref.SessionManagerSharedPref;

/**
 * Edits the price fields of the advertisement being edited. The values live only in shared
 * preferences (filled by AdvertiseAdapter's edit button); UserAdvDataUpdate reads them back when
 * it saves, and re-checks them in onRestart when this screen closes.
 */
public class UpdateProductPriceActivity extends AppCompatActivity {
    private ImageView backUpdatePrice;
    private EditText etPrice, etPriceUnit, etDiscount, etFinalPrice, etDisplayTo;
    private EditText etDealerPriceFrom, etDealerPriceTo, etDealerPriceUnit, etDealerPriceValue, etDealerDisplayTo;
    private Button btnSavePrice;
    /**
     * The same singleton that AdvertiseAdapter and UserAdvDataUpdate use, so values written here
     * are the ones they read.
     */
    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_product_price);
        init();

        // The server sends the text "null" for a price it does not have; the field shows it empty.
        etPrice.setText(shown(sharedPref.getPrice(this)));
        etPriceUnit.setText(shown(sharedPref.getPriceUnit(this)));
        etDiscount.setText(shown(sharedPref.getDiscount(this)));
        etFinalPrice.setText(shown(sharedPref.getFinalPrice(this)));
        etDisplayTo.setText(shown(sharedPref.getDispalyTo(this)));
        etDealerPriceFrom.setText(shown(sharedPref.getDealerPriceFrom(this)));
        etDealerPriceTo.setText(shown(sharedPref.getDealerPriceTo(this)));
        etDealerPriceUnit.setText(shown(sharedPref.getDealerPriceUnit(this)));
        etDealerPriceValue.setText(shown(sharedPref.getDealerPriceValue(this)));
        etDealerDisplayTo.setText(shown(sharedPref.getDealerDisplayTo(this)));

        // Back closes without storing anything.
        backUpdatePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSavePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // savePrice runs before finish, so the values are already stored when the calling
                // screen comes back.
                savePrice();
                finish();
            }
        });
    }

    private void init() {
        backUpdatePrice = (ImageView) findViewById(R.id.ivBackUpdatePrice);
        etPrice = (EditText) findViewById(R.id.etPrice);
        etPriceUnit = (EditText) findViewById(R.id.etPriceUnit);
        etDiscount = (EditText) findViewById(R.id.etDiscount);
        etFinalPrice = (EditText) findViewById(R.id.etFinalPrice);
        etDisplayTo = (EditText) findViewById(R.id.etDisplayTo);
        etDealerPriceFrom = (EditText) findViewById(R.id.etDealerPriceFrom);
        etDealerPriceTo = (EditText) findViewById(R.id.etDealerPriceTo);
        etDealerPriceUnit = (EditText) findViewById(R.id.etDealerPriceUnit);
        etDealerPriceValue = (EditText) findViewById(R.id.etDealerPriceValue);
        etDealerDisplayTo = (EditText) findViewById(R.id.etDealerDisplayTo);
        btnSavePrice = (Button) findViewById(R.id.btnSavePrice);
    }

    /**
     * Only the text "null" is blanked, in any letter case. For example, "NULL" becomes "" while
     * "150" and "" are returned unchanged.
     */
    private static String shown(String value) {
        return value.equalsIgnoreCase("null") ? "" : value;
    }

    /**
     * Every field is written, including unchanged ones, and an empty field is stored as "". A
     * price the server sent as "null" and that was left blank is therefore saved as "", and it
     * loads as an empty field either way.
     */
    private void savePrice() {
        sharedPref.setPrice(this, etPrice.getText().toString().trim());
        sharedPref.setPriceUnit(this, etPriceUnit.getText().toString().trim());
        sharedPref.setDiscount(this, etDiscount.getText().toString().trim());
        sharedPref.setFinalPrice(this, etFinalPrice.getText().toString().trim());
        sharedPref.setDisplayTo(this, etDisplayTo.getText().toString().trim());
        sharedPref.setDealerPriceFrom(this, etDealerPriceFrom.getText().toString().trim());
        sharedPref.setDealerPriceTo(this, etDealerPriceTo.getText().toString().trim());
        sharedPref.setDealerPriceUnit(this, etDealerPriceUnit.getText().toString().trim());
        sharedPref.setDealerPriceValue(this, etDealerPriceValue.getText().toString().trim());
        sharedPref.setDealerDisplayTo(this, etDealerDisplayTo.getText().toString().trim());
    }
}
