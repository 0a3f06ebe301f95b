/*
 * Runs an ICD export for the workbench's open project and, for remote projects, later offers to
 * download the result. execute checks that a project is open. For a local project it asks the user
 * for a folder, creates or confirms an ICDExport subfolder and starts an asynchronous export into
 * it; a remote project starts the export with no folder. The constructor registers the instance on
 * the shared event bus, so a FileDownloadEvent carrying a file name triggers, on the JavaFX
 * thread, the same folder prompts followed by a download through the remote file service, with the
 * outcome written to the export log.
 */
package edu.allevio.bdke.workbench.datamodel.icdexport.handlers;

import com.careri.as.datamodel.service.ICDOperationHelper;
import com.careri.as.icd.WorkbenchContext;
import com.careri.as.icd.event.EventBusHolder;
import com.careri.as.icd.event.FileDownloadEvent;
import com.careri.as.utils.jfx.BdkeJfxUtils;
import com.careri.as.workbench.api.exception.WorkbenchException;
import com.careri.as.workbench.api.icd.ICDFileService;
import com.careri.as.workbench.api.icd.ICDServiceFactory;
import com.careri.as.workbench.api.misc.LogService;
import com.careri.as.workbench.api.misc.impl.LogServiceImpl;
import com.careri.as.workbench.settings.entity.Project;
import com.google.common.eventbus.Subscribe;

import edu.allevio.bdke.workbench.datamodel.icdexport.Messages;

import java.io.File;

import javafx.application.Platform;
import javafx.stage.DirectoryChooser;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.eclipse.e4.core.di.annotations.Execute;

public class ExportICDHandler {
    private final Logger logger;
    private final LogService logService;

    public ExportICDHandler() {
        logger = Logger.getLogger(ExportICDHandler.class);
        final EventBusHolder eventBusHolder = EventBusHolder.getInstance();
        // Registering here is what lets handleFileDownload receive FileDownloadEvents; each
        // constructed instance registers itself.
        eventBusHolder.register(this);
        logService = new LogServiceImpl("ICD Export");

        logger.debug("Register Event Handler : ExportICDHandler on " + eventBusHolder);
    }

    @Execute
    public void execute() {
        final WorkbenchContext ctx = WorkbenchContext.getInstance();
        final String currentProject = ctx.getCurrentProject();
        // Blank means null, empty or whitespace only; the export is abandoned with a warning.
        if (StringUtils.isBlank(currentProject)) {
            BdkeJfxUtils.showWarningAlert("Please open a Project first");
            return;
        }
        Project project = ctx.getProject();
        if (project.isLocal()) {
            doExportLocal(ctx);
        } else {
            try {
                doExportRemote();
            } catch (WorkbenchException e) {
                // A WorkbenchException from the remote path is logged and shown as an alert rather
                // than propagated.
                logger.error(e.getMessage(), e);
                BdkeJfxUtils.showWarningAlert("Internal Error: " + e.getMessage());
            }
        }
    }

    private void doExportRemote() throws WorkbenchException {
        doExportAsync(null, true);
    }

    private void doExportLocal(final WorkbenchContext ctx) {
        final DirectoryChooser directoryChooser = new DirectoryChooser();
        directoryChooser.setTitle(Messages.getString("ImportICDHandler.select_title"));

        String workingDirectory = ctx.getWorkingDirectory();
        // Falls back to the user's home folder unless a working directory is set and exists on
        // disk.
        File initDir = new File(System.getProperty("user.home"));
        if (workingDirectory != null) {
            File dir = new File(workingDirectory);
            if (dir.exists()) {
                initDir = dir;
            }
        }
        directoryChooser.setInitialDirectory(initDir);
        final File dir = directoryChooser.showDialog(null);
        // Null means the dialog was cancelled, so nothing is exported.
        if (dir != null) {
            File outputDir = new File(dir, "ICDExport");
            boolean confirmed = true;
            // A new folder needs no confirmation; an existing one asks first, and declining
            // cancels the export.
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            } else {
                confirmed = BdkeJfxUtils.showConfirmAlertWithResult(Messages.getString("ExportICDHandler.confirm_clean_dir") + "\r\n\r\n" + outputDir.getAbsolutePath());
            }
            if (confirmed) {
                doExportAsync(outputDir, false);
            }
        }
    }

    /**
     * dir is null for remote exports; the export runs without blocking the caller.
     */
    private void doExportAsync(File dir, boolean isRemote) {
        ICDOperationHelper helper = new ICDOperationHelper();
        helper.exportAsync(dir, isRemote);
    }

    @Subscribe
    private void handleFileDownload(FileDownloadEvent event) {
        logger.debug("Received FileDownloadEvent");
        // The event value is taken as the server-side file name later passed to download.
        String fileName = (String) event.getValue();
        // Defers the dialogs to the JavaFX application thread, where JavaFX requires them to be
        // shown.
        Platform.runLater(() -> {
            boolean doDownload = BdkeJfxUtils.showConfirmAlertWithResult("Do you want to download ICD files?");
            if (doDownload) {
                DirectoryChooser directoryChooser = new DirectoryChooser();
                File dir = directoryChooser.showDialog(null);

                if (dir != null) {
                    File outputDir = new File(dir, "ICDExport");
                    boolean confirmed = true;
                    if (!outputDir.exists()) {
                        outputDir.mkdirs();
                    } else {
                        confirmed = BdkeJfxUtils.showConfirmAlertWithResult(Messages.getString("ExportICDHandler.confirm_clean_dir") + "\r\n\r\n" + outputDir.getAbsolutePath());
                    }
                    if (confirmed) {
                        logger.debug("downloading from server: " + fileName);
                        ICDFileService remoteICDFileService = ICDServiceFactory.getRemoteICDFileService();
                        try {
                            remoteICDFileService.download(outputDir, fileName);
                            logService.info("File has been downloaded into " + outputDir.getAbsolutePath());
                        } catch (WorkbenchException e) {
                            // Download failures go to the export log rather than an alert.
                            logService.error("Failed to download file: " + e.getMessage());
                        }
                    }
                }
            }
        });
    }
}
