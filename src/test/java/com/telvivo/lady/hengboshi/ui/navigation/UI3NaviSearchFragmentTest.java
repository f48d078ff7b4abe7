/*
 * Drives the second home tab and its search screen under Robolectric through the UI3Run helpers.
 * One test checks the tab's category names, searches a keyword, adds a found good to the cart and
 * then reads the server's cart record. The other presses search with an empty box and expects no
 * buy buttons. firstList walks the search screen's view tree for the first filled RecyclerView
 * that is not the history list, so the tests wait on the results rather than on a fixed list id.
 */
package com.telvivo.lady.hengboshi.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** H-SHOP-1: the points mall tab shows the server's categories; its search lists goods and adds one to the cart. */
@RunWith(RobolectricTestRunner.class)
public class UI3NaviSearchFragmentTest {

    @Test
    public void mallCategoriesThenSearchAndAddToCart() {
        Activity home = UI3Run.home("13130030001");
        home.findViewById(R.id.rb_two).performClick();
        // settle lets the tab's load finish before its texts are read for the category names.
        UI3Run.settle();
        List<String> shown = AppRun.texts(UI3Run.root(home));
        assertTrue(shown.toString(), shown.containsAll(List.of("护肤", "彩妆", "健康")));

        // The first tv_search found in the tree is taken as the tab's search button; get(0) throws
        // if there is none.
        View searchButton = UI3Run.all(UI3Run.root(home), R.id.tv_search).get(0);
        Activity search = UI3Run.open(home, searchButton);
        assertEquals(UI3NaviSearchActivity.class, search.getClass());
        TextView box = search.findViewById(R.id.set_titlebar_name);
        box.setText("面霜");
        // Sending IME_ACTION_SEARCH to the box starts the search as the keyboard's search key
        // would, with no keyboard needed.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // until polls because the result list arrives asynchronously; the assertion fails if no
        // filled list ever shows.
        assertTrue(UI3Run.until(() -> firstList(UI3Run.root(search)) != null));
        RecyclerView goods = firstList(UI3Run.root(search));
        List<String> names = UI3Run.column(goods, R.id.tv_name);
        assertTrue(names.toString(), names.contains("保湿面霜"));
        // The row is found by name rather than position, so the order of the results does not
        // matter.
        UI3Run.row(goods, names.indexOf("保湿面霜")).findViewById(R.id.rl_good_buy).performClick();
        assertTrue(UI3Run.until(() -> "已加入购物车".equals(UI3Run.toast())));
        // String.valueOf compares the id as text, whatever numeric type the record holds.
        assertEquals("101", String.valueOf(UI3Run.owned("cart", "13130030001").get(0).get("goodId")));
    }

    /** H-SHOP-1 rule: an empty keyword starts no search. */
    @Test
    public void emptyKeywordStartsNoSearch() {
        Activity home = UI3Run.home("13130030002");
        home.findViewById(R.id.rb_two).performClick();
        UI3Run.settle();
        Activity search = UI3Run.open(home, UI3Run.all(UI3Run.root(home), R.id.tv_search).get(0));
        TextView box = search.findViewById(R.id.set_titlebar_name);
        // No text is set, so the search is sent with the box's empty starting text.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        UI3Run.settle();
        // With no result rows there is no rl_good_buy anywhere in the tree, which is how the test
        // sees that no search ran.
        assertTrue(UI3Run.all(UI3Run.root(search), R.id.rl_good_buy).isEmpty());
    }

    /**
     * Depth-first in child order: the view itself is taken if it is a RecyclerView whose adapter
     * has at least one item and whose id is not rv_history. Otherwise each child subtree is
     * searched, and the first hit is returned, or null when none matches.
     */
    private static RecyclerView firstList(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null
                && ((RecyclerView) root).getAdapter().getItemCount() > 0
                && ((RecyclerView) root).getId() != R.id.rv_history) {
            // The found list is laid out so its rows exist before callers read them.
            UI3Run.layout(root);
            return (RecyclerView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = firstList(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
