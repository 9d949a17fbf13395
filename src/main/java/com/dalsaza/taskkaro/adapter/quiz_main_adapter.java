/*
 * Binds a list of quiz entries to cards in a RecyclerView, showing each entry's name, winner
 * count, coin text and picture, and opens the quiz selection screen when a card is tapped. The
 * adapter reads the list it was given by position and never changes it. Each ViewHolder looks up
 * its views once, and each bind fills them and attaches a click listener that sends the entry's
 * fee and id as intent extras.
 */
package com.dalsaza.taskkaro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaza.taskkaro.R;
import com.dalsaza.taskkaro.model.quiz_main_model;
import com.dalsaza.taskkaro.view.quiz_selection;
import com.google.android.material.card.MaterialCardView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class quiz_main_adapter extends RecyclerView.Adapter<quiz_main_adapter.ViewHolder> {
    private Context context;
    /**
     * Backing list read by position in binding and counted by getItemCount. The adapter keeps the
     * reference it was handed, so changes made to that list elsewhere appear only after the
     * RecyclerView is told to refresh.
     */
    private List<quiz_main_model> product;

    public quiz_main_adapter(Context context, List<quiz_main_model> product) {
        this.context = context;
        this.product = product;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, so the row gets the parent's layout
        // params while the RecyclerView, not the inflater, adds it.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_main_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final quiz_main_model product_item=product.get(position);
        holder.title.setText(product_item.getName());
        // Builds text such as "Won By 12 players" from the winner count.
        holder.player.setText("Won By "+product_item.getWonBy()+" players");
        holder.coin.setText(product_item.getCoin());
        // An empty image string means there is no picture URL. A non-empty one is loaded
        // asynchronously by Picasso, and otherwise the bundled drawable replaces whatever image a
        // recycled card last showed.
        if (product_item.getImage().length()>0){
            Picasso.get().load(product_item.getImage()).into(holder.image);
        }
        else {
            holder.image.setImageResource(R.drawable.upi);
        }
        // The listener is replaced on every bind, so a recycled card opens the entry now at its
        // position. product_item is final so that the anonymous listener can capture it.
        holder.materialCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the selection activity from the adapter's own context and passes the
                // values under the keys "fee" and "quiz_id".
                Intent intent=new Intent(context, quiz_selection.class);
                intent.putExtra("fee",product_item.getPay());
                intent.putExtra("quiz_id",product_item.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return product.size();
    }

    /**
     * Caches the card's image, its three text views and the clickable card. They are looked up
     * once per inflated row and reused across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title,coin,player;
        MaterialCardView materialCardView;
        public ViewHolder(View view){
            super(view);
            image=view.findViewById(R.id.quiz_layout_image);
            title=view.findViewById(R.id.quiz_layout_title);
            coin=view.findViewById(R.id.quiz_layout_coin);
            player=view.findViewById(R.id.quiz_layout_player);
            materialCardView=view.findViewById(R.id.quiz_layout_card);
        }

    }
}
