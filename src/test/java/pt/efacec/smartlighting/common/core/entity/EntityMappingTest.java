/*
 * Builds a JPA EntityManagerFactory over an in-memory H2 database from the entity classes found by
 * package scan, then puts one instance of each entity through a full round trip. Ids are assigned
 * as UUIDs, relations are wired through object setters, and all entities are persisted in one
 * transaction. A second EntityManager then reloads each one and deletes it by id and version. The
 * same factory and database serve every step, so each step relies on the commit of the one before.
 */
package pt.efacec.smartlighting.common.core.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.h2.jdbcx.JdbcDataSource;
import org.hibernate.jpa.HibernatePersistenceProvider;
import org.junit.Test;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;

import pt.efacec.smartlighting.common.core.lov.AuditActionContextLOV;
import pt.efacec.smartlighting.common.core.lov.AuditActionTypeLOV;
import pt.efacec.smartlighting.common.core.lov.EventLOV;
import pt.efacec.smartlighting.common.core.lov.SynchronizationStateLOV;
import pt.efacec.smartlighting.common.entity.AbstractEntity;

/**
 * Maps every entity on H2 with the properties the business context uses, then stores, reloads
 * and deletes one of each the way the DAOs do.
 */
public class EntityMappingTest {

	@Test
	public void everyEntityIsStoredReloadedAndDeleted() {
		JdbcDataSource ds = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections. Without it, H2
		// drops the database when its last connection closes, and the rows committed by the first
		// EntityManager would be gone before the second one opens.
		ds.setURL("jdbc:h2:mem:entities;DB_CLOSE_DELAY=-1");
		Map<String, Object> props = new HashMap<String, Object>();
		props.put("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
		// "create" builds the schema from the mappings when the factory starts, so the test needs
		// no SQL script.
		props.put("hibernate.hbm2ddl.auto", "create");
		// Quotes every table and column name so that H2 reads none of them as an SQL keyword.
		props.put("hibernate.globally_quoted_identifiers", "true");
		LocalContainerEntityManagerFactoryBean factory = new LocalContainerEntityManagerFactoryBean();
		factory.setDataSource(ds);
		factory.setPackagesToScan("pt.efacec.smartlighting.common");
		factory.setPersistenceProviderClass(HibernatePersistenceProvider.class);
		factory.setJpaPropertyMap(props);
		// Outside a Spring context nothing calls afterPropertiesSet, so it is called here to build
		// the factory; before this call getObject has no factory to return.
		factory.afterPropertiesSet();
		EntityManagerFactory emf = factory.getObject();
		// 22 is also the number of entities in the list below, so an entity added to the scanned
		// packages without a matching instance here fails this check.
		assertEquals(22, emf.getMetamodel().getEntities().size());

		Date now = new Date();
		OperationalArea area = new OperationalArea();
		area.setName("area");
		Timetable timetable = new Timetable();
		timetable.setName("tt");
		Period period = new Period();
		period.setStart(now);
		period.setEnd(now);
		Profile profile = new Profile();
		profile.setName("profile");
		Dtc dtc = new Dtc();
		dtc.setName("dtc");
		dtc.setBirthDate(now);
		dtc.setIpAddress("10.0.0.1");
		DtcService dtcService = new DtcService();
		dtcService.setName("S1");
		SpecialDay specialDay = new SpecialDay();
		specialDay.setName("xmas");
		specialDay.setDay(now);
		SpecialDayService specialDayService = new SpecialDayService();
		specialDayService.setServiceName("S1");
		Service service = new Service();
		service.setName("S1");
		ClientEntity client = new ClientEntity();
		client.setName("client");
		User user = new User();
		user.setLogin("admin");
		user.setFailedLogins(0L);
		user.setLocked(false);
		AuditAction audit = new AuditAction();
		audit.setType(AuditActionTypeLOV.SESTIMOUT);
		audit.setContext(AuditActionContextLOV.USR);
		audit.setDate(now);
		ApplicationSetting setting = new ApplicationSetting();
		setting.setName("mail.host");
		setting.setValue("localhost");
		Report report = new Report();
		report.setLastAccess(now);
		ServiceStopwatchReport line = new ServiceStopwatchReport();
		line.setDtcName("dtc");
		line.setServiceName("S1");
		line.setState(true);
		line.setMinutes(5L);
		District district = new District();
		district.setName("district");
		Municipality municipality = new Municipality();
		municipality.setName("municipality");
		Control control = new Control();
		control.setTargetState(true);
		control.setOrder(1L);
		DtcState state = new DtcState();
		state.setState(SynchronizationStateLOV.UPDATED);
		state.setDtcName("dtc");
		state.setOperationalArea("area");
		Event event = new Event();
		event.setType(EventLOV.STATE);
		event.setValue("true");
		event.setTime(now);
		event.setDeliveryDate(now);
		ServiceStopwatch stopwatch = new ServiceStopwatch();
		stopwatch.setBeginDate(now);
		stopwatch.setRunning(true);
		stopwatch.setState(true);
		stopwatch.setPower(1.0);
		Alarm alarm = new Alarm();

		// Every entity extends AbstractEntity<String>, so this one list drives the persist, reload
		// and delete loops.
		List<AbstractEntity<String>> all = Arrays.<AbstractEntity<String>> asList(area, timetable, period, profile, dtc,
				dtcService, specialDay, specialDayService, service, client, user, audit, setting, report, line, district,
				municipality, control, state, event, stopwatch, alarm);
		for (AbstractEntity<String> e : all) {
			// Ids are assigned by hand, and before the relations below, because the relation
			// setters copy these ids into the foreign key columns.
			e.setId(UUID.randomUUID().toString());
		}
		// relations are set through the transient objects, which must copy the ids into the FK columns
		timetable.setOperationalArea(area);
		period.setTimetable(timetable);
		profile.setTimetable(timetable);
		user.setClient(client);
		municipality.setDistrict(district);
		// DtcState takes the area and the district as plain ids, not as objects.
		state.setOperationalAreaId(area.getId());
		state.setDistrictId(district.getId());
		line.setReportAccess(report);

		EntityManager em = emf.createEntityManager();
		em.getTransaction().begin();
		for (AbstractEntity<String> e : all) {
			em.persist(e);
		}
		em.getTransaction().commit();
		// Closing this EntityManager discards its persistence context, so the finds below have to
		// read the rows back from H2.
		em.close();

		em = emf.createEntityManager();
		em.getTransaction().begin();
		for (AbstractEntity<String> e : all) {
			AbstractEntity<String> loaded = em.find(e.getClass(), e.getId());
			assertNotNull(e.getClass().getSimpleName(), loaded);
			// A freshly stored entity reads back with version 0, and the delete below matches on
			// that version.
			assertEquals(Integer.valueOf(0), loaded.getVersion());
		}
		// These three checks confirm that the object setters filled the stored id columns.
		assertEquals(timetable.getId(), em.find(Period.class, period.getId()).getTimetableId());
		assertEquals(client.getId(), em.find(User.class, user.getId()).getClientId());
		assertEquals(report.getId(), em.find(ServiceStopwatchReport.class, line.getId()).getReportAccessId());
		for (AbstractEntity<String> e : all) {
			// A bulk JPQL delete on id and version, using the class's simple name as the entity
			// name. Exactly one row must go for each entity, so a stale version or an entity name
			// that does not match gives 0 and fails.
			assertEquals(e.getClass().getSimpleName(), 1, em.createQuery("delete from " + e.getClass().getSimpleName()
					+ " e where e.id = :id and e.version = :ver").setParameter("id", e.getId())
					.setParameter("ver", e.getVersion()).executeUpdate());
		}
		em.getTransaction().commit();
		em.close();
		emf.close();
	}
}
