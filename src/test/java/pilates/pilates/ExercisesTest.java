/*
 * Checks the exercise list and the HTML exercise page. It covers the list's rows, the exercise
 * number a tap sends, and how html_exc turns that 1-based number into the exercise whose name and
 * gif it loads into its WebView.
 */
package pilates.pilates;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pilates.coach.R;

@RunWith(RobolectricTestRunner.class)
public class ExercisesTest {

    private static String page(Activity a) {
        // The WebView content is read from the last loadDataWithBaseURL call that Robolectric
        // recorded.
        return shadowOf((WebView) a.findViewById(R.id.WebView)).getLastLoadDataWithBaseURL().data;
    }

    private static String name(Activity a, int n) {
        // Resolves the string resource named exc plus the number, so name(a, 100) is the text of
        // exc100.
        return a.getString(a.getResources().getIdentifier("exc" + n, "string", a.getPackageName()));
    }

    private static html_exc openExc(Intent intent) {
        return Robolectric.buildActivity(html_exc.class, intent).setup().get();
    }

    @Test
    public void exerciseListOpensExercisePage() {
        page_exersises a = Robolectric.buildActivity(page_exersises.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.exerciseslist);
        ListAdapter ad = list.getAdapter();
        assertEquals(132, ad.getCount());
        assertEquals(a.getString(R.string.exc) + " 1",
                ((TextView) ad.getView(0, null, list).findViewById(R.id.text1)).getText().toString());
        // Position 59 starts the warm-up group, numbered from 1 again, while its second line is
        // exercise 100's name.
        assertEquals(a.getString(R.string.warm_up) + " 1",
                ((TextView) ad.getView(59, null, list).findViewById(R.id.text1)).getText().toString());
        assertEquals(name(a, 100),
                ((TextView) ad.getView(59, null, list).findViewById(R.id.text2)).getText().toString());
        list.performItemClick(ad.getView(59, null, list), 59, ad.getItemId(59));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(html_exc.class.getName(), next.getComponent().getClassName());
        // The intent carries position plus one, 60, which html_exc maps to exercise 100.
        assertEquals(60, next.getIntExtra("exc", 0));
        html_exc e = openExc(next);
        assertEquals(100, e.exc);
        assertTrue(page(e).contains(name(e, 100)));
        assertTrue(page(e).contains("ex100.gif"));
    }

    @Test
    public void aboutPageShowsText() {
        page_about a = Robolectric.buildActivity(page_about.class).setup().get();
        assertTrue(page(a).contains(a.getString(R.string.about_pilates)));
    }

    @Test
    public void exercisePageMapsEachGroupEdge() {
        // Each pair is a group edge, the sent number and the exercise it shows; e.g. 75 is the
        // last of the 100 group as 115, and 76 opens the 200 group.
        int[][] pairs = {{59, 59}, {60, 100}, {75, 115}, {76, 200}, {94, 218}, {95, 300},
                {104, 309}, {105, 400}, {113, 408}, {114, 500}, {132, 518}};
        for (int[] p : pairs) {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), html_exc.class).putExtra("exc", p[0]);
            html_exc e = openExc(i);
            assertTrue("exc " + p[0], page(e).contains("drawable/ex" + p[1] + ".gif"));
            assertTrue("exc " + p[0], page(e).contains(name(e, p[1])));
        }
    }
}
