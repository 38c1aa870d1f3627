/*
 * Walks an XmlPullParser event stream that should hold a levels root containing level elements.
 * Each level element carries title, thumbnail and id attributes and has the level name as its
 * text. Values are gathered in local variables between a level's start and end tags; each complete
 * entry is reported to every LevelParseListener in getListeners(), and then the variables are
 * reset. A structural problem or a missing field sends one error message to the listeners and
 * stops parsing, while entries already reported stay reported. Parsing also stops at the closing
 * levels tag; XML and I/O exceptions are printed rather than reported.
 */
package com.alrirex.territorywars.contents;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LevelXmlParser
{
  private XmlPullParser parser;
  private ArrayList listeners;

  public LevelXmlParser(XmlPullParser parser)
  {
    this.parser = parser;

    listeners = new ArrayList();
  }

  public ArrayList getListeners()
  {
    return listeners;
  }

  private void notifyError(String message)
  {
    for (Object obj : listeners)
      ((LevelParseListener) obj).onError(message);
  }

  public void parse()
  {
    try
    {
      // Parsing starts from the parser's current event, so the caller must pass a parser
      // positioned at or before the root.
      int eventType = parser.getEventType();
      boolean parsingRoot = false;
      // parsingMenu is true between a level's start and end tags; any start tag inside that span
      // is reported as an error.
      boolean parsingMenu = false;
      String name = null;
      String thumbnail = null;
      Integer id = null;
      String title = null;
      while (eventType != XmlPullParser.END_DOCUMENT)
      {
        switch (eventType)
        {
        case XmlPullParser.START_TAG:
          if (parsingMenu)
          {
            notifyError("Error: Trying to create a node inside level!");
            return;
          }
          // Tag names are matched case-insensitively; unknown tags outside a level are skipped
          // without error.
          if (parser.getName().equalsIgnoreCase("levels"))
          {
            parsingRoot = true;
          }
          else if (parser.getName().equalsIgnoreCase("level"))
          {
            if (!parsingRoot)
            {
              notifyError("Error: Trying to create an level without levels root object!");
              return;
            }
            // Unrecognized attributes are ignored, and a repeated attribute keeps its last value.
            for (int i = 0; i < parser.getAttributeCount(); i++)
            {
              String attrName = parser.getAttributeName(i);
              if (attrName.equalsIgnoreCase("title"))
                title = parser.getAttributeValue(i);
              else if (attrName.equalsIgnoreCase("thumbnail"))
                thumbnail = parser.getAttributeValue(i);
              else if (attrName.equalsIgnoreCase("id"))
                try
                {
                  // A non-numeric id is swallowed and id stays null unless an earlier id attribute
                  // on the same tag set it; the end-tag check then reports the id as missing.
                  id = Integer.parseInt(parser.getAttributeValue(i));
                }
                catch (NumberFormatException ex)
                {
                }
            }
            parsingMenu = true;
          }
          break;
        case XmlPullParser.TEXT:
          // Whitespace-only text, such as indentation between tags, is skipped; any other text
          // must sit inside a level.
          if (parser.getText().trim().length() == 0)
            break;
          if (!parsingRoot)
          {
            notifyError("Error: Trying to create an level without levels root object!");
            return;
          }
          if (!parsingMenu)
          {
            notifyError("Error: Trying to create an level without level!");
            return;
          }
          // The name is stored untrimmed; e.g. a level whose text is " Desert " yields a name with
          // both spaces kept.
          name = parser.getText();
          break;
        case XmlPullParser.END_TAG:
          // A level end tag checks the fields in a fixed order (title, thumbnail, id, name) and
          // reports only the first one that is missing.
          if (parser.getName().equalsIgnoreCase("level"))
          {
            if (!parsingRoot)
            {
              notifyError("Error: Trying to create an level without levels root object!");
              return;
            }
            if (!parsingMenu)
            {
              notifyError("Error: Trying to create an level without being inside level!");
              return;
            }
            if (title == null)
            {
              notifyError("Error: Trying to create an level without title!");
              return;
            }
            if (thumbnail == null)
            {
              notifyError("Error: Trying to create an level without thumbnail!");
              return;
            }
            if (id == null)
            {
              notifyError("Error: Trying to create an level without id!");
              return;
            }
            if (name == null)
            {
              notifyError("Error: Trying to create an level without name!");
              return;
            }

            // Every listener receives the same values, with the id passed as a boxed Integer.
            for (Object obj : listeners)
              ((LevelParseListener) obj).onLevel(title, id, thumbnail, name);
            // Resetting here makes each level supply its own fields instead of inheriting the
            // previous level's values.
            title = null;
            id = null;
            thumbnail = null;
            name = null;
            parsingMenu = false;
          }
          else if (parser.getName().equalsIgnoreCase("levels"))
          {
            // Returning at the closing root tag ignores anything after it in the document.
            return;
          }
          break;
        default:
          break;
        }
        // If next() throws, the loop ends through the catch blocks below and the listeners are not
        // notified.
        eventType = parser.next();
      }
    }
    catch (XmlPullParserException ex)
    {
      ex.printStackTrace();
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
  }
}
