/*
 * Builds a tab pane with tabs that cannot be closed, one per cached model in key order, each
 * holding a text area with the model text. Each change of an area's text is put straight back into
 * the shared CacheHelper map under that tab's name. Later readers such as the ICD export therefore
 * see the edits, while the map's set of keys stays the same.
 */
package com.careri.as.datamodel.ui;

import com.careri.as.workbench.api.icd.cache.CacheHelper;

import java.util.Map;

import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;

public class ModelView {
	private final TabPane root = new TabPane();

	public ModelView(boolean editable) {
		root.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
		Map<String, String> models = CacheHelper.getInstance().getModels();
		models.forEach((name, text) -> {
			TextArea area = new TextArea(text);
			area.setEditable(editable);
			area.textProperty().addListener((observable, oldText, newText) -> models.put(name, newText));
			root.getTabs().add(new Tab(name, area));
		});
	}

	public Node getRoot() {
		return root;
	}
}
