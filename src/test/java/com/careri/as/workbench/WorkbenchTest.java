/*
 * Drives the real handlers through a JavaFX workbench host started once for the class, then checks
 * the edit-model view, local and remote ICD export, and message lookup. The helper open writes a
 * project whose only model, m, holds the project name, then opens that project through
 * WorkbenchContext. All tests share one temporary folder.
 */
package com.careri.as.workbench;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.careri.as.datamodel.service.ICDOperationHelper;
import com.careri.as.datamodel.ui.ModelView;
import com.careri.as.icd.WorkbenchContext;
import com.careri.as.icd.event.EventBusHolder;
import com.careri.as.icd.event.FileDownloadEvent;
import com.careri.as.workbench.api.exception.WorkbenchException;
import com.careri.as.workbench.api.icd.ICDFileService;
import com.careri.as.workbench.api.icd.ICDServiceFactory;
import com.careri.as.workbench.settings.entity.Project;
import com.google.common.eventbus.Subscribe;

import edu.allevio.bdke.workbench.datamodel.icdexport.Messages;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.ZipFile;

import javafx.application.Platform;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorkbenchTest {
	@TempDir
	static Path dir;
	static WorkbenchApplication host;

	/**
	 * FutureTask rethrows a failure of the action as ExecutionException and gives up with
	 * TimeoutException after 10 seconds, so a failing or hung UI step fails the test instead of
	 * blocking it.
	 */
	static void fx(Runnable action) throws Exception {
		FutureTask<Void> task = new FutureTask<>(action, null);
		Platform.runLater(task);
		task.get(10, SECONDS);
	}

	static void open(String name, boolean local) throws Exception {
		Path folder = Files.createDirectories(dir.resolve(name));
		Files.writeString(folder.resolve("m"), name);
		fx(() -> WorkbenchContext.getInstance().openProject(new Project(name, folder.toString(), local)));
	}

	static TextArea modelArea(Object view) {
		return (TextArea) ((TabPane) view).getTabs().get(0).getContent();
	}

	static String shownModel() throws Exception {
		fx(() -> host.execute(host.editModelHandler));
		// The handler is expected to leave a BorderPane under the key DataModelPartPane in the
		// application context; its centre is a TabPane whose first tab holds the model text.
		return modelArea(((BorderPane) host.application.getContext().get("DataModelPartPane")).getCenter()).getText();
	}

	@BeforeAll
	static void start() throws Exception {
		// The JavaFX toolkit may be started only once per JVM, and the Stage has to be built on
		// the JavaFX thread, hence the fx wrapper.
		Platform.startup(() -> {});
		fx(() -> (host = new WorkbenchApplication()).start(new Stage()));
	}

	@Test
	void editModelShowsOneDataModelPartUntilAProjectOpens() throws Exception {
		open("a", true);
		assertEquals("a", shownModel());
		// A second run must reuse the existing part, so the centre stack still has exactly one
		// child.
		assertEquals("a", shownModel());
		assertEquals(1, host.stack.getChildren().size());
		assertEquals("Data Model", host.tabPane.getTabs().get(0).getText());
		open("b", true);
		// Opening another project is expected to close the part, leaving no tabs until the handler
		// runs again.
		assertTrue(host.tabPane.getTabs().isEmpty());
		assertEquals("b", shownModel());
	}

	@Test
	void localExportCleansTheFolderAndWritesTheEditedModels() throws Exception {
		open("c", true);
		fx(() -> modelArea(new ModelView(true).getRoot()).setText("edited"));
		Path out = Files.createDirectories(dir.resolve("out"));
		Files.writeString(out.resolve("old"), "");
		new ICDOperationHelper().exportAsync(out.toFile(), false);
		// The file is written on the export thread. Because "edited" is six bytes, this polls
		// every 100 ms, at most 100 times (10 s), until m holds at least six bytes.
		for (int i = 0; i < 100 && out.resolve("m").toFile().length() < 6; i++) {
			Thread.sleep(100);
		}
		assertEquals("edited", Files.readString(out.resolve("m")));
		assertFalse(Files.exists(out.resolve("old")));
	}

	@Test
	void remoteExportPostsFileDownloadEventAndTheFileDownloads() throws Exception {
		// Set before any RemoteICDFileService is built, because each instance reads icd.server
		// when it is constructed. The export and the test's own download then share the store
		// folder dir/server.
		System.setProperty("icd.server", dir.resolve("server").toString());
		open("d", false);
		LinkedBlockingQueue<Object> files = new LinkedBlockingQueue<>();
		// The bus calls this subscriber on the export thread, and the queue hands the name over to
		// the test thread. If nothing arrives, poll gives null after 10 seconds.
		EventBusHolder.getInstance().register(new Object() {
			@Subscribe
			void received(FileDownloadEvent event) {
				files.add(event.getValue());
			}
		});
		new ICDOperationHelper().exportAsync(null, true);
		String fileName = (String) files.poll(10, SECONDS);
		ICDFileService service = ICDServiceFactory.getRemoteICDFileService();
		service.download(dir.toFile(), fileName);
		try (ZipFile zip = new ZipFile(dir.resolve(fileName).toFile())) {
			assertEquals("d", new String(zip.getInputStream(zip.getEntry("m")).readAllBytes()));
		}
		assertThrows(WorkbenchException.class, () -> service.download(dir.toFile(), "missing"));
	}

	@Test
	void messagesMarkAMissingKey() {
		assertEquals("!missing!", Messages.getString("missing"));
	}
}
