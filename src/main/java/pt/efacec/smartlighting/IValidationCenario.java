package pt.efacec.smartlighting;

/**
 * Define the elements to be analised for each execution
 * @see ValidationCenario
 */
public interface IValidationCenario {

    /**
     * @return The test name
     */
    String getName();

    /**
     * Set the scenario name
     */
    void setName(String name);
    
    /**
     * Session index, 0 to SESSIONS - 1, set by the main class before execute.
     */
    void setSession(int session);

    /**
     * Execute tests
     * @param warmUp volume of warmup tests, 0 for a regular execution
     */
    void execute(int warmUp);

    /**
     * These statistics are merged across sessions into the final report.
     */
    Statistic getCallInsertSchedulesStat();

    Statistic getCallInsertUsersStat();

    Statistic getCallUpdateSchedulesStat();

    Statistic getCallSelectSchedulesStat();

    Statistic getCallUpdateUsersStat();

    Statistic getCallDeleteSchedulesStat();

    Statistic getCallDeleteUsersStat();
    
    Statistic getCallLoginStat();    
    
    Statistic getCallLogoutStat();    

    Statistic getCallFailLoginStat();    

	/** @return {@code True} if some execution failed */
	boolean isFail();
	
	/**
	 * Set by the runner thread when execute throws; the merged report then marks the scenario as
	 * failed.
	 */
	void setFail(boolean fail);
}
