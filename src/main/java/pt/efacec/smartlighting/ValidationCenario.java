/*
 * Runs one load-test session against the management service and the persistence layer, timing each
 * business call as a sample of its own statistic. A cycle inserts a batch of schedules and a batch
 * of users, logs users in and out, tries logins with a wrong password, then updates, reloads and
 * deletes what it inserted. Only the items whose insert succeeded go on to the later steps. Every
 * timed call goes through time, which records the elapsed milliseconds, logs any exception and
 * sets the shared fail flag. mergeWith then folds the statistics and flag of many sessions into
 * one instance.
 */
package pt.efacec.smartlighting;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

import pt.efacec.smartlighting.common.core.entity.Control;
import pt.efacec.smartlighting.common.core.entity.Period;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.smartlighting.common.core.lov.ModeLOV;
import pt.efacec.smartlighting.common.core.service.IManagementService;
import pt.efacec.toolkit.misc.Strings;

/**
 * One validation session: inserts, logs in and out, updates, selects and deletes its own schedules
 * and users, timing each business call as a sample of the matching statistic.<br>
 * Spring prototype (one instance per session); a plain instance only aggregates other scenarios (mergeWith).
 */
public class ValidationCenario implements IValidationCenario {

    private static final Logger logger = Logger.getLogger(ValidationCenario.class);

    /**
     * Shared by every user this class creates: newUser hashes it with a fresh salt, logins send it
     * unchanged, and failed logins send it with one extra character.
     */
    private static final String PASSWORD = "Smr-2013";

    /**
     * Used for the timed inserts, updates, selects and deletes, and for the untimed user reloads.
     */
    @Autowired private ITransaction transaction;
    /**
     * Used only for the timed authenticate and logout calls.
     */
    @Autowired private IManagementService managementService;

    private String name;
    /**
     * Part of every generated login and every error log line, so it has to be set before execute
     * runs.
     */
    private int session;
    /**
     * Set by time when any call fails and OR-ed in by mergeWith; nothing in cycle clears it.
     */
    private boolean fail;

    /**
     * One statistic per timed operation; time adds each elapsed sample, failed ones included, and
     * mergeWith sums them across instances.
     */
    private Statistic callInsertSchedulesStat = new Statistic("InsertSchedules");
    private Statistic callInsertUsersStat = new Statistic("InsertUsers");
    private Statistic callUpdateSchedulesStat = new Statistic("UpdateSchedules");
    private Statistic callSelectSchedulesStat = new Statistic("SelectSchedules");
    private Statistic callUpdateUsersStat = new Statistic("UpdateUsers");
    private Statistic callDeleteSchedulesStat = new Statistic("DeleteSchedules");
    private Statistic callDeleteUsersStat = new Statistic("DeleteUsers");
    private Statistic callLoginStat = new Statistic("Login");
    private Statistic callLogoutStat = new Statistic("Logout");
    private Statistic callFailLoginStat = new Statistic("FailLogin");

    /** Adds the statistics and the failure of another scenario to this one */
    public void mergeWith(IValidationCenario other) {
        callInsertSchedulesStat.addStats(other.getCallInsertSchedulesStat());
        callInsertUsersStat.addStats(other.getCallInsertUsersStat());
        callUpdateSchedulesStat.addStats(other.getCallUpdateSchedulesStat());
        callSelectSchedulesStat.addStats(other.getCallSelectSchedulesStat());
        callUpdateUsersStat.addStats(other.getCallUpdateUsersStat());
        callDeleteSchedulesStat.addStats(other.getCallDeleteSchedulesStat());
        callDeleteUsersStat.addStats(other.getCallDeleteUsersStat());
        callLoginStat.addStats(other.getCallLoginStat());
        callLogoutStat.addStats(other.getCallLogoutStat());
        callFailLoginStat.addStats(other.getCallFailLoginStat());
        // Once either side has failed, the merged result stays failed.
        fail = fail || other.isFail();
    }

    /** Runs the operation cycle once, or {@code warmUp} times */
    public void execute(int warmUp) {
        // Math.max makes zero or a negative value still run one cycle, e.g. warmUp 0 gives 1 round
        // and warmUp 3 gives 3.
        for (int round = 0; round < Math.max(warmUp, 1); round++)
            cycle();
    }

    private void cycle() {
        List<Timetable> schedules = new ArrayList<Timetable>();
        for (int i = 0; i < SMRAnalitics.SCHEDULES_BATCH_SIZE; i++) {
            // The login string is reused as the schedule name, so schedule i is named after login
            // i.
            final Timetable schedule = newSchedule(login(i));
            // The lambda always returns the schedule, so a null result means the save threw; only
            // saved schedules go on to be updated, selected and deleted.
            if (time(callInsertSchedulesStat, () -> { transaction.save(schedule); return schedule; }) != null)
                schedules.add(schedule);
        }

        List<String> users = new ArrayList<String>();
        for (int j = 0; j < SMRAnalitics.USERS_BATCH_SIZE; j++) {
            final User user = newUser(login(j));
            // newUser sets no id, so the id kept is the one the user holds after the save.
            if (time(callInsertUsersStat, () -> { transaction.save(user); return user; }) != null)
                users.add(user.getId());
        }

        // Logins reuse the same indexes, so login j authenticates the user inserted as index j
        // with the shared password.
        for (int j = 0; j < SMRAnalitics.LOGINS_BATCH_SIZE; j++) {
            final String login = login(j);
            final User user = time(callLoginStat, () -> {
                User u = managementService.authenticate(login, PASSWORD);
                // A refusal is thrown rather than returned so that time counts it as a failed
                // Login sample; the resulting null then skips the logout.
                if (u == null)
                    throw new IllegalStateException("Login refused: " + login);
                return u;
            });
            if (user != null)
                time(callLogoutStat, () -> { managementService.loggingoff(user, false); return user; });
        }

        for (int j = 0; j < SMRAnalitics.FAIL_LOGINS_BATCH_SIZE; j++) {
            final String login = login(j);
            time(callFailLoginStat, () -> {
                // The appended character makes the password wrong, so any user returned here is
                // recorded as a FailLogin failure.
                if (managementService.authenticate(login, PASSWORD + "?") != null)
                    throw new IllegalStateException("Wrong password accepted: " + login);
                return login;
            });
        }

        for (final Timetable schedule : schedules) {
            // The changed name gives the second save something to update.
            schedule.setName(schedule.getName() + " updated");
            time(callUpdateSchedulesStat, () -> { transaction.save(schedule); return schedule; });
        }

        // the selected schedules carry the current versions, needed to delete them
        List<Timetable> selected = new ArrayList<Timetable>();
        for (final Timetable schedule : schedules) {
            // A null result, whether from an exception or from no match, keeps the schedule out of
            // the deletes.
            Timetable found = time(callSelectSchedulesStat, () -> transaction.findTimetableById(schedule.getId()));
            if (found != null)
                selected.add(found);
        }

        // users are reloaded before each change: logins bump their versions
        for (String id : users) {
            // Only the save is timed; the lookup stays outside the sample.
            final User user = transaction.findUserById(id);
            user.setName(user.getName() + " updated");
            time(callUpdateUsersStat, () -> { transaction.save(user); return user; });
        }

        // Deletes the freshly selected copies, not the instances that were inserted.
        for (final Timetable schedule : selected)
            time(callDeleteSchedulesStat, () -> { transaction.remove(schedule); return schedule; });

        for (String id : users) {
            // Reloaded after the update, so the instance removed is the one currently stored.
            final User user = transaction.findUserById(id);
            time(callDeleteUsersStat, () -> { transaction.remove(user); return user; });
        }
    }

    /** Times one call as a sample of {@code stat}; on failure marks the statistic and the scenario and returns null */
    private <T> T time(Statistic stat, Callable<T> call) {
        // Wall-clock milliseconds. The finally block adds the elapsed time whether the call
        // returns or throws, so failed calls are samples too, e.g. a start of 1000 and an end of
        // 1042 add 42.
        long start = System.currentTimeMillis();
        try {
            return call.call();
        }
        catch (Exception e) {
            // Marks the statistic and the whole scenario as failed, so the failure survives
            // mergeWith.
            stat.setOk(false);
            fail = true;
            logger.error(stat.getName() + " failed - " + name + " session " + session, e);
            return null;
        }
        finally {
            stat.add(System.currentTimeMillis() - start);
        }
    }

    /** Login unique per DivDB client, session and index */
    private String login(int index) {
        // Session 3 and index 7 give the prefix followed by "3-7".
        return SMRAnalitics.LOGIN_PREFIX + session + "-" + index;
    }

    /** A template schedule with one period that switches off at 07:00 and on at 19:00 */
    private static Timetable newSchedule(String name) {
        Timetable timetable = new Timetable();
        // Timetable, period and each control get random UUID ids, so repeated cycles never collide
        // on ids.
        timetable.setId(UUID.randomUUID().toString());
        timetable.setName("SMR " + name);
        Period period = new Period();
        period.setId(UUID.randomUUID().toString());
        period.setTimetable(timetable);
        // Start and end are both the moment of creation.
        period.setStart(new Date());
        period.setEnd(new Date());
        period.setControls(new HashSet<Control>());
        period.getControls().add(newControl(period, 1L, false, 7));
        period.getControls().add(newControl(period, 2L, true, 19));
        timetable.setPeriods(new HashSet<Period>());
        timetable.getPeriods().add(period);
        return timetable;
    }

    private static Control newControl(Period period, long order, boolean targetState, int hour) {
        Control control = new Control();
        control.setId(UUID.randomUUID().toString());
        control.setPeriod(period);
        control.setOrder(order);
        control.setTargetState(targetState);
        control.setMode(ModeLOV.MA);
        Calendar time = Calendar.getInstance();
        // clear resets every field, so the result is the given hour with zero minutes and seconds
        // on the epoch day, in the default time zone.
        time.clear();
        time.set(Calendar.HOUR_OF_DAY, hour);
        control.setTime(time.getTime());
        control.setOffset(0L);
        return control;
    }

    private static User newUser(String login) {
        User user = new User();
        user.setLogin(login);
        user.setName("SMR " + login);
        // Each user gets a fresh salt, and the stored hash of the shared password with that salt
        // lets the timed authenticate calls match.
        String salt = Strings.generateSalt();
        user.setSalt(salt);
        user.setPassword(Strings.getHash(PASSWORD, salt));
        // Unlocked with zero failed logins, so the wrong-password attempts in cycle start counting
        // from zero.
        user.setLocked(false);
        user.setLockedDate(null);
        user.setFailedLogins(0L);
        return user;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public Statistic getCallInsertSchedulesStat() {
        return callInsertSchedulesStat;
    }

    public Statistic getCallInsertUsersStat() {
        return callInsertUsersStat;
    }

    public Statistic getCallUpdateSchedulesStat() {
        return callUpdateSchedulesStat;
    }

    public Statistic getCallSelectSchedulesStat() {
        return callSelectSchedulesStat;
    }

    public Statistic getCallUpdateUsersStat() {
        return callUpdateUsersStat;
    }

    public Statistic getCallDeleteSchedulesStat() {
        return callDeleteSchedulesStat;
    }

    public Statistic getCallDeleteUsersStat() {
        return callDeleteUsersStat;
    }

    public Statistic getCallLoginStat() {
        return callLoginStat;
    }

    public Statistic getCallLogoutStat() {
        return callLogoutStat;
    }

    public Statistic getCallFailLoginStat() {
        return callFailLoginStat;
    }

    public boolean isFail() {
        return fail;
    }

    public void setFail(boolean fail) {
        this.fail = fail;
    }
}
