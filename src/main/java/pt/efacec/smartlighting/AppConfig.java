/*
 * Holds one shared instance that locates the report folder and the generated image-label folder.
 * load fills both from the servlet context, optionally reading report.dir from a properties file
 * under the conf.dir system property. The folder getters return null until load has run.
 */
package pt.efacec.smartlighting;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;

public class AppConfig {
	
	private static Logger logger = Logger.getLogger(AppConfig.class);

	// image labels
	public static final Set<String> imageLabels = new HashSet<String>();
	
	// font stuff
	public static final String fontFolder = "/fonts";
    public static final String VOGUENORMAL ="VOGUEN.TTF";
    public static final String VOGUEBOLD ="VOGUEB.TTF";
 
    public static final String SUBREPORT_DIR="SUBREPORT_DIR";
  
    // singleton way to work, albeit cheating...
	private static AppConfig instance = new AppConfig();
	private AppConfig(){}
	public static AppConfig getInstance(){ return instance; }
    		
	private String configDir;
	private File reportDir;
	private File imageLabelDir;
	
	/**
	 * Appends the name plus ".png" to the label folder, so "a" gives <imageLabelDir>/a.png.
	 */
	public File getFileForImage(String image){
		return new File(getImageLabelDir()+File.separator+image+".png");
	}
	public File getImageLabelDir() {
		return imageLabelDir;
	}
	public File getReportDir() {
		return reportDir;
	}
	public Map<String, Object> getDefaultReportParameters(){
		Map<String, Object> result = new HashMap<String, Object>();
		// The value ends with a separator so that a file name can be appended to it directly.
		result.put(SUBREPORT_DIR, getInstance().getReportDir().toString()+File.separator);
		return result;
	}
	public String getConfigDir() {
		return configDir;
	}
	public void load(String config, ServletContext context){
		configDir = System.getProperty("conf.dir");

		String reportFolder = "/WEB-INF/reports";
		
		if(config != null && configDir != null){			
			Properties props = new Properties();
			// config is joined to conf.dir without a separator, so one of the two must supply it.
			File configFile = new File(configDir+config);
			try {
			    FileInputStream fis = new FileInputStream(configFile);
				props.load(fis);
				fis.close();
				reportFolder = props.getProperty("report.dir", reportFolder);
			} catch (Exception e) {
			    logger.error("Erro ao carregar o ficheiro de propriedades ",e);
			}
			
		}
		// report.dir is resolved against the deployed web application root, not the file system
		// root.
		reportDir = new File(context.getRealPath(reportFolder));
		logger.debug("directoria base dos relatorios "+reportDir.toString());
		
		imageLabelDir = new File(context.getRealPath("/WEB-INF/dynimg"));
	}
}
