/*
 * Checks that the confirmation dialog shows the given title and message and routes its two buttons
 * to the callback: the positive button goes to onConfirm, the negative one to onCancel with the
 * dialog itself.
 */
package io.flutter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {
    @Test
    public void buttonsCallTheCallback() {
        List<Object> called = new ArrayList<>();
        DialogUtil.OnConfirmCallback callback = new DialogUtil.OnConfirmCallback() {
            @Override
            public void onConfirm() {
                called.add("confirm");
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                called.add(dialog);
            }
        };
        Activity activity = Robolectric.setupActivity(Activity.class);

        DialogUtil.showConfirmationDialog(activity, "删除", "确认删除吗？", callback);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除", shadowOf(dialog).getTitle().toString());
        assertEquals("确认删除吗？", shadowOf(dialog).getMessage().toString());
        // The positive button has a fixed label that does not come from the arguments.
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a handler message, so the main looper must
        // run before the callback is seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("confirm", called.get(0));

        DialogUtil.showConfirmationDialog(activity, "删除", "确认删除吗？", callback);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // onCancel gets the same dialog instance whose button was clicked.
        assertSame(dialog, called.get(1));
        // Exactly two entries show that each click called one callback method and nothing else.
        assertTrue(called.size() == 2);
    }
}
