/*
 * Runs PackageScanner with an accept that takes every class, once over this project's own packages
 * and once over a package that comes from the JUnit jar.
 */
package pt.efacec.toolkit.misc;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;

public class PackageScannerTest {

	private static List<Class<?>> scan(String basePackage) {
		return new PackageScanner(basePackage) {
			@Override
			public boolean accept(Class<?> clazz) {
				return true;
			}
		}.scan();
	}

	@Test
	public void findsClassesInAFolder() {
		List<Class<?>> found = scan("pt.efacec.toolkit");
		assertTrue(found.contains(Tool.class));
		// Page lives in a sub-package of the base package, so this shows the scan goes below it.
		assertTrue(found.contains(pt.efacec.toolkit.dao.Page.class));
	}

	@Test
	public void findsClassesOfSubPackagesInAJar() {
		// JUnitCore is in org.junit.runner, one level below the scanned package.
		assertTrue(scan("org.junit").contains(JUnitCore.class));
	}
}
