/*
 * Tests feedback submission from HelpActivity after logging in: whitespace-only text is refused
 * with a toast and the screen stays open. Real text is sent to the test server, which records it,
 * and the screen then closes with a thank-you toast.
 */
package com.talrazo.fmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanvifen.AppTestBase;
import com.ixveria.xinhuiyoux.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HelpActivityTest extends AppTestBase {

    @Test
    public void blankIsRefusedTextIsSentThenScreenCloses() throws Exception {
        loginAs("13800000001", "123456");
        HelpActivity help = launch(HelpActivity.class, new Intent());
        // Three spaces count as empty, so nothing is sent.
        type(help, R.id.feedback_content, "   ");
        click(help, R.id.feedback_submit);
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(help.isFinishing());

        type(help, R.id.feedback_content, "希望好友列表能按行业筛选");
        click(help, R.id.feedback_submit);
        // Submission completes asynchronously, so the test waits for the screen to finish before
        // reading the server's record.
        waitFor(help::isFinishing);
        assertEquals(List.of("希望好友列表能按行业筛选"), server.feedback());
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}
