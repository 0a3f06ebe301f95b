/*
 * Shows modal JavaFX alerts that block until dismissed, so it must be called on the JavaFX thread.
 * The confirm variant returns true only when the OK button closed the dialog; any other button, or
 * closing the window, gives false.
 */
package com.careri.as.utils.jfx;

import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonType;

public class BdkeJfxUtils {
	public static void showWarningAlert(String message) {
		new Alert(AlertType.WARNING, message).showAndWait();
	}

	public static boolean showConfirmAlertWithResult(String message) {
		return new Alert(AlertType.CONFIRMATION, message).showAndWait().filter(ButtonType.OK::equals).isPresent();
	}
}
