/*
 * Holds the table name and the column names of the database schema as string constants, so that
 * query code can refer to one shared name. Each table has a constant named after the table
 * followed by a dollar sign, which holds the table name. Each of its columns has a constant named
 * with the table, a dollar sign and the column name. The values are unqualified names, so several
 * tables share the same strings, such as "id" and "name". The class only declares constants and
 * has no behaviour.
 */
package pt.efacec.smartlighting.business;

/** Defines names of tables and columns of the database schema.
  * This class helps preventing duplication, 
  * since table and column names can be referenced from several other classes.
  */
public class Schema {

	/**
	 * Every group below follows the same pattern: the constant ending in a bare dollar sign is the
	 * table, and the constants after it are its columns.
	 */
	public static final String OperationalArea$ = "OperationalArea";
	public static final String OperationalArea$id = "id";
	public static final String OperationalArea$name = "name";

	/**
	 * Timetable rows point to an OperationalArea through operationalAreaId, which holds an
	 * OperationalArea id value.
	 */
	public static final String Timetable$ = "Timetable";
	public static final String Timetable$id = "id";
	public static final String Timetable$name = "name";
	/**
	 * Column values repeat across tables, so a query that joins tables must qualify these names
	 * with the table name.
	 */
	public static final String Timetable$operationalAreaId = "operationalAreaId";

	public static final String District$ = "District";
	public static final String District$id = "id";
	public static final String District$name = "name";

	/**
	 * The table is ClientEntity, while the columns that refer to it in other tables are named
	 * clientId.
	 */
	public static final String ClientEntity$ = "ClientEntity";
	public static final String ClientEntity$id = "id";
	public static final String ClientEntity$name = "name";

	/**
	 * Profile refers both to an operational area and to a timetable by id.
	 */
	public static final String Profile$ = "Profile";
	public static final String Profile$id = "id";
	public static final String Profile$name = "name";
	public static final String Profile$description = "description";
	public static final String Profile$operationalAreaId = "operationalAreaId";
	public static final String Profile$timetableId = "timetableId";

	/**
	 * Dtc is the table that most other groups refer to through dtcId columns.
	 */
	public static final String Dtc$ = "Dtc";
	public static final String Dtc$id = "id";
	/**
	 * The DAO queries return a Dtc only when this column equals the string "0", so it holds text
	 * and not a boolean.
	 */
	public static final String Dtc$deleted = "deleted";
	public static final String Dtc$birthDate = "birthDate";
	public static final String Dtc$deathDate = "deathDate";
	/**
	 * These values match the entity property names used by the query paths in the DAO code, such
	 * as districtId and municipalityId in the alarm filters.
	 */
	public static final String Dtc$rtuuid = "rtuuid";
	public static final String Dtc$name = "name";
	public static final String Dtc$secundarySubstation = "secundarySubstation";
	public static final String Dtc$latitude = "latitude";
	public static final String Dtc$longitude = "longitude";
	public static final String Dtc$hasPhotocell = "hasPhotocell";
	public static final String Dtc$ipAddress = "ipAddress";
	public static final String Dtc$operationalAreaId = "operationalAreaId";
	public static final String Dtc$clientId = "clientId";
	public static final String Dtc$districtId = "districtId";
	public static final String Dtc$municipalityId = "municipalityId";
	public static final String Dtc$timetableId = "timetableId";
	public static final String Dtc$profileId = "profileId";

	/**
	 * Municipality rows refer to District rows through districtId.
	 */
	public static final String Municipality$ = "Municipality";
	public static final String Municipality$id = "id";
	public static final String Municipality$name = "name";
	public static final String Municipality$districtId = "districtId";

	/**
	 * DtcService rows belong to one Dtc through dtcId and use the same deleted marker as Dtc,
	 * which the DAO queries compare with "0".
	 */
	public static final String DtcService$ = "DtcService";
	public static final String DtcService$id = "id";
	public static final String DtcService$deleted = "deleted";
	public static final String DtcService$name = "name";
	public static final String DtcService$state = "state";
	public static final String DtcService$mode = "mode";
	public static final String DtcService$birthDate = "birthDate";
	public static final String DtcService$deathDate = "deathDate";
	public static final String DtcService$dtcId = "dtcId";

	/**
	 * SpecialDay refers both to a Profile and to a Dtc.
	 */
	public static final String SpecialDay$ = "SpecialDay";
	public static final String SpecialDay$id = "id";
	public static final String SpecialDay$name = "name";
	public static final String SpecialDay$day = "day";
	public static final String SpecialDay$profileId = "profileId";
	public static final String SpecialDay$dtcId = "dtcId";

	/**
	 * Besides the login data, a User can be tied to a client and to an operational area by id.
	 */
	public static final String User$ = "User";
	public static final String User$id = "id";
	public static final String User$deleted = "deleted";
	public static final String User$deathDate = "deathDate";
	public static final String User$login = "login";
	public static final String User$salt = "salt";
	public static final String User$password = "password";
	public static final String User$name = "name";
	/**
	 * failedLogins, locked and lockedDate are separate columns, so the lock flag and the time it
	 * was set are stored independently.
	 */
	public static final String User$failedLogins = "failedLogins";
	public static final String User$locked = "locked";
	public static final String User$lockedDate = "lockedDate";
	public static final String User$email = "email";
	public static final String User$clientId = "clientId";
	public static final String User$operationalAreaId = "operationalAreaId";

	/**
	 * Period rows belong to a Timetable through timetableId and hold a start and an end value.
	 */
	public static final String Period$ = "Period";
	public static final String Period$id = "id";
	public static final String Period$start = "start";
	public static final String Period$end = "end";
	public static final String Period$timetableId = "timetableId";

	/**
	 * Report has only an id and lastAccess. ServiceStopwatchReport refers to it through
	 * reportAccessId.
	 */
	public static final String Report$ = "Report";
	public static final String Report$id = "id";
	public static final String Report$lastAccess = "lastAccess";

	/**
	 * SpecialDayService names its service by text in serviceName and points to its SpecialDay by
	 * id.
	 */
	public static final String SpecialDayService$ = "SpecialDayService";
	public static final String SpecialDayService$id = "id";
	public static final String SpecialDayService$serviceName = "serviceName";
	public static final String SpecialDayService$specialDayId = "specialDayId";

	/**
	 * Alarm keeps dtcName and serviceName as copies next to dtcId and serviceId. AlarmDAO.save
	 * fills dtcName from the Dtc and looks up serviceId from the service name.
	 */
	public static final String Alarm$ = "Alarm";
	public static final String Alarm$id = "id";
	public static final String Alarm$nature = "nature";
	public static final String Alarm$type = "type";
	public static final String Alarm$description = "description";
	public static final String Alarm$errorDate = "errorDate";
	/**
	 * The alarm search filters and sorts on these name columns directly, without joining Dtc or
	 * DtcService.
	 */
	public static final String Alarm$dtcName = "dtcName";
	public static final String Alarm$serviceName = "serviceName";
	public static final String Alarm$dtcId = "dtcId";
	public static final String Alarm$serviceId = "serviceId";

	/**
	 * ApplicationSetting stores settings as name and value pairs.
	 */
	public static final String ApplicationSetting$ = "ApplicationSetting";
	public static final String ApplicationSetting$id = "id";
	public static final String ApplicationSetting$name = "name";
	public static final String ApplicationSetting$value = "value";

	/**
	 * AuditAction stores the login text as well as the userId.
	 */
	public static final String AuditAction$ = "AuditAction";
	public static final String AuditAction$id = "id";
	public static final String AuditAction$type = "type";
	public static final String AuditAction$context = "context";
	public static final String AuditAction$date = "date";
	public static final String AuditAction$text = "text";
	public static final String AuditAction$login = "login";
	public static final String AuditAction$userId = "userId";

	/**
	 * Control refers to either a SpecialDayService or a Period through its two id columns.
	 */
	public static final String Control$ = "Control";
	public static final String Control$id = "id";
	public static final String Control$targetState = "targetState";
	public static final String Control$mode = "mode";
	public static final String Control$time = "time";
	public static final String Control$offset = "offset";
	public static final String Control$order = "order";
	public static final String Control$specialDayServiceId = "specialDayServiceId";
	public static final String Control$periodId = "periodId";

	/**
	 * DtcState copies Dtc data such as name, district, municipality, client and operational area,
	 * and it has both an operationalAreaId and an operationalArea column.
	 */
	public static final String DtcState$ = "DtcState";
	public static final String DtcState$id = "id";
	public static final String DtcState$state = "state";
	public static final String DtcState$operationTime = "operationTime";
	public static final String DtcState$lastChange = "lastChange";
	public static final String DtcState$errorType = "errorType";
	public static final String DtcState$dtcName = "dtcName";
	public static final String DtcState$operationalAreaId = "operationalAreaId";
	public static final String DtcState$operationalArea = "operationalArea";
	public static final String DtcState$districtId = "districtId";
	public static final String DtcState$municipalityId = "municipalityId";
	public static final String DtcState$clientId = "clientId";
	public static final String DtcState$dtcId = "dtcId";
	public static final String DtcState$submiterId = "submiterId";

	/**
	 * Event stores client, dtc, service and profile names as text next to the dtc and service ids.
	 */
	public static final String Event$ = "Event";
	public static final String Event$id = "id";
	public static final String Event$type = "type";
	public static final String Event$value = "value";
	public static final String Event$time = "time";
	public static final String Event$deliveryDate = "deliveryDate";
	public static final String Event$clientName = "clientName";
	public static final String Event$dtcName = "dtcName";
	public static final String Event$serviceName = "serviceName";
	public static final String Event$profileName = "profileName";
	public static final String Event$dtcId = "dtcId";
	public static final String Event$dtcServiceId = "dtcServiceId";

	/**
	 * Service refers to a profile and a timetable by id.
	 */
	public static final String Service$ = "Service";
	public static final String Service$id = "id";
	public static final String Service$name = "name";
	public static final String Service$profileId = "profileId";
	public static final String Service$timetableId = "timetableId";

	/**
	 * ServiceStopwatch repeats the location columns of Dtc (district, municipality, operational
	 * area, client) so that rows can be filtered by them directly.
	 */
	public static final String ServiceStopwatch$ = "ServiceStopwatch";
	public static final String ServiceStopwatch$id = "id";
	public static final String ServiceStopwatch$beginDate = "beginDate";
	public static final String ServiceStopwatch$endDate = "endDate";
	public static final String ServiceStopwatch$minutes = "minutes";
	public static final String ServiceStopwatch$running = "running";
	public static final String ServiceStopwatch$state = "state";
	public static final String ServiceStopwatch$dtcName = "dtcName";
	public static final String ServiceStopwatch$serviceName = "serviceName";
	public static final String ServiceStopwatch$power = "power";
	public static final String ServiceStopwatch$operationalAreaId = "operationalAreaId";
	public static final String ServiceStopwatch$clientId = "clientId";
	public static final String ServiceStopwatch$serviceId = "serviceId";
	public static final String ServiceStopwatch$districtId = "districtId";
	public static final String ServiceStopwatch$municipalityId = "municipalityId";
	public static final String ServiceStopwatch$dtcId = "dtcId";

	/**
	 * ServiceStopwatchReport rows hold per-service minutes and state, and are grouped under a
	 * Report through reportAccessId.
	 */
	public static final String ServiceStopwatchReport$ = "ServiceStopwatchReport";
	public static final String ServiceStopwatchReport$id = "id";
	public static final String ServiceStopwatchReport$dtcId = "dtcId";
	public static final String ServiceStopwatchReport$dtcName = "dtcName";
	public static final String ServiceStopwatchReport$serviceName = "serviceName";
	public static final String ServiceStopwatchReport$state = "state";
	public static final String ServiceStopwatchReport$minutes = "minutes";
	public static final String ServiceStopwatchReport$reportAccessId = "reportAccessId";
	
}
