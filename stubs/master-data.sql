-- Stand-in for the SCADA that fed SmartLighting its master data: districts, municipalities, operational areas,
-- clients, DTCs with their services and synchronisation state, and the state transitions (EVENT) and
-- on/off periods with their power (SERVICE_STOPWATCH) the DTCs reported, and the alarms they raised. No code in the project writes these rows.
-- Runs on the schema Hibernate creates when the application starts (start it once first); safe to run twice.
-- Load (from the project folder; user and password are db.user and the decrypted db.password of smartlighting.properties):
--   java -cp ~/.m2/repository/com/h2database/h2/2.2.224/h2-2.2.224.jar org.h2.tools.RunScript
--        -url 'jdbc:h2:file:./data/smartlighting;AUTO_SERVER=TRUE' -user sa -password smartlighting -script stubs/master-data.sql

MERGE INTO "DISTRICT" ("DISTRICTUID", "NAME", "version") KEY ("DISTRICTUID") VALUES
('district-porto', 'Porto', 0),
('district-lisboa', 'Lisboa', 0);

MERGE INTO "MUNICIPALITY" ("MUNICIPALITYUID", "NAME", "DISTRICTUID", "version") KEY ("MUNICIPALITYUID") VALUES
('mun-porto', 'Porto', 'district-porto', 0),
('mun-matosinhos', 'Matosinhos', 'district-porto', 0),
('mun-lisboa', 'Lisboa', 'district-lisboa', 0),
('mun-oeiras', 'Oeiras', 'district-lisboa', 0);

MERGE INTO "OPERATIONAL_AREA" ("OPERATIONAL_AREAUID", "NAME", "version") KEY ("OPERATIONAL_AREAUID") VALUES
('oa-norte', 'Norte', 0),
('oa-sul', 'Sul', 0);

MERGE INTO "CLIENT" ("CLIENTUID", "NAME", "version") KEY ("CLIENTUID") VALUES
('client-porto', 'Camara Municipal do Porto', 0),
('client-oeiras', 'Camara Municipal de Oeiras', 0);

MERGE INTO "DTC" ("DTCUID", "NAME", "RTUUID", "SECSUBSTATION", "IPADDRESS", "LATITUDE", "LONGITUDE", "HASPHOTOCELL",
    "OPERATIONAL_AREAUID", "CLIENTUID", "DISTRICTUID", "MUNICIPALITYUID", "BIRTH_DATE", "DELETED", "version") KEY ("DTCUID") VALUES
('dtc-boavista', 'PT Boavista', 'RTU-0001', 'PTD-0001', '192.0.2.11', 41.1579, -8.6291, TRUE, 'oa-norte', 'client-porto', 'district-porto', 'mun-porto', TIMESTAMP '2013-01-15 10:00:00', '0', 0),
('dtc-ribeira', 'PT Ribeira', 'RTU-0002', 'PTD-0002', '192.0.2.12', 41.1406, -8.6110, FALSE, 'oa-norte', 'client-porto', 'district-porto', 'mun-porto', TIMESTAMP '2013-01-15 10:00:00', '0', 0),
('dtc-leca', 'PT Leca', 'RTU-0003', 'PTD-0003', '192.0.2.13', 41.1916, -8.7005, TRUE, 'oa-norte', NULL, 'district-porto', 'mun-matosinhos', TIMESTAMP '2013-02-01 10:00:00', '0', 0),
('dtc-pacoarcos', 'PT Paco de Arcos', 'RTU-0004', 'PTD-0004', '192.0.2.21', 38.6953, -9.2919, TRUE, 'oa-sul', 'client-oeiras', 'district-lisboa', 'mun-oeiras', TIMESTAMP '2013-03-01 10:00:00', '0', 0),
('dtc-belem', 'PT Belem', 'RTU-0005', 'PTD-0005', '192.0.2.22', 38.6979, -9.2065, FALSE, 'oa-sul', NULL, 'district-lisboa', 'mun-lisboa', TIMESTAMP '2013-03-01 10:00:00', '0', 0);

-- MODE: TRUE = automatic; STATE: TRUE = lights on
MERGE INTO "DTC_SERVICE" ("DTC_SERVICEUID", "NAME", "STATE", "MODE", "DTCUID", "BIRTH_DATE", "DELETED", "version") KEY ("DTC_SERVICEUID") VALUES
('svc-boavista-streets', 'STREETS', TRUE, TRUE, 'dtc-boavista', TIMESTAMP '2013-01-15 10:00:00', '0', 0),
('svc-boavista-gardens', 'GARDENS', FALSE, FALSE, 'dtc-boavista', TIMESTAMP '2013-01-15 10:00:00', '0', 0),
('svc-ribeira-streets', 'STREETS', TRUE, TRUE, 'dtc-ribeira', TIMESTAMP '2013-01-15 10:00:00', '0', 0),
('svc-ribeira-gardens', 'GARDENS', TRUE, TRUE, 'dtc-ribeira', TIMESTAMP '2013-01-15 10:00:00', '0', 0),
('svc-leca-streets', 'STREETS', FALSE, TRUE, 'dtc-leca', TIMESTAMP '2013-02-01 10:00:00', '0', 0),
('svc-pacoarcos-streets', 'STREETS', TRUE, TRUE, 'dtc-pacoarcos', TIMESTAMP '2013-03-01 10:00:00', '0', 0),
('svc-pacoarcos-gardens', 'GARDENS', FALSE, FALSE, 'dtc-pacoarcos', TIMESTAMP '2013-03-01 10:00:00', '0', 0),
('svc-belem-streets', 'STREETS', FALSE, TRUE, 'dtc-belem', TIMESTAMP '2013-03-01 10:00:00', '0', 0);

-- One state row per DTC, same id as the DTC
MERGE INTO "DTC_STATE" ("DTC_STATEUID", "STATE", "ERROR_TYPE", "OPERATION_TIME", "DTC_NAME", "OPERATIONAL_AREAUID", "OPERATIONAL_AREA",
    "DISTRICTUID", "MUNICIPALITYUID", "CLIENTUID", "version") KEY ("DTC_STATEUID") VALUES
('dtc-boavista', 'UPDATED', NULL, LOCALTIMESTAMP - INTERVAL '2' DAY, 'PT Boavista', 'oa-norte', 'Norte', 'district-porto', 'mun-porto', 'client-porto', 0),
('dtc-ribeira', 'UPDATED', NULL, LOCALTIMESTAMP - INTERVAL '2' DAY, 'PT Ribeira', 'oa-norte', 'Norte', 'district-porto', 'mun-porto', 'client-porto', 0),
('dtc-leca', 'ERROR', 'GATEWAY_CONNECTION', LOCALTIMESTAMP - INTERVAL '1' DAY, 'PT Leca', 'oa-norte', 'Norte', 'district-porto', 'mun-matosinhos', NULL, 0),
('dtc-pacoarcos', 'UPDATED', NULL, LOCALTIMESTAMP - INTERVAL '3' DAY, 'PT Paco de Arcos', 'oa-sul', 'Sul', 'district-lisboa', 'mun-oeiras', 'client-oeiras', 0),
('dtc-belem', 'UPDATED', NULL, LOCALTIMESTAMP - INTERVAL '3' DAY, 'PT Belem', 'oa-sul', 'Sul', 'district-lisboa', 'mun-lisboa', NULL, 0);

-- State transitions: VALUE 'true' = lights switched on
MERGE INTO "EVENT" ("EVENTUID", "TYPE", "VALUE", "TIME", "DELIVERY_DATE", "CLIENT_NAME", "DTC_NAME", "SERVICE_NAME", "DTCUID", "DTC_SERVICEUID", "version") KEY ("EVENTUID") VALUES
('event-01', 'STATE', 'true', LOCALTIMESTAMP - INTERVAL '30' HOUR, LOCALTIMESTAMP - INTERVAL '30' HOUR, 'Camara Municipal do Porto', 'PT Boavista', 'STREETS', 'dtc-boavista', 'svc-boavista-streets', 0),
('event-02', 'STATE', 'false', LOCALTIMESTAMP - INTERVAL '18' HOUR, LOCALTIMESTAMP - INTERVAL '18' HOUR, 'Camara Municipal do Porto', 'PT Boavista', 'STREETS', 'dtc-boavista', 'svc-boavista-streets', 0),
('event-03', 'STATE', 'true', LOCALTIMESTAMP - INTERVAL '6' HOUR, LOCALTIMESTAMP - INTERVAL '6' HOUR, 'Camara Municipal do Porto', 'PT Boavista', 'STREETS', 'dtc-boavista', 'svc-boavista-streets', 0),
('event-04', 'STATE', 'true', LOCALTIMESTAMP - INTERVAL '7' HOUR, LOCALTIMESTAMP - INTERVAL '7' HOUR, 'Camara Municipal do Porto', 'PT Ribeira', 'GARDENS', 'dtc-ribeira', 'svc-ribeira-gardens', 0),
('event-05', 'STATE', 'false', LOCALTIMESTAMP - INTERVAL '20' HOUR, LOCALTIMESTAMP - INTERVAL '20' HOUR, NULL, 'PT Leca', 'STREETS', 'dtc-leca', 'svc-leca-streets', 0),
('event-06', 'STATE', 'true', LOCALTIMESTAMP - INTERVAL '5' HOUR, LOCALTIMESTAMP - INTERVAL '5' HOUR, 'Camara Municipal de Oeiras', 'PT Paco de Arcos', 'STREETS', 'dtc-pacoarcos', 'svc-pacoarcos-streets', 0);

-- On (STATE TRUE) and off periods per service; POWER in kW; a RUNNING period has no end yet.
-- Camara Municipal do Porto's lit periods add up to 24.8.
MERGE INTO "SERVICE_STOPWATCH" ("SERVICE_TIMERUID", "BEGIN_DATE", "END_DATE", "MINUTES", "RUNNING", "STATE", "POWER", "DTC_NAME", "SERVICE_NAME",
    "DTCUID", "SERVICEUID", "OPERATIONAL_AREAUID", "CLIENTEUID", "DISTRICTUID", "MUNICIPALITYUID", "version") KEY ("SERVICE_TIMERUID") VALUES
('sw-01', LOCALTIMESTAMP - INTERVAL '40' DAY, LOCALTIMESTAMP - INTERVAL '40' DAY + INTERVAL '11' HOUR, 660, FALSE, TRUE, 8.5, 'PT Boavista', 'STREETS', 'dtc-boavista', 'svc-boavista-streets', 'oa-norte', 'client-porto', 'district-porto', 'mun-porto', 0),
('sw-02', LOCALTIMESTAMP - INTERVAL '10' DAY, LOCALTIMESTAMP - INTERVAL '10' DAY + INTERVAL '11' HOUR, 660, FALSE, TRUE, 9.0, 'PT Boavista', 'STREETS', 'dtc-boavista', 'svc-boavista-streets', 'oa-norte', 'client-porto', 'district-porto', 'mun-porto', 0),
('sw-03', LOCALTIMESTAMP - INTERVAL '10' DAY + INTERVAL '11' HOUR, LOCALTIMESTAMP - INTERVAL '9' DAY, 780, FALSE, FALSE, 0.0, 'PT Boavista', 'STREETS', 'dtc-boavista', 'svc-boavista-streets', 'oa-norte', 'client-porto', 'district-porto', 'mun-porto', 0),
('sw-04', LOCALTIMESTAMP - INTERVAL '3' DAY, LOCALTIMESTAMP - INTERVAL '3' DAY + INTERVAL '6' HOUR, 360, FALSE, TRUE, 4.2, 'PT Ribeira', 'GARDENS', 'dtc-ribeira', 'svc-ribeira-gardens', 'oa-norte', 'client-porto', 'district-porto', 'mun-porto', 0),
('sw-05', LOCALTIMESTAMP - INTERVAL '6' HOUR, NULL, NULL, TRUE, TRUE, 3.1, 'PT Boavista', 'STREETS', 'dtc-boavista', 'svc-boavista-streets', 'oa-norte', 'client-porto', 'district-porto', 'mun-porto', 0),
('sw-06', LOCALTIMESTAMP - INTERVAL '2' DAY, LOCALTIMESTAMP - INTERVAL '2' DAY + INTERVAL '11' HOUR, 660, FALSE, TRUE, 7.7, 'PT Paco de Arcos', 'STREETS', 'dtc-pacoarcos', 'svc-pacoarcos-streets', 'oa-sul', 'client-oeiras', 'district-lisboa', 'mun-oeiras', 0),
('sw-07', LOCALTIMESTAMP - INTERVAL '5' HOUR, NULL, NULL, TRUE, TRUE, 2.6, 'PT Paco de Arcos', 'STREETS', 'dtc-pacoarcos', 'svc-pacoarcos-streets', 'oa-sul', 'client-oeiras', 'district-lisboa', 'mun-oeiras', 0),
('sw-08', LOCALTIMESTAMP - INTERVAL '20' HOUR, NULL, NULL, TRUE, FALSE, 0.0, 'PT Leca', 'STREETS', 'dtc-leca', 'svc-leca-streets', 'oa-norte', NULL, 'district-porto', 'mun-matosinhos', 0);

-- Alarms the DTCs raised (NATURE: 0 FATAL, 1 ERROR, 2 WARNING; TYPE: 0 COMM, 1 SYNC_TABLE, 2 SYNC_OFFSET)
MERGE INTO "ALARM" ("ALARMUID", "NATURE", "TYPE", "DESCRIPTION", "ERROR_DATE", "DTC_NAME", "SERVICE_NAME", "DTCUID", "DTC_SERVICEUID", "version") KEY ("ALARMUID") VALUES
('alarm-01', 0, 0, 'No answer from the DTC', LOCALTIMESTAMP - INTERVAL '26' HOUR, 'PT Leca', NULL, 'dtc-leca', NULL, 0),
('alarm-02', 1, 1, 'Timetable rejected by the DTC', LOCALTIMESTAMP - INTERVAL '20' HOUR, 'PT Leca', 'STREETS', 'dtc-leca', 'svc-leca-streets', 0),
('alarm-03', 2, 2, 'Clock offset of 3 minutes', LOCALTIMESTAMP - INTERVAL '4' DAY, 'PT Boavista', NULL, 'dtc-boavista', NULL, 0),
('alarm-04', 2, 0, 'Communication restored after 10 minutes', LOCALTIMESTAMP - INTERVAL '2' DAY, 'PT Belem', NULL, 'dtc-belem', NULL, 0);
