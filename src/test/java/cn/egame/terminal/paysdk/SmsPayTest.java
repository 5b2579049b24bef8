package cn.egame.terminal.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SmsPayTest extends SdkTestSupport {

    @Test
    public void smsPayToSuccess() throws Exception {
        View dialog = pay("001");
        assertNotNull(findText(dialog, "金币礼包"));
        assertNotNull(findText(dialog, "6元/次"));
        click(dialog, "确认支付");
        assertEquals("10660000", lastSms().getDestinationAddress());
        assertEquals("EG#001#C1", lastSms().getText());
        smsResult(Activity.RESULT_OK);
        assertEquals(Collections.singletonList("success 001"), heard);
        View result = latestDialog().getWindow().getDecorView();
        assertNotNull(findText(result, "支付成功"));
        assertTrue(latestDialog().isShowing());
        click(result, "确定");
        assertFalse(latestDialog().isShowing());
    }
}
