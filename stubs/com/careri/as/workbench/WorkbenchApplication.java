/*
 * Stand-in for the Eclipse 4 workbench and its JavaFX renderer, which no registry serves: it builds
 * the application model, runs the handlers from a menu and renders the centre part stack as tabs.
 */
package com.careri.as.workbench;

import com.careri.as.icd.WorkbenchContext;
import com.careri.as.workbench.settings.entity.Project;

import edu.allevio.bdke.workbench.datamodel.handlers.EditModelHandler;
import edu.allevio.bdke.workbench.datamodel.icdexport.handlers.ExportICDHandler;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.stage.DirectoryChooser;
import javafx.stage.Stage;

import org.apache.log4j.BasicConfigurator;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.MApplicationFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MStackElement;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EContentAdapter;

public class WorkbenchApplication extends Application {
	final MApplication application = MApplicationFactory.INSTANCE.createApplication();
	final MPartStack stack = MBasicFactory.INSTANCE.createPartStack();
	final TabPane tabPane = new TabPane();
	Object editModelHandler;
	Object exportICDHandler;

	public static void main(String[] args) {
		launch(args);
	}

	@Override
	public void start(Stage stage) {
		BasicConfigurator.configure();
		IEclipseContext context = EclipseContextFactory.create();
		application.setContext(context);
		context.set(MApplication.class, application);
		Object services = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { EPartService.class, EModelService.class }, (proxy, method, args) -> service(method, args));
		context.set(EPartService.class, (EPartService) services);
		context.set(EModelService.class, (EModelService) services);
		MWindow window = MBasicFactory.INSTANCE.createWindow();
		stack.setElementId("workbench.app.partstack.center");
		window.getChildren().add(stack);
		application.getChildren().add(window);
		((EObject) stack).eAdapters().add(new EContentAdapter() {
			@Override
			public void notifyChanged(Notification notification) {
				super.notifyChanged(notification);
				render();
			}
		});
		editModelHandler = ContextInjectionFactory.make(EditModelHandler.class, context);
		exportICDHandler = ContextInjectionFactory.make(ExportICDHandler.class, context);

		Menu project = new Menu("Project", null, item("Open Local Project…", () -> openProject(true)),
				item("Open Remote Project…", () -> openProject(false)));
		Menu model = new Menu("Model", null, item("Edit Model", () -> execute(editModelHandler)),
				item("Export ICD", () -> execute(exportICDHandler)));
		stage.setScene(new Scene(new BorderPane(tabPane, new MenuBar(project, model), null, null, null), 900, 600));
		stage.setTitle("Workbench");
		stage.show();
	}

	void execute(Object handler) {
		ContextInjectionFactory.invoke(handler, Execute.class, application.getContext());
	}

	private MenuItem item(String text, Runnable action) {
		MenuItem item = new MenuItem(text);
		item.setOnAction(event -> action.run());
		return item;
	}

	private void openProject(boolean local) {
		File dir = new DirectoryChooser().showDialog(null);
		if (dir != null) {
			WorkbenchContext.getInstance().openProject(new Project(dir.getName(), dir.getPath(), local));
		}
	}

	/**
	 * Only four operations are answered, and only against the centre stack. find matches just that
	 * stack's id rather than searching the whole model as EModelService does, and findPart looks
	 * only among the stack's children. showPart merely selects an existing part with that id,
	 * whereas EPartService creates a missing one from its descriptor. Any other EPartService or
	 * EModelService method throws UnsupportedOperationException.
	 */
	private Object service(Method method, Object[] args) {
		MStackElement part = stack.getChildren().stream().filter(element -> args[0].equals(element.getElementId())).findFirst().orElse(null);
		switch (method.getName()) {
		case "find":
			return args[0].equals(stack.getElementId()) ? stack : null;
		case "findPart":
			return part;
		case "showPart":
			stack.setSelectedElement(part);
			return part;
		case "hidePart":
			return stack.getChildren().remove(args[0]);
		default:
			throw new UnsupportedOperationException(method.getName());
		}
	}

	private void render() {
		tabPane.getTabs().removeIf(tab -> !stack.getChildren().contains(tab.getUserData()));
		for (MStackElement element : stack.getChildren()) {
			MPart part = (MPart) element;
			Tab tab = tabPane.getTabs().stream().filter(t -> t.getUserData() == part).findFirst().orElseGet(() -> open(part));
			tab.setText(part.getLabel());
			if (part.getIconURI() != null) {
				String path = part.getIconURI().replaceFirst("platform:/plugin/[^/]+", "");
				tab.setGraphic(new ImageView(getClass().getResource(path).toExternalForm()));
			}
			if (part == stack.getSelectedElement()) {
				tabPane.getSelectionModel().select(tab);
			}
		}
	}

	private Tab open(MPart part) {
		BorderPane pane = new BorderPane();
		Tab tab = new Tab(null, pane);
		tab.setUserData(part);
		tab.setOnClosed(event -> stack.getChildren().remove(part));
		tabPane.getTabs().add(tab);
		IEclipseContext partContext = application.getContext().createChild();
		partContext.set(BorderPane.class, pane);
		String uri = part.getContributionURI();
		try {
			part.setObject(ContextInjectionFactory.make(Class.forName(uri.substring(uri.lastIndexOf('/') + 1)), partContext));
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return tab;
	}
}
