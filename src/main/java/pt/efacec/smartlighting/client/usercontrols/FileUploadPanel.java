/*
 * Builds a form holding a message, a file field, an OK submit link and a Cancel link. OK submits
 * by Ajax and passes the chosen file's bytes to onOk as an in-memory stream, or null when no file
 * was picked. Cancel is a plain Ajax link, so it does not submit the form and no file is sent.
 */
package pt.efacec.smartlighting.client.usercontrols;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.ajax.markup.html.form.AjaxSubmitLink;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.upload.FileUpload;
import org.apache.wicket.markup.html.form.upload.FileUploadField;
import org.apache.wicket.markup.html.panel.Panel;

/**
 * Content of a modal window that uploads one file: OK hands the file's
 * content to {@link #onOk}, Cancel calls {@link #onCancel}.
 */
public abstract class FileUploadPanel extends Panel {

	private static final long serialVersionUID = 1L;

	public FileUploadPanel(String id, String message) {
		super(id);

		Form<Void> form = new Form<Void>("form");
		// Multipart encoding is required for the file field's content to be posted.
		form.setMultiPart(true);
		add(form);

		form.add(new Label("message", message));

		final FileUploadField file = new FileUploadField("file");
		form.add(file);

		form.add(new AjaxSubmitLink("btnOk") {
			private static final long serialVersionUID = 1L;

			@Override
			protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
				FileUpload upload = file.getFileUpload();
				// The whole file is read into memory through getBytes, and onOk must cope with a
				// null stream when the field was left empty.
				onOk(target, upload != null ? new ByteArrayInputStream(upload.getBytes()) : null);
			}
		});

		form.add(new AjaxLink<Void>("btnCancel") {
			private static final long serialVersionUID = 1L;

			@Override
			public void onClick(AjaxRequestTarget target) {
				onCancel(target);
			}
		});
	}

	public abstract void onCancel(AjaxRequestTarget target);

	public abstract void onOk(AjaxRequestTarget target, InputStream data);
}
