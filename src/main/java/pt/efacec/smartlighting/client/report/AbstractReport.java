/*
 * Base for Jasper reports: a subclass supplies its template path and a data source, and this class
 * fills the template and writes it as PDF or XLS. Request parameters, an array of strings per
 * name, are turned by convertMap into one or more parameter maps. exportTo writes a single map
 * straight to the output stream, or several maps as entries of a zip archive, each rendered on its
 * own thread through a pipe. Typed getters and put helpers parse request values, and static
 * formatters render dates and decimals as text.
 */
package pt.efacec.smartlighting.client.report;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;

import org.apache.log4j.Logger;

import pt.efacec.toolkit.misc.Strings;
import pt.efacec.toolkit.misc.Tool;

public abstract class AbstractReport implements Serializable {
	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(AbstractReport.class);

	/**
	 * Path of the template file relative to the configured report directory; ReportServlet and
	 * ReportResource join it onto that directory.
	 */
	public abstract String getPath();

	public void exportTo(final File jasper, final OutputStream out,
            List<Map<String, Object>> list, final EReport type) throws Exception {
		// Several maps make the output a zip archive with one entry per map, one map is written
		// straight to out, and an empty list writes nothing and only logs.
		if (list.size() > 1) {
			ZipOutputStream zOut = new ZipOutputStream(out);
			for (Map<String, Object> map : list) {
				// A fresh template stream is opened per map because each fill reads the template
				// from its own stream.
				final InputStream in = new FileInputStream(jasper);
				PipedOutputStream pos = new PipedOutputStream();
				final PipedInputStream pis = new PipedInputStream(pos);
				final Map<String, Object> map2 = map;
				// Piped streams need writer and reader on different threads, so the report renders
				// on a new thread while Tool.zip on this thread gets the reading end; closing pos
				// after export lets the reader reach end of stream.
				new Thread() {
					public void run() {
						try {
							if (EReport.PDF.equals(type))
								exportToPDF(in, pos, map2);
							else if (EReport.XLS.equals(type))
								exportToXls(in, pos, map2);
							pos.close();
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					}
				}.start();
				// Entry name is the map's uid value passed through Strings.leftPad with width 4
				// and "0", placed inside cv%s.pdf.
				Tool.zip(String.format("cv%s.pdf", Strings.leftPad(map.get("uid"), 4, "0")),
						pis, zOut);
				in.close();
			}
			// Closing the zip stream finishes the archive and also closes out.
			zOut.close();
		} else if (list.size() == 1) {
			InputStream in = new FileInputStream(jasper);
			Map<String, Object> map = list.get(0);
			if (EReport.PDF.equals(type))
				exportToPDF(in, out, map);
			else if (EReport.XLS.equals(type))
				exportToXls(in, out, map);
		}
		logger.debug("gerado o Report " + getPath());
	}

	public void exportToPDF(InputStream in, OutputStream out,
			Map<String, Object> map) throws Exception {
		// The same map serves as the report parameters and as the input from which the subclass
		// builds its data source.
		JasperPrint jPrint = JasperFillManager.fillReport(in, map,
				getDataSource(map));
		JasperExportManager.exportReportToPdfStream(jPrint, out);
		logger.debug("gerado o PDF " + getPath());
	}

	public void exportToXls(InputStream in, OutputStream out,
			Map<String, Object> map) throws Exception {
		JasperPrint jprint = JasperFillManager.fillReport(in, map,
				getDataSource(map));
		JRXlsExporter xlsExporter = new JRXlsExporter();
		xlsExporter.setParameter(JRExporterParameter.JASPER_PRINT, jprint);
		xlsExporter.setParameter(JRExporterParameter.OUTPUT_STREAM, out);
		// FALSE keeps all pages on one sheet instead of one sheet per page.
		xlsExporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET,
				Boolean.FALSE);
		xlsExporter.exportReport();
		logger.debug("gerado o Excel " + getPath());
	}

    /**
     * Returns the first value of a multi-valued request parameter, or null when the name is null,
     * absent or maps to an empty array.
     */
    protected String getValue(Map<String, String[]> parameters, String name) {
        if (name != null) {
            String[] values = parameters.get(name);
            if (values != null && values.length > 0) {
                return values[0];
            }
        }
        return null;
    }

    /**
     * Shared parser for request dates in the form yyyyMMddHHmmss; SimpleDateFormat keeps internal
     * state, so callers lock on it.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyyMMddHHmmss");

    /**
     * Null for a missing parameter; text not matching the pattern raises ParseException.
     */
    protected Date getDate(Map<String, String[]> parameters, String name)
            throws ParseException {
        if (name != null) {
            String val = getValue(parameters, name);
            if (val != null) {
                synchronized (sdf) {
                    return sdf.parse(val);
                }
            }
        }
        return null;
    }

    protected Double getDouble(Map<String, String[]> parameters, String name) {
        if (name != null) {
            String val = getValue(parameters, name);
            if (val != null) {
                // Non-numeric text throws NumberFormatException.
                return Double.parseDouble(val);
            }
        }
        return null;
    }

    /**
     * Unlike the single-value getters this parses every value of the parameter, in order; a
     * present but empty array yields an empty Long array.
     */
    protected Long[] getLongs(Map<String, String[]> parameters, String name) {
        if (name != null) {
            String[] vals = parameters.get(name);
            if (vals != null) {
                List<Long> results = new ArrayList<Long>();
                for (String val : vals) {
                    results.add(Long.parseLong(val));
                }
                return results.toArray(new Long[] {});
            }
        }
        return null;
    }

    protected Long getLong(Map<String, String[]> parameters, String name) {
        if (name != null) {
            String val = getValue(parameters, name);
            if (val != null) {
                return Long.parseLong(val);
            }
        }
        return null;
    }

    /**
     * Put helpers copy a parsed value into the report map under the same name only when present,
     * so a missing parameter leaves the key unset and null is never stored.
     */
    protected Date putDate(Map<String, String[]> parameters,
            Map<String, Object> map, String name) throws Exception {
        Date val = getDate(parameters, name);
        if (val != null) {
            map.put(name, val);
        }
        return val;
    }

    protected Double putDouble(Map<String, String[]> parameters,
            Map<String, Object> map, String name) throws Exception {
        Double val = getDouble(parameters, name);
        if (val != null) {
            map.put(name, val);
        }
        return val;
    }

    protected Long putLong(Map<String, String[]> parameters,
            Map<String, Object> map, String name) throws Exception {
        Long val = getLong(parameters, name);
        if (val != null) {
            map.put(name, val);
        }
        return val;
    }

	/**
	 * Called once per fill, with the same map that is passed as report parameters.
	 */
	public abstract JRDataSource getDataSource(Map<String, Object> parameters)
			throws Exception;

	/**
	 * Verifica se o utlizador possui as permissoes necessarias para executar
	 * este relatorio.
	 * 
	 * @return <B>true</B> se puder, <B>false</B> caso contrario
	 */
	public boolean canExecute() {
		return true;
	}

	/**
	 * Converte o paramentro de pedidos HTTPs em paramentros de relatorios.
	 * 
	 * @param parameters
	 *            parametros do HTTP
	 * @return parametros do Jasper Report
	 * @throws Exception
	 */
	public List<Map<String, Object>> convertMap(
			Map<String, String[]> parameters) throws Exception {
		// Default gives one empty parameter map, so exportTo takes the single-report path;
		// subclasses override this to read the request.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(new Hashtable<String, Object>());
		return list;
	}

	/**
	 * Two decimals and at least one integer digit: 3.14159 gives 3.14 and 0.5 gives 0.50.
	 */
	private static final NumberFormat numberFormatter = new DecimalFormat(
			"#0.00");
	/**
	 * Both shared formatters are locked while in use, since neither format class is thread-safe.
	 */
	private static final SimpleDateFormat dateFormatter = new SimpleDateFormat(
			"yyyy/MM/dd");

	public static String formatDate(Date value) {
		return formatDate(value, "");
	}

	/**
	 * A null date yields def, which the one-argument form sets to an empty string.
	 */
	public static String formatDate(Date value, String def) {
		if (value != null) {
			synchronized (dateFormatter) {
				return dateFormatter.format(value);
			}
		} else {
			return def;
		}
	}

	public static String formatDecimal(Double value) {
		return formatDecimal(value, "");
	}

	/**
	 * A null value yields def instead of a formatted number.
	 */
	public static String formatDecimal(Double value, String def) {
		if (value != null) {
			synchronized (numberFormatter) {
				return numberFormatter.format(value);
			}
		} else {
			return def;
		}
	}

}
