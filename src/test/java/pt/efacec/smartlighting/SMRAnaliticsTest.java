/*
 * Each test calls run with the text of a properties file. run starts SMRAnalitics as a separate
 * java process and returns its console output. The test then checks either the statistics file,
 * named after name and sessions (t-2.csv for name t and sessions 2), or that output.
 */
package pt.efacec.smartlighting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs SMRAnalitics in its own JVM: it reads validation-context.xml from the working directory,
 * here a temporary folder with the shipped context, on an in-memory database.
 */
public class SMRAnaliticsTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private String run(String properties) throws Exception {
        Files.copy(new File("run/validation-context.xml").toPath(),
                new File(dir.getRoot(), "validation-context.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.write(new File(dir.getRoot(), "test.properties").toPath(), properties.getBytes(StandardCharsets.UTF_8));
        File out = new File(dir.getRoot(), "out.txt");
        // The child process uses the test's own java home and class path. Errors are merged into
        // out.txt, so messages printed to stderr can be asserted too.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Ddb.url=jdbc:h2:mem:smr",
                "-cp", System.getProperty("java.class.path"), SMRAnalitics.class.getName(), "test.properties")
                .directory(dir.getRoot()).redirectErrorStream(true).redirectOutput(out).start();
        // waitFor returns false when the process is still running after three minutes, which fails
        // the test instead of hanging it.
        assertTrue(p.waitFor(3, TimeUnit.MINUTES));
        return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void writesCountsOfEveryOperation() throws Exception {
        run("name=t\nsessions=2\nscheduleBatchSize=2\nuserBatchSize=3\nloginBatchSize=2\nfailLoginBatchSize=1\nwarmup=0\n");
        String csv = new String(Files.readAllBytes(new File(dir.getRoot(), "t-2.csv").toPath()), StandardCharsets.UTF_8);
        assertEquals("sep=\t\nStatistics for 2 sessions\nTest\tCount\tAverage (ms)\tMax (ms)\tMin (ms)\tOk\n",
                csv.substring(0, csv.indexOf("InsertSchedules")));
        // Each row (name, count, three timings, Ok flag) is reduced to "name count ok", so timings
        // that vary from run to run are ignored.
        String counts = csv.replaceAll("(?m)^(\\w+)\t(\\d+)\t\\d+\t\\d+\t\\d+\t(\\w+)$", "$1 $2 $3");
        // Each expected count is sessions times the matching batch size: InsertSchedules 2×2=4,
        // InsertUsers 2×3=6, Login 2×2=4, FailLogin 2×1=2.
        assertTrue(counts, counts.endsWith("\nInsertSchedules 4 true\nInsertUsers 6 true\nLogin 4 true\nLogout 4 true\n"
                + "FailLogin 2 true\nUpdateSchedules 4 true\nSelectSchedules 4 true\nUpdateUsers 6 true\n"
                + "DeleteSchedules 4 true\nDeleteUsers 6 true\n"));
    }

    @Test
    public void refusesMoreLoginsThanUsers() throws Exception {
        String out = run("name=t\nuserBatchSize=1\nloginBatchSize=2\n");
        // Besides the message, no t-1.csv may exist: the refused run must stop before any
        // statistics are written.
        assertTrue(out, out.contains("The loginBatchSize must be lesser or equal than the userBatchSize!"));
        assertFalse(new File(dir.getRoot(), "t-1.csv").exists());
    }
}
