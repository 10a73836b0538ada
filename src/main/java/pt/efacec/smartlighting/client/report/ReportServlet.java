/*
 * Serves report downloads over GET and POST: the last path segment picks a report bean by name,
 * and its extension picks PDF or XLS output. Both verbs go to process, which checks the bean may
 * run, turns the request parameters into a list of maps and streams the export into the response.
 * A failure, a refusal or a null bean lookup each gets a plain-text message instead.
 */
package pt.efacec.smartlighting.client.report;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pt.efacec.smartlighting.AppConfig;
import pt.efacec.toolkit.misc.Log;
import pt.efacec.toolkit.spring.SpringApplicationContext;

public class ReportServlet extends HttpServlet {

	private static final long serialVersionUID = 2750371856799070437L;

	private static final Log logger = Log.getLogger(ReportServlet.class);

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		process(request, response);
	}

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		process(request, response);
	}

	private void process(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		int dotIdx;
		String uri = request.getRequestURI();
		// Drops a trailing slash so that the last segment is not empty.
		if (uri.endsWith("/"))
			uri = uri.substring(0, uri.length() - 1);
		dotIdx = uri.lastIndexOf(".");
		String reportType = uri.substring(dotIdx + 1).toLowerCase();
		// A trailing zip is stripped and the type is read again, so "/x/energy.pdf.zip" yields
		// type "pdf", with dotIdx on the dot before it, and name "energy".
		if (reportType.toLowerCase().equals("zip")) {
			uri = uri.substring(0, dotIdx);
			dotIdx = uri.lastIndexOf(".");
			reportType = uri.substring(dotIdx + 1).toLowerCase();
		}
		String reportName = uri.substring(uri.lastIndexOf("/") + 1, dotIdx);
		Object o = SpringApplicationContext.getBean(reportName);
		if (o != null) {
			AbstractReport worker = (AbstractReport) o;
			if (worker.canExecute()) {
				Map<String, String[]> parameters = request.getParameterMap();
				ServletOutputStream out = response.getOutputStream();
				// The template file is the worker's path under the canonical report directory.
				File jasper = new File(AppConfig.getInstance().getReportDir()
						.getCanonicalPath()
						+ "/" + worker.getPath());
				try {
					List<Map<String, Object>> list = worker.convertMap(parameters);
					if ("pdf".equals(reportType)) {
						// More than one parameter map is sent as a generic binary; a single one is
						// sent as a PDF.
						if (list.size() > 1)
							response.setContentType("application/octet-stream");
						else
							response.setContentType("application/pdf");
						worker.exportTo(jasper, out, list, EReport.PDF);
					} else if ("xls".equals(reportType)) {
						response.setContentType("application/octet-stream");
						worker.exportTo(jasper, out, list, EReport.XLS);
					}
				} catch (Exception e) {
					// Any exception from converting parameters or exporting is logged, and a
					// plain-text message is written.
					logger.error("O relatorio " + reportName + " falhou", e);
					response.setContentType("text/plain");
					response.getOutputStream().print(
							"O relatorio " + reportName + " falhou");
				}
			} else {
				response.setContentType("text/plain");
				response.getOutputStream().print(
						"Nao esta autorizado para executar este relatorio!");
			}
		} else {
			response.setContentType("text/plain");
			response.getOutputStream().print(
					"O relatorio " + reportName + " nao e conhecido");
		}
	}
}
