/*
 * RecyclerView adapter for coin history. Each coin_earning_layout row shows an amount, a date and
 * a details text. It also shows a mode label taken from the amount's sign: "Withdrawn" for a
 * leading minus, "Earned" otherwise. The details view is first given the date view's colours. Then
 * only the raw values "submission" and "transaction" are renamed and recoloured.
 */
package com.dalsaza.taskkaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaza.taskkaro.R;
import com.dalsaza.taskkaro.model.coin_earn_model;

import java.util.List;

public class coin_earn_adaptor extends RecyclerView.Adapter<coin_earn_adaptor.ProductViewHolder>{
    private Context mCtx;
    private List<coin_earn_model> productList;

    public coin_earn_adaptor(Context mCtx, List<coin_earn_model> productList) {
        this.mCtx = mCtx;
        this.productList = productList;
    }


    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // With a null parent, the row's XML layout params are not applied against the
        // RecyclerView.
        View view = inflater.inflate(R.layout.coin_earning_layout, null);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {

        final coin_earn_model product = productList.get(position);

        // getAmount() is shown as-is, as text, and must be non-empty because charAt(0) below reads
        // its first character.
        holder.textViewamount.setText(product.getAmount());
        holder.textViewdate.setText(product.getDate());
        holder.textViewdetails.setText(product.getDetails());
        // Example: "-50" gives "Withdrawn", "50" gives "Earned". An empty amount throws
        // StringIndexOutOfBoundsException.
        holder.modeTv.setText(product.getAmount().charAt(0) == '-' ? "Withdrawn" : "Earned");

        // Only "submission" and "transaction" are relabelled and recoloured. Any other details
        // value, or null, keeps the text set above in the date's colour.
        holder.textViewdetails.setTextColor(holder.textViewdate.getTextColors());
        // Null details skip both branches, so the view keeps the date's colours.
        if (product.getDetails() != null && product.getDetails().equals("submission")) {
            holder.textViewdetails.setTextColor(mCtx.getResources().getColor(R.color.colorAccent));
            holder.textViewdetails.setText("Submission");
        }
        else if (product.getDetails() != null && product.getDetails().equals("transaction")) {
            holder.textViewdetails.setTextColor(mCtx.getResources().getColor(R.color.orange));
            holder.textViewdetails.setText("Transaction");
        }

    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView textViewamount, textViewdate,textViewdetails, modeTv;


        public ProductViewHolder(View itemView) {
            super(itemView);

            textViewamount = itemView.findViewById(R.id.coin_earn_second);
            textViewdate = itemView.findViewById(R.id.coin_earn_date);
            textViewdetails = itemView.findViewById(R.id.coin_earn_details);
            // history_first is the view that shows the Withdrawn/Earned label.
            modeTv = itemView.findViewById(R.id.history_first);
        }

    }
}
