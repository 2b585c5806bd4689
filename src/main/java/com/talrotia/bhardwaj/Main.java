/*
 * Starts the desktop client on the Swing event dispatch thread. It installs the FlatLaf IntelliJ
 * theme and custom UIManager defaults for tables, toolbars, editor panes, labels and text inputs,
 * then builds and shows the login view. Errors from theming or building the view go to an
 * ErrorDialog instead of ending startup.
 */
package com.talrotia.bhardwaj;

import com.talrotia.bhardwaj.view.LoginView;
import com.talrotia.bhardwaj.view.common.ErrorDialog;
import com.formdev.flatlaf.FlatIntelliJLaf;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class Main {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			// Styling must run before any component is built, since Swing components read
			// UIManager defaults when they are created.
			applyStyling();
			try {
				new LoginView();
			} catch (Exception e) {
				new ErrorDialog(e, "initial load");
			}
			// Reached even when building the login view threw; the frame is read through
			// LoginView's static field.
			LoginView.frame.setVisible(true);
		});
	}
	
    private static void applyStyling() {
		try {
			FlatIntelliJLaf.setup();	
			
			UIManager.put("Table.background", new Color(237,232, 228));
			UIManager.put("Table.foreground", Color.BLACK);

			Color gridColor = Color.DARK_GRAY;
			UIManager.put("Table.gridColor", gridColor);

			UIManager.put("TableHeader.background", new Color(0, 80, 113,255));
			UIManager.put("TableHeader.foreground", Color.WHITE);
			UIManager.put("TableHeader.font", new Font("Arial", Font.BOLD, 14));
			
			UIManager.put("ToolBar.background", new Color(239, 233, 224, 255));
			UIManager.put("ToolBar.foreground", Color.BLACK);
		
			UIManager.put("EditorPane.background", new Color(239, 233, 224, 255));
			UIManager.put("EditorPane.foreground", Color.BLACK);
			UIManager.put("EditorPane.font", new Font("Arial", Font.PLAIN, 12));
						
			UIManager.put("Label.font", new Font("Arial", Font.BOLD, 14));
			
			UIManager.put("TextField.background", new Color(255, 255, 255, 255));
			UIManager.put("TextField.foreground", Color.BLACK);
			UIManager.put("TextField.caretForeground", Color.BLUE);
			int textFieldHeight = 32;
			// A gray 1-pixel line plus inner padding of (32 - 20) / 2 = 6 pixels top and bottom
			// and 5 on each side; this one instance is shared by text, password and text-area
			// fields.
			Border customBorder = BorderFactory.createCompoundBorder(
					new LineBorder(Color.GRAY, 1), 
					new EmptyBorder((textFieldHeight - 20) / 2, 5, (textFieldHeight - 20) / 2, 5)
					);
			UIManager.put("TextField.border", customBorder);
			UIManager.put("PasswordField.border", customBorder);
			UIManager.put("TextArea.border", customBorder);
			
		} catch (Exception e) {
			new ErrorDialog(e, "apply theme");
		}
    	
    }

}
