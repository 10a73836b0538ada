/*
 * Configures the Wicket web application. Sessions are SLSession objects, and init wires Spring
 * injection, page authorization, request listeners, error pages, encodings, mounted pages and
 * image resources. A request cycle listener stores each resolved page handler in request metadata
 * and the last existing page id in the session. Its exception handler reads both to re-render the
 * current or last page with a message when an optimistic lock or business exception appears in the
 * cause chain. Otherwise it leaves the response to Wicket's configured error pages.
 */
package pt.efacec.smartlighting;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;

import javax.persistence.OptimisticLockException;

import org.apache.wicket.Component;
import org.apache.wicket.MetaDataKey;
import org.apache.wicket.Page;
import org.apache.wicket.RestartResponseAtInterceptPageException;
import org.apache.wicket.Session;
import org.apache.wicket.WicketRuntimeException;
import org.apache.wicket.authorization.Action;
import org.apache.wicket.authorization.IAuthorizationStrategy;
import org.apache.wicket.authorization.UnauthorizedInstantiationException;
import org.apache.wicket.authroles.authorization.strategies.role.RoleAuthorizationStrategy;
import org.apache.wicket.model.StringResourceModel;
import org.apache.wicket.protocol.http.WebApplication;
import org.apache.wicket.request.IRequestHandler;
import org.apache.wicket.request.Request;
import org.apache.wicket.request.Response;
import org.apache.wicket.request.component.IRequestableComponent;
import org.apache.wicket.request.cycle.AbstractRequestCycleListener;
import org.apache.wicket.request.cycle.RequestCycle;
import org.apache.wicket.request.handler.IPageRequestHandler;
import org.apache.wicket.request.handler.PageProvider;
import org.apache.wicket.request.handler.RenderPageRequestHandler;
import org.apache.wicket.request.resource.ResourceReference;
import org.apache.wicket.settings.IExceptionSettings;
import org.apache.wicket.spring.injection.annot.SpringComponentInjector;
import org.apache.wicket.util.lang.Bytes;
import org.apache.wicket.util.lang.Exceptions;

import pt.efacec.smartlighting.client.annotation.MountPath;
import pt.efacec.smartlighting.client.app.AuthenticatedWebPage;
import pt.efacec.smartlighting.client.app.BasePage;
import pt.efacec.smartlighting.client.app.DuplicateLoginPage;
import pt.efacec.smartlighting.client.app.ErrorPage;
import pt.efacec.smartlighting.client.app.ExpiredPage;
import pt.efacec.smartlighting.client.components.Login;
import pt.efacec.smartlighting.client.security.SLSession;
import pt.efacec.smartlighting.client.security.UserRolesAuthorizer;
import pt.efacec.smartlighting.client.spring.SLSpringApplicationContext;
import pt.efacec.smartlighting.client.system.ImageResourceReference;
import pt.efacec.smartlighting.client.system.SubTitleImageResourceReference;
import pt.efacec.smartlighting.client.system.TitleImageResourceReference;
import pt.efacec.smartlighting.common.core.service.IManagementService;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.misc.Log;
import pt.efacec.toolkit.misc.PackageScanner;

public class SmartLightingApp extends WebApplication implements Serializable{
	 
    private static final long serialVersionUID = 1L;

    private static final Log logger = Log.getLogger(SmartLightingApp.class);

	public static final String ADMIN="ADMIN";
	public static final String OPERATIONAL_AREA="OPERATIONAL_AREA";
	public static final String CLIENT="CLIENT";
	
    public static final String IMG_INTERNAL="imgstatic";
    public static final String IMG_DYN_SUB_TITLE="imgdyn";
    public static final String IMG_DYN_TITLE="imgdyntitle";
    public static final String IMGID="id";
	/**
	 * Repeats the IMG_INTERNAL mount and the IMGID parameter name under an app/ prefix, ready for
	 * an id value to be appended.
	 */
	public static final String IMG_INTERNAL_QUERY="app/imgstatic?id=";
    public static final ResourceReference IMG_SUB_TITLE_REF = new SubTitleImageResourceReference();
    public static final ResourceReference IMG_TITLE_REF = new TitleImageResourceReference();

    
	
	/**
	 * The listeners and the authorization check below rely on every session being an SLSession.
	 */
	public Session newSession(Request request, Response response){
		return new SLSession(request);
    }
	
    public Class<? extends Page> getHomePage()
    {
        return Login.class;
    }
    
    /**
     * Request-scoped key under which onRequestHandlerResolved stores the page handler, so that
     * onException can find the page being processed.
     */
    public static MetaDataKey<IPageRequestHandler> PAGE_HANDLER = new MetaDataKey<IPageRequestHandler>() {
		private static final long serialVersionUID = 1L;
	};
    /**
     * Request-scoped key that onException fills with the stack trace text of an unexpected Wicket
     * error.
     */
    public static MetaDataKey<String> ERROR_DETAIL = new MetaDataKey<String>() {
		private static final long serialVersionUID = 1L;
	};


    protected void init()
    {
        super.init();
        
        getStoreSettings().setMaxSizePerSession(Bytes.megabytes(1));
        getMarkupSettings().setStripWicketTags(true);
        getComponentInstantiationListeners().add(new SpringComponentInjector(this));
        // paginas AuthenticatedWebPage exigem utilizador autenticado
        RoleAuthorizationStrategy authorization = new RoleAuthorizationStrategy(new UserRolesAuthorizer());
        // Added to the role strategy, so a component must pass both checks. A missing login does
        // not return false here; it throws a restart to Login, which lets Wicket continue to the
        // requested page after login.
        authorization.add(new IAuthorizationStrategy() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			public <T extends IRequestableComponent> boolean isInstantiationAuthorized(Class<T> componentClass) {
				if(AuthenticatedWebPage.class.isAssignableFrom(componentClass)){
					if(((SLSession)Session.get()).isUserLoggedIn()){
						return true;
					}else{
						throw new RestartResponseAtInterceptPageException(Login.class);
					}
				}else{
					return true;
				}
			}
			// Component actions are always allowed here, leaving them to the role strategy alone.
			@Override
			public boolean isActionAuthorized(Component component, Action action) {
				return true;
			}
		});
		getSecuritySettings().setAuthorizationStrategy(authorization);
		getRequestCycleListeners().add(new AbstractRequestCycleListener(){
            @SuppressWarnings("unused")
			public void onBeginRequest(RequestCycle cycle) {
            	IManagementService userService = SLSpringApplicationContext.getManagementService();
            	SLSession session = SLSession.get();
            	if(!cycle.getRequest().getUrl().getQueryParameters().isEmpty() && session.isUserLoggedIn()){
            		if(!userService.checkUserUnlocked(session.getUser().getLogin())){
            			cycle.setResponsePage(DuplicateLoginPage.class);
            		}
            	}
            }
        	// Records the handler before it runs, so onException can read it for this request. The
        	// session's last page id changes only for handlers whose page instance already exists.
        	public void onRequestHandlerResolved(RequestCycle cycle, IRequestHandler handler){
        		if(handler instanceof IPageRequestHandler){
            		IPageRequestHandler pageRequestHandler = (IPageRequestHandler) handler;
            		cycle.setMetaData(PAGE_HANDLER, pageRequestHandler);
            		if(pageRequestHandler.isPageInstanceCreated()){
            			SLSession.get().setLasPageId(pageRequestHandler.getPageId());
            		}
            	}
        	}
        	// Walks the cause chain from e and stops at the first recognised type. Returning null
        	// hands the exception to Wicket's default handling.
        	public IRequestHandler onException(RequestCycle cycle, Exception e) {
        		Page page=null;
        		Throwable exc = e;
        		while(exc != null){
            		if(exc instanceof OptimisticLockException){
            			// Relies on onRequestHandlerResolved having stored a page handler for this
            			// request.
            			IPageRequestHandler pageRequestHandler = cycle.getMetaData(PAGE_HANDLER);
                		if(pageRequestHandler.isPageInstanceCreated()){
                			// The failing page is shown again with a fatal message instead of an
                			// error page, so it must be a BasePage.
                			BasePage base = (BasePage)pageRequestHandler.getPage();
                    		base.fatalMessage("error.OptimisticLockException");
                    		page=base;
                		}else{
                			// With no page instance yet, it falls back to the last page id
                			// recorded in the session. If none was recorded, page stays null and
                			// default error handling applies.
                			SLSession session = SLSession.get();
                			Integer lastPageId = session.getLasPageId();
                			if(lastPageId != null){
                				page = (Page) session.getPageManager().getPage(lastPageId);
                			}
                		}
                		break;
            		}else if (BusinessException.class.isAssignableFrom(exc.getClass())){
						BusinessException be = (BusinessException)exc;
            			IPageRequestHandler pageRequestHandler = cycle.getMetaData(PAGE_HANDLER);
                		if(pageRequestHandler.isPageInstanceCreated()){
                			BasePage base = (BasePage)pageRequestHandler.getPage();
                			base.errorMessage(be.getErrorCode(), be.getParameters());
                    		page=base;
                		}else{
                			SLSession session = SLSession.get();
                			Integer lastPageId = session.getLasPageId();
                			if(lastPageId != null){
                				page = (Page) session.getPageManager().getPage(lastPageId);
                			}
                		}
						break;
            		}else if (UnauthorizedInstantiationException.class.isAssignableFrom(exc.getClass())){
						// Only queues a session message; page stays null, so Wicket chooses the
						// response.
						SLSession.get().error(new StringResourceModel("error.InvalidPageAuthorization", null, null).getObject());
                		break;
            		}else if(WicketRuntimeException.class.isAssignableFrom(exc.getClass()) && Exceptions.findCause(exc, BusinessException.class) == null && Exceptions.findCause(exc, OptimisticLockException.class) == null){
						SLSession.get().error(new StringResourceModel("error.UnexpectedError", null, null).getObject());
						Writer result = new StringWriter();
						PrintWriter printWriter = new PrintWriter(result);
						e.printStackTrace(printWriter);
						cycle.setMetaData(ERROR_DETAIL, result.toString());
						break;
            		}else{
            			// When the chain ends, exc becomes null and the loop exits with page still
            			// null.
            			exc = exc.getCause();
                		continue;
            		}
            	}
            	if(page != null){
                	return new RenderPageRequestHandler(new PageProvider(page));
            	}else{
            		return null;
            	}
            }
        });

        getRequestCycleSettings().setResponseRequestEncoding("UTF-8");
		getMarkupSettings().setDefaultMarkupEncoding("UTF-8");
		getApplicationSettings().setPageExpiredErrorPage(ExpiredPage.class);
		getApplicationSettings().setAccessDeniedPage(ErrorPage.class);  
		getApplicationSettings().setInternalErrorPage(ErrorPage.class);  
		// Unexpected exceptions show ErrorPage rather than Wicket's exception details page.
		getExceptionSettings().setUnexpectedExceptionDisplay(IExceptionSettings.SHOW_INTERNAL_ERROR_PAGE);
		
		// Mounts each Page class under the client package that carries MountPath at its value. The
		// mounting happens inside accept as a side effect, and accept always returns false.
		new PackageScanner("pt.efacec.smartlighting.client"){
			@Override
			@SuppressWarnings("unchecked")
			public boolean accept(Class<?> clazz) {
				MountPath mountPath = clazz.getAnnotation(MountPath.class);
				if(mountPath != null && Page.class.isAssignableFrom(clazz)){
					mountPage(mountPath.value(), (Class<? extends Page>) clazz);
					logger.debug("mounting \""+mountPath.value()+"\" for "+clazz.getName());
				}
				return false;
			}}.scan();
			
        // Mounts the three image resources at paths built from the name constants. The static one
        // is given IMGID as its parameter name, matching IMG_INTERNAL_QUERY.
        mountResource("/"+IMG_INTERNAL,new ImageResourceReference("innerImages",IMGID));
        mountResource("/"+IMG_DYN_SUB_TITLE, IMG_SUB_TITLE_REF);
        mountResource("/"+IMG_DYN_TITLE, IMG_TITLE_REF);
    }
}
