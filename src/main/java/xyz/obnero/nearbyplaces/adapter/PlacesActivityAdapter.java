/*
 * Lists nearby place results. Each row shows a distance taken from a list of doubles matched by
 * index, the rating as text and as stars, the name, and the first photo, fetched by Glide from the
 * Places photo endpoint. getItemCount uses resultList's size, so doubleList must hold at least
 * that many entries. Clicking a row stores the result's place ID through Utils and opens
 * PlaceDetail, passing the same formatted distance as the "mesafe" extra.
 */
package xyz.obnero.nearbyplaces.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import xyz.obnero.nearbyplaces.R;
import xyz.obnero.nearbyplaces.activity.PlaceDetail;
import xyz.obnero.nearbyplaces.model.ForNearBy.Result;
import xyz.obnero.nearbyplaces.ui.Utils;

public class PlacesActivityAdapter extends RecyclerView.Adapter<PlacesActivityAdapter.MyViewHolder> {

    List<Result> resultList = new ArrayList<>();
    /**
     * Distances line up with resultList by position and are shown in km.
     */
    List<Double> doubleList = new ArrayList<>();
    LayoutInflater layoutInflater;
    Context context;
    String placeColor;

    public PlacesActivityAdapter(Context context, List<Double> doubleList, List<Result> resultList) {

        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.resultList = resultList;
        this.doubleList = doubleList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = layoutInflater.inflate(R.layout.row_places, parent, false );
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The format uses the default locale and drops trailing zeros. For example, 1.2345 becomes
        // "1.23", 2.5 stays "2.5", and locales that use a decimal comma show "1,23".
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        String s = nf.format(doubleList.get(position));

        // The minutes part is fixed text.
        holder.zamanUzaklik.setText(s + " km | 0 min");
        // A null rating shows "0" as text here and zero stars in the rating bar below.
        holder.ratingText.setText(resultList.get(position).getRating() != null ? resultList.get(position).getRating().toString() : "0");
        // The rating is converted to a float through its string form.
        holder.ratingBar.setRating(resultList.get(position).getRating() != null ? Float.valueOf(String.valueOf(resultList.get(position).getRating())) : 0);
        holder.placeTitle.setText(resultList.get(position).getName());
        // There are three cases. A non-empty photo list loads the first photo; an empty list shows
        // the placeholder; a null list clears any Glide request and then shows the placeholder.
        if(resultList.get(position).getPhotos() != null){
            if(!resultList.get(position).getPhotos().isEmpty()){
                // The first photo's own width is sent as maxwidth, along with its photo reference.
                // The placeholder is shown until the image arrives.
                Glide.with(context).load("https://maps.googleapis.com/maps/api/place/photo?"
                        + "maxwidth=" + resultList.get(position).getPhotos().get(0).getWidth()
                        + "&photoreference=" + resultList.get(position).getPhotos().get(0).getPhotoReference()
                        + "&sensor=false"
                        + "&key=YOUR_API_KEY").placeholder(R.drawable.placeholder).into(holder.placeImg);
            }
            else
                holder.placeImg.setImageResource(R.drawable.placeholder);
        }
        else {
            // A recycled row may still hold, or still be loading, the previous place's photo.
            Glide.clear(holder.placeImg);
            // Set after the clear, so a request cancelled late cannot overwrite it.
            holder.placeImg.setImageResource(R.drawable.placeholder);
        }
    }

    @Override
    public int getItemCount() {
        return resultList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView placeTitle;
        ImageView placeImg;
        TextView ratingText;
        RatingBar ratingBar;
        TextView zamanUzaklik;

        public MyViewHolder(View itemView) {
            super(itemView);

            placeTitle = itemView.findViewById(R.id.placeName);
            placeImg = itemView.findViewById(R.id.placeImg);
            ratingText = itemView.findViewById(R.id.ratingText);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            zamanUzaklik = itemView.findViewById(R.id.zamanuzaklik);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int pos = getAdapterPosition();
                    Intent i = new Intent( context, PlaceDetail.class );

                    NumberFormat nf = NumberFormat.getInstance();
                    nf.setMaximumFractionDigits(2);
                    // Formatted the same way as in onBindViewHolder, so the extra matches the text
                    // shown on the row.
                    String s = nf.format(doubleList.get(pos));

                    i.putExtra("mesafe", s);
                    // NEW_TASK lets the start succeed even when the stored context is not an
                    // activity.
                    i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                    // The place ID is stored through Utils rather than in the intent. Only the
                    // distance travels as an extra.
                    Utils.setPlaceID( context, resultList.get(pos).getPlaceId() );
                    context.startActivity(i);
                }
            });
        }
    }
}
