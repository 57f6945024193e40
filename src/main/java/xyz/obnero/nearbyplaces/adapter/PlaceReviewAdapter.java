/*
 * Binds each Review to a row_yorumlar row. Each row shows the author name, the review text, the
 * relative time description, and the author's profile photo, which Glide loads from its URL. The
 * list passed in is kept by reference, so RecyclerView only reflects later changes to it after the
 * caller notifies the adapter.
 */
package xyz.obnero.nearbyplaces.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import xyz.obnero.nearbyplaces.R;
import xyz.obnero.nearbyplaces.model.ForPlacesDetail.Review;

public class PlaceReviewAdapter extends RecyclerView.Adapter<PlaceReviewAdapter.MyViewHolder> {

    Context context;
    /**
     * The initial empty list is always replaced by the constructor argument.
     */
    List<Review> reviewList = new ArrayList<>();

    LayoutInflater layoutInflater;

    public PlaceReviewAdapter(Context context, List<Review> reviewList){

        this.context = context;

        this.reviewList = reviewList;

        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = layoutInflater.inflate(R.layout.row_yorumlar, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.yorumYapanIsim.setText(reviewList.get(position).getAuthorName());
        holder.yorum.setText(reviewList.get(position).getText());
        // Glide loads the photo asynchronously, tied to the context's lifecycle. Starting a new
        // request into the same ImageView replaces any earlier request from the row this view was
        // recycled from.
        Glide.with(context).load(reviewList.get(position).getProfilePhotoUrl()).into(holder.profilFoto);
        holder.yorumZamani.setText(reviewList.get(position).getRelativeTimeDescription());
    }

    @Override
    public int getItemCount() {
        return reviewList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView profilFoto;
        TextView yorumYapanIsim;
        TextView yorum;
        TextView yorumZamani;

        public MyViewHolder(View itemView) {
            super(itemView);

            // Each field is found once per holder and reused on every bind, so binding does no
            // view lookups.
            profilFoto = itemView.findViewById(R.id.yorumYapanFoto);
            yorumYapanIsim = itemView.findViewById(R.id.yorumYapanKisi);
            yorum = itemView.findViewById(R.id.yorum);
            yorumZamani = itemView.findViewById(R.id.yorumNeZaman);
        }
    }
}
