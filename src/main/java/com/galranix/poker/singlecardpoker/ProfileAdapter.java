/*
 * Binds a list of UserTransaction entries to RecyclerView rows, one coinslist row per entry. Each
 * row shows the date, the amount and a colored label telling whether coins were added or redeemed.
 * The list is held by reference, so row count and content follow whatever the caller puts in it.
 */
package com.galranix.poker.singlecardpoker;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.MyViewHolder> {

    private List<UserTransaction> transactionsList;
    private Context context;

    /**
     * Caches the three row TextViews once per inflated row so binding does not repeat
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView date,cointext,coinsamnt;



        public MyViewHolder(View view) {
            super(view);
            date = (TextView) view.findViewById(R.id.date);
            coinsamnt = (TextView) view.findViewById(R.id.coinsamnt);
            cointext = (TextView) view.findViewById(R.id.cointext);



        }
    }


    public ProfileAdapter(List<UserTransaction> transactionsList, Context context) {
        this.transactionsList = transactionsList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.coinslist, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        UserTransaction transaction = transactionsList.get(position);
        // Appending an empty string makes both values text; for the int amount this matters, since
        // setText(int) would treat the number as a resource id.
        holder.date.setText(transaction.getTransaction_date()+"");
        holder.coinsamnt.setText(transaction.getAmount()+"");
        // Type 1 shows as added in one color; any other value, including the 0 a missing field
        // yields, shows as redeemed in the other.
        if(transaction.getType() == 1){
            holder.cointext.setText("Coins Added");
            holder.cointext.setTextColor(ContextCompat.getColor(context,R.color.coinsadded));
        }else {
            holder.cointext.setText("Coins Redeemed");
            holder.cointext.setTextColor(ContextCompat.getColor(context,R.color.coinsredeemed));
        }

    }

    @Override
    public int getItemCount() {
        return transactionsList.size();
    }
}
