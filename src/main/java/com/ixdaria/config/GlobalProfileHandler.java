/*
 * Reads a global profile document through SAX callbacks. Each recognized element updates the
 * default ad group scope, the transfer block size, the delta upload settings, the list of ad
 * groups, or the list of advertisements and their statistics. Elements are handled only as they
 * open, so the result depends on document order.
 */
package com.ixdaria.config;

import java.util.Collection;
import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class GlobalProfileHandler extends DefaultHandler
{
  private ScopeFilter globalProfile = new ScopeFilter();
  private BufferConfig backupSetting = new BufferConfig();
  private LinkedList advertisements = new LinkedList();
  private Collection adGroups = new LinkedList();

  public BufferConfig getBackupSetting()
  {
    return backupSetting;
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes)
  {
    // Element names are matched on localName, which needs a namespace-aware parser. Attribute
    // names are compared case-insensitively.
    if("GlobalProfile".equals(localName))
    {
      for(int i = 0; attributes != null && i < attributes.getLength(); i++)
      {
        if("default-ad-group".equalsIgnoreCase(attributes.getQName(i)))
        {
          String scope = attributes.getValue(i);

          globalProfile.setScope(scope);
        }
      }
    }
    else if("GlobalBackupSetting".equals(localName))
    {
      for(int i = 0; attributes != null && i < attributes.getLength(); i++)
      {
        if("transfer-block-size".equalsIgnoreCase(attributes.getQName(i)))
        {
          String blockSize = attributes.getValue(i);

          // Integer.parseInt throws NumberFormatException on non-numeric text, and the exception
          // propagates out of the parse.
          backupSetting.setBufferSize(Integer.parseInt(blockSize));
        }
      }
    }
    else if("InfileDelta".equals(localName))
    {
      // The settings object is taken from backupSetting, so values set here appear in the
      // BufferConfig that getBackupSetting returns.
      UploadSettings settings = backupSetting.getSettings();

      for(int i = 0; attributes != null && i < attributes.getLength(); i++)
      {
        String name = attributes.getQName(i);

        if("enable".equalsIgnoreCase(name))
        {
          // Only "Y", in any case, enables the setting. Any other value disables it.
          settings.setEnabled("Y".equalsIgnoreCase(attributes.getValue(i)));
        }
        else if("type".equalsIgnoreCase(name))
        {
          settings.setMode(attributes.getValue(i));
        }
        else if("min-delta-file-size".equalsIgnoreCase(name))
        {
          settings.setSizeLimit(Long.parseLong(attributes.getValue(i)));
        }
        else if("delta-block-size".equalsIgnoreCase(name))
        {
          settings.setMaxRetries(Integer.parseInt(attributes.getValue(i)));
        }
        else if("max-delta-no".equalsIgnoreCase(name))
        {
          settings.setBatchSize(Integer.parseInt(attributes.getValue(i)));
        }
        else if("max-delta-ratio".equalsIgnoreCase(name))
        {
          settings.setPageSize(Integer.parseInt(attributes.getValue(i)));
        }
        else if("enable-delta-merge".equalsIgnoreCase(name))
        {
          settings.setDebug("Y".equalsIgnoreCase(attributes.getValue(i)));
        }
      }
    }
    else if("AdGroup".equals(localName))
    {
      long id = 0;
      String name = "";

      for(int i = 0; attributes != null && i < attributes.getLength(); i++)
      {
        String qName_ = attributes.getQName(i);

        if("id".equalsIgnoreCase(qName_))
        {
          id = Long.parseLong(attributes.getValue(i));
        }
        else if("name".equalsIgnoreCase(qName_))
        {
          name = attributes.getValue(i);
        }
      }

      // A group needs a nonzero id and a non-empty name. An id of "0" or a missing name means the
      // group is skipped without error.
      if(id != 0 && name.length() > 0)
      {
        AdGroup adGroup = new AdGroup(id, name);

        adGroups.add(adGroup);
      }
    }
    else if("Advertisement".equals(localName))
    {
      Advertisement advertisement = new Advertisement();
      // Clears the group 1 added by the constructor, so parseAdvertisement leaves only the AdGroup
      // ids, or the single default 1 when that attribute is absent. Example: AdGroup="2,5" yields
      // [2, 5].
      advertisement.getAdGroupIds().clear();

      advertisements.add(advertisement);

      advertisement.parseAdvertisement(uri,localName,qName,attributes);
    }
    else if("Statistics".equals(localName))
    {
      // The statistics attach to the most recently opened Advertisement, whatever the nesting. A
      // Statistics element before any Advertisement makes get(-1) throw IndexOutOfBoundsException.
      Advertisement advertisement = (Advertisement) advertisements.get(advertisements.size() - 1);

      Statistics statistics = new Statistics();

      statistics.parseStatistics(uri,localName,qName,attributes);

      advertisement.addStatistic(statistics);
    }
  }

  @Override
  public void endElement(String uri, String localName, String qName)
  {
  }
}
