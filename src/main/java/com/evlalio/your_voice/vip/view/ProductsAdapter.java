/*
 * Adapter that shows CoinsModel's product list. Each row inflates buy_coins_product into a
 * ProductViewHolder, and each bind passes the product at that position. Item count and binding
 * both call coinsModel.getProducts() every time, so changes to that list appear only after the
 * adapter is notified.
 */
package com.evlalio.your_voice.vip.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.coins.model.CoinsModel;
import com.ye.androidlifecycle.Factory;

public class ProductsAdapter extends RecyclerView.Adapter<ProductViewHolder> {

    private CoinsModel coinsModel = Factory.inject(CoinsModel.class);

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.buy_coins_product, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        holder.onBind(coinsModel.getProducts().get(position));
    }

    @Override
    public int getItemCount() {
        return coinsModel.getProducts().size();
    }
}
