/*
 * Checks three Tool helpers: null-safe equality, page slicing of a list, and transformation of a
 * null collection.
 */
package pt.efacec.toolkit.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class ToolTest {

	@Test
	public void similarIsNullSafeAndMatchesTimestampWithDate() {
		assertTrue(Tool.similar(null, null));
		assertFalse(Tool.similar(null, "a"));
		// Timestamp.equals returns false for a plain Date, so this case shows that similar matches
		// a Timestamp and a Date holding the same millisecond value.
		assertTrue(Tool.similar(new Timestamp(1000L), new Date(1000L)));
	}

	@Test
	public void subListSlicesPagesAndMinusOneMeansAll() {
		List<Integer> list = Arrays.asList(1, 2, 3, 4, 5);
		// The arguments are an offset and a count. Offset 2 with count 2 gives 3 and 4; a count
		// running past the end is cut at the end; an offset past the end gives an empty list; and
		// count -1 with offset 0 returns the whole list.
		assertEquals(Arrays.asList(3, 4), Tool.subList(list, 2, 2));
		assertEquals(Arrays.asList(5), Tool.subList(list, 4, 10));
		assertEquals(Collections.emptyList(), Tool.subList(list, 7, 2));
		assertEquals(list, Tool.subList(list, 0, -1));
	}

	@Test
	public void transformCollectionOfNullIsEmpty() {
		// A null collection gives an empty result rather than an exception.
		assertTrue(Tool.transformCollection(null, new Transformer<Object, String>() {
			@Override
			public String transform(Object source) {
				return source.toString();
			}
		}).isEmpty());
	}
}
