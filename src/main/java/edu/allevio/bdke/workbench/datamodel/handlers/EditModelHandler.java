/*
 * Opens the data model part in the center part stack, or activates it if it already exists, but
 * only once a project is open. It closes that part again and clears the data modelling cache
 * whenever a project is opened. The constructor registers the handler on the shared event bus.
 * Each execute call keeps the part service it is given, so the event callback can find and hide
 * the part. Until execute has run once, that service is null, and the callback only clears the
 * cache.
 */
package edu.allevio.bdke.workbench.datamodel.handlers;

import com.careri.as.icd.WorkbenchContext;
import com.careri.as.icd.event.EventBusHolder;
import com.careri.as.icd.event.ProjectOpenedEvent;
import com.careri.as.utils.jfx.BdkeJfxUtils;
import com.careri.as.workbench.api.icd.cache.CacheHelper;
import com.google.common.eventbus.Subscribe;

import edu.allevio.bdke.workbench.datamodel.icdexport.Messages;

import org.apache.log4j.Logger;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

/**
 * EditModelHandler - a class that represents the handler for edit data model
 * 在当前activity下打开models信息的part
 * 
 *
 */

public class EditModelHandler {
	private final Logger logger = Logger.getLogger(EditModelHandler.class);
	/**
	 * The same id is used to look up an existing part and to tag a new one, so repeated runs reuse
	 * a single part.
	 */
	private static final String PART_ID = "datamodelplugin.part.view";
	private static final String PART_CLASS = "bundleclass://com.careri.as.datamodeleditplugin/edu.allevio.bdke.workbench.datamodel.DataModelPart";
	
	/**
	 * Kept from the last execute call because the event callback receives no injected services.
	 */
	private EPartService partService;
	
	public EditModelHandler() {
		// 注册对ProjectOpenedEvent的监听方法
		EventBusHolder eventBusHolder = EventBusHolder.getInstance();
		// Registering this instance lets the bus deliver ProjectOpenedEvent to the private
		// subscriber below.
		eventBusHolder.register(this);
	}
	
	@Execute
	public void execute(EPartService partService, MApplication application, EModelService modelService) {
		WorkbenchContext context = WorkbenchContext.getInstance();
		
		// With no open project, the user is warned and the part model is left untouched.
		if (!context.hasProjectOpened()) {
			BdkeJfxUtils.showWarningAlert("Please open a project first!");
			
			return;
		}
		
		// 获取对part的引用
		this.partService = partService;

		MPart part = this.partService.findPart(PART_ID);
	
		if (part == null) {
			logger.debug("Create new data model part");
			
			MPartStack stack = (MPartStack) modelService.find("workbench.app.partstack.center", application);
			part = MBasicFactory.INSTANCE.createPart();
			part.setElementId(PART_ID);
			part.setContributionURI(PART_CLASS);
			part.setCloseable(true);
			stack.getChildren().add(part);
			part.setLabel(Messages.getString("ViewModelHandler.part_title"));
			part.setIconURI("platform:/plugin/com.careri.as.datamodeleditplugin/icons/data.png");
			// Adding the part to the stack and selecting it makes the workbench render it and
			// build DataModelPart from the contribution URI.
			stack.setSelectedElement(part);
		} else {
			// A part that already exists is shown and activated rather than created a second time.
			partService.showPart(PART_ID, EPartService.PartState.ACTIVATE);
		}
	}
	
	// 响应ProjectOpenedEvent事件
	@Subscribe
	private void handleProjectOpenedEvent(ProjectOpenedEvent event) {
		// 关闭本part
		if (partService != null) {
			MPart part = partService.findPart(PART_ID);
			
			if (part != null) {
				// Passing true forces the part out of the model, so the next execute finds null
				// and builds a fresh part.
				partService.hidePart(part, true);
			}
		}
		
		// 清除数据建模cache
		CacheHelper cacheHelper = CacheHelper.getInstance();
		// The cache is cleared even if no part was ever opened, so data from the previous project
		// is not reused.
		cacheHelper.clearCache();
		logger.debug("Cache cleared");
	}
}
