/*
 * Tests for the text helpers. Case picks a word ending from the count's last digits, and format
 * and list turn ampersand colour codes into section signs.
 */
package ru.norvinex.reclouditems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class UtilStringTest {

	@Test
	public void caseEndsByLastDigitsWithElevenToTwentyApartAndNoSign() {
		// 21 ends in 1 and gives the first ending; -24 gives the second, since the sign is
		// ignored; 12 is in the teens and 25 ends in 5, so both give the third.
		assertEquals("штука", UtilString.Case("штук", "а", "и", "", 21));
		assertEquals("штуки", UtilString.Case("штук", "а", "и", "", -24));
		assertEquals("штук", UtilString.Case("штук", "а", "и", "", 12));
		assertEquals("штук", UtilString.Case("штук", "а", "и", "", 25));
	}

	@Test
	public void formatAndListTranslateColourCodes() {
		assertEquals("§aЗелёный", UtilString.format("&aЗелёный"));
		assertEquals("", UtilString.format(null));
		List<String> lines = new ArrayList<String>(Arrays.asList("&bA", "B"));
		// list changes the given list in place and returns that same list.
		assertSame(lines, UtilString.list(lines));
		assertEquals(Arrays.asList("§bA", "B"), lines);
	}
}
