/*
 * Admin-only page that creates a new user or edits an existing one, then returns to the previous
 * page. The constructor loads a DTO through the management service; the DTO holds the user being
 * edited and the client and operational area lists. It wraps the user in a UserModel, and MyForm
 * builds its fields from that user. A radio group picks client, operational area or admin type,
 * and defineDdlClients refills, relabels and shows or hides one shared drop-down to match. On
 * save, the field values are copied back onto the User and passed to saveUser.
 */
package pt.efacec.smartlighting.client.components.users;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.form.AjaxFormChoiceComponentUpdatingBehavior;
import org.apache.wicket.authroles.authorization.strategies.role.annotations.AuthorizeInstantiation;
import org.apache.wicket.behavior.Behavior;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.Radio;
import org.apache.wicket.markup.html.form.RadioGroup;
import org.apache.wicket.markup.html.form.SubmitLink;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.LoadableDetachableModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.ResourceModel;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.apache.wicket.validation.validator.EmailAddressValidator;

import pt.efacec.smartlighting.client.annotation.MountPath;
import pt.efacec.smartlighting.client.app.PageContext;
import pt.efacec.smartlighting.client.app.SLBaseFrame;
import pt.efacec.smartlighting.client.components.Login;
import pt.efacec.smartlighting.client.model.UserModel;
import pt.efacec.smartlighting.client.usercontrols.MandatoryTextField;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownChoice;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownList;
import pt.efacec.smartlighting.client.usercontrols.SLTextContextImage;
import pt.efacec.smartlighting.client.usercontrols.behavior.DropDownNullRemove;
import pt.efacec.smartlighting.client.usercontrols.behavior.FeedbackMessageBaloonBehavior;
import pt.efacec.smartlighting.client.utils.Utils;
import pt.efacec.smartlighting.common.core.dto.UserEditDTO;
import pt.efacec.smartlighting.common.core.entity.ClientEntity;
import pt.efacec.smartlighting.common.core.entity.OperationalArea;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.smartlighting.common.core.service.IManagementService;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.misc.Tool;
import pt.efacec.toolkit.misc.Transformer;

@MountPath("user/edit")
@AuthorizeInstantiation("ADMIN")
public class EditUser extends SLBaseFrame 
{
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Type codes act both as the radio model values and as the keys that defineDdlClients and
	 * onSubmit branch on.
	 */
	private static String CLIENT = "C";
	private static String OPERATIONAL_AREA = "OA";
	private static String ADMIN = "A";
	
	private MandatoryTextField<String> txtName;
	private MandatoryTextField<String> txtLogin;
	private MandatoryTextField<String> txtEMail;
	private SLDropDownList<Void> ddlClientes;
	private Label lblClientes;
	
	/**
	 * Current user type; set from the loaded user during form construction and again on each radio
	 * Ajax update, then read at save time to decide which id the drop-down key fills.
	 */
	private String userType = null;
	
	@SpringBean
	private IManagementService managementService;
	
	private String clientId = null;
	
	/**
	 * Detachable, so load() calls getUserEdit again after each detach. It is also used when userId
	 * is null, because the clients and operational areas come from the same DTO.
	 */
	private IModel<UserEditDTO> userEditDTOModel = null;
	
	private UserModel userModel = null;
	
	/**
	 * The no-argument constructor only redirects to the login page; it builds no components.
	 */
	public EditUser() 
	{
		setResponsePage(Login.class);
	}
	
	public EditUser(PageContext pageContext, String clientId, final String userId)
	{
		super(pageContext);
		
		this.clientId = clientId;
		
		userEditDTOModel = new LoadableDetachableModel<UserEditDTO>()
		{
			private static final long serialVersionUID = 1L;

			@Override
			protected UserEditDTO load() 
			{
				return managementService.getUserEdit(userId);
			}
		};
		
		// For an existing id with no user in the DTO, the constructor warns and leaves early, so
		// no breadcrumbs and no form are built.
		if (userId != null)
		{
			if (userEditDTOModel.getObject().getUser() == null)
			{
				warnMessage("error.user.not.found");
				goBack();
				return;
			}
			
			userModel = new UserModel(userEditDTOModel.getObject().getUser()); 
		}
		else
			userModel = new UserModel();
		
	
		// Must run after userModel is set, because addPageBreadCrumbs reads the user's name from
		// it.
		this.renderBreadCrumbs();
		
		add(new MyForm());
	}
	
	class MyForm extends Form<Object>
	{
		private static final long serialVersionUID = -1229923269909574445L;
		
		private RadioGroup<String> radioGroup;

		public MyForm()
		{
			super("mainForm");
			
			User editedUser = (User)userModel.getObject();
			
			// A null version marks a user not yet persisted, so the creation title and image are
			// used; otherwise the edit variants apply, each with a client-specific key when
			// clientId was given.
			if (editedUser.getVersion() != null)
			{
				if (clientId != null)
					add(new SLTextContextImage("imgTitle", "title.users.editionclient"));
				else
					add(new SLTextContextImage("imgTitle", "title.users.edition"));
				
				setTitleBar(message("title.edit"));
			}
			else
			{
				if (clientId != null)
					add(new SLTextContextImage("imgTitle", "title.users.creationclient"));
				else
					add(new SLTextContextImage("imgTitle", "title.users.creation"));
				
				setTitleBar(message("title.new"));
			}

			ResourceModel resourceLabel = new ResourceModel("lblName");
			add(new Label("lblName", resourceLabel));
			// Each text field is bound to its own Model holding a copy of the user's value, not to
			// the User itself; onSubmit copies the values back.
			txtName = new MandatoryTextField<String>("txtName", new Model<String>(editedUser.getName()));
			
			txtName.setLabel(resourceLabel);
			
			add(txtName);
			
			resourceLabel = new ResourceModel("lblLogin");
			add(new Label("lblLogin", resourceLabel));
			txtLogin = new MandatoryTextField<String>("txtLogin", new Model<String>(editedUser.getLogin()));
			
			txtLogin.setLabel(resourceLabel);
			
			add(txtLogin);
			
			resourceLabel = new ResourceModel("lblEMail");
			add(new Label("lblEMail", resourceLabel));
			EmailAddressValidator emailValidator = EmailAddressValidator.getInstance();
			
			txtEMail = new MandatoryTextField<String>("txtEMail", new Model<String>(editedUser.getEmail()));
			
			txtEMail.setLabel(resourceLabel);

			txtEMail.add(emailValidator);
			
			add(txtEMail);
			
			add(new Label("lblTipo", new ResourceModel("lblTipo")));
			
			
			// Radio buttons
			radioGroup = new RadioGroup<String>("tipoGrupo", new Model<String>());
			
			Radio<String> rdCliente = new Radio<String>("rdCliente", new Model<String>(CLIENT));
			radioGroup.add(rdCliente);
			
			Radio<String> rdOperador = new Radio<String>("rdOperador", new Model<String>(OPERATIONAL_AREA));
			radioGroup.add(rdOperador);
			
			Radio<String> rdAdmin = new Radio<String>("rdAdmin", new Model<String>(ADMIN));
			radioGroup.add(rdAdmin);
			
			// On each radio change, the new type is stored and the drop-down is rebuilt with no
			// preselected key, so switching types clears any earlier choice.
			radioGroup.add(new AjaxFormChoiceComponentUpdatingBehavior()
			{
				private static final long serialVersionUID = 4036769665010354643L;

				@Override
				protected void onUpdate(AjaxRequestTarget target) 
				{
					userType = radioGroup.getModelObject();
					defineDdlClients(target, null);
				}
			});
			
			add(radioGroup);
			
			resourceLabel = new ResourceModel("lblClientes");
			lblClientes = new Label("lblClientes", new Model<String>(""));
			lblClientes.setDefaultModelObject(message("lblClientes"));
			lblClientes.setOutputMarkupId(true);
			add(lblClientes);
			
			List<SLDropDownChoice<Void>> entidades = new ArrayList<SLDropDownChoice<Void>>();
			
			ddlClientes = new SLDropDownList<Void>("ddlClientes", entidades)
			{
				private static final long serialVersionUID = 3529628884553648148L;

				// The list counts as enabled only while its required flag is set, on top of the
				// normal enabled rules.
				@Override
				public boolean isEnabled()
				{
					if (super.isEnabled() == false || !isRequired())
						return false;
					
					return true;
				}
			};
			
			// The placeholder tag lets an Ajax update show the list again after the admin branch
			// has hidden it.
			ddlClientes.setOutputMarkupPlaceholderTag(true);
			ddlClientes.setRequired(true);
			ddlClientes.setLabel(resourceLabel);
			
			ddlClientes.add(new FeedbackMessageBaloonBehavior());

			ddlClientes.add(new DropDownNullRemove(message("null")));
						
			add(ddlClientes);
			
			add(new SubmitLink("btnSave")
			{
				private static final long serialVersionUID = -5337766282440073577L;

				// New users get the password "empty". Admin type sets neither the client id nor
				// the operational area id. Success and BusinessException both end in goBack, and
				// messages go to the session so they can show on the page reached next.
				public void onSubmit() 
				{
					User user = (User)userModel.getObject();
								
					user.setName(txtName.getModelObject());
					user.setLogin(txtLogin.getModelObject());
					user.setEmail(txtEMail.getModelObject());
					if (user.getId() == null)
						user.setPassword("empty");
					
					if (CLIENT.equals(userType))
						user.setClientId(ddlClientes.getKey());
					else if (OPERATIONAL_AREA.equals(userType))
						user.setOperationalAreaId(ddlClientes.getKey());
					
					boolean isNew = user.getId() == null;
					try
					{
						 boolean result = managementService.saveUser(user);
						 
						 // For a new user, a false result picks the "success without email
						 // notification" message; for an edit, the result is ignored.
						 if (isNew)
							 getSession().info(message(result ? "message.success" : "error.SuccessWithoutEmailNotification"));
						 else
							 getSession().info(message("message.success"));
					}
					catch (BusinessException e)
					{
						getSession().error(message(e.getErrorCode(), e.getParameters()));
					}
					
					goBack();
				}
			});

			add(new Link<String>("btnCancel") 
			{
				private static final long serialVersionUID = 5105646346825992597L;

				public void onClick() 
				{
					goBack();
				}
			});
		
			// New users default to client type with no preselection. An existing user with a
			// client becomes client type with that client's id preselected; one with only an
			// operational area becomes OA type with its id. A user with neither becomes admin
			// type.
			String value = null;
			if (editedUser.getId() == null)
				userType = CLIENT;
			else if (editedUser.getClient() != null)
			{
				userType = CLIENT;
				value = editedUser.getClientId();
			}
			else if (editedUser.getOperationalArea() != null)
			{
				userType = OPERATIONAL_AREA;
				value = editedUser.getOperationalAreaId();
			}
			else
				userType = ADMIN;
			
			radioGroup.setModelObject(userType);
			
			// When an existing client or operational area user has a value, all three radios are
			// disabled, so that user's type cannot be changed here.
			if (value != null)
			{
				rdAdmin.setEnabled(false);
				rdCliente.setEnabled(false);
				rdOperador.setEnabled(false);
			}
			
			// Called with a null target at construction, so nothing is queued for Ajax and the
			// initial render reflects the state.
			defineDdlClients(null, value);
		}

		/**
		 * Rebuilds the drop-down for the current userType: admin hides it with an empty list;
		 * client and OA fill it from the DTO lists as id/name pairs and swap the label text. value
		 * preselects a key and may be null.
		 */
		private void defineDdlClients(AjaxRequestTarget target, String value)
		{
			List<SLDropDownChoice<Void>> choices = null;
			
			if (ADMIN.equals(userType))
			{
				ddlClientes.setVisible(false);
				choices = new ArrayList<SLDropDownChoice<Void>>();
				Utils.removeMandatory(ddlClientes);
			}
			else if (CLIENT.equals(userType))
			{
				choices = Tool.transformCollection(userEditDTOModel.getObject().getClients(), new Transformer<ClientEntity, SLDropDownChoice<Void>>()
				{

					@Override
					public SLDropDownChoice<Void> transform(ClientEntity source) 
					{
						return new SLDropDownChoice<Void>(source.getId(), source.getName()); 
					}
				});
				
				lblClientes.setDefaultModelObject(message("lblClientes"));
			}
			else if (OPERATIONAL_AREA.equals(userType))
			{
				choices = Tool.transformCollection(userEditDTOModel.getObject().getOperationalAreas(), new Transformer<OperationalArea, SLDropDownChoice<Void>>()
				{

					@Override
					public SLDropDownChoice<Void> transform(OperationalArea source) 
					{
						return new SLDropDownChoice<Void>(source.getId(), source.getName()); 
					}
				});
				
				lblClientes.setDefaultModelObject(message("label.AreaOperacional"));
			}
			
			ddlClientes.setChoices(choices);
			
			// Only client and OA types show the list, set its key and mark it mandatory. The label
			// is repainted only during Ajax because its text changes only in these branches.
			if (CLIENT.equals(userType) || OPERATIONAL_AREA.equals(userType))
			{
				ddlClientes.setVisible(true);
				ddlClientes.setKey(value);
				Utils.makeMandatory(ddlClientes);
				
				if (target != null)
					target.add(lblClientes);
			}
			
			// The list is repainted on every Ajax update, including the admin case, so that hiding
			// it reaches the browser.
			if (target != null)
				target.add(ddlClientes);
		}
	}

	/**
	 * The breadcrumb shows the user's name, or the "new" title when the user has no name yet.
	 */
	@Override
	protected void addPageBreadCrumbs() 
	{
		User user = (User)userModel.getObject();
		
		getBreadCrumbs().add(user.getName() != null ? user.getName() : message("title.new"));
	}	
}
