/*
 * Turns a list of Player objects into RecyclerView rows: onCreateViewHolder inflates the row and
 * caches its views in ViewHolder, and onBindViewHolder fills name and role, starts an image load,
 * derives a short role label and sets the captain marker. The list and captain id are fixed at
 * construction and read directly on each bind.
 */
package com.bralalor.circle.PlayerList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bralalor.circle.R;
import com.bralalor.circle.Utils.Player;

import java.util.ArrayList;

/**
 * One row per player. The row whose id equals the given captain id gets the captain marker.
 */
public class PlayerListAdapter extends RecyclerView.Adapter<PlayerListAdapter.ViewHolder> {

    /**
     * Used both to inflate rows and as Glide's context; PlayerActivity passes itself.
     */
    Context context;
    /**
     * Held by reference, not copied, so getItemCount always reflects the caller's list.
     */
    ArrayList<Player> playersLists;
    /**
     * Compared with String.equals against each player id, so a null captain id marks no row.
     */
    String captainId;

    public PlayerListAdapter(Context applicationContext, ArrayList<Player> playerArrayList, String teamCaptain) {
        context = applicationContext;
        this.playersLists = playerArrayList;
        captainId = teamCaptain;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached to the parent here, because RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_player, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlayerListAdapter.ViewHolder holder, final int position) {
        // The raw role text is shown as well as the short label set below.
        holder.playerName.setText(playersLists.get(position).getPlayerName());
        holder.playerRole.setText(playersLists.get(position).getPlayerRole());

        // The image path is appended to the server base. Both caches are off, so the image is
        // fetched again on each bind.
        Glide.with(context)
                .load("https://www.appserver.example/ipl/" + playersLists.get(position).getPlayerImg())
                .placeholder(R.drawable.player_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.playerImg);

        // Case-insensitive substring match, tried in this order, so a role containing both
        // "wicket" and "batsman" shows as "Wicket Keeper". Any other role clears the label.
        if (playersLists.get(position).getPlayerRole().toLowerCase().contains("wicket")){
            holder.playerRoleName.setText("Wicket Keeper");
        }else if(playersLists.get(position).getPlayerRole().toLowerCase().contains("batsman")){
            holder.playerRoleName.setText("Batsman");
        }else if(playersLists.get(position).getPlayerRole().toLowerCase().contains("bowler")){
            holder.playerRoleName.setText("Bowler");
        }else {
            holder.playerRoleName.setText("");
        }

        // Set in both branches because holders are recycled. INVISIBLE keeps the marker's space so
        // rows stay aligned.
        if (playersLists.get(position).getPlayerId().equals(captainId)){
            holder.captainStatus.setVisibility(View.VISIBLE);
        }else {
            holder.captainStatus.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the list's size at the moment RecyclerView asks.
        return playersLists.size();
    }

    /**
     * Looks up the five row views once per inflated row so binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView playerName, playerRole, playerRoleName;
        ImageView playerImg, captainStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            playerName = itemView.findViewById(R.id.playerName);
            playerRole = itemView.findViewById(R.id.playerRole);
            playerRoleName = itemView.findViewById(R.id.playerRoleName);
            playerImg = itemView.findViewById(R.id.playerImg);
            captainStatus = itemView.findViewById(R.id.captainStatus);
        }
    }
}
