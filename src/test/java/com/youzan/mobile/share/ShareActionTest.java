/*
 * Exercises the share module inside a Robolectric activity: ShareAction's copy and share-to-app
 * calls, the QR code item, and the ShareActivity sheet, whose copy entry goes through the
 * link-shortening gateway. Results are read from what Robolectric records rather than from the
 * screen: the clipboard, the latest toast and the next started activity. goods builds every model
 * from the same JSON, so tests differ only in the share type and, on the sheet, in the detail
 * link.
 */
package com.youzan.mobile.share;

import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.GridView;

import com.google.gson.Gson;
import com.youzan.mobile.share.model.ShareCommonModel;
import com.youzan.mobile.share.model.ZanShareModel;
import com.youzan.mobile.share.type.CreateQrcodeItem;
import com.youzan.mobile.share.ui.ShareAction;
import com.youzan.mobile.share.ui.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ShareActionTest {

    private Activity activity;

    @Before
    public void setUp() {
        // A plain Activity is enough as the context for ShareAction, and it also records the
        // intents the calls start.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The common part is parsed from JSON with Gson; shareType chooses the kind of entry, and the
     * sheet reports it back as SHARE_TYPE.
     */
    private static ZanShareModel goods(String shareType) {
        ShareCommonModel common = new Gson().fromJson(
                "{\"title\":\"春季新品\",\"content\":\"限时八折\",\"detailUrl\":\"https://shop.example/goods/42\"}",
                ShareCommonModel.class);
        return new ZanShareModel(common, shareType);
    }

    /**
     * Runs what the calls posted to the main looper, such as showing a toast, before the test
     * asserts on it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void copyLinkPutsTheLinkOnTheClipboard() {
        // Copied exactly as given, query string included; only the sheet's copy entry goes through
        // the gateway.
        ShareAction.getInstance().copyText(activity, "https://shop.example/goods/42?app_share=copy_url");
        idle();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://shop.example/goods/42?app_share=copy_url",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.zan_share_copy_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareToAnAppThatIsNotInstalledSaysSo() {
        // Robolectric's package manager starts with no other apps installed, so each share call
        // below finds its app missing, shows its own toast and starts nothing.
        assertTrue(!ShareAction.isWeChatInstalled(activity));
        ShareAction.getInstance().shareToWeChatMoments(activity, goods("wechat"));
        idle();
        assertEquals(activity.getString(R.string.zan_share_weixin_client_not_installed_msg),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShareAction.getInstance().shareToWeibo(activity, goods("weibo"));
        idle();
        assertEquals(activity.getString(R.string.zan_share_weibo_client_inavailable),
                ShadowToast.getTextOfLatestToast());

        // The third argument is null; the call still reaches the not-installed toast.
        ShareAction.getInstance().shareToQQ(activity, goods("qq"), null);
        idle();
        assertEquals(activity.getString(R.string.zan_share_qq_client_inavailable),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareToAnInstalledWeChatHandsTheLinkToIt() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering a PackageInfo with that package name makes checkWeChatInstalled return true,
        // so the share is handed over as an intent instead of a toast.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        assertTrue(ShareAction.checkWeChatInstalled(activity));

        ShareAction.getInstance().shareToWeChatMoments(activity, goods("wechat"));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("春季新品", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text extra joins the content and the detail link with one space; the title goes into
        // the subject extra.
        assertEquals("限时八折 https://shop.example/goods/42", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void qrCodeItemOpensTheQrCodePageWithTheModel() {
        // a screen of the app that answers the QR code URI
        Intent page = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("wsc://share/qrcode"));
        page.setPackage(activity.getPackageName());
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = activity.getPackageName();
        info.activityInfo.name = "QrCodePage";
        // Makes the VIEW intent for this URI, limited to the app's own package, resolve to an
        // activity, so the item has a page to start.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(page, info);

        ZanShareModel model = goods("qrcode");
        // share starts the page with the model serialised by Gson in the share_model extra; the
        // REORDER_TO_FRONT flag brings an existing page forward instead of stacking a new one.
        new CreateQrcodeItem("二维码").share(activity, model);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("wsc://share/qrcode", sent.getDataString());
        assertTrue((sent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        // Parsing the extra back shows that the detail link and the share type survive the round
        // trip.
        ZanShareModel passed = new Gson().fromJson(sent.getStringExtra("share_model"), ZanShareModel.class);
        assertEquals("https://shop.example/goods/42", passed.common.detailUrl);
        assertEquals("qrcode", passed.shareType);
    }

    /** The share sheet with one "copy link" entry; its entry clicked; the text the clipboard gets. */
    private static String copyFromTheSheet(String detailUrl) throws Exception {
        ZanShareModel model = goods("copy_url");
        model.common.detailUrl = detailUrl;
        // The sheet reads share_model as a JSON list of models, here a single copy_url model.
        Intent intent = new Intent().putExtra("share_model", new Gson().toJson(java.util.Collections.singletonList(model)));
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // Toasts from earlier sheets are cleared, so the wait below ends only on this sheet's
        // toast.
        ShadowToast.reset();
        GridView items = (GridView) sheet.findViewById(R.id.grid_view);
        items.performItemClick(null, 0, 0);
        // The copy completes asynchronously, so the test polls for the toast instead of idling
        // once.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(sheet.getString(R.string.zan_share_copy_success), ShadowToast.getTextOfLatestToast());
        // The sheet also sets its result, naming the kind of entry that was used.
        assertEquals("copy_url", shadowOf(sheet).getResultIntent().getStringExtra("SHARE_TYPE"));
        ClipboardManager clipboard = (ClipboardManager) sheet.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void anEntryOfAnUnknownKindDoesNotShiftTheOthers() throws Exception {
        // "weapp" has no entry on this sheet; the copy-link entry comes second in the list
        ZanShareModel other = goods("weapp");
        // Two models but one entry: the weapp model gets none, so position 0 must resolve to the
        // copy_url model and not to the first model in the list.
        Intent intent = new Intent().putExtra("share_model", new Gson().toJson(java.util.Arrays.asList(other, goods("copy_url"))));
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        ShadowToast.reset();
        GridView items = (GridView) sheet.findViewById(R.id.grid_view);
        assertEquals(1, items.getAdapter().getCount());
        items.performItemClick(null, 0, 0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("copy_url", shadowOf(sheet).getResultIntent().getStringExtra("SHARE_TYPE"));
    }

    @Test
    public void copyLinkFromTheSheetCopiesTheGatewaysShortLink() throws Exception {
        String copied = copyFromTheSheet("https://shop.example/goods/42");
        // The assertion message is the copied text, so a failure shows what was actually copied.
        assertTrue(copied, copied.startsWith("https://short.example/"));
        // the same goods link always gets the same short link
        assertEquals(copied, copyFromTheSheet("https://shop.example/goods/42"));
    }

    @Test
    public void aLinkTheGatewayCannotShortenIsCopiedAsItIs() throws Exception {
        // no link: the gateway refuses to shorten it, and the item copies what it had
        assertEquals("", copyFromTheSheet(""));
    }
}
