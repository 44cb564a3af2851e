/*
 * Opens Search from the Manage screen, types a word and presses search. It then checks the count,
 * the sum and the list of matching slots built from rows written through Rows.
 */
package hk.calnodex.vfb5go;

import static hk.calnodex.vfb5go.Screens.click;
import static hk.calnodex.vfb5go.Screens.text;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Going through Manage's search button gives Search the intent that Manage starts it with.
	 */
	private static Search openFromManage() {
		Manage manage = Robolectric.buildActivity(Manage.class).setup().get();
		click(manage, R.id.ma_bt_search);
		return Screens.next(manage, Search.class);
	}

	private static void search(Search search, String word) {
		((EditText) search.findViewById(R.id.search_edittext)).setText(word);
		click(search, R.id.search_button);
	}

	@Test
	public void everySlotWhoseUseHoldsTheWordIsListedCountedAndSummed() {
		Rows.day(2026, 3, 14, 12.5f, "午饭", "饮食消费", 7.5f, "公交", "交通消费");
		Rows.day(2026, 4, 2, 30f, "晚饭", "饮食消费");
		Rows.income(2026, 3, 3000f);
		Search search = openFromManage();
		// 饭 matches 午饭 (12.50) and 晚饭 (30.00) but not 公交, giving two hits that sum to 42.50. The
		// income row has no slots, so it adds nothing.
		search(search, "饭");
		assertEquals("共2项", text(search, R.id.result_counts));
		assertEquals("总计42.50元", text(search, R.id.result_sum));
		ListView hits = Screens.list(search, R.id.searchd_layout);
		assertEquals(2, hits.getAdapter().getCount());
		// Row 0 is the April entry, and its amount is shown with a minus sign.
		assertEquals("晚饭", Screens.row(hits, 0).get("title"));
		assertEquals("-30.00元", Screens.row(hits, 0).get("info"));
		assertEquals("2026年4月2日", Screens.row(hits, 0).get("title2"));

		// A second search replaces the earlier count, sum and list.
		search(search, "公交");
		assertEquals("共1项", text(search, R.id.result_counts));
		assertEquals("总计7.50元", text(search, R.id.result_sum));
		assertEquals(1, Screens.list(search, R.id.searchd_layout).getAdapter().getCount());
	}

	@Test
	public void anEmptyWordAlertsAndAnEmptyBookFindsNothing() {
		Search search = openFromManage();
		// An empty word raises an alert. With no rows stored, a real word then yields a count of 0
		// and an empty list.
		search(search, "");
		assertEquals("查询字段不能为空！", Screens.latestAlert());
		search(search, "饭");
		assertEquals("共0项", text(search, R.id.result_counts));
		assertEquals(0, Screens.list(search, R.id.searchd_layout).getAdapter().getCount());
	}
}
