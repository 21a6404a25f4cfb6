/*
 * Runs the MV template pay page against the stub server, signed in before each test. openPayPage
 * builds the activity with a template id extra. The paid case taps the price button once, waits
 * for one order and the pay sheet, and submits an Alipay payment. When the sheet ends unpaid, it
 * checks that the page flag, the button text and the server's unlock state for the user are
 * unchanged. The free case checks that the pay request goes out but no order is made and no pay
 * sheet is shown.
 */
package com.bellaza.app.mv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.bellaza.app.mv.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.lib.in.pay.PayDialog;
import com.bellaza.stubserver.MvHandlers;
import com.bellaza.stubserver.StubServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A paid template's pay page: paying through the pay sheet leaves the template locked. */
@RunWith(RobolectricTestRunner.class)
public class MvTemplatePayTest {

    /**
     * Orders and can-use checks are keyed to the signed-in user, so each test has to sign in
     * before the page opens.
     */
    @Before
    public void signIn() {
        TestSession.signIn("13800000001", "test1234"); // user 1001
    }

    private static MVTemplatePayActivity openPayPage(String templateId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MVTemplatePayActivity.class);
        intent.putExtra(MVTemplatePayActivity.EXTRA_TEMPLATE_ID, templateId);
        // setup() runs create, start and resume, so the page has already asked for the template
        // when it is returned.
        return Robolectric.buildActivity(MVTemplatePayActivity.class, intent).setup().get();
    }

    @Test
    public void payingLeavesThePaidTemplateLocked() throws Exception {
        MVTemplatePayActivity page = openPayPage("m3");
        TextView title = page.findViewById(R.id.tv_title);
        // The button text is read only after the title shows, because before that the template
        // details have not arrived and the price would be missing.
        TestSession.waitFor(() -> "星空告白".equals(title.getText().toString()));
        TextView load = page.findViewById(R.id.tv_mv_load);
        String payText = load.getText().toString();
        // The button text is also the assertion message, so a failure prints the price that was
        // actually shown.
        assertTrue(payText, payText.contains("6.00"));

        Thread.sleep(650); // the pay button is guarded against double taps
        load.performClick();
        // Exactly one order must exist for m3. A second tap that got past the guard would leave
        // two, and the wait would time out.
        TestSession.waitFor(() -> MvHandlers.current().ordersFor("m3").size() == 1);
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(com.bellaza.lib.in.pay.R.id.checkbox_alipay).performClick();
        sheet.findViewById(com.bellaza.lib.in.pay.R.id.submit_pay).performClick();
        // One submit should produce one signature request. Its business_party field is expected to
        // be "inmv".
        TestSession.waitFor(() -> MvHandlers.current().signatures().size() == 1);
        assertEquals("inmv", MvHandlers.current().signatures().get(0).getString("business_party"));
        // the payment stand-in ends it unpaid: the sheet comes back ready for another try
        TestSession.waitFor(() -> sheet.findViewById(com.bellaza.lib.in.pay.R.id.progress_bar).getVisibility() == View.GONE
                && sheet.findViewById(com.bellaza.lib.in.pay.R.id.submit_pay).isEnabled());

        // paySucceeded is read straight from the activity and must stay false when the payment
        // ends unpaid.
        assertFalse(page.paySucceeded);
        assertEquals(payText, load.getText().toString());
        // The server still reports that user 1001 cannot use m3, so nothing was unlocked on its
        // side.
        assertFalse(MvHandlers.current().canUse("1001", "m3"));
    }

    @Test
    public void aFreeTemplateGetsNoOrder() throws Exception {
        MVTemplatePayActivity page = openPayPage("m1");
        TextView title = page.findViewById(R.id.tv_title);
        TestSession.waitFor(() -> "夏日旅行".equals(title.getText().toString()));
        Thread.sleep(650);
        page.findViewById(R.id.tv_mv_load).performClick();
        // A free template still sends the client/mv/pay request. Only the lack of an order and of
        // a pay sheet is checked below.
        TestSession.waitFor(() -> StubServer.requests().stream().anyMatch(q -> q.contains("client/mv/pay")));
        Thread.sleep(300); // the answer reaches the page
        // Idling the main looper runs the posted response handling, so a pay sheet, had one been
        // opened, would already be the latest dialog.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(MvHandlers.current().ordersFor("m1").isEmpty());
        assertFalse(ShadowDialog.getLatestDialog() instanceof PayDialog);
    }
}
