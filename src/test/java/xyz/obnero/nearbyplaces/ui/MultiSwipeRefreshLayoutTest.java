package xyz.obnero.nearbyplaces.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiSwipeRefreshLayoutTest {

    private boolean yukariKayar;

    @Test
    public void yalnizKaydirilabilirCocukYukariKayamazkenYenilenir() {
        Context context = RuntimeEnvironment.getApplication();
        MultiSwipeRefreshLayout layout = new MultiSwipeRefreshLayout(context);
        View cocuk = new View(context) {
            @Override
            public boolean canScrollVertically(int direction) {
                return direction < 0 && yukariKayar;
            }
        };
        cocuk.setId(7);
        layout.addView(cocuk);
        layout.setSwipeableChildren(7);

        assertFalse(layout.canChildScrollUp());
        yukariKayar = true;
        assertTrue(layout.canChildScrollUp());
    }
}
