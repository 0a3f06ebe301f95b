package edu.allevio.bdke.workbench.datamodel;

import com.careri.as.datamodel.ui.ModelView;

import javafx.scene.layout.BorderPane;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.log4j.Logger;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;

/**
 * DataModelPart - a class that represents the PART class for data model
 * 
 *
 */
public class DataModelPart {
	private final Logger logger = Logger.getLogger(DataModelPart.class);
	
	@Inject
	public DataModelPart() {
		
	}
	
	@PostConstruct
	public void postConstruct(BorderPane mainPane, MApplication application) {
		// add DataModelPart pane to eclipse context
		IEclipseContext context = application.getContext();
		// Other code can look the pane up in the application context under this key. A later
		// instance replaces the earlier entry.
		context.set("DataModelPartPane", mainPane);
		
		// create the model view
		ModelView modelView = new ModelView(true);
		
		// The model view's root fills the centre of the part's pane.
		mainPane.setCenter(modelView.getRoot());
	}
	
	
}
