/*
 * Shows an error screen built from two arguments: newInstance packs a drawable resource id and a
 * message into the fragment's arguments Bundle, and onCreateView reads both back to fill the icon
 * and the text of fragment_hata.
 */
package xyz.obnero.nearbyplaces.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import xyz.obnero.nearbyplaces.R;

/**
 * Shows an error: its icon and its message.
 */
public class HataFragment extends Fragment {

    private static final String ICON = "icon";
    private static final String MESAJ = "mesaj";

    /**
     * The values go into setArguments rather than fields, so they survive when the system
     * recreates the fragment. Create it only through this method, since onCreateView reads both
     * keys from getArguments().
     */
    public static HataFragment newInstance(int icon, String message) {
        HataFragment fragment = new HataFragment();
        Bundle args = new Bundle();
        args.putInt(ICON, icon);
        args.putString(MESAJ, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_hata, container, false);
        ((ImageView) v.findViewById(R.id.hataIcon)).setImageResource(getArguments().getInt(ICON));
        ((TextView) v.findViewById(R.id.hataMesaji)).setText(getArguments().getString(MESAJ));
        return v;
    }
}
