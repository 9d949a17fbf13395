/*
 * Shows a transaction history as RecyclerView rows of amount, status and date, and restyles the
 * status according to its value. Each bind first resets the status colour to the date's colours.
 * It then applies a colour or label for the few status words it recognises, so a recycled row does
 * not carry styling from another row.
 */
package com.dalsaza.taskkaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaza.taskkaro.R;
import com.dalsaza.taskkaro.model.transaction_model;

import java.util.List;

public class transaction_adaptor extends RecyclerView.Adapter<transaction_adaptor.ProductViewHolder> {
    private Context mCtx;
    private List<transaction_model> productList;

    public transaction_adaptor(Context mCtx,List<transaction_model> mproductList){
        this.mCtx=mCtx;
        this.productList=mproductList;
    }
    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mCtx).inflate(R.layout.transaction_history_layout,parent,false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        transaction_model product=productList.get(position);
        holder.textViewamount.setText(product.getAmount());
        holder.textViewstatus.setText(product.getStatus());
        holder.textViewdate.setText(product.getDate());
        // Without this reset, a row reused after showing "reject" would keep red text for any
        // other status.
        holder.textViewstatus.setTextColor(holder.textViewdate.getTextColors());
        // Matching is exact and case-sensitive. "Successful" keeps its text and turns
        // accent-coloured, "accept" and "reject" are relabelled with a capital first letter, and
        // "reject" is also shown in red. Any other value is shown as given, in the default colour.
        if (product.getStatus().equals("Successful")){
            holder.textViewstatus.setTextColor(mCtx.getResources().getColor(R.color.colorAccent));
        }
        else if (product.getStatus().equals("accept")){
            holder.textViewstatus.setText("Accept");
        }
        else if (product.getStatus().equals("reject")) {
            holder.textViewstatus.setText("Reject");
            holder.textViewstatus.setTextColor(mCtx.getResources().getColor(R.color.red));
        }


    }

    @Override
    public int getItemCount() {
        return productList.size();
    }
    /**
     * Holds the amount, status and date views; the amount sits in the view with id history_second.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder{
        TextView  textViewamount,textViewstatus,textViewdate;
        public ProductViewHolder(View itemView){
            super(itemView);
            textViewamount=itemView.findViewById(R.id.history_second);
            textViewstatus=itemView.findViewById(R.id.history_status);
            textViewdate=itemView.findViewById(R.id.history_date);
        }

    }


}
