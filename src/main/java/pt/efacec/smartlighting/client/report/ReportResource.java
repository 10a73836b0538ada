/*
 * Wicket resource that streams a single report, rendering its template as PDF or XLS straight to
 * the response with one parameter map. The template file is resolved at construction from the
 * configured report directory and the report's path. Failures there and during rendering are
 * logged, not thrown.
 */
package pt.efacec.smartlighting.client.report;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import org.apache.wicket.request.Response;
import org.apache.wicket.util.resource.AbstractResourceStreamWriter;

import pt.efacec.smartlighting.AppConfig;
import pt.efacec.toolkit.misc.Log;

/**
 * Recurso que implementa um dynamic report
 * 
 */
public class ReportResource extends AbstractResourceStreamWriter {

    private static Log logger = Log.getLogger(ReportResource.class);

    private static final long serialVersionUID = 1L;

    private AbstractReport report;

    private File jasper;

    private Map<String, Object> map;

    private EReport type;

    public ReportResource(AbstractReport worker) {
        this(worker, null, null);
    }

    public ReportResource(AbstractReport worker, EReport type) {
        this(worker, null, type);
    }

    public ReportResource(AbstractReport report, Map<String, Object> map,
            EReport type) {
        this.report = report;
        try {
            // On IOException the error is logged and jasper stays null, so opening it in write
            // fails and that failure is logged too.
            this.jasper = new File(AppConfig.getInstance().getReportDir()
                    .getCanonicalPath()
                    + "/" + report.getPath());
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }
        this.map = map;
        this.type = type;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }

    public EReport getType() {
        return type;
    }

    public void setType(EReport type) {
        this.type = type;
    }

    @Override
    public String getContentType() {
        // Only PDF gets its own content type; XLS and an unset type are sent as generic binary.
        if (EReport.PDF.equals(type))
            return "application/pdf";
        else if (EReport.XLS.equals(type)) {
            return "application/octet-stream";
        } else
            return "application/octet-stream";
    }

    public void write(OutputStream output) {
        // try-with-resources closes the template stream; with a null type nothing is rendered, but
        // output is still flushed.
        try (FileInputStream in = new FileInputStream(jasper)) {
            if (EReport.PDF.equals(type))
                report.exportToPDF(in, output, map);
            else if (EReport.XLS.equals(type))
                report.exportToXls(in, output, map);

            output.flush();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    public void write(Response out) {
        write(out.getOutputStream());
    }

}
