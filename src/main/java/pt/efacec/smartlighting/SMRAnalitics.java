package pt.efacec.smartlighting;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import lasige.divdb.Replica.InitReplica;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * Estatistics Main entry class.<br>
 * Executes one <b>ValidationCenario</b> instance per session concurrently, the number of sessions
 * being given by the <b>SESSIONS</b> property
 * 
 */
public class SMRAnalitics {

    private static final Logger logger = Logger.getLogger(SMRAnalitics.class);

    /**
     * Only startReplicas uses this, loading config/replica0.properties up to
     * config/replica(REPLICAS-1).properties.
     */
    public static int REPLICAS = 4;
    
	/** Number of warmup sincrhonous rounds */
	public static int WARMUP;

	/** Number of concurrent sessions */
    public static int SESSIONS;

	/** Behaviour: number of Dtcs to assamble */
	public static int DTC_BATCH_SIZE;
	
	/** Behaviour: Number of Profiles to assamble */
	public static int PROFILES_BATCH_SIZE;
    
	/** Behaviour: number os SpecialDays to assamble */
	public static int SPECIAL_DAYS_BATCH_SIZE;
	
	/** Behaviour: number of Schedules to assamble */
	public static int SCHEDULES_BATCH_SIZE;

	/** Behaviour: number of Users to assamble */
	public static int USERS_BATCH_SIZE;

	/** Behaviour: number of Successful logins to test */
	public static int LOGINS_BATCH_SIZE;
	
	/** Behaviour: number of Failed logins to test */
	public static int FAIL_LOGINS_BATCH_SIZE;

	/** Compromise: sqlDriver to compromise */
	public static String COMPROMISE_DRIVER;

	/** Compromise: node to compromise */
	public static String COMPROMISE_NODE;

	/** Compromise: SQL command to compromise */
	public static String COMPROMISE_SQL;

	/** Unique identifier to generate logins */
	public static String LOGIN_PREFIX;
    
    /**
     * Runner threads still alive. It is guarded by this object's monitor and is zero once every
     * session has finished.
     */
    private int workers = 0;
    private String name;
    /**
     * Collects the statistics of all sessions. It must exist before any Runner calls kill.
     */
    private ValidationCenario suite;

    public static void main(String[] args) {

    	// check command args
        if (args.length == 0) {
            System.out.println("The property file name must be specified!");
            return;
        }
        
        // Starting Applied tests
 		new SMRAnalitics().execute(args[0]);
 		
        System.out.println(">> THE END <<");
 		// Ends the JVM explicitly, so threads still running, such as ones started by the Spring
 		// context, do not keep it alive.
 		System.exit(0);
    }

    /**
     * Merging and decrementing happen under the same lock, so concurrent runners never interleave
     * merges. notify wakes the single waiter in execute, which then rechecks the count.
     */
    public synchronized void kill(IValidationCenario cenario){
    	suite.mergeWith(cenario);
        workers--;
        notify();
    }

    public void execute(String propFile) {
        try {
        	
        	// Setting login prefix - have to be the same as divdb client number
            LOGIN_PREFIX = System.getProperty("divdb.firstclient") + "-";
            logger.info("Setting LOGIN_PREFIX = " + LOGIN_PREFIX);

            // load Spring context
            ApplicationContext context = new FileSystemXmlApplicationContext("validation-context.xml");

            // Load properties
        	FileProperties config= new FileProperties(new File(propFile));
        	
            name = config.getProperty("name", "UNIQUE");        
            SESSIONS = config.getInt("sessions", 1);
            // Set before any thread starts, so the wait loop cannot see zero too early.
            workers = SESSIONS;            
            SCHEDULES_BATCH_SIZE = config.getInt("scheduleBatchSize", 1);
            USERS_BATCH_SIZE = config.getInt("userBatchSize", 1);
            LOGINS_BATCH_SIZE = config.getInt("loginBatchSize", 1);
            // Logins and failed logins are drawn from the created users, so neither may exceed the
            // user count. Violations abort before anything runs.
            if (LOGINS_BATCH_SIZE > USERS_BATCH_SIZE) {
            	System.out.println("The loginBatchSize must be lesser or equal than the userBatchSize!");
            	return;
            }
            FAIL_LOGINS_BATCH_SIZE = config.getInt("failLoginBatchSize", 0);
            if (FAIL_LOGINS_BATCH_SIZE > USERS_BATCH_SIZE) {
            	System.out.println("The failLoginBatchSize must be lesser or equal than the userBatchSize!");
            	return;
            }

            // WARM UP
            WARMUP = config.getInt("warmup", 500);
            // Warmup runs synchronously, and its statistics never reach the report.
            if (WARMUP > 0) {
                IValidationCenario cenario = context.getBean(IValidationCenario.class);
                cenario.execute(WARMUP);
            }
            
            // Setting compromisse
            COMPROMISE_DRIVER = config.getProperty("compromise.driver", "");
            COMPROMISE_NODE = config.getProperty("compromise.node", "");
            COMPROMISE_SQL = config.getProperty("compromise.sql", "");
            
            // start executing tests
            suite = new ValidationCenario();
           	for(int i=0; i < SESSIONS; i++){
	            IValidationCenario cenario = context.getBean(IValidationCenario.class);
	            // All sessions share the name name-SESSIONS; only the session index tells them
	            // apart.
	            cenario.setName(name + "-" + SESSIONS);
	            cenario.setSession(i);
	            new Runner(cenario).start();
           	}
            // Wait for all threads death
            synchronized(this){
            	// The loop rechecks the count after each wakeup, including spurious ones.
            	while(workers > 0){
            		SMRAnalitics.this.wait();
            	}
            }

            // write the report
            try{
                // For example, name "UNIQUE" with 4 sessions writes UNIQUE-4.csv in the working
                // directory.
                File f = new File(System.getProperty("user.dir") + "/" + name + "-" + SESSIONS + ".csv");
                // The first line lets spreadsheet tools split columns on tabs.
                StringBuilder sb = new StringBuilder("sep=\t\n");
                // print report
                if(suite.isFail())
                	sb.append("========== FAILED CENARIO (check logs) ==========\n");
            	sb.append("Statistics for " + SESSIONS + " sessions\n");
            	// Column order matches Statistic.csv().
            	sb.append("Test\tCount\tAverage (ms)\tMax (ms)\tMin (ms)\tOk\n");
                sb.append(suite.getCallInsertSchedulesStat().csv());
                sb.append(suite.getCallInsertUsersStat().csv());
                sb.append(suite.getCallLoginStat().csv());
                sb.append(suite.getCallLogoutStat().csv());
                sb.append(suite.getCallFailLoginStat().csv());
                sb.append(suite.getCallUpdateSchedulesStat().csv());
                sb.append(suite.getCallSelectSchedulesStat().csv());
                sb.append(suite.getCallUpdateUsersStat().csv());
                sb.append(suite.getCallDeleteSchedulesStat().csv());
                sb.append(suite.getCallDeleteUsersStat().csv());
                BufferedWriter bw = new BufferedWriter(new FileWriter(f));
                bw.write(sb.toString());
                bw.flush();
            }
            catch(IOException e){
            	e.printStackTrace();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void startReplicas(){
    	for(int i = 0; i < REPLICAS; i++)
    		InitReplica.main(new String[]{"config/replica" + i + ".properties"});    	
    }

    class Runner extends Thread {
        private IValidationCenario cenario;

        public Runner(IValidationCenario cenario) {
            this.cenario = cenario;
        }

        @Override
        public void run() {
        	try{
        		cenario.execute(0);
        	}
        	catch(Exception e){
        		// The failure is recorded rather than rethrown, so kill still runs. Otherwise the
        		// main thread would wait forever.
        		cenario.setFail(true);
        		logger.error("Failed - " + cenario.getName(), e);
        	}
            kill(cenario);
        }
    }
}
