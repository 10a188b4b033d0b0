/*
 * Asks the server for the latest version, compares its versionname with the installed version name
 * and, when they differ, shows a dialog whose confirm button downloads the package with OkDownload
 * and opens the finished file. checkUpdate passes its result either to a caller's callback or to
 * showUpdateDialog, and setUpdateInfo must hold data before showUpdateDialog or onClick runs. The
 * busy flag is shared by the check, the dialog and the download: it stays set while a request
 * runs, while the dialog is up and while a download is active, and checkUpdate and
 * showUpdateDialog do not start while it is set.
 */
package com.quaralia.app.util;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.bean.UpdateBean;
import com.quaralia.app.restapi.EmpApiCall;
import com.quaralia.core.application.ApplicationHolder;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.common.AppUtil;
import com.quaralia.core.util.common.StorageUtil;
import com.quaralia.core.util.file.FileUtil;
import com.quaralia.ui.baseactivity.control.ActivityControl;
import com.quaralia.ui.widget.dialog.AlertDialogHelper;
import com.quaralia.ui.widget.dialog.progress.DownloadProgressDialog;
import com.quaralia.ui.widget.toast.ToastUtil;
import com.google.gson.JsonObject;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 检查升级，获取、处理升级详情。 主要功能：<br/>
 * 1.检查升级：UpdateChecker.checkUpdate。<br/>
 * 2.判断是否有新版本：UpdateChecker.hasNewVersion。<br/>
 * 3.展示升级提示弹框：UpdateChecker.showUpdateDialog。<br/>
 *
 */
public class UpdateChecker implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * 最新版本信息
     */
    private UpdateBean updateInfo;
    private String currentVersion;// 当前版本
    /**
     * 是否显示下载进度
     */
    private boolean showProgress = false;
    /**
     * 如果当前版本已是最新版本，再次检查升级时，是否提示“您当前使用的软件已是最新版本”
     */
    private boolean showNoUpdateToast = true;

    /**
     * Cleared by each network callback, by onDismiss and by taskEnd.
     */
    private boolean busy = false;

    private DownloadProgressDialog progressDialog;

    private ActivityControl controller;

    /**
     * The installed version name is read once here and reused by every hasNewVersion call.
     */
    public UpdateChecker(ActivityControl activityControl) {
        this.controller = activityControl;
        currentVersion = AppUtil.getVersionName(controller.getContext());
    }

    /**
     * 检查版本更新，网络返回新版本内容后，展示给用户选择。
     */
    public void check() {
        // With no callback, a successful check shows the dialog itself and a failure appears as a
        // toast.
        checkUpdate(null);
    }

    /**
     * UpdateChecker是否忙碌
     *
     * @return true:正在检查、展示或下载升级。
     */
    public boolean isBusy() {
        return busy;
    }

    /**
     * 设置是否显示下载进度条，默认不显示。
     *
     * @param showProgress ture:显示，false：不显示。
     */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * 从后台检查最新版本信息。版本信息保存后通过回调通知，自行展示或处理。
     *
     * @param callback 自定义实现
     */
    public void checkUpdate(final NetCallback<UpdateBean> callback) {
        // A null controller or a check already in progress returns without calling the callback at
        // all.
        if (controller == null) {
            return;
        }
        if (isBusy()) {
            return;
        }

        final retrofit2.Call<ResponseBody> call = EmpApiCall.update();
        // When no request can be built, the callback gets errorCode -1 and busy stays false.
        if (call == null) {
            if (callback != null) {
                callback.onFailure(-1, null, null);
            }
            return;
        }
        busy = true;
        SimpleRequest<UpdateBean> request = new SimpleRequest<>(controller.getContext(), call, new NetCallback<UpdateBean>() {
            @Override
            public void onResponse(UpdateBean result) {
                // busy is cleared before showUpdateDialog, because that method will not open the
                // dialog while it is set.
                setUpdateInfo(result);
                busy = false;
                if (callback != null) {
                    callback.onResponse(result);
                } else {
                    // The dialog is shown only for an activity that still exists and is not
                    // finishing.
                    if (controller != null && controller.getActivity() != null && !controller.getActivity().isFinishing()) {
                        showUpdateDialog();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorDesc, JsonObject element) {
                busy = false;
                if (callback != null) {
                    callback.onFailure(errorCode, errorDesc, element);
                } else {
                    controller.toast(errorDesc);
                }
            }

        });
        request.call();
    }


    /**
     * 设置检查完成后，如果当前版本已是最新版本，是否显示提示框。默认为true。
     *
     * @param showNoUpdateToast true:显示，false：不显示。
     */
    public void setShowNoUpdateToast(boolean showNoUpdateToast) {
        this.showNoUpdateToast = showNoUpdateToast;
    }

    /**
     * 设置最新升级版本信息。如果是在checkUpdate中回调中自行处理，则需要设置后展示。
     *
     * @param updateInfo 最新升级版本信息
     */
    public void setUpdateInfo(UpdateBean updateInfo) {
        this.updateInfo = updateInfo;
    }

    /**
     * 展示升级提示弹框
     */
    public void showUpdateDialog() {
        // The dialog appears only when the controller's activity is in the foreground and nothing
        // else is running, and busy then stays set until onDismiss. The boolean argument is false
        // only when must equals 1. With no new version, busy is cleared and, unless disabled, a
        // toast says the app is already current.
        if (hasNewVersion()) {
            if (ApplicationHolder.getInstance().getCurrentActivity() == controller.getActivity() && !busy) {
                busy = true;
                AlertDialogHelper.showDialog(controller.getContext(), R.mipmap.img_update_pic, controller.getContext().getString(R.string.about_hasnew) + updateInfo.versionname, updateInfo.message,
                        updateInfo.must != 1, controller.getContext().getString(R.string.update_now), this, this);
            }
        } else {
            busy = false;
            // 如果当前版本已是最新版本，再次检查升级时，是否提示“您当前使用的软件已是最新版本”
            if (showNoUpdateToast) {
                controller.toast(controller.getContext().getString(R.string.about_noupdate));
            }
        }
    }

    /**
     * 判断是否有新版本可以更新
     *
     * @return 是否有新版本可以更新，有updateInfo信息，且版本号不等于当前版本号，即可认为需要更新。
     */
    public boolean hasNewVersion() {
        // Any difference counts, not only a higher number: with 2.1.0 installed and 2.0.9
        // returned, this still returns true. A missing bean or an empty versionname gives false.
        return updateInfo != null && !TextUtils.isEmpty(updateInfo.versionname) && !TextUtils.equals(currentVersion, updateInfo.versionname);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissing the dialog frees the checker; a download started from onClick sets busy again
        // in taskStart.
        busy = false;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Relies on updateInfo being set, as it is whenever showUpdateDialog opened the dialog. An
        // empty url stops with a download error toast.
        if (TextUtils.isEmpty(updateInfo.url)) {
            ToastUtil.show(controller.getContext(), controller.getContext().getString(R.string.download_error));
            return;
        }
        // The progress dialog is created once, and only when showProgress is on; later clicks
        // reuse it.
        if (progressDialog == null && showProgress) {
            progressDialog = new DownloadProgressDialog(controller.getContext());
            progressDialog.setIcon(R.mipmap.img_refresh_pic);
            progressDialog.setMessage(controller.getContext().getString(R.string.update_downloading));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }

        // getName keeps only the last path segment of versionname plus .apk, so a versionname such
        // as a/2.0 still produces 2.0.apk directly under the download path.
        String apkPath = StorageUtil.getDownloadPath() + new File(updateInfo.versionname + ".apk").getName();
        File file = new File(apkPath);
        // An old file with the same name is deleted so the download starts from an empty file.
        if (file.exists()) {
            file.delete();
        }
        // Progress callbacks come at most every 150 ms, and setPassIfAlreadyCompleted(false) makes
        // an earlier finished download run again instead of being skipped.
        final DownloadTask task = new DownloadTask.Builder(updateInfo.url, file).setMinIntervalMillisCallbackProcess(150).setPassIfAlreadyCompleted(false).build();
        // Any running task with the same id is cancelled and its breakpoint record removed, so the
        // download does not resume from earlier partial data.
        OkDownload.with().downloadDispatcher().cancel(task.getId());
        OkDownload.with().breakpointStore().remove(task.getId());
        task.enqueue(new DownloadListener4WithSpeed() {
            private long totalLength;

            @Override
            public void taskStart(DownloadTask task) {
                // 开始下载
                busy = true;
                if (showProgress && progressDialog != null) {
                    progressDialog.show();
                    progressDialog.resetProgress();
                    progressDialog.setProgressValue(0, 0.0);
                }
            }

            @Override
            public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint,
                    Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                // The total length is kept for the progress callback, which treats -1 as an
                // unknown length.
                this.totalLength = info.getTotalLength();
            }

            @Override
            public void progress(DownloadTask task, long currentOffset, SpeedCalculator info) {
                // 下载中
                if (showProgress && progressDialog != null) {
                    // An unknown length switches the dialog to indeterminate mode. Otherwise, for
                    // example, 3,000,000 of 12,000,000 bytes gives 0.25, which becomes 25 when
                    // getMaxProgress is 100. The size value is the formatted total with its last
                    // character cut off and parsed as a number, so a formatted 12.5M would give
                    // 12.5.
                    if (totalLength == -1L) {
                        progressDialog.setIndeterminateMode(true);
                    } else {
                        String formatTotalLength = FileUtil.formatFileSize(totalLength);
                        float percent = (float) currentOffset / (float) totalLength;
                        progressDialog.setProgressValue((int) (percent * progressDialog.getMaxProgress()), Double.parseDouble(formatTotalLength.substring(0, formatTotalLength.length() - 1)));
                    }
                }
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception e, SpeedCalculator info) {
                // busy is cleared for every end cause. Only a completed download opens the file,
                // after checking that the controller still has a context; any other cause
                // dismisses the progress dialog and shows the task URL followed by the download
                // error text.
                task.setTag(null);
                busy = false;
                if (cause == EndCause.COMPLETED) {
                    // 正常结束
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (controller.getContext() == null) {
                        return;
                    }
                    FileUtil.openFile(controller.getActivity(), task.getFile());
                } else {
                    // 异常结束
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ToastUtil.show(controller.getContext(), task.getUrl() + controller.getContext().getString(R.string.download_error));
                }
            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long currentOffset, SpeedCalculator info) {

            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo blockInfo, SpeedCalculator info) {

            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
            }

        });
    }

}
