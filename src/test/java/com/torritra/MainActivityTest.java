/*
 * Launches MainActivity under Robolectric against the event server that ServerTest starts, waits
 * until ScheduleFragment's static instance has a view, and checks that the agenda list shows the
 * six expected titles in order. It then draws the window's decor view into a bitmap and writes it
 * to target/launcher.png.
 */
package com.torritra;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.torritra.activity.MainActivity;
import com.torritra.fragment.ScheduleFragment;
import com.torritra.nlepcmanak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends ServerTest {

    @Test
    public void launcherListsTheEventsAgendaFromTheServer() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The agenda arrives from the server asynchronously, so the looper is idled until the
        // fragment exists and has a view.
        waitFor(() -> ScheduleFragment.instance != null && ScheduleFragment.instance.getView() != null);

        List<String> titles = new ArrayList<>();
        collectTitles(activity.findViewById(R.id.rvAgenda), titles);
        assertEquals(List.of("Opening keynote", "Live panel on mobile development", "Workshop on testing basics",
                "Leadership roundtable", "Hands-on lab", "Networking lunch"), titles);

        View decor = activity.getWindow().getDecorView();
        // setup() has already laid the window out; a zero width or height here would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first walk in child order, so titles come out top to bottom; a view with id tvTitle is
     * read as a TextView and its children are not visited.
     */
    private static void collectTitles(View view, List<String> titles) {
        if (view.getId() == R.id.tvTitle) {
            titles.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTitles(group.getChildAt(i), titles);
            }
        }
    }
}
