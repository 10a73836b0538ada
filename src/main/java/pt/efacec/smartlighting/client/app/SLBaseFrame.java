/*
 * Base Wicket page for signed-in screens. Its constructor builds the shared frame: logos, three
 * power figures for the session user's client, menu links, profile and logout links, support link,
 * footer and version labels. Each power figure loads lazily at render through a
 * LoadableDetachableModel, which asks the shared cache for a key built from client id, a type tag
 * and a period, with the report service as the value source. Role checks read the session user and
 * remember their answer for the page's life. renderBreadCrumbs calls the abstract
 * addPageBreadCrumbs before reading getBreadCrumbs, so subclasses fill the crumb list in that
 * hook.
 */
package pt.efacec.smartlighting.client.app;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.image.ContextImage;
import org.apache.wicket.markup.html.link.ExternalLink;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.repeater.RepeatingView;
import org.apache.wicket.model.LoadableDetachableModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.StringResourceModel;
import org.apache.wicket.spring.injection.annot.SpringBean;

import pt.efacec.smartlighting.client.components.ApplicationSettings;
import pt.efacec.smartlighting.client.components.Login;
import pt.efacec.smartlighting.client.components.alarms.AlarmsSearch;
import pt.efacec.smartlighting.client.components.audit.ListAudit;
import pt.efacec.smartlighting.client.components.clients.ListClients;
import pt.efacec.smartlighting.client.components.dtc.DtcSyncStateSearch;
import pt.efacec.smartlighting.client.components.profiles.ListProfiles;
import pt.efacec.smartlighting.client.components.reports.EventSearch;
import pt.efacec.smartlighting.client.components.reports.StateSearch;
import pt.efacec.smartlighting.client.components.reports.SummarySearch;
import pt.efacec.smartlighting.client.components.schedules.ListSchedules;
import pt.efacec.smartlighting.client.components.specialdays.ListSpecialDay;
import pt.efacec.smartlighting.client.components.users.EditMyUser;
import pt.efacec.smartlighting.client.components.users.ListUsers;
import pt.efacec.smartlighting.client.security.SLSession;
import pt.efacec.smartlighting.client.usercontrols.BreadCrumb;
import pt.efacec.smartlighting.client.usercontrols.BreadCrumbs;
import pt.efacec.smartlighting.client.utils.Formats;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.smartlighting.common.core.lov.EntityTypeLOV;
import pt.efacec.smartlighting.common.core.service.IManagementService;
import pt.efacec.smartlighting.common.core.service.IReportService;
import pt.efacec.smartlighting.common.tclouds.ICache;
import pt.efacec.toolkit.misc.Dates;

public abstract class SLBaseFrame extends BasePage implements AuthenticatedWebPage {

    private static final long serialVersionUID = 1L;

    public static final int  TABLE_SIZE             =  8;
    public static final int  SMALL_TABLE_SIZE       =  4;

    /**
     * Month part of a cache key: a month start formats as four-digit year then two-digit month.
     */
    public static final String MONTH_KEY_FORMAT             = "yyyyMM";
    /**
     * Period tag for the rolling window. It holds no date, so that key stays the same from day to
     * day and its value changes only when the cache entry times out.
     */
    public static final String LAST30_KEY_FORMAT            = "30AVG";

    /**
     * Timeouts passed to ICache.get for the three power figures; the unit is whatever ICache
     * applies.
     */
    public static final int  CACHE_LAST_30_TIMEOUT          = 10;
    public static final int  CACHE_LAST_MONTH_TIMEOUT       = 60;
    public static final int  CACHE_THIS_MONTH_TIMEOUT       = 10;

    /**
     * Joins client id and period in cache keys, giving keys shaped like clientId + ".POWER." +
     * yyyyMM, or clientId + ".POWER." + "30AVG".
     */
    public static final String CACHE_TYPE               = ".POWER.";

    private Label lblFooter;
    private Label lblVersion;

    private RepeatingView repeater;

    /**
     * Client id of the session user, or null for a user with no client. It controls whether the
     * stats panel shows and is the prefix of every power cache key.
     */
    private String clientId = null;

    @SpringBean
    private IManagementService managementService;

    @SpringBean
    private ICache cache;

    @SpringBean
    private IReportService reportService;

    /**
     * Adds a component under the fixed id "lblTitleBar", so call it at most once per page; Wicket
     * rejects a second child with the same id. The result is the resolved application name, " - ",
     * then the given title.
     */
    public void setTitleBar(String titulo) {
        add(new Label("lblTitleBar", new StringResourceModel("application.name", (Component) null, null, new Object[0]).getString() + " - " + titulo));
    }

    public SLBaseFrame() {
        this(null);
    }

    public SLBaseFrame(PageContext pageContext) {
        super(pageContext);

        add(new ContextImage("logo", "images/logo.png"));
        add(new ContextImage("logoEdp", "images/logoEdp.png"));
        add(new ContextImage("logoEfacec", "images/logoEfacec.png"));
        add(new ContextImage("tclouds", "images/tclouds.png"));

        // Only sets the Login page as the response; construction still runs to the end, which is
        // why the user lookup below allows a null user.
        if (!amILoggedIn()) {
            Login p = new Login();
            setResponsePage(p);
        }

        User user = whoAmI();
        // A null user gives a null clientId, which hides the whole stats container.
        this.clientId = user != null? user.getClientId() : null;
        WebMarkupContainer stats = new WebMarkupContainer("stats");
        // The labels in a hidden container are not rendered, so their models never load and no
        // power query runs for users without a client.
        stats.setVisible(this.clientId != null);
        add(stats);
        stats.add(
        new Label("thisMonthPower", new LoadableDetachableModel<String>() {
            private static final long serialVersionUID = 1L;

            @Override
            protected String load() {
                // Current month runs from the first instant of this month. null is passed as the
                // range end, and the trailing '*' keeps this open-month key apart from the
                // closed-month key format used for the previous month.
                final Date beginThis = Dates.beginOf(new Date(), Calendar.MONTH);
                final String key = SLBaseFrame.this.clientId + CACHE_TYPE +
                        new SimpleDateFormat(MONTH_KEY_FORMAT).format(beginThis) + '*';
                Double currentPower = SLBaseFrame.this.cache.get(key, CACHE_THIS_MONTH_TIMEOUT, new Callable<Double>() {
                    @Override
                    public Double call() throws Exception {
                        return SLBaseFrame.this.reportService.fetchClientPower(beginThis, null);
                    }
                });
                return Formats.decimalToString(currentPower);
            }
        }));
        stats.add(
                new Label("lastMonthPower", new LoadableDetachableModel<String>() {
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected String load() {
                        // Moving back one month and then taking that month's begin and end gives
                        // the whole previous calendar month, whatever today's day is.
                        final Date month = Dates.moveDate(new Date(), Calendar.MONTH, -1);
                        final Date begin = Dates.beginOf(month, Calendar.MONTH);
                        final Date end = Dates.endOf(month, Calendar.MONTH);
                        final String key = SLBaseFrame.this.clientId + CACHE_TYPE +
                                new SimpleDateFormat(MONTH_KEY_FORMAT).format(begin);
                        // Uses the longer last-month timeout, and the key has no '*'.
                        Double currentPower = SLBaseFrame.this.cache.get(key, CACHE_LAST_MONTH_TIMEOUT, new Callable<Double>() {
                            @Override
                            public Double call() throws Exception {
                                return SLBaseFrame.this.reportService.fetchClientPower(begin, end);
                            }
                        });
                        return Formats.decimalToString(currentPower);
                    }
                }));
        stats.add(
                new Label("last30AvgPower", new LoadableDetachableModel<String>() {
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected String load() {
                        final Date now = new Date();
                        // start is 31 days ago and stop is yesterday, widened to start and end of
                        // day. That covers the 31 whole days before today and leaves today out.
                        final Date start = Dates.moveDays(now, -31);
                        final Date stop = Dates.moveDays(now, -1);
                        final Date begin = Dates.beginOfDay(start);
                        final Date end = Dates.endOfDay(stop);
                        // A fixed key, so the window only shifts when this entry expires after
                        // CACHE_LAST_30_TIMEOUT.
                        final String key = SLBaseFrame.this.clientId + CACHE_TYPE + LAST30_KEY_FORMAT;
                        Double currentPower = SLBaseFrame.this.cache.get(key, CACHE_LAST_30_TIMEOUT, new Callable<Double>() {
                            @Override
                            public Double call() throws Exception {
                                return SLBaseFrame.this.reportService.fetchClientPower(begin, end);
                            }
                        });
                        return Formats.decimalToString(currentPower);
                    }
                }));

        // The footer and version labels are built here but only added at the end of the
        // constructor.
        this.lblFooter = new Label("lblFooter", new StringResourceModel("Footer", (Component) null, null, new Object[0]));
        this.lblVersion = new Label("lblVersion", new StringResourceModel("application.name", (Component) null, null, new Object[0]).getString() + " " +
                new StringResourceModel("Version", (Component) null, null, new Object[0]).getString());

        // Builds the support link now. The method replaces any existing "lnkSupport", so later
        // calls refresh the address.
        updateEMailSupportLink();

        add(new Link<String>("HomePageLnk") {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                goHome();
            }
        });

        // Breadcrumb root labels are resolved once and captured by the anonymous links below. Each
        // click builds a fresh BreadCrumbs holding only that root label.
        String configuration = message("breadcrumb.link.configuration");

        add(new Link<Void>("ListProfilesLnk") {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                // ListProfiles, like ListUsers below, takes an extra argument, passed here as
                // null.
                setResponsePage(new ListProfiles(new PageContext(new BreadCrumbs(configuration )), null));
            }
        });

        add(new Link<Void>("ListSchedulesLnk") {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                setResponsePage(new ListSchedules(new PageContext(new BreadCrumbs(configuration ))));
            }
        });

        add(new Link<Void>("ListSpecialDaysLnk") {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                setResponsePage(new ListSpecialDay(new PageContext(new BreadCrumbs(configuration ))));
            }
        });

        add(new Link<Void>("ListClientDtcsLnk") {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                setResponsePage(new ListClients(new PageContext(new BreadCrumbs(configuration ))));
            }
        });

        String reports = message("breadcrumb.link.reports");

        add(new Link<Void>("ReportSummaryLnk") {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                setResponsePage(new SummarySearch(new PageContext(new BreadCrumbs(reports))));
            }
        });

        add(new Link<Void>("ReportStateLnk") {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                setResponsePage(new StateSearch(new PageContext(new BreadCrumbs(reports))));
            }
        });

        add(new Link<Void>("ReportEventLnk") {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                setResponsePage(new EventSearch(new PageContext(new BreadCrumbs(reports))));
            }
        });

        add(new Link<Void>("ReportDtcSyncStateLnk") {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                setResponsePage(new DtcSyncStateSearch(new PageContext(new BreadCrumbs(reports))));
            }
        });

        add(new Link<Void>("AlarmsSearchLnk") {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                setResponsePage(new AlarmsSearch(new PageContext(new BreadCrumbs(reports))));
            }
        });

        // One variable is reused for several links so that visibility can be set before each is
        // added.
        Link<Void> link = new Link<Void>("ListAuditLnk") {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                setResponsePage(new ListAudit(new PageContext(new BreadCrumbs(reports))));
            }
        };
        // Visibility is fixed once here with setVisible. The administration label below overrides
        // isVisible and so is checked at each render; both read the memoised isAdministrator, so
        // they agree for the page's life.
        link.setVisible(amIAdministrador());
        add(link);

        add(new Label("AdministrationLnk", message("link.administration")) {
            private static final long serialVersionUID = 1503593999688427442L;

            @Override
            public boolean isVisible() {
                return amIAdministrador();
            }
        });

        String administration = message("breadcrumb.link.administration");

        link = new Link<Void>("ListUsersLnk") {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                setResponsePage(new ListUsers(new PageContext(new BreadCrumbs(administration)), null));
            }
        };
        link.setVisible(amIAdministrador());
        add(link);
        link = new Link<Void>("ApplicationSettingsLnk") {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                setResponsePage(new ApplicationSettings(new PageContext(new BreadCrumbs(administration ))));
            }
        };
        link.setVisible(amIAdministrador());
        add(link);

        // The assignment inside add() keeps a handle on this link so the full-name label can be
        // nested in it.
        add(link = new Link<Void>("lnkEdicaoUtilizador") {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                // Given a page class, Wicket builds EditMyUser itself, so no PageContext or
                // breadcrumbs are passed.
                setResponsePage(EditMyUser.class);
            }
        });
        // The name is read once at construction and shown as a fixed string.
        link.add(new Label("lblFullName", myName()));

        add(new Link<String>("lnkEndSession") {

            private static final long serialVersionUID = -8008130751408868647L;

            @Override
            public void onClick() {
                // notificar o servico
                managementService.loggingoff(SLSession.get().getUser(), false);

                // retornar para a pagina de login
                setResponsePage(Login.class);
                // setResponsePage only schedules the target page, so the service call above still
                // reads the session user before logout runs.
                SLSession.get().logout();
            }
        });

        add(this.lblFooter);
        add(this.lblVersion);
    }

    /**
     * Reads the name from the session user each time it is called.
     */
    protected String myName() {
        return SLSession.get().getUser().getName();
    }

    protected boolean amILoggedIn() {
        return SLSession.get().isUserLoggedIn();
    }

    protected User whoAmI() {
        return SLSession.get().getUser();
    }

    /**
     * Derives one role for the session user: CLIENT when a client object is set, otherwise
     * OPERATIONAL_AREA when an operational area is set, otherwise null. It returns true if any
     * given role matches. A null entry matches a user with neither role, and a null array matches
     * only that user. With no session user the result is false. Example: containsRoles(CLIENT,
     * null) is true for client and role-less users and false for operators.
     */
    protected boolean containsRoles(EntityTypeLOV... roles) {
        User user = SLSession.get().getUser();
        if (user != null) {
            // define tipo de utilizador autenticado
            EntityTypeLOV myRole = null;
            if (user.getClient() != null) {
                myRole = EntityTypeLOV.CLIENT;
            } else if (user.getOperationalArea() != null) {
                myRole = EntityTypeLOV.OPERATIONAL_AREA;
            }
            if (roles == null) {
                if (myRole == null) {
                    return true;
                } else {
                    return false;
                }
            }
            for (EntityTypeLOV role : roles) {
                if ((myRole == null) && (role == null)) {
                    return true;
                }
                if ((myRole != null) && myRole.equals(role)) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Boxed so null can mean not yet computed. Once set, each value holds for the page instance
     * even if the session user changes.
     */
    private Boolean isClient = null;
    private Boolean isOperator = null;
    private Boolean isAdministrator = null;

    protected boolean amICliente() {
        if (isClient == null) {
            // Checks ids, whereas containsRoles checks the client and operational area objects.
            isClient = whoAmI().getClientId() != null;
        }
        return isClient;
    }
    protected boolean amIOperador() {
        if (isOperator == null) {
            isOperator = whoAmI().getOperationalAreaId() != null;
        }
        return isOperator;
    }
    protected boolean amIAdministrador() {
        if (isAdministrator == null) {
            // Administrator means neither id is set. A user with both ids counts as client and as
            // operator, but not as administrator.
            isAdministrator = whoAmI().getClientId() == null && whoAmI().getOperationalAreaId() == null;
        }
        return isAdministrator;
    }

    /**
     * Subclasses must implement this method:
     *  -- get list of BreadCrumbs from PageContext (dynamic)
     *  -- add custom labels (static) according to pageContext objects
     */
    protected abstract void addPageBreadCrumbs();

    /**
     * Add breadcrumbs to the view.
     */
    protected void renderBreadCrumbs() {

        // create, populate and get breadcrumb list
        addPageBreadCrumbs();

        // A new repeater is built on each call and added under the fixed id "repeater", so this
        // should run once per page.
        repeater = new RepeatingView("repeater");

        BreadCrumbs breadCrumbs = getBreadCrumbs();
        // last is the crumb count and cnt counts from 1, so cnt < last holds for every crumb
        // except the final one.
        final int last = breadCrumbs.getBreadCrumbs().size();
        int cnt = 1;
        for (final BreadCrumb breadCrumb : breadCrumbs.getBreadCrumbs()) {
            // A navigable crumb always gets a trailing " /", while a plain crumb gets one only
            // when it is not last. For crumbs A (navigable), B (navigable), C (plain), the output
            // is "A /", "B /", "C".
            if (breadCrumb.isNavigable()) {
                Link<String> elemento = new Link<String>(repeater.newChildId()) {
                    private static final long serialVersionUID = -8008130751408868647L;

                    @Override
                    public void onClick() {
                        // The crumb navigates relative to this page.
                        breadCrumb.navigate(SLBaseFrame.this);
                    }
                };
                // Here the CSS class goes on the link; for plain crumbs it goes on the label.
                elemento.add(new AttributeModifier("class", new Model("breadcrumbElementLink")));

                Label label = new Label("elemento", breadCrumb.getLabel() + " /");
                elemento.add(label);

                repeater.add(elemento);
            } else {
                WebMarkupContainer elemento = new WebMarkupContainer(repeater.newChildId());
                String text = breadCrumb.getLabel();
                if (cnt < last)
                    text += " /";
                Label label = new Label("elemento", text);
                label.add(new AttributeModifier("class", new Model("breadcrumbElement")));
                elemento.add(label);

                repeater.add(elemento);
            }
            cnt++;
        }
        add(repeater);
    }

    public void updateEMailSupportLink() {
        // The address is fetched from the service on every call, so calling again picks up a
        // changed support address.
        String supportEmail = managementService.getEmailSuport();

        // On the first call from the constructor nothing is found yet. On later calls the old link
        // is removed before the new one is added under the same id.
        ExternalLink lnkSupport = (ExternalLink) get("lnkSupport");
        if (lnkSupport != null) {
            remove(lnkSupport);
        }
        // The address is passed as the first format argument of the "support.link" resource, which
        // yields the link target.
        lnkSupport = new ExternalLink("lnkSupport", new StringResourceModel("support.link", (Component) null, null, new Object[] { supportEmail }));
        lnkSupport.add(new Label("lblSupport", new StringResourceModel("support.label", (Component) null, null, new Object[0])));
        add(lnkSupport);
    }

}
