/*
 * Modal dialog that shows a FileUploadPanel with the message given at construction. Its Ok passes
 * the uploaded InputStream to this window's abstract onOk and its Cancel to the optional onCancel,
 * and each then closes the window. The panel is rebuilt on every show.
 */
package pt.efacec.smartlighting.client.components.schedules;

import java.io.InputStream;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;

import pt.efacec.smartlighting.client.usercontrols.FileUploadPanel;

public abstract class FileUploadWindow extends ModalWindow {
	
	private static final long serialVersionUID = -4522775507289616175L;
	
	private String message;

	public FileUploadWindow(String id, String message) {
		super(id);
		this.message = message;
	
		setInitialWidth(450);
		setInitialHeight(160);
		// The window has a fixed size and cannot be resized.
		setResizable(false);
		
		setCssClassName("w_silver");
	}
	
	@Override
	public void show(AjaxRequestTarget target) {
		// Built fresh on each show from the stored message, so the window never reuses a panel
		// left over from an earlier upload.
		FileUploadPanel content = new FileUploadPanel(getContentId(), message) {
			
			private static final long serialVersionUID = -5935523564461171218L;

			@Override
			public void onCancel(AjaxRequestTarget target) {
				FileUploadWindow.this.onCancel(target);
				FileUploadWindow.this.close(target);
			}

			@Override
			public void onOk(AjaxRequestTarget target, InputStream data) {
				FileUploadWindow.this.onOk(target, data);
				FileUploadWindow.this.close(target);
			}		
		};
		
		setContent(content);
		super.show(target);
	}

	
	public void onCancel(AjaxRequestTarget target) { }
	
	public abstract void onOk(AjaxRequestTarget target, InputStream data);	
}
