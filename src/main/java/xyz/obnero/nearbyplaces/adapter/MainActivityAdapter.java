/*
 * Feeds a RecyclerView with one row per MainModel, showing a name picked by the lang code, an icon
 * looked up by the model's icon path, and a circle tinted from a color string array indexed by row
 * position. Clicking a row stores a key and the shown name through Utils, then starts
 * PlacesActivity. The key comes from one of two key arrays, chosen by lang. The row layout is
 * chosen each time a holder is created, from the device's physical screen size and pixel
 * dimensions. Rows and arrays line up by position, so every array read by index needs at least as
 * many entries as modelList.
 */
package xyz.obnero.nearbyplaces.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xyz.obnero.nearbyplaces.R;
import xyz.obnero.nearbyplaces.activity.PlacesActivity;
import xyz.obnero.nearbyplaces.model.MainModel;
import xyz.obnero.nearbyplaces.ui.Utils;

public class MainActivityAdapter extends RecyclerView.Adapter<MainActivityAdapter.MyViewHolder> {

    /**
     * Replaced by the list passed to the constructor, which is kept by reference rather than
     * copied.
     */
    List<MainModel> modelList = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    List<String> circleColorList;
    List<String> acikRenk;
    List<String> keyList;
    List<String> keyListEN;
    /**
     * Only the exact value "TR" selects the TR name and key list; any other value selects the EN
     * ones.
     */
    String lang;

    public MainActivityAdapter(String lang, List<MainModel> modelList, Context context) {
        this.modelList = modelList;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // The string arrays are read once here, so a lookup during binding or clicking costs only
        // a list access.
        circleColorList = Arrays.asList(context.getResources().getStringArray(R.array.renklerKoyu));
        acikRenk = Arrays.asList(context.getResources().getStringArray(R.array.renkler));
        keyList = Arrays.asList(context.getResources().getStringArray(R.array.mekanKey));
        keyListEN = Arrays.asList(context.getResources().getStringArray(R.array.mekanKeyEN));
        this.lang = lang;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each call runs getScreenResolution, which queries the WindowManager, so the choice
        // follows the current display metrics.
        View v = layoutInflater.inflate(getScreenResolution()?R.layout.row_main_sec:R.layout.row_main_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.katName.setText( lang.equals("TR")?modelList.get(position).getIsimTR():modelList.get(position).getIsimEN() );
        // getIdentifier resolves the model's icon path as a drawable name in this package and
        // returns 0 when no such drawable exists.
        int iconId = context.getResources().getIdentifier(modelList.get(position).getIconYolu(), "drawable", context.getPackageName());
        holder.iconImg.setImageResource(iconId);
        // Color.parseColor throws IllegalArgumentException for an unparsable string, and the index
        // fails if circleColorList is shorter than modelList.
        holder.circleBG.setColorFilter(Color.parseColor(circleColorList.get(position)));
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView katName;
        ImageView iconImg;
        CardView cardView;
        ImageView circleBG;

        public MyViewHolder(View itemView) {
            super(itemView);

            iconImg = itemView.findViewById(R.id.main_kat_icon);
            katName = itemView.findViewById(R.id.main_kat_isim);
            cardView = itemView.findViewById(R.id.card);
            circleBG = itemView.findViewById(R.id.circleBG);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The same index is used for modelList and for whichever key array lang
                    // selects.
                    int pos = getAdapterPosition();
                    Intent i = new Intent( context.getApplicationContext(), PlacesActivity.class );
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an activity.
                    i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                    // The key and the name are stored before startActivity, so both are already
                    // set when the new activity is launched.
                    Utils.setPlaceKey( context, lang.equals("TR") ? keyList.get(pos) : keyListEN.get(pos) );
                    Utils.setPlaceName(context, lang.equals("TR") ? modelList.get(pos).getIsimTR() : modelList.get(pos).getIsimEN().toString());
                    context.startActivity(i);
                }
            });
        }
    }

    /**
     * Returns the diagonal in inches. Each pixel dimension is divided by its dpi to get inches,
     * and the two are combined by Pythagoras.
     */
    private double getScreenInch() {

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        // Dividing the int by the float dpi gives float division. For example, 1080 / 480 = 2.25
        // inches wide and 1794 / 480 ≈ 3.74 inches high, which gives a diagonal of about 4.36
        // inches.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        return screenInches;
    }

    // Picks the alternative row layout for ~4.3-5 inch 1080p screens
    private boolean getScreenResolution() {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // Traced with the example above, the result is true: 4.36 lies in 4.3–5.0, the width is
        // exactly 1080, and 1794 lies in 1750–1920. A 1920-high screen at 440 dpi gives about
        // 5.007 inches, so it fails.
        return getScreenInch()<=5.0 && getScreenInch()>=4.3 && width == 1080 && height<=1920 && height>=1750;
    }
}
