/*
 * Checks that SideBar maps a touch height to a letter, reports each change of letter once to its
 * listener, and shows the current letter in the attached text view.
 */
package com.lanvifen.sortlistview;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvifen.AppTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SideBarTest extends AppTestBase {

    private static void touch(SideBar bar, int action, float y) {
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, y, 0));
    }

    @Test
    public void touchPicksLetterByHeightOnceUntilItChanges() {
        SideBar bar = new SideBar(RuntimeEnvironment.getApplication());
        TextView shown = new TextView(RuntimeEnvironment.getApplication());
        List<String> picked = new ArrayList<>();
        bar.setTextView(shown);
        bar.setOnTouchingLetterChangedListener(picked::add);
        bar.letters = new String[]{"C", "L", "W", "Z"};
        // The expected picks fit an index of height times letter count over view height, rounded
        // down. 150 gives 1.5, so L. 190 gives 1.9, still L, and it is not reported again. 399
        // gives 3.99, so Z. 450 gives 4.5, past the end, so nothing is picked.
        bar.layout(0, 0, 30, 400);

        touch(bar, MotionEvent.ACTION_DOWN, 150);
        touch(bar, MotionEvent.ACTION_MOVE, 190);
        touch(bar, MotionEvent.ACTION_MOVE, 399);
        touch(bar, MotionEvent.ACTION_MOVE, 450);
        assertEquals(List.of("L", "Z"), picked);
        assertEquals("Z", shown.getText().toString());
        assertEquals(View.VISIBLE, shown.getVisibility());

        // Lifting the finger hides the letter and forgets it, so touching Z again reports it a
        // second time.
        touch(bar, MotionEvent.ACTION_UP, 450);
        assertEquals(View.INVISIBLE, shown.getVisibility());
        touch(bar, MotionEvent.ACTION_DOWN, 399);
        assertEquals(List.of("L", "Z", "Z"), picked);
    }
}
