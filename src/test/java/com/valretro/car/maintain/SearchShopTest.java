/*
 * Robolectric tests of the shop search screen: suggestions while typing, results after pressing
 * search, the stored search history, and the check for an empty word. The history helper reads
 * words straight from SearchHistorDB, so the assertions see what the screen stored rather than
 * what it shows. The search helper types a word and presses the search button. One test reaches
 * search from the maintenance list's popup and follows a result to the shop detail. The others
 * open the screen directly to check blank input, a word with no results, and the history limit.
 */
package com.valretro.car.maintain;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.valretro.car.AppTest;
import com.valretro.car.R;
import com.valretro.car.act.maintain.HelpMaintainList;
import com.valretro.car.act.newMaintain.MaintainShopInfo;
import com.valretro.car.act.searchshop.SearchShopActivity;
import com.valretro.car.bean.SearchHistoryBean;
import com.valretro.car.bean.SearchHiteBean;
import com.valretro.car.bean.ShopBean;
import com.valretro.car.sqlite.SearchHistorDB;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.valretro.car.maintain.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J17: searching shops by name, with suggestions and a search history. */
public class SearchShopTest extends AppTest {

	@Before
	public void fresh() {
		freshMaintainState();
	}

	private static List<String> history(SearchShopActivity search) {
		// Opens a new helper over the same database the screen writes its words to.
		SearchHistorDB db = new SearchHistorDB(search);
		List<String> words = new ArrayList<String>();
		// getList takes the database helper as its own argument.
		for (SearchHistoryBean b : db.getList(db)) {
			words.add(b.getBNAME());
		}
		return words;
	}

	private static void search(SearchShopActivity search, String word) {
		((EditText) search.findViewById(R.id.search_edit)).setText(word);
		search.findViewById(R.id.search_search).performClick();
	}

	@Test
	public void searchFromListWithSuggestionsAndHistory() throws Exception {
		HelpMaintainList list = Robolectric.buildActivity(HelpMaintainList.class).setup().get();
		// The right icon opens a popup, and its search entry starts the search screen.
		list.findViewById(R.id.right_imageview).performClick();
		popup().getContentView().findViewById(R.id.search_linear).performClick();
		SearchShopActivity search = next(list);

		((EditText) search.findViewById(R.id.search_edit)).setText("安驰");
		final ListView hints = (ListView) search.findViewById(R.id.searchshop_listview_hite);
		// Suggestions fill in as the text changes, before search is pressed; 安驰 matches one shop.
		waitFor(() -> hints.getAdapter().getCount() == 1);
		assertEquals("安驰汽车服务", ((SearchHiteBean) hints.getAdapter().getItem(0)).getBNAME());

		search.findViewById(R.id.search_search).performClick();
		final ListView rows = (ListView) search.findViewById(R.id.searchshop_listview);
		waitFor(() -> shopNames(rows).size() == 1);
		assertEquals(Arrays.asList("安驰汽车服务"), shopNames(rows));
		assertEquals(View.VISIBLE, rows.getVisibility());
		// The history stores the typed word, 安驰, not the name of the shop it found.
		assertEquals(Arrays.asList("安驰"), history(search));

		// Tapping the row starts the shop detail with the matching ShopBean, here BID 8.
		tapShop(rows, "安驰汽车服务");
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(MaintainShopInfo.class.getName(), detail.getComponent().getClassName());
		assertEquals(8L, ((ShopBean) detail.getSerializableExtra("mShopBean")).getBID());
	}

	/** An empty or all-spaces word shows the code's dialog; a word no shop has shows the empty view. */
	@Test
	public void emptyWordAndNoResult() throws Exception {
		SearchShopActivity search = Robolectric.buildActivity(SearchShopActivity.class).setup().get();
		// An empty field shows the dialog, and so does a field of spaces; neither is written to
		// the history.
		assertEquals("搜索不能为空", dialogAfter(search, R.id.search_search));
		((EditText) search.findViewById(R.id.search_edit)).setText("   ");
		assertEquals("搜索不能为空", dialogAfter(search, R.id.search_search));
		assertEquals(new ArrayList<String>(), history(search));

		final View empty = search.findViewById(R.id.nodatalayout);
		search(search, "洗衣店");
		// The reply is asynchronous, so the test waits for the empty view to show, and no shop
		// rows remain.
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(0, shopNames((ListView) search.findViewById(R.id.searchshop_listview)).size());
	}

	/** The history keeps the five newest words, newest first; "clear" empties it. */
	@Test
	public void historyKeepsFiveNewest() throws Exception {
		SearchShopActivity search = Robolectric.buildActivity(SearchShopActivity.class).setup().get();
		// Six searches: the oldest word, 途安, drops out, and the rest come back newest first.
		for (String word : new String[] {"途安", "安驰", "代办", "保养", "汽车", "服务"}) {
			search(search, word);
		}
		assertEquals(Arrays.asList("服务", "汽车", "保养", "代办", "安驰"), history(search));

		// A new screen reads the stored history when it opens, so the panel shows all five words.
		SearchShopActivity again = Robolectric.buildActivity(SearchShopActivity.class).setup().get();
		View panel = again.findViewById(R.id.history_layout);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(5, ((ListView) again.findViewById(R.id.history_listview)).getAdapter().getCount());
		// Clearing hides the panel and empties the database itself.
		again.findViewById(R.id.delete_linear_history).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(new ArrayList<String>(), history(again));
	}
}
