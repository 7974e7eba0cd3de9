/*
 * Robolectric tests of the feed page InfoActivity, which fills a RecyclerView with floors from a
 * feed the test server serves by name. openFeed starts the page with a RouterData JSON holding the
 * feed URL and waits until items arrive. rows then creates and binds a holder for every adapter
 * position except the last, the same way the list itself would. With those holders the tests check
 * which floor types appear, how taps are routed through RouterControl, rows that depend on the
 * logged-in user, a recycled row, and paging on scroll. Edits made through server.seed() or
 * server.user() before a feed is opened change what its rows show.
 */
package com.melvitix.iap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.easyhome.finance.R;
import com.melvitix.iap.core.RouterControl;
import com.melvitix.iap.ui.support.HelpCenterActivity;
import com.melvitix.testing.AppTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class FloorsTest extends AppTest {

    /**
     * The extra is the RouterData JSON with FeedUrl and Title, matching what the router passes
     * when it opens a feed.
     */
    private InfoActivity openFeed(String name) throws Exception {
        Intent intent = new Intent(app, InfoActivity.class);
        intent.putExtra("RouterData", new JSONObject().put("FeedUrl", server.url() + "/clients/feed/" + name)
                .put("Title", name).toString());
        final InfoActivity page = start(InfoActivity.class, intent);
        // Waiting for more than one item means at least one floor has loaded besides the last
        // position, which rows() leaves out.
        waitFor(() -> list(page).getAdapter().getItemCount() > 1);
        return page;
    }

    private static RecyclerView list(InfoActivity page) {
        return (RecyclerView) page.findViewById(R.id.recyclerview);
    }

    /** Each floor's row, made and bound as the list makes it. */
    private static List<RecyclerView.ViewHolder> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        // The loop stops one short of the item count, so the adapter's last position is never
        // included. Each holder is created for its own view type and bound directly, without
        // layout, so text and clicks can be checked off screen.
        for (int i = 0; i < adapter.getItemCount() - 1; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder);
        }
        return rows;
    }

    @Test
    public void feedWithEveryLayerTypeShowsOneRowOfEachKind() throws Exception {
        StringBuilder kinds = new StringBuilder();
        // Holder class names have "ViewHolder" stripped, so the expected string lists one kind per
        // floor in feed order. In the home feed, index 5 is Image, 10 is LeftIcon and 14 is
        // RichText; Articles appears twice because the feed has two such floors.
        for (RecyclerView.ViewHolder row : rows(list(openFeed("home")))) {
            kinds.append(row.getClass().getSimpleName().replace("ViewHolder", "")).append(' ');
        }
        assertEquals("Advertisement News MenuIcon Classification HotProduct Image DividePart NowordsMenu MoreIcon "
                + "Articles LeftIcon RightIcon SettingStyle Articles RichText LineChart Logout ", kinds.toString());
        kinds.setLength(0);
        for (RecyclerView.ViewHolder row : rows(list(openFeed("loan")))) {
            kinds.append(row.getClass().getSimpleName().replace("ViewHolder", "")).append(' ');
        }
        assertEquals("LoanTop LoanMenu Loan EmployeeLoan Classification ", kinds.toString());
        // The loan feed is opened again, and its fifth row, the Classification floor, must show
        // only its heading text.
        assertEquals("贷款攻略|", text(rows(list(openFeed("loan"))).get(4).itemView));
    }

    @Test
    public void tapsRouteItemsToTheirPages() throws Exception {
        InfoActivity page = openFeed("home");
        List<RecyclerView.ViewHolder> rows = rows(list(page));
        // Index 10 is the LeftIcon floor, and a tap on it must start the help center.
        click(rows.get(10).itemView);
        assertEquals(HelpCenterActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Index 5 is the Image floor. Its picture is given a manual layout so that the touch at
        // (10,10) lands inside it, and the down/up pair counts as a tap that opens the PDF viewer
        // for the linked agreement file.
        View image = rows.get(5).itemView.findViewById(R.id.iv_hot_pic);
        image.layout(0, 0, 750, 200);
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent pdf = shadowOf(page).getNextStartedActivity();
        assertEquals(PDFDecodeActivity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getStringExtra("RouterData").contains("agreement.pdf"));

        // Routing rules are checked directly on RouterControl: an http "Url" opens WebActivity,
        // "FeedUrl" opens another feed page, and "ExtUrl" goes to the system browser as
        // ACTION_VIEW with the URL as data. "setting#allauth", with nobody logged in here, opens
        // login.
        RouterControl router = RouterControl.getInstance(page);
        router.dispatch(page, new JSONObject().put("Url", server.url() + "/h5/detail.html").toString(), null);
        assertEquals(WebActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        router.dispatch(page, new JSONObject().put("FeedUrl", server.url() + "/clients/feed/loan").toString(), null);
        assertEquals(InfoActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        router.dispatch(page, new JSONObject().put("ExtUrl", "https://www.example.com/").toString(), null);
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/", browser.getDataString());
        router.dispatch(page, new JSONObject().put("Url", "setting#allauth").toString(), null);
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // With an AppUrl added, the WebActivity start arrives asynchronously, so the test waits
        // for it before checking.
        router.dispatch(page, new JSONObject().put("Url", server.url() + "/lightapp/loan/index.html")
                .put("AppUrl", server.url() + "/lightapp/loan.zip").toString(), null);
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(WebActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userFloorShowsLoginWhenSignedOutAndTheMaskedUserWhenSignedIn() throws Exception {
        // While signed out, the first text on the user floor is the login prompt.
        assertEquals("登录", text(rows(list(openFeed("mine"))).get(0).itemView).split("\\|")[0]);

        login("13800000001", "Abc12345");
        // HomeActivity is started so the session loads its data. The feed opens only after
        // getDataState reaches the value the check expects.
        HomeActivity home = start(HomeActivity.class, new Intent());
        waitFor(() -> com.melvitix.iap.core.SessionManager.getInstance().getDataState() == 258);
        InfoActivity mine = openFeed("mine");
        RecyclerView.ViewHolder userRow = rows(list(mine)).get(0);
        String row = text(userRow.itemView);
        // The user row starts with the name and masked phone, and also shows the account balance.
        assertTrue(row, row.startsWith("张三|138****0001|"));
        assertTrue(row, row.contains("5280.00元"));

        // A second login, followed by rebinding the same holder, must replace everything the first
        // user left behind. The row now starts with the verification prompt, shows "--" instead of
        // the old balance, and disables the recharge button.
        login("13800000002", "Xyz12345");
        waitFor(() -> "13800000002".equals(com.melvitix.iap.core.SessionManager.getInstance().getUser().getUserId()));
        list(mine).getAdapter().bindViewHolder(userRow, 0);
        row = text(userRow.itemView);
        assertTrue(row, row.startsWith("去实名认证|138****0002|") && row.contains("--") && !row.contains("5280.00元"));
        assertFalse(userRow.itemView.findViewById(R.id.btn_recharge).isEnabled());
    }

    @Test
    public void recycledRichTextRowShowsOnlyItsOwnItem() throws Exception {
        // A copy of item 14, the RichText floor, is appended with InterfaceNeedLogin emptied.
        // Position 17 therefore becomes a second RichText floor.
        JSONArray items = server.seed().getJSONObject("feeds").getJSONObject("home").getJSONArray("Items");
        items.put(new JSONObject(items.getJSONObject(14).toString()).put("InterfaceNeedLogin", ""));
        RecyclerView list = list(openFeed("home"));
        List<RecyclerView.ViewHolder> rows = rows(list);

        // The holder bound at 14 has started a request for that item. It is then rebound to 17,
        // and a fresh holder is bound at 14. The late reply meant for 14 must not reach the reused
        // holder, which keeps item 17's unfilled template text.
        RecyclerView.ViewHolder reused = rows.get(14);
        list.getAdapter().bindViewHolder(reused, 17);
        final RecyclerView.ViewHolder other = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(14));
        list.getAdapter().bindViewHolder(other, 14);
        waitFor(() -> text(other.itemView).contains("稳健理财一号"));
        Thread.sleep(500); // the reply for the reused row's first item comes in too
        waitFor(() -> true);
        assertEquals("{{ProductName}}|{{Rate}}|", text(reused.itemView));
    }

    @Test
    public void signedInFloorsWithoutAPersonalAccountOrImageWidthStayUsable() throws Exception {
        login("13800000001", "Abc12345");
        // The first account's BankAcType is set to "PDCC" and the image width in the mine feed to
        // "0". The chart floor at index 2 must still settle on "¥ --" or a visible spinner, and
        // tapping the income area must leave "¥ --".
        server.user("13800000001").getJSONArray("accounts").getJSONObject(0).put("BankAcType", "PDCC");
        server.seed().getJSONObject("feeds").getJSONObject("mine").getJSONArray("Items").getJSONObject(3)
                .getJSONObject("ImageSize").put("Width", "0");
        final View chart = rows(list(openFeed("mine"))).get(2).itemView;
        final TextView income = (TextView) chart.findViewById(R.id.tv_income);
        waitFor(() -> "¥ --".equals(income.getText().toString()) || chart.findViewById(R.id.spinner).getVisibility() == View.VISIBLE);
        click(chart.findViewById(R.id.ll_income));
        assertEquals("¥ --", income.getText().toString());
    }

    @Test
    public void loanTopButtonLosesTheLoginActionOnceSignedIn() throws Exception {
        InfoActivity page = openFeed("loan");
        RecyclerView.ViewHolder top = rows(list(page)).get(0);
        // While signed out, the LoanTop status button opens login. After login, rebinding the same
        // holder must remove that action, so the same tap starts nothing.
        click(top.itemView.findViewById(R.id.wv_status));
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        login("13800000001", "Abc12345");
        list(page).getAdapter().bindViewHolder(top, 0);
        click(top.itemView.findViewById(R.id.wv_status));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void feedPageLoadsItsNextPageWhenScrolledToTheEnd() throws Exception {
        InfoActivity page = openFeed("home");
        final RecyclerView list = list(page);
        // The count before scrolling is recorded. A long smooth scroll reaches the end, and the
        // count must then grow by exactly one item from the next page.
        final int firstPage = list.getAdapter().getItemCount();
        list.smoothScrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == firstPage + 1);
    }
}
