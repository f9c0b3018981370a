/*
 * Holds one advertisement's display settings, statistics and ad group ids, and fills them from the
 * attributes of an Advertisement element, either as a SAX handler or when another handler calls
 * parseAdvertisement. Construction and parsing both add ids to the same list, so a new object
 * already carries group 1. GlobalProfileHandler empties that list before parsing, so only the
 * parsed ids, or the single default, remain.
 */
package com.ixdaria.config;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * advertisement contents
 */
public class Advertisement extends DefaultHandler
{
  /**
   * advertisement id
   */
  private String adId;

  /**
   * advertisement name
   */
  private String name;

  /**
   * display time
   */
  private String displayTime;

  /**
   * target url
   */
  private String target;

  /**
   * text to display
   */
  private String text;

  /**
   * text animation, e.g. 'scroll-left'
   */
  private String textAnimation;

  /**
   * text alignment, e.g. 'left'
   */
  private String textAlign;
  
  /**
   * whether tracking is enabled
   */
  private boolean tracking;
  
   /**
   * 'start-date'
   */
  private long startDate;

  /**
   * statistics
   */
  private NodeList statistics;

  /**
   * 'timestamp'
   */
  private long timestamp;

  /**
   * Raw list of Long ids. This class only appends to it, but getAdGroupIds returns the list
   * itself, so callers can change it.
   */
  private ArrayList adGroupIds = new ArrayList();

  public Advertisement()
  {
    // Defaults are a display time of "10", scroll-left animation, left alignment and tracking on,
    // with the start date and timestamp both taken from the current clock in milliseconds.
    this("","","10","","","scroll-left","left",true,System.currentTimeMillis(),System.currentTimeMillis());
  }

  public Advertisement(String id, String name, String displayTime, String target, String text, String textAnimation,String textAlign, boolean tracking, long startDate,long timestamp)
  {
    this.adId = id;
    this.name = name;
    this.displayTime = displayTime;
    this.target = target;
    this.text = text;
    this.textAnimation = textAnimation;
    this.textAlign = textAlign;
    this.tracking = tracking;
    this.startDate = startDate;
    this.statistics = new NodeList(new Statistics());
    this.timestamp = timestamp;

    // Field initializers run before the constructor body, so the list is always empty here and
    // every new instance starts with group 1.
    if (this.adGroupIds.size() == 0)
    {
      addAdGroupId(new Long(1L));
    }
  }

  public void addStatistic(Statistics bin)
  {
    this.statistics.add(bin);
  }

  public void setTracking(boolean tracking)
  {
    this.tracking = tracking;
  }

  public void setId(String id)
  {
    this.adId = id;
  }

  public void setText(String text)
  {
    this.text = text;
  }

  public void setTextAnimation(String textAnimation)
  {
    this.textAnimation = textAnimation;
  }

  public void setTextAlign(String textAlign)
  {
    this.textAlign = textAlign;
  }

  public void setTarget(String target)
  {
    this.target = (target != null && target.indexOf("://") > 0 && !target.startsWith("http://"))
        ? target : "http://" + StringUtil.lTrim(target, "http://");
  }

  public void setStartDate(long startDate)
  {
    this.startDate = startDate;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setDisplayTime(String displayTime)
  {
    this.displayTime = displayTime;
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes)
  {
    parseAdvertisement(uri, localName, qName, attributes);
  }

  public void parseAdvertisement(String uri, String localName, String qName, Attributes attributes)
  {
    // Matches on localName, which SAX fills only when the parser is namespace-aware. Any other
    // element is ignored.
    if("Advertisement".equals(localName))
    {
      boolean adGroupFound = false;

      // The null check skips the loop when there are no attributes, and the default group is still
      // added below.
      for(int i = 0; attributes != null && i < attributes.getLength(); i++)
      {
        // Attribute names are compared case-insensitively on the qualified name. Unknown names are
        // ignored.
        String name = attributes.getQName(i);

        if("id".equalsIgnoreCase(name))
        {
          setId(attributes.getValue(i));
        }
        else if("name".equalsIgnoreCase(name))
        {
          setName(attributes.getValue(i));
        }
        else if("display-time".equalsIgnoreCase(name))
        {
          setDisplayTime(attributes.getValue(i));
        }
        else if("target".equalsIgnoreCase(name))
        {
          setTarget(attributes.getValue(i));
        }
        else if("text".equalsIgnoreCase(name))
        {
          setText(attributes.getValue(i));
        }
        else if("text-animation".equalsIgnoreCase(name))
        {
          setTextAnimation(attributes.getValue(i));
        }
        else if("text-align".equalsIgnoreCase(name))
        {
          setTextAlign(attributes.getValue(i));
        }
        else if("tracking".equalsIgnoreCase(name))
        {
          // Only "Y", in any case, enables tracking. Any other value, including an empty one,
          // turns it off.
          setTracking("Y".equalsIgnoreCase(attributes.getValue(i)));
        }
        else if("start-date".equalsIgnoreCase(name))
        {
          // Long.parseLong throws NumberFormatException on non-numeric text. The exception leaves
          // this method with the attributes handled so far already applied.
          setStartDate(Long.parseLong(attributes.getValue(i)));
        }
        else if("timestamp".equalsIgnoreCase(name))
        {
          // There is no setter for timestamp, so the field is assigned directly, using the same
          // parse rule as start-date.
          this.timestamp = Long.parseLong(attributes.getValue(i));
        }
        else if("AdGroup".equalsIgnoreCase(name))
        {
          adGroupFound = true;
          
          // The value is a comma-separated list, e.g. "2,5" appends 2 and then 5. The parts are
          // not trimmed, so "2, 5" or an empty value makes new Long throw NumberFormatException.
          String[] adGroupIdArr = attributes.getValue(i).split(",");
          
          for(int j = 0; j < adGroupIdArr.length; j++)
          {
            addAdGroupId(new Long(adGroupIdArr[j]));
          }
        }
      }

      // Assign default AdGroup 1 if no AdGroup attribute is found in the Advertisement tag
      if(!adGroupFound)
      {
        addAdGroupId(new Long(1));
      }
    }
  }

  public ArrayList getAdGroupIds() {
    return adGroupIds;
  }

  public void addAdGroupId(Long adGroupId) {
    this.adGroupIds.add(adGroupId);
  }

}
