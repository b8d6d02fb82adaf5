package com.talrazo.rongyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lanvifen.AppTestBase;
import com.lanvifen.base.BaseWebView;
import com.lanvifen.main.MainActivity;
import com.ixveria.xinhuiyoux.R;

import io.rong.imkit.RongIM;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ConversationActivityTest extends AppTestBase {

    @Test
    public void rongLinkOpensChatWithTitleFetchesFriendCardAndBackClosesToMain() throws Exception {
        loginAs("13800000001", "123456");
        // Drops whatever MainActivity's launch started, so later checks see only what the chat
        // screen starts.
        shadowOf(launch(MainActivity.class, new Intent())).clearNextStartedActivities();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.ixveria.xinhuiyoux/conversation/private?targetId=4&title=赵敏"));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(ConversationActivity.class.getName(), target.activityInfo.name);
        // only the chat screen's own request may fill the cache
        RongIM.setUserInfoProvider(null, false);
        // Launches the resolved component explicitly, keeping the link's data and its targetId and
        // title query values.
        ConversationActivity chat = launch(ConversationActivity.class, view.setClassName(target.activityInfo.packageName, target.activityInfo.name));
        assertEquals("赵敏", ((TextView) chat.findViewById(R.id.cz_titlebar_title)).getText().toString());
        // With a null provider, getUserInfo reads only the cache, so this waits until the chat's
        // own request has stored user 4.
        waitFor(() -> RongIM.getInstance().getUserInfo("4") != null);
        assertEquals("赵敏", RongIM.getInstance().getUserInfo("4").getName());

        click(chat, R.id.cz_titlebar_right_iv);
        BaseWebView card = (BaseWebView) follow(chat);
        assertEquals("会员名片", ((TextView) card.findViewById(R.id.cz_titlebar_title)).getText().toString());
        // The card URL carries uid 4, taken from the link's targetId.
        assertTrue(card.getWeburl().endsWith("card.html?act=list&uid=4"));

        click(chat, R.id.cz_titlebar_back);
        assertTrue(chat.isFinishing());
        // A null started class means back only finished the chat.
        assertNull(startedClass(chat));
    }

    @Test
    public void chatWithoutLinkDataOpensMainScreenOnBack() {
        ConversationActivity chat = launch(ConversationActivity.class, new Intent());
        // Without link data there is no target user, so the card icon stays hidden.
        assertEquals(View.GONE, chat.findViewById(R.id.cz_titlebar_right_iv).getVisibility());
        click(chat, R.id.cz_titlebar_back);
        assertEquals(MainActivity.class.getName(), startedClass(chat));
        assertTrue(chat.isFinishing());
    }
}
