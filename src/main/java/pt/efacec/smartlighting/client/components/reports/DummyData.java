/*
 * Builds fixed, in-memory sample collections of entities and report DTOs; two methods wrap a
 * collection as a JasperReports data source. Each method builds a new list on every call and calls
 * no service, so changes to one result leave later calls unaffected. Entries that carry timestamps
 * use new Date(), so those values differ on every call.
 */
package pt.efacec.smartlighting.client.components.reports;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import pt.efacec.smartlighting.client.components.profiles.EditProfileDTCVO;
import pt.efacec.smartlighting.common.core.dto.AlarmReportDTO;
import pt.efacec.smartlighting.common.core.dto.AuditReportDTO;
import pt.efacec.smartlighting.common.core.dto.DtcStateDTO;
import pt.efacec.smartlighting.common.core.dto.DtcSyncStateDTO;
import pt.efacec.smartlighting.common.core.dto.DtcTransitionDTO;
import pt.efacec.smartlighting.common.core.dto.ServiceSummaryDTO;
import pt.efacec.smartlighting.common.core.entity.ClientEntity;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.OperationalArea;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.Service;
import pt.efacec.smartlighting.common.core.entity.SpecialDay;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.smartlighting.common.core.lov.AlarmNatureLOV;
import pt.efacec.smartlighting.common.core.lov.AlarmTypeLOV;
import pt.efacec.smartlighting.common.core.lov.AuditActionContextLOV;
import pt.efacec.smartlighting.common.core.lov.AuditActionTypeLOV;
import pt.efacec.smartlighting.common.core.lov.SynchronizationErrorLOV;
import pt.efacec.smartlighting.common.core.lov.SynchronizationStateLOV;

public class DummyData {

	/**
	 * Creates a dummy collection of DTOs.
	 */
	public static List<ServiceSummaryDTO> dummyDtcSummaryCollection() {
		// Two ids each appear twice, once for each service and each with a different flag, so the
		// list holds repeated ids.
		final List<ServiceSummaryDTO> list = new ArrayList<ServiceSummaryDTO>();
		list.add(new ServiceSummaryDTO("a", "Dtc #1", "Service #1", true, 142200000L));
		list.add(new ServiceSummaryDTO("a", "Dtc #1", "Service #2", false, 87900000L));
		list.add(new ServiceSummaryDTO("b", "Dtc #2", "Service #1", true, 54000000L));
		list.add(new ServiceSummaryDTO("b", "Dtc #2", "Service #2", false, 54000000L));
		return list;
	}

	public static List<AlarmReportDTO> dummyAlarmsCollection() {
		final List<AlarmReportDTO> list = new ArrayList<AlarmReportDTO>();
		// The three rows cover the error, fatal and warning natures, each with a different alarm
		// type and service.
		list.add(new AlarmReportDTO("aaa", "DTC#1", AlarmNatureLOV.ERROR, AlarmTypeLOV.COMM, "hello world", "Service#1", new Date()));
		list.add(new AlarmReportDTO("bbb", "DTC#2", AlarmNatureLOV.FATAL, AlarmTypeLOV.SYNC_OFFSET, "hello world again", "Service#2", new Date()));
		list.add(new AlarmReportDTO("ccc", "DTC#3", AlarmNatureLOV.WARNING, AlarmTypeLOV.SYNC_TABLE, "bye bye world", "Service#3", new Date()));
		return list;
	}

	/**
	 * The true argument makes the JasperReports bean data source map report fields by their
	 * descriptions rather than by their names.
	 */
	public static JRDataSource dummyClientEntitiesDS() {
		return new JRBeanCollectionDataSource(dummyClientEntitiesCollection(), true);
	}

	public static Collection<ClientEntity> dummyClientEntitiesCollection() {
		final List<ClientEntity> list = new ArrayList<ClientEntity>();
		// One variable is reused for both entries; each entry is a new object, so the second name
		// does not overwrite the first.
		ClientEntity clientEntity = new ClientEntity();
		clientEntity.setName("Hello World");
		list.add(clientEntity);

		clientEntity = new ClientEntity();
		clientEntity.setName("Oporto");
		list.add(clientEntity);

		return list;
	}

	public static Collection<User> dummyUsersCollection() {
		final List<User> list = new ArrayList<User>();
		final ClientEntity clientEntity = new ClientEntity();
		clientEntity.setName("Oporto");

		final OperationalArea oa = new OperationalArea();
		oa.setName("OA from the North");

		// The users differ on purpose: the first has no client or area, the second has a client
		// and is locked, the third has an operational area.
		User user = new User();
		user.setName("Master");
		user.setLogin("admin");
		user.setLocked(false);
		list.add(user);

		user = new User();
		user.setName("Peter Parker");
		user.setLogin("spidy");
		user.setClient(clientEntity);
		user.setLocked(true);
		list.add(user);

		user = new User();
		user.setName("Bruce Wayne");
		user.setLogin("batman");
		user.setOperationalArea(oa);
		user.setLocked(false);
		list.add(user);

		return list;
	}

	public static Collection<Dtc> dummyAssociatedDtcsCollection() {

		final List<Dtc> list = new ArrayList<Dtc>();
		Dtc dtc = new Dtc();
		dtc.setName("DTC #1");
		list.add(dtc);
		dtc = new Dtc();
		dtc.setName("DTC #2");
		list.add(dtc);

		// The profile is attached to the second DTC because the dtc variable still refers to it at
		// this point; the first and third DTCs have no profile.
		Profile profile = new Profile();
		profile.setName("Profile #1");
		dtc.setProfile(profile);
		dtc = new Dtc();
		dtc.setName("DTC #3");
		list.add(dtc);

		return list;
	}

	public static Collection<Profile> dummyProfilesCollection() {
		final List<Profile> list = new ArrayList<Profile>();

		Profile bean = new Profile();
		bean.setName("Profile #1");
		bean.setDescription("This is a description");
		list.add(bean);

		bean = new Profile();
		// The second profile has no description, so a report built from this list also gets a null
		// description.
		bean.setName("Profile #2");
		list.add(bean);

		return list;
	}

	public static Collection<Service> dummyProfilesServiceCollection() {
		final List<Service> list = new ArrayList<Service>();

		Service bean = new Service();
		bean.setName("STREETS");
		list.add(bean);

		bean = new Service();
		bean.setName("GARDENS");
		list.add(bean);

		return list;
	}

	public static Collection<EditProfileDTCVO> profileDtcsCollection() {
		final List<EditProfileDTCVO> list = new ArrayList<EditProfileDTCVO>();
		list.add(new EditProfileDTCVO("DTC #1", "GARDENS", "STREETS"));
		list.add(new EditProfileDTCVO("DTC #2", "TUNNEL", "STREETS"));
		list.add(new EditProfileDTCVO("DTC #3", "SQUARES", "STREETS"));
		return list;
	}

	public static Collection<SpecialDay> profilesSpecialDayCollection() {
		final List<SpecialDay> list = new ArrayList<SpecialDay>();
		SpecialDay bean = new SpecialDay();
		bean.setName("Big Day");
		// 04 is an octal literal equal to 4, and GregorianCalendar months count from zero, so this
		// is the fifth month; both special days fall in the same month, three days apart.
		bean.setDay((new GregorianCalendar(2012, 04, 2)).getTime());
		list.add(bean);
		bean = new SpecialDay();
		bean.setName("D Day");
		bean.setDay((new GregorianCalendar(2012, 04, 5)).getTime());
		list.add(bean);
		return list;
	}

	public static Collection<ServiceSummaryDTO> serviceSummaryCollection() {
		final Collection<ServiceSummaryDTO> list = new ArrayList<ServiceSummaryDTO>();
		// The same DTC appears four times, once for each service and flag pair, with a different
		// long value for the true and false rows.
		list.add(new ServiceSummaryDTO("a", "1º. DE MAIO (TP 3) TP1", "STREETS", false, 4260L));
		list.add(new ServiceSummaryDTO("a", "1º. DE MAIO (TP 3) TP1", "GARDENS", false, 4260L));
		list.add(new ServiceSummaryDTO("a", "1º. DE MAIO (TP 3) TP1", "STREETS", true, 5100L));
		list.add(new ServiceSummaryDTO("a", "1º. DE MAIO (TP 3) TP1", "GARDENS", true, 5100L));
		return list;
	}

	public static Collection<DtcSyncStateDTO> dtcSyncStateCollection() {
		final Collection<DtcSyncStateDTO> list = new ArrayList<DtcSyncStateDTO>();
		// Only the row in the error state carries an error code; the updated row passes null for
		// it.
		list.add(new DtcSyncStateDTO(SynchronizationStateLOV.UPDATED, "aaaa", "DTC #1", "OA Aveiro", new Date(), null));
		list.add(new DtcSyncStateDTO(SynchronizationStateLOV.ERROR, "aaaa", "DTC #2", "OA Aveiro", new Date(), SynchronizationErrorLOV.GATEWAY_CONNECTION));
		return list;
	}

	public static Collection<DtcStateDTO> dtcStateCollection() {
		final Collection<DtcStateDTO> list = new ArrayList<DtcStateDTO>();
		// The two Boolean flags are opposite in every row, and the first DTC appears twice with
		// different services.
		list.add(new DtcStateDTO("aaaa", "DTC #1", "Service #1", new Date(), Boolean.TRUE, Boolean.FALSE));
		list.add(new DtcStateDTO("bbbb", "DTC #1", "Service #2", new Date(), Boolean.FALSE, Boolean.TRUE));
		list.add(new DtcStateDTO("ccc", "DTC #2", "Service #3", new Date(), Boolean.FALSE, Boolean.TRUE));
		return list;
	}

	public static Collection<DtcTransitionDTO> dtcTransitionsCollection() {
		final Collection<DtcTransitionDTO> list = new ArrayList<DtcTransitionDTO>();
		// The two transitions share the same first text field but differ in every other field,
		// including the closing flag.
		list.add(new DtcTransitionDTO("aaa", "Oporto city hall", "BOLHAO PT", "MARKET", "Winter", new Date(), Boolean.TRUE));
		list.add(new DtcTransitionDTO("bbb", "Oporto city hall", "Trindade PT", "STREET", "Summer", new Date(), Boolean.FALSE));
		return list;
	}

	public static Collection<AuditReportDTO> auditCollection() {
		final Collection<AuditReportDTO> list = new ArrayList<AuditReportDTO>();

		// Both audit rows pass null for the fifth argument, so reports built from them have no
		// value in that field.
		list.add(new AuditReportDTO("xxxxx", AuditActionTypeLOV.ASSIGN, AuditActionContextLOV.CLI, new Date(), null, "descriptive 1"));

		list.add(new AuditReportDTO("yyyyy", AuditActionTypeLOV.ADD, AuditActionContextLOV.PRF, new Date(), null, "descriptive 2"));

		return list;
	}
}
