/*
 * Builds a file path from a root, an optional folder, and an optional name with an optional tag.
 * The tag comes from nodePath when it starts with the name followed by "#": for name "db" and
 * nodePath "db#2" the tag is "2". toPath joins the parts that are present with the platform
 * separator, giving root/folder/db#2, and returns null when there is no root.
 */
package com.ixdaria.exchange;

import java.io.File;

class ResourcePath
{
   protected String root;
   protected String folder;
   protected String tag;
   protected String name = null;

   public ResourcePath(String root, String folder, String name, String nodePath)
   {
      this.root = root;
      this.folder = folder;
      this.name = name;
      // The tag stays null when nodePath is null or lacks the prefix; a null name makes the prefix
      // "null#".
      if (nodePath != null && nodePath.startsWith(name + "#"))
      {
         this.tag = nodePath.substring((name + "#").length());
      }
   } //constructor

   public String getRoot()
   {
      return root;
   } // getRoot

   public String getFolder()
   {
      return folder;
   } // getFolder

   public String getTag()
   {
      return tag;
   } // getTag

   public String getName()
   {
      return name;
   } // getName

   public String toPath()
   {
      String name;
      String tag;
      String path;
      String folder;

      path = getRoot();
      if (path == null)
      {
         return null;
      }

      folder = getFolder();
      if (folder != null)
      {
         path += File.separator + folder;
      }

      name = getName();
      if (name != null)
      {
         tag = getTag();
         if (tag != null)
         {
            name += "#" + tag;
         }
         path += File.separator + name;
      }

      return path;
   } // toPath

} // ResourcePath
