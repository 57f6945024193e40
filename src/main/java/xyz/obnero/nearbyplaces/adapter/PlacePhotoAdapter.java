/*
 * Turns a list of Photo objects into image rows for a RecyclerView. Each row inflates row_photo,
 * and binding builds a place-photo request URL from that photo's width and reference and hands it
 * to Glide with a placeholder drawable. The list given to the constructor is held as passed, so
 * the row count is whatever it holds when getItemCount runs.
 */
package xyz.obnero.nearbyplaces.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import xyz.obnero.nearbyplaces.R;
import xyz.obnero.nearbyplaces.model.ForNearBy.Photo;

/**
 * The place's photos, each loaded by Glide from its photo reference as in PlacesActivityAdapter.
 */
public class PlacePhotoAdapter extends RecyclerView.Adapter<PlacePhotoAdapter.MyViewHolder> {

    /**
     * Must not be null, because getItemCount and every bind read it directly.
     */
    List<Photo> photoList;
    Context context;
    LayoutInflater layoutInflater;

    public PlacePhotoAdapter(List<Photo> photoList, Context context) {
        this.photoList = photoList;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(R.layout.row_photo, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The photo's own width becomes the maxwidth, so a photo 400 wide is requested at most 400
        // pixels wide; the placeholder shows until Glide delivers the image.
        Glide.with(context).load("https://maps.googleapis.com/maps/api/place/photo?"
                + "maxwidth=" + photoList.get(position).getWidth()
                + "&photoreference=" + photoList.get(position).getPhotoReference()
                + "&sensor=false"
                + "&key=YOUR_API_KEY").placeholder(R.drawable.placeholder).into(holder.photo);
    }

    @Override
    public int getItemCount() {
        return photoList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView photo;

        public MyViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.photoImg);
        }
    }
}
