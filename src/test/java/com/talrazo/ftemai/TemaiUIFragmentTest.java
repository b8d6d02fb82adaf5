/*
 * Tests the first main tab's product list, which pages in ten items at a time and can be searched,
 * sorted, filtered and narrowed by a category tree. open launches the activity, switches to the
 * tab and waits for ten names, filling the shared fields main, temai and list that all helpers
 * read. The price and type filters are rows in a filter view held by the TemaiObjShowView
 * singleton, while the category tree is in a TemaiPopListView popup confirmed with z_button2. drag
 * sends a pull gesture to the pull view: down reloads page one and up appends the next page.
 */
package com.talrazo.ftemai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvifen.AppTestBase;
import com.lanvifen.base.BaseWebView;
import com.lanvifen.main.MainActivity;
import com.talrazo.fLoginAndregset.LoginActivity;
import com.ixveria.xinhuiyoux.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class TemaiUIFragmentTest extends AppTestBase {
    /**
     * Filled by open, or by temai once the fragment view exists; each helper depends on them.
     */
    MainActivity main;
    View temai;
    ListView list;

    @Test
    public void firstPageProductPageAndSupplyNeedsLogin() throws Exception {
        open();
        assertEquals("中性笔 0.5mm 12支装", names().get(0));
        assertEquals("机械键盘 87键", names().get(9));
        // Position 2 on page one is the product with id 103.
        list.performItemClick(null, 2, 2);
        assertOpened("商品详情", "https://www.shop.example/index/mall/detail/id-103.html");
        // The supply entry opens login while logged out and the supply page afterwards.
        temai.findViewById(R.id.z_subtitle1).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        loginAs("13800000001", "123456");
        temai.findViewById(R.id.z_subtitle1).performClick();
        assertOpened("我的供应", "https://www.shop.example/index/ucenter/supply/act-add.html");
    }

    @Test
    public void searchPullDownAndPullUp() throws Exception {
        open();
        // Typing in the search box reloads the list, so the test polls for the two matching names.
        type(main, R.id.et_search, "数据线");
        waitFor(() -> names().equals(List.of("编织数据线 1米", "批量定制数据线")));
        type(main, R.id.et_search, "没有这种商品");
        // A search without matches shows a toast and empties the list.
        waitForToast("没有数据啦");
        assertEquals(0, names().size());
        // Clearing the search box restores the first page of ten.
        type(main, R.id.et_search, "");
        waitFor(() -> names().size() == 10);

        drag(false);
        // Pulling up appends page two, which holds five items: 10 + 5 = 15.
        waitFor(() -> names().size() == 15);
        assertEquals("会议茶歇点心 定制", names().get(14));
        // Resets toasts so that the wait below matches a new toast and not one from the earlier
        // search.
        ShadowToast.reset();
        drag(false);
        waitForToast("没有数据啦");
        // A pull past the last page adds nothing and keeps the 15 items.
        assertEquals(15, names().size());
        drag(true);
        // Pulling down reloads page one only, back to ten.
        waitFor(() -> names().size() == 10);
    }

    @Test
    public void filtersAndCategoryReloadPageOne() throws Exception {
        open();
        drag(false);
        waitFor(() -> names().size() == 15);
        // Choosing a filter row reloads from page one, so the 15 items drop back to 10 with the
        // highest price first.
        pick(0, 1);
        waitFor(() -> names().size() == 10 && names().get(0).equals("企业采购显示器 27寸"));
        // The price tab label takes the chosen row's text.
        assertEquals("从高到底", ((TextView) temai.findViewById(R.id.z_item1)).getText());
        pick(0, 2);
        waitFor(() -> names().size() == 10 && names().get(0).equals("批量定制数据线"));
        pick(2, 0);
        // Each later filter applies together with the earlier ones: the tab-2 choice leaves nine
        // items, then the type choice leaves five.
        waitFor(() -> names().size() == 9 && names().get(1).equals("编织数据线 1米"));
        pick(1, 1);
        waitFor(() -> names().equals(List.of("中性笔 0.5mm 12支装", "快充充电器 20W", "复印纸 A4 70g 5包", "西湖龙井 250g", "机械键盘 87键")));
        tab(3);
        for (int row : new int[]{1, 2, 3}) {
            // Rows 1, 2 and 3 expand 数码电子, then 手机配件, and choose the leaf 充电器; confirming then
            // narrows the list to one product.
            tree().performItemClick(null, row, row);
        }
        popup().getContentView().findViewById(R.id.z_button2).performClick();
        waitFor(() -> names().equals(List.of("快充充电器 20W")));
    }

    @Test
    public void tabsOpenOneAtATimeAndDefaultDropsTheFilter() throws Exception {
        open();
        View overlay = temai.findViewById(R.id.framelayout);
        TextView price = temai.findViewById(R.id.z_item1), type = temai.findViewById(R.id.z_item2);
        tab(0);
        // Opening tab 0 shows the overlay and colours the price label with the app colour.
        assertEquals(List.of(View.VISIBLE, main.getColor(R.color.cz_app_color)), List.of(overlay.getVisibility(), price.getCurrentTextColor()));
        assertEquals("[默认, 从高到底, 从低到高]", rows(filters(), R.id.name).toString());
        tab(1);
        // Switching to tab 1 returns the price label to the plain text colour and colours the type
        // label.
        assertEquals(List.of(main.getColor(R.color.text_color3), main.getColor(R.color.cz_app_color)), List.of(price.getCurrentTextColor(), type.getCurrentTextColor()));
        assertEquals("[默认, 促销商品, 询价商品]", rows(filters(), R.id.name).toString());
        tab(1);
        // Clicking the open tab again closes the overlay.
        assertEquals(View.GONE, overlay.getVisibility());
        tab(3);
        // Tab 3 opens the category popup rather than the overlay.
        assertEquals(View.GONE, overlay.getVisibility());
        popup().getContentView().findViewById(R.id.z_button1).performClick();
        // z_button1 closes the popup without reloading, so the list still holds ten items.
        assertEquals(10, names().size());

        pick(0, 1);
        waitFor(() -> names().size() == 10 && names().get(0).equals("企业采购显示器 27寸"));
        // The default row restores the original order.
        pick(0, 0);
        waitFor(() -> names().size() == 10 && names().get(0).equals("中性笔 0.5mm 12支装"));
        tab(0);
        // Only the chosen row shows its icon, here the default row.
        assertEquals("[VISIBLE, GONE, GONE]", rows(filters(), R.id.icon).toString());
    }

    @Test
    public void categoryTreeExpandsAndKeepsOneLeafChosen() throws Exception {
        open();
        tab(3);
        // Closed tree nodes show the listyou icon.
        assertEquals("[办公用品 listyou, 数码电子 listyou, 食品饮料 listyou]", rows(tree(), 0).toString());
        // Clicking row 4 twice keeps 数据线 chosen, and choosing it clears the earlier leaf 充电器,
        // which is marked list_no.
        for (int row : new int[]{1, 2, 3, 4, 4}) {
            tree().performItemClick(null, row, row);
        }
        assertEquals("[办公用品 listyou, 数码电子 list_xia,   手机配件 list_xia,     充电器 list_no,     数据线 list_ok,"
                + "   电脑周边 list_no, 食品饮料 listyou]", rows(tree(), 0).toString());
        // Collapsing 数码电子 hides its whole subtree, nested nodes included.
        tree().performItemClick(null, 1, 1);
        assertEquals("[办公用品 listyou, 数码电子 listyou, 食品饮料 listyou]", rows(tree(), 0).toString());
        popup().getContentView().findViewById(R.id.z_button2).performClick();
        // The collapsed subtree still keeps 数据线 chosen, so confirming filters by it.
        waitFor(() -> names().equals(List.of("编织数据线 1米", "批量定制数据线")));
    }

    @Test
    public void filterViewIsReleasedWithTheScreen() throws Exception {
        // A controller is used so that the screen can be destroyed within the test.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        main = screen.get();
        click(main, R.id.main_tab1);
        waitFor(() -> temai() != null);
        // The singleton's filter view is built on the activity as its context.
        assertEquals(main, TemaiObjShowView.getInstance().getShaiXuanView().getContext());
        screen.destroy();
        // Destroying the screen must clear the singleton's reference to that view.
        assertNull(TemaiObjShowView.getInstance().getShaiXuanView());
    }

    /**
     * Clicks the tab at index i in ll_store_type; 0 and 1 open the overlay filters and 3 opens the
     * category popup.
     */
    private void tab(int i) {
        ((ViewGroup) temai.findViewById(R.id.ll_store_type)).getChildAt(i).performClick();
    }

    /**
     * Opens a tab and clicks one of its filter rows; the reload it causes is awaited by the
     * caller.
     */
    private void pick(int tab, int row) {
        tab(tab);
        filters().performItemClick(null, row, row);
    }

    private static ListView filters() {
        // Static because the filter view is reached through the singleton, not through the
        // fragment.
        return TemaiObjShowView.getInstance().getShaiXuanView().findViewById(R.id.listView);
    }

    private TemaiPopListView popup() {
        // Casts the app's latest popup window, which must be the category popup.
        return (TemaiPopListView) shadowOf(main.getApplication()).getLatestPopupWindow();
    }

    private ListView tree() {
        return popup().getContentView().findViewById(R.id.listView);
    }

    /** Each row's text (id 0: tree title and icon) or view visibility. */
    private List<String> rows(ListView lv, int id) {
        List<String> rows = new ArrayList<>();
        // Each row is built fresh from the adapter with no recycled view, so off-screen rows are
        // included too.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            // R.id.name is tested before the non-zero case because it is also non-zero.
            if (id == R.id.name) {
                rows.add(((TextView) row.findViewById(id)).getText().toString());
            } else if (id != 0) {
                rows.add(row.findViewById(id).getVisibility() == View.VISIBLE ? "VISIBLE" : "GONE");
            } else {
                // Turns the icon's source resource into its entry name, with the "z_temai_" prefix
                // removed, after the title.
                int icon = shadowOf(((ImageView) row.findViewById(R.id.z_image)).getDrawable()).getCreatedFromResId();
                rows.add(((TextView) row.findViewById(R.id.z_title)).getText() + " "
                        + main.getResources().getResourceEntryName(icon).replace("z_temai_", ""));
            }
        }
        return rows;
    }

    private void open() throws Exception {
        main = launch(MainActivity.class, new Intent());
        click(main, R.id.main_tab1);
        // The fragment view, the list field and the first page of ten must all exist before a test
        // goes on.
        waitFor(() -> temai() != null && list != null && names().size() == 10);
    }

    /**
     * Caches the fragment view and its list when found; otherwise returns the view cached earlier,
     * which is null before the first find.
     */
    private View temai() {
        View view = fragmentView(main, TemaiUIFragment.class);
        if (view != null) {
            temai = view;
            list = temai.findViewById(R.id.listView);
        }
        return temai;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Names come from adapter items, not views, so rows that are not laid out are counted
            // too.
            names.add(((TemaiModle.TemaiSubprolist) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private void drag(boolean down) {
        // Moves the list to its first or last row so that the gesture takes place at the matching
        // edge.
        list.setSelection(down ? 0 : list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View pull = temai.findViewById(R.id.pull);
        // Either gesture moves 400 pixels: 50 → 450 downward or 400 → 0 upward.
        float from = down ? 50 : 400, to = down ? 450 : 0;
        long t = SystemClock.uptimeMillis();
        // Down, move and up events 10 ms apart form one complete drag on the pull view.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, to, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, to, 0));
    }

    /**
     * Checks that the next started intent targets BaseWebView, then compares its title and URL
     * joined into one string.
     */
    private void assertOpened(String title, String url) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseWebView.class.getName(), next.getComponent().getClassName());
        assertEquals(title + " " + url, next.getStringExtra("webtitle") + " " + next.getStringExtra("weburl"));
    }
}
