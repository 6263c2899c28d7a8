/*
 * Opens IfuSpaceInfoActivity with an IfuSpaceBean passed under the "userInfo" extra and checks
 * both ways it shows an article. With an empty URL, title and subtitle appear as text and the web
 * container is hidden. With a URL, the page loads in a WebView and the title button offers
 * sharing. It also checks that the share library's WXEntryActivity takes a new intent and how back
 * keys move through the web history.
 */
package com.lannorix.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.lannorix.customer.activity.MainActivity;
import com.lannorix.customer.activity.ifuspace.IfuSpaceInfoActivity;
import com.lannorix.customer.domain.space.IfuSpaceBean;
import com.renbenix.sharelib.bean.ShareBean;
import com.renbenix.sharelib.db.ShareMessageDB;
import com.renbenix.sharelib.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The other version's space article page: as text, and as a shared web page. */
public class SpaceArticleTest extends AppTestCase {

    private static IfuSpaceInfoActivity open(String subTitle, String url) {
        // Only subtitle and URL vary between tests; id and title are fixed so shares can be
        // checked against them.
        IfuSpaceBean bean = new IfuSpaceBean();
        bean.setId(3);
        bean.setTitle("术后康复常见问题");
        bean.setSubTitle(subTitle);
        bean.setUrl(url);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IfuSpaceInfoActivity.class);
        intent.putExtra("userInfo", bean);
        // setup runs through resume so the views already reflect the bean.
        return Robolectric.buildActivity(IfuSpaceInfoActivity.class, intent).setup().get();
    }

    private static String text(IfuSpaceInfoActivity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void articleWithoutUrlShowsAsText() {
        IfuSpaceInfoActivity act = open("医生为您解答最关心的问题", "");
        assertEquals("术后康复常见问题", text(act, R.id.tvTitle));
        assertEquals("医生为您解答最关心的问题", text(act, R.id.tvMsgContent));
        assertEquals(View.GONE, act.findViewById(R.id.web).getVisibility());
    }

    @Test
    public void articleWithUrlShowsAsWebPageAndShares() {
        String token = registerUser(newMobile(), "secret1");
        // Starting the home screen stores share rows for this token; the wait makes sure they
        // exist before sharing.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShareMessageDB db = new ShareMessageDB(RuntimeEnvironment.getApplication());
        waitFor(() -> !db.findAll(ShareBean.class, "token=?", token).isEmpty());

        String url = server.baseUrl().replace("api/", "pages/rehab-faq");
        IfuSpaceInfoActivity act = open("医生为您解答最关心的问题", url);
        assertEquals(View.GONE, act.findViewById(R.id.tvMsgContent).getVisibility());
        // The shadow records the last URL the WebView was asked to load.
        assertEquals(url, shadowOf((WebView) act.findViewById(R.id.webview)).getLastLoadedUrl());

        act.findViewById(R.id.rightLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView targets = dialog.findViewById(com.renbenix.sharelib.R.id.gvShare);
        // The first share target sends a request whose message carries the article title, the
        // subtitle as description and the URL as web page.
        targets.performItemClick(null, 0, 0);
        // WXAPIFactory.lastRequest holds the last request the share SDK was given.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals("术后康复常见问题", req.message.title);
        assertEquals("医生为您解答最关心的问题", req.message.description);
        assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void articleSharesBeforeAnyTemplateIsStored() {
        // The home screen never runs here, so no share rows exist; the share dialog must still
        // show.
        registerUser(newMobile(), "secret1");
        IfuSpaceInfoActivity act = open("医生为您解答最关心的问题", server.baseUrl().replace("api/", "pages/rehab-faq"));
        act.findViewById(R.id.rightLayout).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void weChatEntryTakesANewIntentBeforeAnyShare() {
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class).setup();
        Intent intent = new Intent("wechat.result");
        entry.newIntent(intent);
        // getIntent returning the new intent shows the activity stores what onNewIntent delivered.
        assertEquals(intent, entry.get().getIntent());
    }

    @Test
    public void backStepsOnePageAndOtherKeysKeepTheArticle() {
        IfuSpaceInfoActivity act = open("医生为您解答最关心的问题", "http://127.0.0.1/pages/a");
        WebView web = act.findViewById(R.id.webview);
        // Three history entries give the WebView somewhere to go back to.
        for (String page : new String[] {"a", "b", "c"}) {
            shadowOf(web).pushEntryToHistory("http://127.0.0.1/pages/" + page);
        }
        // A volume key is ignored and does not close the article.
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(act.isFinishing());
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back steps the WebView back once instead of finishing.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // The left title button goes back in the same way, a second goBack, and the screen stays
        // open.
        act.findViewById(R.id.LeftLayout).performClick();
        assertEquals(2, shadowOf(web).getGoBackInvocations());
        assertFalse(act.isFinishing());
    }
}
