/*
 * Drives the liveness screen and its action engine under Robolectric. One test goes from the guide
 * into the action screen and expects the screen to finish with result code -5003. Another denies
 * the camera and expects a dialog whose dismissal finishes the screen. The third bypasses the
 * screen: it initialises the engine, feeds hand-made 40 x 40 frames to ActionTask and logs every
 * callback as a string, so the full event order can be compared. It then repeats the run with
 * stop-when-wrong set and again with a one-second timeout.
 */
package com.dalvavex.sdk.live;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import com.dalvavex.sdk.live.action.ActionTask;
import com.dalvavex.sdk.live.enums.ActionDifficult;
import com.dalvavex.sdk.live.enums.ActionType;
import com.dalvavex.sdk.live.model.ActionError;
import com.dalvavex.sdk.live.preview.PreviewTask;
import com.dalvavex.sdk.live.widget.LiveActivity;
import com.dalvavex.sdk.live.widget.bean.Action;
import com.quaralia.app.Wait;
import com.veldevia.so.FaceSdkManager;
import com.veldevia.so.veldeViaVVSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The liveness check: its screen up to the engine's licence check, and the action sequence behind it. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    @Before
    public void setUp() {
        // Runs before every test so the screen gets past its permission request;
        // refusedCameraIsTold revokes the grant for itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private static Action action(ActionType type, ActionDifficult difficulty) {
        // Builds the Action through its Parcelable creator: type is written, then difficulty, and
        // the position is rewound to 0 so createFromParcel reads them back in the same order.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(type, 0);
        parcel.writeParcelable(difficulty, 0);
        parcel.setDataPosition(0);
        return Action.CREATOR.createFromParcel(parcel);
    }

    private static LiveActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume. The guide is the first
        // child of the content view, and its second child is the one clicked.
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        ViewGroup guide = (ViewGroup) ((ViewGroup) live.findViewById(com.dalvavex.sdk.live.widget.R.id.content)).getChildAt(0);
        guide.getChildAt(1).performClick(); // "开始"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the screen closes a second after the result
        return live;
    }

    @Test
    public void guideThenActionsUntilTheLicenceIsRefused() {
        // One easy nod action, passed under the extra key actionArray.
        ArrayList<Action> actions = new ArrayList<>(Collections.singletonList(action(ActionType.NOD, ActionDifficult.EASY)));
        LiveActivity live = start(new Intent().putParcelableArrayListExtra("actionArray", actions));
        assertTrue(live.isFinishing());
        assertEquals(-5003, shadowOf(live).getResultCode());
        // A second start with no actions in the intent must also end with the screen finishing.
        assertTrue(start(new Intent()).isFinishing());
    }

    @Test
    public void refusedCameraIsTold() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        LiveActivity live = Robolectric.setupActivity(LiveActivity.class);
        // Delivers the permission result directly with request code 9999 and grant result -1,
        // which is PackageManager.PERMISSION_DENIED.
        live.onRequestPermissionsResult(9999, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        // Idles the main looper so any work the result posted has run before the latest dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        // Lets the dismissal's follow-up work run before the test checks that the screen is
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(live.isFinishing());
    }

    /** A 40 x 40 RGBA frame: dark, with a bright block at (x, y), the upper half dimmed when asked. */
    private static byte[] frame(int x, int y, boolean dim) {
        // Four bytes per pixel, so 40 * 40 * 4 = 6400, which is the length the picture callback is
        // expected to report.
        byte[] rgba = new byte[40 * 40 * 4];
        for (int i = 0; i < 40 * 40; i++) {
            int px = i % 40, py = i / 40;
            // Pixels inside the 10 x 10 block get luma 220. Otherwise, when dim is set, rows 0 to
            // 19 get 5, and every other pixel gets 40. For example, frame(15, 10, false) lights
            // columns 15 to 24 in rows 10 to 19.
            int luma = px >= x && px < x + 10 && py >= y && py < y + 10 ? 220 : dim && py < 20 ? 5 : 40;
            // R, G and B get the same value so each pixel is grey, and alpha is fully opaque.
            rgba[4 * i] = rgba[4 * i + 1] = rgba[4 * i + 2] = (byte) luma;
            rgba[4 * i + 3] = (byte) 255;
        }
        return rgba;
    }

    @Test
    public void behindTheCheckActionsAreDoneWrongOrLateAndThePictureHandedOver() {
        // Marks the manager as initialised only when the engine's init returns 0, so ActionTask
        // can run here without the screen.
        FaceSdkManager.getInstance().initialized = veldeViaVVSDK.getInstance().init(new byte[]{1}, new byte[]{1}) == 0;
        // Events are added from the task while the test thread reads them, so the list is
        // synchronized.
        List<String> events = Collections.synchronizedList(new ArrayList<String>());
        // One-element arrays let the anonymous callback read values the test changes between runs,
        // because the same steps object serves all three tasks.
        boolean[] stopWhenWrong = {false};
        int[] timeout = {0};
        PreviewTask.EmptyActionCallback steps = new PreviewTask.EmptyActionCallback() {
            public int getActionCount() {
                return 2;
            }

            public ActionType getActionType(int index) {
                return index == 0 ? ActionType.NOD : ActionType.BLINK;
            }

            public ActionDifficult getDifficulty(int index) {
                return ActionDifficult.EASY;
            }

            public int getStartActionType() {
                return 0;
            }

            public int getTimeoutSeconds(int index) {
                return timeout[0];
            }

            public boolean isStopWhenWrong() {
                return stopWhenWrong[0];
            }

            public void onActionUpdate(int index, int rate) {
                events.add(index + ":" + rate);
            }

            public void onActionComplete(int index, int next, Semaphore semaphore) {
                events.add(index + ":done");
            }

            public void onError(int index, ActionError error) {
                events.add(index + ":error " + error.code);
            }

            public void onPicture(byte[] data) {
                events.add("picture " + data.length);
            }
        };
        ActionTask task = new ActionTask(steps);
        task.startTask();
        // Frames are pushed only after the task reports that it is accepting data.
        Wait.until(() -> task.acceptingData);
        // The block sits at row 10, then row 25, then row 10 again: a down-and-up movement for the
        // nod step.
        task.pushData(frame(15, 10, false), 40, 40);
        task.pushData(frame(15, 25, false), 40, 40);
        task.pushData(frame(15, 10, false), 40, 40);
        // Waits until the task has moved on to index 1 and is taking frames again.
        Wait.until(() -> task.acceptingData && task.actionIndex == 1);
        task.pushData(frame(0, 10, false), 40, 40); // a shake where a blink is asked: done again
        // Dimming the upper half and then restoring it forms the blink asked for at index 1.
        task.pushData(frame(0, 10, true), 40, 40);
        task.pushData(frame(0, 10, false), 40, 40);
        Wait.until(() -> events.contains("picture 6400"));
        // Index 0 goes 0, 50 and 100, then done. Index 1 first reports -10618 for the shifted
        // block, then 50, 100 and done. Last comes the 6400-byte picture, the size of one frame.
        assertEquals("[0:0, 0:50, 0:100, 0:done, 1:-10618, 1:50, 1:100, 1:done, picture 6400]", events.toString());

        // With stop-when-wrong set, moving the block sideways during the nod step must end with
        // error 10002 at index 0.
        stopWhenWrong[0] = true;
        ActionTask wrong = new ActionTask(steps);
        wrong.startTask();
        Wait.until(() -> wrong.acceptingData);
        wrong.pushData(frame(15, 10, false), 40, 40);
        wrong.pushData(frame(0, 10, false), 40, 40);
        Wait.until(() -> events.contains("0:error 10002"));

        // With a one-second timeout and no frames pushed, advancing the main looper by one second
        // must produce error 10000 at index 0.
        timeout[0] = 1;
        ActionTask late = new ActionTask(steps);
        late.startTask();
        Wait.until(() -> late.acceptingData);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Wait.until(() -> events.contains("0:error 10000"));
    }
}
