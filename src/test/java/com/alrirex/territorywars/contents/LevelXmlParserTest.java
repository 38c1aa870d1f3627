/*
 * Feeds literal XML strings through LevelXmlParser. A listener records each level as one "id title
 * thumbnail name" string and each error message. The tests check that a malformed level element
 * gives exactly one error and ends the parse, while earlier levels are kept. parse clears both
 * lists first, so each call's results stand alone.
 */
package com.alrirex.territorywars.contents;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@RunWith(RobolectricTestRunner.class)
public class LevelXmlParserTest {
	final List<String> levels = new ArrayList<String>();
	final List<String> errors = new ArrayList<String>();

	void parse(String xml) throws Exception {
		levels.clear();
		errors.clear();
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new StringReader(xml));
		// The listener has to be added before parse(), which reports through it while reading.
		LevelXmlParser levelParser = new LevelXmlParser(parser);
		levelParser.getListeners().add(new LevelParseListener() {
			public void onLevel(String title, Integer id, String thumbnail, String name) {
				levels.add(id + " " + title + " " + thumbnail + " " + name);
			}

			public void onError(String errorMessage) {
				errors.add(errorMessage);
			}
		});
		levelParser.parse();
	}

	@Test
	public void anErrorIsReportedAndStopsParsingKeepingTheLevelsBefore() throws Exception {
		String good = "<level id=\"1\" title=\"One\" thumbnail=\"t1\">one</level>";
		String after = "<level id=\"3\" title=\"Three\" thumbnail=\"t3\">three</level>";
		// Each case breaks one rule: a missing title, a missing thumbnail, a non-numeric id, empty
		// text, or a child element inside the level.
		String[][] cases = {
				{"<level id=\"2\" thumbnail=\"t\">two</level>", "Error: Trying to create an level without title!"},
				{"<level id=\"2\" title=\"Two\">two</level>", "Error: Trying to create an level without thumbnail!"},
				{"<level id=\"x\" title=\"Two\" thumbnail=\"t\">two</level>", "Error: Trying to create an level without id!"},
				{"<level id=\"2\" title=\"Two\" thumbnail=\"t\"></level>", "Error: Trying to create an level without name!"},
				{"<level id=\"2\" title=\"Two\" thumbnail=\"t\"><map/></level>", "Error: Trying to create a node inside level!"},
		};
		for (String[] c : cases) {
			parse("<levels>" + good + c[0] + after + "</levels>");
			// Only the level before the bad one is reported. The valid level after it never is,
			// which shows the parse stopped at the error.
			assertEquals(c[0], 1, levels.size());
			assertEquals("1 One t1 one", levels.get(0));
			assertEquals(1, errors.size());
			assertEquals(c[1], errors.get(0));
		}
		// A level with no levels root element reports its own error and no level.
		parse(good);
		assertEquals(0, levels.size());
		assertEquals("Error: Trying to create an level without levels root object!", errors.get(0));
	}
}
