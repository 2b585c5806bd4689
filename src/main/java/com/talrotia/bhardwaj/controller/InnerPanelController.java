/*
 * Drives the main tabbed window. Switching tabs loads that tab's data through the matching view's
 * controller, and the Settings tab also validates the user and, when online, schedules an update
 * check. It also handles the AI assistant button and the button that opens the Ollama download
 * page. Whether the AI button is usable is decided once, in the constructor, from the Ollama
 * running check.
 */
package com.talrotia.bhardwaj.controller;

import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.InnerPanelView;
import com.talrotia.bhardwaj.view.ai.TalkWithAI;
import com.talrotia.bhardwaj.view.common.ErrorDialog;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * @Description: Inner panel controller
 */
public class InnerPanelController implements ChangeListener, ActionListener{

	InnerPanelView view;
	
	public InnerPanelController(InnerPanelView view) {
		this.view = view;
		this.view.getMainTabs().addChangeListener(this);
		this.view.getGenerateContentBtn().addActionListener(this);
		this.view.getDownloadOllamaBtn().addActionListener(this);
		
		// Runs once at construction; if Ollama starts later, the button stays disabled until a new
		// controller is built.
		if (AppUtility.checkOllamaRunningStatus()) {
			this.view.getGenerateContentBtn().setToolTipText("Talk with virtual assistant");
			view.getDownloadOllamaBtn().setVisible(false);
		}else {
			this.view.getGenerateContentBtn().setEnabled(false);
			this.view.getGenerateContentBtn().setToolTipText("AI is not running");
			view.getDownloadOllamaBtn().setVisible(true);
			view.getDownloadOllamaBtn().setToolTipText("Download Ollama and start the server on port 11434. Click here to download.");
		}
	}
	
	@Override
	public void stateChanged(ChangeEvent e) {

		Object obj = e.getSource();
		if (obj == view.getMainTabs()) {
			// Dispatch is by tab title text, so a tab whose title differs from these strings loads
			// nothing.
			String strTitle = view.getMainTabs().getTitleAt(view.getMainTabs().getSelectedIndex());
			if ("Project Navigator".equals(strTitle)) {
				view.getProjectDetailsView().getController().loadInitialData();
			}else if ("Property Management".equals(strTitle)) {
				view.getPropertyView().getPropertyController().loadInitialData();
			} else if ("Enquiry Management".equals(strTitle)) {
				view.getEnquiryView().getEnquiryController().loadInitialData();
			}  else if ("Contact Management".equals(strTitle)) {
				view.getContactView().getContactController().loadInitialData();
			} else if ("Settings".equals(strTitle)) {
				view.getSettingsView().getUserDetailsView().getUserDetailsController().loadUserDetails();	
				try {
					// If validation throws, the update check is skipped and the error dialog is
					// shown.
					AppUtility.validateUser();
					
					if(AppUtility.isInternetConnected()) {
						// Runs the update check on a separate thread after a 2-second delay;
						// shutdown still lets this already scheduled task run, and then the thread
						// ends.
						ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
						executorService.schedule(() -> {
							view.getSettingsView().getUserDetailsView().getUserDetailsController().checkForUpdate();   			
						}, 2, TimeUnit.SECONDS);
						executorService.shutdown(); 
					}

					
				} catch (Exception ex) {
					// Display an error dialog if an exception occurs during the update check.
					new ErrorDialog(ex, "check for software update");
				}
				
			}
		}

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		if (e.getSource() == view.getDownloadOllamaBtn() ) {
			String url = "https://ollama.com/download";
			try {				
				Desktop desktop = Desktop.getDesktop();
				URI uri = new URI(url);
				// Opens the page in the system's default browser; failures such as an unsupported
				// desktop are shown in an ErrorDialog.
				desktop.browse(uri);
			} catch (Exception ex) {
				new ErrorDialog(ex, "unable to open the URL "+ url);
			}
		}
		
		if (e.getSource() == view.getGenerateContentBtn()) {
			// Each click opens a new assistant dialog.
			TalkWithAI generateText = new TalkWithAI();
			generateText.getDio().setVisible(true);
		}
		
	}
	
}
