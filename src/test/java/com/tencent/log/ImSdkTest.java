/*
 * Drives the IM SDK code through Robolectric as a caller would: logging and rotation, push
 * receipts held while offline, a repeating hello timer, request dispatch with both callbacks, and
 * the message codec. All tests share one log folder held in a static field, and setUp points
 * LogManager at it and waits for initialization. Log checks read every file in the folder and poll
 * with Wait.until rather than reading once.
 */
package com.tencent.log;

import com.quaralia.app.Wait;
import com.tencent.ByteCallback;
import com.tencent.LogContext;
import com.tencent.log.report.ReportQueue;
import com.tencent.log.report.TimerScheduler;
import com.tencent.openqq.cache.CacheProto;
import com.tencent.openqq.proto.cache.RequestEnvelope;
import com.tencent.proto.micro.PbBytes;
import com.tencent.proto.micro.PbParseException;
import com.tencent.qalsdk.base.remote.FromServiceMsg;
import com.tencent.qalsdk.dispatch.CoreWrapper;
import com.tencent.qalsdk.dispatch.MsgDispatcher;
import com.tencent.qalsdk.MsgSender;
import com.tencent.qalsdk.service.QalService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The vendored IM SDK parts as a library's caller uses them: log, reports, heartbeat, dispatch, messages. */
@RunWith(RobolectricTestRunner.class)
public class ImSdkTest {
    /**
     * The nanoTime suffix gives each run a new folder under target, so the rotation count sees
     * only this run's files.
     */
    private static final File FOLDER = new File("target/imlog-" + System.nanoTime()); // the log stays open across tests, as in one process
    private File folder;

    @Before
    public void setUp() {
        folder = FOLDER;
        // These static settings are set again before every test and before the init task runs; the
        // wait keeps a test from starting until initialized reads true.
        LogManager.logFile = folder;
        LogManager.enabled = true;
        new LogInitTask().run();
        Wait.until(LogManager.initialized::get);
    }

    /**
     * Joins every file as UTF-8 text; listFiles gives no set order, so callers only use contains.
     */
    private String log() {
        StringBuilder all = new StringBuilder();
        for (File file : folder.listFiles()) {
            try {
                all.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (java.io.IOException e) {
                // Made unchecked so log() needs no throws clause inside the Wait.until lambdas.
                throw new RuntimeException(e);
            }
        }
        return all.toString();
    }

    @Test
    public void linesAreWrittenAndOldFilesRotatedAway() throws Exception {
        LogUtil.writeInfo("imsdk.test", 1, "hello");
        Wait.until(() -> log().contains("[I][imsdk.test]hello"));
        LoginSession session = new LoginSession();
        session.setUserInfo(null);
        // Login state 2 with null user info must count as logged in; connectState 1 is set before
        // the write below.
        session.setLoginState(2);
        assertTrue(session.isLoggedIn());
        MsfCore.getInstance().connectState = 1;
        new LogWriteTask(new LogContext("app"), "offline", "kept").run();
        // Read with no wait, so run() must have written the line by the time it returns; context
        // app, tag offline and text kept give [app][][offline]kept, its middle field empty.
        assertTrue(log().contains("[app][][offline]kept"));

        for (int day = 1; day <= 8; day++) {
            // Days 1 to 8 make 20000101.log to 20000108.log, one byte each, with mtime day times
            // 86400000 ms, so day 3 sits at 259200000.
            File old = new File(folder, "2000010" + day + ".log");
            Files.write(old.toPath(), new byte[]{1});
            old.setLastModified(day * 86400000L);
        }
        // Checks one day ahead of now; exactly KEPT files must remain, and because names and
        // mtimes both rise with the day, losing 20000101.log and keeping 20000108.log shows the
        // oldest go first under either order.
        LogUtil.checkRotate(System.currentTimeMillis() + 86400000L);
        assertEquals(LogFileCleaner.KEPT, folder.listFiles().length);
        assertTrue(!new File(folder, "20000101.log").exists() && new File(folder, "20000108.log").exists());
    }

    @Test
    public void pushReceiptIsBuiltQueuedThenSentAndAnswered() {
        RequestEnvelope.Params params = new RequestEnvelope.Params();
        params.body.slotIds.set(new CacheProto.SlotIds());
        params.body.slotIds.value().firstId.set(561);
        params.body.slotIds.value().thirdId.set(7);
        params.body.pageRequest.set(new CacheProto.PageRequest());
        params.body.pageRequest.value().signature.set(PbBytes.copyFrom("task-1".getBytes()));
        params.body.pageSet.set(new CacheProto.PageSet());
        params.body.pageSet.value().cursor.tinyId.set(1001L);
        // While offline, buildPushEvent must send nothing: no receipt exists until
        // reportCachedEvents runs with the sender online.
        MsgSender.getInstance().online = false;
        ReportQueue.getInstance().buildPushEvent("acc", params, true);
        assertTrue(QalService.RECEIPTS.isEmpty());
        MsgSender.getInstance().online = true;
        ReportQueue.getInstance().reportCachedEvents();
        // Receipts are keyed by the signature text task-1 set above; the value stored for it must
        // be 3.
        Wait.until(() -> QalService.RECEIPTS.containsKey("task-1") && log().contains("report push event succ"));
        assertEquals(Integer.valueOf(3), QalService.RECEIPTS.get("task-1"));
    }

    @Test
    public void heartbeatSaysHelloUntilCancelled() {
        // Only one success line is awaited; cancelling by the same name must then log cancel
        // timer: hello.
        TimerScheduler.getInstance().scheduleTimer("hello", new TimerScheduler.AppHelloTask("acc"), 0, 60000);
        Wait.until(() -> log().contains("app_hello, succ"));
        TimerScheduler.getInstance().cancelTimer("hello");
        Wait.until(() -> log().contains("cancel timer: hello"));
    }

    @Test
    public void requestIsDispatchedAndItsAnswerOrErrorDelivered() {
        assertEquals(-1, MsgDispatcher.dispatch(null));
        List<String> answers = new ArrayList<>();
        // Each answer becomes one text line, so the checks below hold in either order.
        ByteCallback<byte[]> callback = new ByteCallback<byte[]>() {
            public void onError(int code, String desc) {
                answers.add(code + " " + desc);
            }

            public void onSuccess(byte[] rsp) {
                answers.add("body " + rsp.length);
            }
        };
        RequestSender.getInstance().send("acc", "im_open_status.stat_app_hello", new byte[]{8, 1}, callback);
        RequestSender.getInstance().send("acc", "im_open_status.nothing", new byte[0], callback);
        Wait.until(() -> answers.size() == 2);
        // One answer must be a 9-byte body and the other error 1002 with text unknown command; the
        // list text is the failure message.
        assertTrue(answers.toString(), answers.contains("1002 unknown command") && answers.contains("body 9"));
        // The test fails if this delivery throws.
        CoreWrapper.listenerFor(null).onResponse(null, new FromServiceMsg("cmd", 0, "", new byte[0])); // an answer no one waits for
    }

    @Test
    public void messageRoundTripsThroughTheWireFormat() throws Exception {
        CacheProto.PageDetail detail = new CacheProto.PageDetail();
        detail.width.set(-3);
        detail.thumbnail.set(PbBytes.copyFrom(new byte[]{9, 8}));
        CacheProto.PageEntry entry = new CacheProto.PageEntry();
        detail.entries.add(entry);
        detail.entries.add(entry);
        CacheProto.PageDetail copy = new CacheProto.PageDetail().parseFrom(detail.toByteArray());
        assertEquals(-3, copy.width.get());
        assertEquals(2, copy.entries.size());
        // The entry added twice must parse back as two, width -3 must stay negative, and only set
        // fields report has(), so checksum does not.
        assertTrue(copy.thumbnail.has() && !copy.checksum.has());
        try {
            // Input that ends early must throw PbParseException with exactly this message.
            new CacheProto.PageDetail().parseFrom(new byte[]{26, 5, 1});
            fail();
        } catch (PbParseException truncated) {
            assertEquals("truncated bytes", truncated.getMessage());
        }
    }
}
