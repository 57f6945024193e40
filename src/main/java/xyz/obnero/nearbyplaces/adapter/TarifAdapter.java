/*
 * Shows a list of TarifModel steps, with each row rendering the step's text as HTML and showing
 * its getMesafe value. Clicking a row passes that step's latitude and longitude to tarifOdaklan on
 * the RotaActivity instance that the constructor creates. The list is kept by reference and
 * indexed by adapter position for both binding and clicks.
 */
package xyz.obnero.nearbyplaces.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xyz.obnero.nearbyplaces.R;
import xyz.obnero.nearbyplaces.activity.RotaActivity;
import xyz.obnero.nearbyplaces.model.TarifModel;

public class TarifAdapter extends RecyclerView.Adapter<TarifAdapter.MyViewHolder> {

    List<TarifModel> tarifModels = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Created once in the constructor and shared by every row's click handler.
     */
    RotaActivity rotaActivity;

    public TarifAdapter(List<TarifModel> tarifModels, Context context){

        this.tarifModels = tarifModels;
        this.context = context;

        layoutInflater = LayoutInflater.from(context);
        rotaActivity = new RotaActivity();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = layoutInflater.inflate(R.layout.row_tarif, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The two-argument Html.fromHtml exists only from API 24 (N), so older devices use the
        // one-argument form. FROM_HTML_MODE_LEGACY keeps the same paragraph handling as that older
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            holder.tarifYazisi.setText(Html.fromHtml(tarifModels.get(position).getTarifMetni(), Html.FROM_HTML_MODE_LEGACY));
        else
            holder.tarifYazisi.setText(Html.fromHtml(tarifModels.get(position).getTarifMetni()));

        holder.mesafe.setText(tarifModels.get(position).getMesafe());
    }

    @Override
    public int getItemCount() {
        return tarifModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tarifYazisi, mesafe;

        public MyViewHolder(View itemView) {
            super(itemView);

            tarifYazisi = itemView.findViewById(R.id.tarifYazisi);
            mesafe = itemView.findViewById(R.id.mesafe);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The holder's current position, used to read the clicked step's coordinates
                    // from tarifModels.
                    int pos = getAdapterPosition();
                    rotaActivity.tarifOdaklan(tarifModels.get(pos).getLat(), tarifModels.get(pos).getLng());
                }
            });
        }
    }
}
