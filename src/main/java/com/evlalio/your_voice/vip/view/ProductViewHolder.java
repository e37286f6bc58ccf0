/*
 * RecyclerView row for one coin product. The constructor finds the button, tints it grey, and
 * wires a click to buy the product id of the currently bound item. onBind stores the ProductData
 * and writes the button label with the coin number in purple.
 */
package com.evlalio.your_voice.vip.view;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlalio.your_voice.R;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.androidlifecycle.Factory;
import com.ye.googlewrapper.biling.BillingService;

import java.text.NumberFormat;
import java.util.Locale;

public class ProductViewHolder extends RecyclerView.ViewHolder {
    private ProductData productData;
    private final AppCompatTextView button;
    private BillingService billingService = Factory.inject(BillingService.class);
    private ActivityContext activityContext = Factory.inject(ActivityContext.class);

    @SuppressLint("WrongViewCast")
    public ProductViewHolder(View itemView) {
        super(itemView);
        // The view with id button is assigned to an AppCompatTextView field.
        button = itemView.findViewById(R.id.button);
        ColorStateList csl = new ColorStateList(new int[][]{
                new int[0]},
                new int[]{
                        0xFFFFC000
                });
        // Background tint is a single grey for every state.
        button.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#595959")));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads productData at click time, so a recycled holder buys whichever product it
                // was last bound to.
                billingService.purchase(activityContext.getContext(), productData.id,"ss");
            }
        });
    }

    public void onBind(ProductData productData) {
        this.productData = productData;
        NumberFormat instance = NumberFormat.getNumberInstance(Locale.getDefault());
        // Example in a US locale with coins 1000 and priceText "$2.99": "1,000 Coins\nfor $2.99".
        // When priceText is null, the long price is formatted with a "$" prefix.
        String text = instance.format(productData.coins) + " " + "Coins" + "\n" + "for" + " " + (productData.priceText != null ? productData.priceText :  "$" + instance.format(productData.price));
        // "Coins\nfor" has no space, so the tokens are "1,000", "Coins\nfor" and "$2.99", and the
        // first token is the coin number.
        String[] textSplit = text.split(" ");
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        // Colors characters from 0 up to the first token's length. For "1,000" that is the first
        // five characters, "1,000".
        span.setSpan(new ForegroundColorSpan(Color.rgb(198, 26, 255)), 0, textSplit[0].length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        button.setText(span);
    }
}
